/*
 * Helpers for ads and ad timing. wannaQuit shows a non-cancellable exit dialog with a
 * medium-rectangle banner inside, and loadBannerAd requests that banner and reveals its container
 * once it loads. getAdTime and setAdTime keep the time of the last ad in private preferences. The
 * static container field links the dialog to the banner's load callback, which can arrive after
 * the dialog is gone.
 */
package com.ralrorio.actech.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ralrorio.actech.R;
import com.adcolony.sdk.AdColony;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class Util {
    /**
     * Shared by wannaQuit and the banner listener, it holds the latest exit dialog's container, so
     * only that dialog's banner is revealed.
     */
    static FrameLayout adContainerView;
    // Quit Method
    public static void wannaQuit(Activity ac) {

        AdView adView = new AdView(ac);
        adView.setAdUnitId(ac.getResources().getString(R.string.BANNER_AD_ID_2));

        // The load runs asynchronously, and the container is made visible from onAdLoaded, not
        // here.
        loadBannerAd(adView,ac);

        AlertDialog.Builder alert = new AlertDialog.Builder(ac);
        View view = ac.getLayoutInflater().inflate(R.layout.dailog_exit, null);
        Button yesButton = view.findViewById(R.id.yes_button);
        Button noButton = view.findViewById(R.id.no_button);

        adContainerView = view.findViewById(R.id.ad_view_container);
        adContainerView.addView(adView);
        alert.setView(view);

        final AlertDialog alertDialog = alert.create();
        // Not cancellable, so the dialog closes only through the yes or no button.
        alertDialog.setCancelable(false);
        alertDialog.show();
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The finished activity's views are no longer held here.
                adContainerView = null;
                // The dialog is dismissed first so its window is closed before the activity
                // finishes.
                ac.finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    private static void loadBannerAd(AdView adView,Activity activity){
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = AdSize.MEDIUM_RECTANGLE;
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("TAG", "onAdFailedToLoad: banner"+loadAdError);
                super.onAdFailedToLoad(loadAdError);

            }

            @Override
            public void onAdLoaded() {
                // The field is null after the yes button, so a banner that loads after the
                // activity finished touches no view.
                if (adContainerView != null){
                    adContainerView.setVisibility(View.VISIBLE);
                }
                Log.d("TAG", "onAdLoaded: banner loaded");
                super.onAdLoaded();
            }

                });
    }
    public static final long getAdTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("def", Context.MODE_PRIVATE);

        // Returns zero when no time has been saved yet.
        long adTime = pref.getLong("adTime", 0);
        return adTime;
    }

    public static void setAdTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("def", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stores the current epoch milliseconds, and commit writes synchronously, so a getAdTime
        // right after sees the new value.
        editor.putLong("adTime", System.currentTimeMillis());
        editor.commit();
    }


    public static void initializeAdColony(final Activity
                                                  ctx) {

        AdColony.configure(ctx, "ADCOLONY_APP_ID", "ADCOLONY_ZONE_ID_1", "ADCOLONY_ZONE_ID_2","ADCOLONY_ZONE_ID_3");
    }




}

/*
 * Creates an interstitial ad for an activity, starts loading it and keeps it in a static field.
 * Callers later read that field through getInterstitialAd.
 */
package com.ralrorio.actech.Utils;

import android.app.Activity;

import com.ralrorio.actech.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstialAdLoader {


    /**
     * Each LoadInterstial call replaces it, and it is null until the first call.
     */
    private static InterstitialAd mInterstitialAd;
    public static void LoadInterstial(Activity activity,boolean test){
        mInterstitialAd = new InterstitialAd(activity);
        if (test){
            // With the test flag set, a fixed ad unit id written here is used instead of the
            // string resource.
            mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        }else{
            mInterstitialAd.setAdUnitId(activity.getResources().getString(R.string.INTERSTIAL_AD_ID)); // real
        }

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }
}

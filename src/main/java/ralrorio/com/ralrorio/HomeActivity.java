/*
 * Sets up the app's home screen: transparent system bars, toolbar, banner ad, version label, and
 * the first fragment, chosen from the connection state and an optional "redirect" extra. When
 * offline only the Downloads fragment is shown and the online work is skipped. When online it also
 * checks whether the signed-in user is marked blocked in the Realtime Database, loads an adaptive
 * banner, asks Google Play for an immediate update and subscribes to the "articles" messaging
 * topic. Every fragment goes into the frame container through showFragment, and onBackPressed
 * walks the back stack that showFragment builds. currentUser is read once in onCreate and later
 * drives the block check and whether the settings menu item is shown.
 */
package ralrorio.com.ralrorio;

import ralrorio.com.ralrorio.fragments.ArticlesFragment;
import ralrorio.com.ralrorio.fragments.DownloadsFragment;
import ralrorio.com.ralrorio.fragments.HomeFragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrorio.actech.BaseActivity;
import com.ralrorio.actech.Utils.OnBackPressListener;
import com.ralrorio.actech.Utils.ScreenShot;
import com.ralrorio.actech.Utils.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import net.danlew.android.joda.JodaTimeAndroid;

import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;

public class HomeActivity extends BaseActivity {
    public final static String TAG = "HomeActivity";
    /**
     * Holds the AdView created in onCreate; the layout itself has no ad view.
     */
    private FrameLayout bannerContainer;
    /**
     * Set once in onCreate and null when nobody is signed in; onPrepareOptionsMenu reads it to
     * hide settings.
     */
    private FirebaseUser currentUser;
    private TextView versionText;
    private AdView adView;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Runs asynchronously: the Play update manager fetches update info, and on success it passes
     * that info with the same manager to startUpdateFlow. On failure the exception is only logged.
     */
    private void checkForUpdates() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(HomeActivity.this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        Log.d(TAG, "checkForUpdates: ");
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            startUpdateFlow(appUpdateManager, appUpdateInfo);
        }).addOnFailureListener(HomeActivity::onUpdateCheckFailed);
    }

    /**
     * Reads users/<uid>/blockstatus once, not as a live listener. It needs currentUser to be
     * non-null, which onCreate ensures by calling it only when FirebaseAuth reports a current
     * user.
     */
    private void checkBlockStatus() {
        // A one-element array so the anonymous listener can write the flag, since captured locals
        // must be effectively final.
        final boolean[] isBlocked = {false};
        FirebaseDatabase.getInstance().getReference().child("users")
                .child(currentUser.getUid())
                .child("blockstatus").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Boolean blockStatus = snapshot.getValue(Boolean.class);
                // A missing node reads as null and counts as not blocked; only a stored true
                // blocks the user.
                isBlocked[0] = blockStatus != null && blockStatus;
                if (isBlocked[0]) {
                    Intent intent = new Intent(HomeActivity.this, BlockedActivity.class);
                    startActivity(intent);
                    // finish removes this activity, so pressing back from BlockedActivity cannot
                    // return to the home screen.
                    finish();
                }
            }

            // Read errors are ignored, so the user stays on the home screen when the check cannot
            // complete.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Turns the screen width from pixels into dp for the adaptive banner; for example 1080 px at
     * density 2.75 gives 392.7, which the cast truncates to 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Joins versionName and versionCode with a dot, so versionName "2.1" with code 15 gives
     * "Version: 2.1.15"; a lookup failure yields a fixed fallback text instead.
     */
    private String getVersionText() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return "Version: "
                    + pInfo.versionName + "." + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "Version info not available";
        }
    }

    /**
     * Starts the flow only when an update is available and the immediate type is allowed, so
     * flexible-only updates are never started here. The request code 7654 tags the result that
     * comes back to this activity.
     */
    private void startUpdateFlow(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        Log.d(TAG, "checkForUpdates: " + (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)));
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, IMMEDIATE, this, 7654);
            } catch (IntentSender.SendIntentException e) {
                Log.e("InAppUpdate", "Error starting update flow", e);
            }
        }
    }

    private static void onUpdateCheckFailed(Exception e) {
        Log.d("checkForUpdates", "Failed to check for updates", e);
    }

    private static void onAdsInitialized(InitializationStatus initializationStatus) {
    }

    /**
     * Logs only the outcome of the topic subscription; nothing else depends on it.
     */
    private static void onTopicSubscribed(Task task) {
        String msg = task.isSuccessful() ? "Subscribed" : "Failed";
        Log.d(TAG, msg);

    }

    /**
     * Sets the size before loadAd, because an AdView must have its size before it loads. The
     * listener is attached after the request and only logs load success or failure.
     */
    private void loadBannerAd() {
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequestBanner);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "onAdFailedToLoad: banner" + loadAdError);
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded: banner loaded");
                super.onAdLoaded();
            }
        });
    }

    /**
     * Static, so it works on any activity. Drawing system bar backgrounds has to be enabled for
     * the transparent colours to take effect, and the logo drawable becomes the window background
     * that shows through the bars.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        Drawable background = ContextCompat.getDrawable(activity, R.drawable.actech_logo);

        // Make status and navigation bars transparent
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));

        // Set background drawable
        window.setBackgroundDrawable(background);
    }


    private void subscribeToArticles() {
        FirebaseMessaging.getInstance().subscribeToTopic("articles").addOnCompleteListener(HomeActivity::onTopicSubscribed);
    }

    /**
     * Lets code that only knows BaseActivity, such as SubSectionFragment, navigate through this
     * activity's container.
     */
    @Override
    public void changeFragment(Fragment fragment, OnBackPressListener listener, String tag, boolean addToBackStack) {
        showFragment(fragment, listener, tag, addToBackStack);
    }

    /**
     * Puts the fragment into the frame container, adding it to the back stack when requested.
     */
    public void showFragment(Fragment fragment, OnBackPressListener backPressListener, String fragmentTag, boolean isAddToBackstack) {
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace drops whatever the container showed. The tag is how onBackPressed later finds
        // this fragment again, and it doubles as the back-stack entry name.
        fragmentTransaction.replace(R.id.frame_container, fragment, fragmentTag);
        if (isAddToBackstack) fragmentTransaction.addToBackStack(fragmentTag);
        fragmentTransaction.commit();
    }

    /**
     * Checks run in a fixed order. Articles as the only back-stack entry is swapped for Home.
     * Next, a fragment that implements OnBackPressListener handles back itself. With more than one
     * entry, the top entry's fragment is shown again and the stack is popped. Otherwise the user
     * is asked whether to quit. For example, after onCreate shows Home the count is 1, so back
     * goes straight to the quit prompt instead of emptying the container.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (getSupportFragmentManager().getBackStackEntryCount() == 1 && fragment.getTag().equals("Articles")) {
            // Popping and then adding Home leaves one entry, so the next back press from Home
            // reaches the quit prompt.
            getSupportFragmentManager().popBackStack();
            showFragment(HomeFragment.newInstance(), null, "Home", true);
        } else if (fragment instanceof OnBackPressListener) {
            ((OnBackPressListener) fragment).OnBackPressed();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // The entry at count - 1 is the most recently added one, and its name is the tag that
            // showFragment stored.
            String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            Fragment fragment1 = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            showFragment(fragment1, null, fragmentTag, false);
            getSupportFragmentManager().popBackStack();
        } else {
            Util.wannaQuit(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FirebaseApp is initialised before any other Firebase call below. The whole setup sits in
        // one try, so the first exception skips every step after it and only shows a toast.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setTransparentStatusBar(this);
        FirebaseApp.initializeApp(this);
        try {
            setSupportActionBar(findViewById(R.id.home_toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ralrorio.com.ralrorio.util.Util.configureActivity(this);
            ScreenShot.enable(this);
            MobileAds.initialize(this, HomeActivity::onAdsInitialized);
            Util.initializeAdColony(this);
            bannerContainer = findViewById(R.id.banner_container);
            versionText = findViewById(R.id.version);
            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.adview_id));
            bannerContainer.addView(adView);
            currentUser = FirebaseAuth.getInstance().getCurrentUser();
            versionText.setText(getVersionText());
            JodaTimeAndroid.init(HomeActivity.this);
            Bundle extras = getIntent().getExtras();
            // Starts as the text "null" so a missing extras bundle still leaves a non-null string.
            // If extras is null, getString throws and the value stays "null", which leads to Home.
            // If the bundle lacks the key, getString returns null, redirect.equals throws, and the
            // catch below also shows Home.
            String redirect = "null";
            try {
                redirect = extras.getString("redirect");
            } catch (Exception ignored) {
            }
            Log.d(TAG, "onCreate: " + redirect);
            // Offline, none of the block check, ads, update check or topic subscription runs, and
            // firebaseAnalytics stays null.
            if (!ralrorio.com.ralrorio.util.Util.isNetworkConnected(this)) {
                setTitle("Downloads");
                Toast.makeText(this, "No internet. Only Downloads available !", Toast.LENGTH_SHORT).show();
                showFragment(DownloadsFragment.newInstance(), null, "Downloads", true);
            } else {
                try {
                    if (redirect.equals("articles"))
                        showFragment(ArticlesFragment.newInstance(), null, "Articles", true);
                    else showFragment(HomeFragment.newInstance(), null, "Home", true);

                } catch (Exception e) {
                    showFragment(HomeFragment.newInstance(), null, "Home", true);
                    e.printStackTrace();

                }
                // Queries FirebaseAuth again instead of reading the field; both come from the same
                // call made earlier in onCreate.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) checkBlockStatus();

                firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                loadBannerAd();
                checkForUpdates();
                subscribeToArticles();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error occurred, try later!", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "onCreate: " + e);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any action.
            return true;
        }
        if (id == R.id.action_share) {
            // Sends a plain-text share message through a chooser, so the user picks the target
            // app.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I'm using All AC Error Codes app, it's an amazing app for AC Technician " +
                    "\nTry it: https://play.google.com/store/apps/details?id=ralrorio.com.ralrorio");
            startActivity(Intent.createChooser(sendIntent, "Share our app"));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This only ever hides the settings item; nothing here makes it visible again.
        if (currentUser == null) {
            MenuItem settingsItem = menu.findItem(R.id.action_settings);
            settingsItem.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 114 is handled, and only a denial or an empty result gives feedback; a
        // grant does nothing.
        if (requestCode == 114) {
            // Check if the permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                // Permission denied
                Toast.makeText(this, "Notification permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

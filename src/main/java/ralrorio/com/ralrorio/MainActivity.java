/*
 * Runs the app's main screen: a navigation drawer whose items swap fragments into one content
 * frame, plus banner and interstitial ads, an update check, a topic subscription and a
 * blocked-user check. onCreate picks the first fragment from network state and an optional
 * "redirect" extra. Only when online does it go on to start the ads, the scheduled job, the block
 * check, the update check and the subscription. Startup and drawer selections both end by
 * replacing the content frame, and changeFragment also stores a back-press listener and shows the
 * fragment tag as the title. onBackPressed reads that stored listener and looks fragments up by
 * tag to choose between stepping back to a downloads screen, passing the press to the current
 * fragment, or asking to quit.
 */
package ralrorio.com.ralrorio;

import ralrorio.com.ralrorio.fragments.ArticlesFragment;
import ralrorio.com.ralrorio.fragments.DownloadsFragment;
import ralrorio.com.ralrorio.fragments.DownloadsSubFragment;
import ralrorio.com.ralrorio.fragments.HomeFragment;
import ralrorio.com.ralrorio.fragments.QuestionAnswerFragment;
import ralrorio.com.ralrorio.fragments.ServiceReminderFragment;
import ralrorio.com.ralrorio.util.ListOfNamesAndLinks;
import ralrorio.com.ralrorio.util.ScreenShot;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrorio.actech.BaseActivity;
import com.ralrorio.actech.ImageAndPdfActivity;
import com.ralrorio.actech.Utils.InterstialAdLoader;
import com.ralrorio.actech.Utils.OnBackPressListener;
import com.ralrorio.actech.Utils.Util;
import com.ralrorio.actech.fragments.ErrorCodeFragment;
import com.ralrorio.actech.fragments.NotesFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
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

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set in onCreate and changeFragment, and stays null on offline startup or when the shown
     * fragment does not implement the interface; whether it is null picks which half of
     * onBackPressed runs.
     */
    private OnBackPressListener mBackPressedListener;
    /**
     * Request code passed with the immediate update flow so its result can be told apart from
     * other activity results.
     */
    private static final int UPDATE_REQ_CODE = 7654;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Read once in onCreate and never refreshed, so logout and menu visibility rely on the
     * activity being recreated after a sign-out.
     */
    private FirebaseUser mFirebaseUser;
    /**
     * Static and public, so it is shared beyond this instance; it is assigned only on the online
     * startup path.
     */
    public static InterstitialAd mInterstitialAd;
    private AdView adView;
    private FrameLayout adContainerView;
    //enable test ad for development
    private boolean enableTestAd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenShot.enable(this);
        setContentView(R.layout.activity_main);

        // The completion callback is empty, and the banner and interstitial loads below do not
        // wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        Util.initializeAdColony(this);


        adContainerView = findViewById(R.id.ad_view_container);
        // The banner view is built in code because its size is computed from the display width in
        // getAdSize; it is added to the container here but only loaded on the online path.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_AD_ID_2));
        adContainerView.addView(adView);


        mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        JodaTimeAndroid.init(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // If there are no extras, bundle is null and getString throws; the catch leaves "null",
        // which is not "articles", so the error-code screen opens. If extras exist without the
        // key, redirect becomes null, and the equals call below throws into the outer catch,
        // giving the same screen.
        String redirect = "null";
        Bundle bundle = getIntent().getExtras();
        try {
            redirect = bundle.getString("redirect");
        } catch (Exception e) {
        }

        Log.d(TAG, "onCreate: " + redirect);

        // Offline startup shows only Downloads and skips all setup in the else branch, so
        // mInterstitialAd, mFirebaseAnalytics and mBackPressedListener stay unset.
        if (!ralrorio.com.ralrorio.util.Util.isNetworkConnected(this)) {
            setTitle("Downloads");
            Toast.makeText(this, "No internet. Only Downloads available !", Toast.LENGTH_SHORT).show();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new DownloadsFragment(), "DownloadsFragment").commit();
        } else {

            try {
                if (redirect.equals("articles")) {
                    ArticlesFragment articlesFragment = ArticlesFragment.newInstance();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, articlesFragment, "Articles");
                    fragmentTransaction.commit();
                } else {
                    Fragment errorCodeFragment = ErrorCodeFragment.newInstance(this);
                    mBackPressedListener = (OnBackPressListener) errorCodeFragment;
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, errorCodeFragment, "Home");
                    fragmentTransaction.commit();
                }

            } catch (Exception e) {
                Fragment errorCodeFragment = ErrorCodeFragment.newInstance(this);
                mBackPressedListener = (OnBackPressListener) errorCodeFragment;
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, errorCodeFragment, "Home");
                fragmentTransaction.commit();
                e.printStackTrace();
            }


            scheduleTheJob();

            //if user is logged in then check if the user is blocked or not
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                checkIfUserIsBlocked();
            }

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            loadBannerAd();
            InterstialAdLoader.LoadInterstial(MainActivity.this, false);
            mInterstitialAd = InterstialAdLoader.getInterstitialAd();

            // Listener on the shared interstitial; of its callbacks only failure logging and the
            // close handler add behaviour.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d(TAG, "onAdFailedToLoad: " + errorCode);
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                    // Closing the interstitial finishes this activity, not just the ad.
                    MainActivity.this.finish();
                    super.onAdClosed();
                }
            });


            checkForUpdates();
            subscribeFirebaseNotification();
        }

    }

    private void subscribeFirebaseNotification() {
        FirebaseMessaging.getInstance().subscribeToTopic("articles")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg =  "Failed";
                        if (task.isSuccessful()) {
                            msg =  "Subscribed";
                        }
                        Log.d(TAG, msg);
                    }
                });
    }

    private void checkForUpdates() {
        //check for updates
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        // The info request is asynchronous and only its success is handled; a failed lookup is
        // silently ignored.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Both conditions must hold: an update must be available and the immediate type
            // allowed; otherwise nothing is shown.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                            IMMEDIATE, this, UPDATE_REQ_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadBannerAd() {
        // The size must be set before loadAd; the listener attached afterwards only logs outcomes.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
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
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width, truncated by the cast; for example, 1080
        // px at density 2.75 gives 392.7, so 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }


    private void checkIfUserIsBlocked() {

        // One-element array so the anonymous listener can write to it; it is not read after
        // onDataChange.
        final boolean[] isUserBlocked = {false};
        // Reads users/<uid>/blockstatus once.
        FirebaseDatabase.getInstance().getReference().child("users").child(mFirebaseUser.getUid()).child("blockstatus").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // blockstatus is read once, not watched, so a user blocked later is only sent away
                // on the next launch of this screen.
                // A missing value counts as not blocked.
                isUserBlocked[0] = Boolean.TRUE.equals(snapshot.getValue(Boolean.class));

                if (isUserBlocked[0]) {
                    Intent intent = new Intent(MainActivity.this, BlockedActivity.class);
                    // Finishing after starting BlockedActivity keeps Back from returning to this
                    // screen.
                    startActivity(intent);
                    MainActivity.this.finish();
                }

            }

            // A cancelled or denied read does nothing, so the user stays on this screen.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    private void scheduleTheJob() {
        ralrorio.com.ralrorio.util.Util.scheduleJob(this);
    }

    /**
     * An open drawer takes priority and is only closed; otherwise the stored listener decides
     * which tag checks apply.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: " + getSupportFragmentManager().findFragmentByTag("Question Answers"));
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (mBackPressedListener != null) {
            Log.d(TAG, "onBackPressed: if");
            // With a listener set, the downloads display steps straight back to DownloadsFragment
            // and the "Question Answers" screen asks to quit; any other screen gets the press
            // through the listener.
            if (getSupportFragmentManager().findFragmentByTag("DisplayDownloadsFragment") != null && getSupportFragmentManager().findFragmentByTag("DisplayDownloadsFragment").isVisible()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new DownloadsFragment(), "DownloadsFragment").commit();
            } else if (getSupportFragmentManager().findFragmentByTag("Question Answers") != null && getSupportFragmentManager().findFragmentByTag("Question Answers").isVisible()) {
                Log.d(TAG, "onBackPressed: ==> if");
                Util.wannaQuit(this);
            } else {
                Log.d(TAG, "onBackPressed: else ==> else");
                mBackPressedListener.OnBackPressed();
            }
        } else {
            // Without a listener, the downloads screens step back one level each: display to
            // sub-list, then sub-list to the main downloads list.
            Log.d(TAG, "onBackPressed: else");
            if (getSupportFragmentManager().findFragmentByTag("DisplayDownloadsFragment") != null && getSupportFragmentManager().findFragmentByTag("DisplayDownloadsFragment").isVisible()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new DownloadsSubFragment(), "DownloadsSubFragment").commit();
            } else if (getSupportFragmentManager().findFragmentByTag("DownloadsSubFragment") != null && getSupportFragmentManager().findFragmentByTag("DownloadsSubFragment").isVisible()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new DownloadsFragment(), "DownloadsFragment").commit();
            } else if (getSupportFragmentManager().findFragmentByTag("Q&A") != null && getSupportFragmentManager().findFragmentByTag("Q&A").isVisible()) {
                // The new fragment is tagged "QA", which none of these lookups match, so a further
                // back press from it reaches the quit prompt.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new QuestionAnswerFragment(), "QA").commit();
            } else {
                Util.wannaQuit(this);

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // No signed-in user at creation time means no logout entry.
        if (mFirebaseUser == null) {
            menu.findItem(R.id.logout_item).setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
        // Returning true keeps the menu shown whatever super returns.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.logout_item:
                // Restarting MainActivity reruns onCreate, which rereads the now-null user, so the
                // logout item is hidden and the block check is skipped.
                if (mFirebaseUser != null) {
                    FirebaseAuth.getInstance().signOut();
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                break;

            case R.id.share_item:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "Hi, I'm using All AC Error Codes app, it's an amazing app for AC Technician \nTry it: https://play.google.com/store/apps/details?id=ralrorio.com.ralrorio");
                startActivity(Intent.createChooser(shareIntent, "Share our app"));
                break;
        }
        // Handled items also fall through to super, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The toast only warns; handling goes on, and online-only items then fail their own
        // connection checks below.
        if (!ralrorio.com.ralrorio.util.Util.isNetworkConnected(this) && item.getItemId() != R.id.nav_contact && item.getItemId() != R.id.nav_downloads) {
            Toast.makeText(this, "No internet !", Toast.LENGTH_SHORT).show();
        }

        Fragment fragment = null;
        // The menu title serves as the fragment tag, the toolbar title and the key that
        // onBackPressed looks up.
        String tag = (String) item.getTitle();
        int id = item.getItemId();

        // Every item except downloads and contact needs a connection; offline they reach the final
        // else and return false.
        if (id == R.id.nav_wiring_diagram && ralrorio.com.ralrorio.util.Util.isNetworkConnected(this)) {
            fragment = NotesFragment.newInstance(ListOfNamesAndLinks.getWiringDiagram(), this);

        } else if (id == R.id.nav_err_code && ralrorio.com.ralrorio.util.Util.isNetworkConnected(this)) {
            fragment = ErrorCodeFragment.newInstance(this);

        } else if (id == R.id.nav_question_answers && ralrorio.com.ralrorio.util.Util.isNetworkConnected(this)) {
            fragment = QuestionAnswerFragment.newInstance();

        } else if (id == R.id.nav_ac_notes && ralrorio.com.ralrorio.util.Util.isNetworkConnected(this)) {
            fragment = NotesFragment.newInstance(ListOfNamesAndLinks.getNotes(), this);

        } else if (id == R.id.nav_service_reminder && ralrorio.com.ralrorio.util.Util.isNetworkConnected(this)) {
            fragment = ServiceReminderFragment.newInstance();

        } else if (id == R.id.nav_pt_chart && ralrorio.com.ralrorio.util.Util.isNetworkConnected(this)) {
            fragment = NotesFragment.newInstance(ListOfNamesAndLinks.getPTChart(), this);

        } else if (id == R.id.nav_pressure && ralrorio.com.ralrorio.util.Util.isNetworkConnected(this)) {
            fragment = NotesFragment.newInstance(ListOfNamesAndLinks.getRFPressure(), this);
        } else if (id == R.id.nav_compressor && ralrorio.com.ralrorio.util.Util.isNetworkConnected(this)) {
            fragment = NotesFragment.newInstance(ListOfNamesAndLinks.getCompressor(), this);
            // Reassigns the same title already read above, so tag is unchanged.
            tag = (String) item.getTitle();
        } else if (id == R.id.nav_ac_formula && ralrorio.com.ralrorio.util.Util.isNetworkConnected(this)) {
            // Opens a separate activity and returns before changeFragment, so the listener, title
            // and drawer are left as they were.
            Intent intent = new Intent(this, ImageAndPdfActivity.class);
            intent.putExtra(ImageAndPdfActivity.KEY, "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/Formulas%2FHVAC%20FORMULA2.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            intent.putExtra("fileName", "Air Conditioning Formula.pdf");
            startActivity(intent);
            return true;

        } else if (id == R.id.nav_articles && ralrorio.com.ralrorio.util.Util.isNetworkConnected(this)) {
            fragment = ArticlesFragment.newInstance();

        } else if (id == R.id.nav_downloads) {
            fragment = new DownloadsFragment();

        } else if (id == R.id.nav_contact) {
            fragment = HomeFragment.newInstance();

        } else {
            // Unknown ids, and online-only items while offline, return false so the item is not
            // shown as selected.
            return false;
        }

        try {
            Log.d(TAG, "onNavigationItemSelected: " + fragment);
            // The cast throws when the fragment does not implement OnBackPressListener; the catch
            // then replaces the fragment with a null listener, sending later back presses to the
            // non-listener branch.
            changeFragment(fragment, (OnBackPressListener) fragment, tag, false);
        } catch (Exception e) {
            Log.e(TAG, "onNavigationItemSelected--: ", e);
            changeFragment(fragment, null, tag, false);
        }
        return true;
    }

    @Override
    public void changeFragment(Fragment fragment, OnBackPressListener mBackPressedListener, String tag, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replace removes whatever fragment is in the content frame, so at most one of these
        // screens is shown there at a time.
        fragmentTransaction.replace(R.id.content_frame, fragment, tag);

        // Every call in this file passes false, so Back is handled by onBackPressed rather than
        // the fragment back stack.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();

        // Stored after commit, so the listener always matches the most recent replacement,
        // including null.
        this.mBackPressedListener = mBackPressedListener;
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // The tag is also used as the screen title, so renaming a tag changes both the title and
        // the lookups in onBackPressed.
        this.setTitle(tag);
    }

}

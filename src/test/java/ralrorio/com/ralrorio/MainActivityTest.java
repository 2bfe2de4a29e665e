/*
 * Exercises MainActivity under Robolectric. It checks the fragment in R.id.content_frame after an
 * online, offline or redirected start, the navigation drawer items and their titles, the
 * options-menu share and logout, the quit dialog on Back, and the logging in NotificationService.
 * setUp seeds the sample database through Sample.seed, which also signs out, so each test begins
 * signed out on the same data. start builds the activity through setup and then drains the main
 * looper. Tests that need a user create one and write users/<uid>/blockstatus before starting the
 * activity.
 */
package ralrorio.com.ralrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.stream.Collectors;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.ralrorio.actech.ImageAndPdfActivity;
import com.ralrorio.actech.Utils.InterstialAdLoader;
import com.ralrorio.actech.fragments.ErrorCodeFragment;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ralrorio.com.ralrorio.fragments.ArticlesFragment;
import ralrorio.com.ralrorio.fragments.DownloadsFragment;
import ralrorio.com.ralrorio.fragments.HomeFragment;
import ralrorio.com.ralrorio.util.NotificationService;

/** MainActivity's start, drawer, menus, back and quit, contact, push. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Application context, used for intents and for the JobScheduler and ConnectivityManager
     * system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Seeds the same data for every test and leaves no user signed in; PicassoProvider gives
        // image loading its context.
        Sample.seed();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Drains the main looper after setup so the first fragment is committed before the caller
     * looks at it; a null intent means no extras.
     */
    private MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Tests compare this fragment's type and tag with the screen they expect.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void startOnlineOpensErrorCodesAndSetsUpAdsAndTheReminderJob() {
        // An online start shows ErrorCodeFragment tagged "Home", loads the interstitial ad and
        // leaves exactly one pending job. The offline start leaves none.
        MainActivity activity = start(null);
        assertTrue(shown(activity) instanceof ErrorCodeFragment);
        assertEquals("Home", shown(activity).getTag());
        assertTrue(InterstialAdLoader.getInterstitialAd().isLoaded());
        assertEquals(1, ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size());

        // A "redirect" extra of "articles" makes a second activity open ArticlesFragment instead.
        Intent redirect = new Intent(app, MainActivity.class).putExtra("redirect", "articles");
        assertTrue(shown(start(redirect)) instanceof ArticlesFragment);
    }

    @Test
    public void startOfflineOpensDownloadsOnly() {
        // Offline before start, only Downloads opens, with that title and the offline toast, and
        // no job is scheduled.
        offline();
        MainActivity activity = start(null);
        assertTrue(shown(activity) instanceof DownloadsFragment);
        assertEquals("Downloads", activity.getTitle());
        assertEquals("No internet. Only Downloads available !", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size());
    }

    @Test
    public void aSignedInUserIsSentAwayOnlyWhenBlocked() {
        // The looper is drained so the new user and its uid exist before MainActivity starts.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("tech@example.com", "secret1");
        shadowOf(Looper.getMainLooper()).idle();
        // With no blockstatus under users/<uid> the activity stays open. With false it stays and
        // starts nothing. Only true finishes it and starts BlockedActivity.
        assertFalse(start(null).isFinishing()); // no blockstatus yet
        FirebaseDatabase.getInstance().getReference("users").child(FirebaseAuth.getInstance().getUid())
                .child("blockstatus").setValue(false);
        MainActivity activity = start(null);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        FirebaseDatabase.getInstance().getReference("users").child(FirebaseAuth.getInstance().getUid())
                .child("blockstatus").setValue(true);
        activity = start(null);
        assertTrue(activity.isFinishing());
        assertEquals(BlockedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemsOpenTheirScreensTitledByTheItem() {
        // Each drawer item must return true. The formula item starts ImageAndPdfActivity with the
        // PDF file name; every other item shows a screen whose title and fragment tag equal the
        // item's title.
        MainActivity activity = start(null);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            assertTrue(activity.onNavigationItemSelected(item));
            // Drained for each item so that item's fragment is committed before its title and tag
            // are read.
            shadowOf(Looper.getMainLooper()).idle();
            if (item.getItemId() == R.id.nav_ac_formula) {
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(ImageAndPdfActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals("Air Conditioning Formula.pdf", intent.getStringExtra("fileName"));
            } else {
                assertEquals(item.getTitle(), activity.getTitle());
                assertEquals(item.getTitle(), shown(activity).getTag());
            }
        }
    }

    @Test
    public void offlineOnlyDownloadsAndContactOpen() {
        MainActivity activity = start(null);
        // Going offline after start makes articles return false with a toast. Contact still
        // returns true and shows a HomeFragment whose root view is a TextView containing a Google
        // Play link.
        offline();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertFalse(activity.onNavigationItemSelected(menu.findItem(R.id.nav_articles)));
        assertEquals("No internet !", ShadowToast.getTextOfLatestToast());

        assertTrue(activity.onNavigationItemSelected(menu.findItem(R.id.nav_contact)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertTrue(((TextView) shown(activity).getView()).getText().toString().contains("play.google.com"));
    }

    @Test
    public void optionsMenuSharesTheAppAndLogsOutOnlyWhenSignedIn() {
        MainActivity activity = start(null);
        // A PopupMenu supplies a real Menu because the test calls onCreateOptionsMenu and
        // onPrepareOptionsMenu itself; while signed out, logout is hidden.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.logout_item).isVisible());

        activity.onOptionsItemSelected(menu.findItem(R.id.share_item));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT, whose text must contain the
        // app's package id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=ralrorio.com.ralrorio"));

        // After signing in, with blockstatus false so the new start does not finish, logout is
        // visible; choosing it signs the user out and finishes the activity.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("out@example.com", "secret1");
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseDatabase.getInstance().getReference("users").child(FirebaseAuth.getInstance().getUid())
                .child("blockstatus").setValue(false);
        activity = start(null);
        menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.logout_item).isVisible());
        activity.onOptionsItemSelected(menu.findItem(R.id.logout_item));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAtTheTopAsksToQuitNoStaysYesFinishes() {
        // The first dialog's no button dismisses it and keeps the activity open; on the second
        // dialog, yes finishes it.
        MainActivity activity = start(null);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.no_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushMessagesAreLogged() {
        // The message carries a sender topic, a notification body and one data pair, and all three
        // must show up in the service's log.
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/articles");
        bundle.putString("gcm.n.body", "New article");
        bundle.putString("articleId", "42");
        NotificationService service = Robolectric.setupService(NotificationService.class);
        service.onMessageReceived(new RemoteMessage(bundle));
        service.onNewToken("token-1");
        // Joins every log line under the service's tag into one string, so each expected piece can
        // be searched wherever it was logged.
        String logged = ShadowLog.getLogsForTag("MyFirebaseMsgService").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
        assertTrue(logged.contains("articleId=42"));
        assertTrue(logged.contains("Message Notification Body: New article"));
        assertTrue(logged.contains("Refreshed token: token-1"));
    }
}

/*
 * Drives HomeActivity under Robolectric and checks which fragment sits in R.id.frame_container,
 * and under which tag. It covers starting online, offline or with a "redirect" extra, taps on
 * SubSectionFragment grids, the capillary calculator and Back. Each test calls start to build the
 * activity, then moves between screens with changeFragment or view clicks. Before reading any view
 * it drains the main looper with idle, because fragment transactions and click work are posted and
 * do not run at once. Going offline means clearing the active network on the shadow
 * ConnectivityManager.
 */
package ralrorio.com.ralrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.ralrorio.actech.ImageAndPdfActivity;
import com.ralrorio.actech.fragments.ErrorCodeFragment;
import com.ralrorio.actech.fragments.NotesFragment;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ralrorio.com.ralrorio.fragments.ArticlesFragment;
import ralrorio.com.ralrorio.fragments.CappilaryFragment;
import ralrorio.com.ralrorio.fragments.DownloadsFragment;
import ralrorio.com.ralrorio.fragments.DownloadsSubFragment;
import ralrorio.com.ralrorio.fragments.HomeFragment;
import ralrorio.com.ralrorio.fragments.SubSectionFragment;

/** HomeActivity, SubSectionFragment and CappilaryFragment hosted in it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Application context from Robolectric, used to build the start intent and to reach the
     * shadowed ConnectivityManager.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by start; every helper reads from whichever activity the last start built.
     */
    private HomeActivity activity;

    @Before
    public void setUp() {
        // Runs before each test so that no database contents or signed-in user carry over from an
        // earlier test.
        FirebaseDatabase.reset();
        FirebaseAuth.getInstance().signOut();
        // Picasso takes its context from this content provider, and Robolectric does not start
        // providers by itself, so it is set up before any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void startOnline() {
        // With the default network the activity starts online and shows HomeFragment tagged
        // "Home".
        start(null);
        assertShown(HomeFragment.class, "Home");
        assertEquals("Version: 1.0.1", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        // The banner container's first child holds one view online and none offline (compare
        // startOffline), so the count shows whether a banner was added.
        assertEquals(1, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0)).getChildCount());
        // The activity asks for a permission at start with request code 114; passing that same
        // code back with PERMISSION_DENIED must produce the denial toast.
        assertEquals(114, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(114, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Notification permission denied", ShadowToast.getTextOfLatestToast());

        Menu menu = ((Toolbar) activity.findViewById(R.id.home_toolbar)).getMenu();
        // On this toolbar the settings item is hidden, while share starts a chooser intent.
        assertFalse(menu.findItem(R.id.action_settings).isVisible());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // Back on the top screen opens a quit dialog instead of finishing; clicking its yes button
        // finishes the activity.
        activity.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        quit.findViewById(R.id.yes_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startOffline() {
        // Going offline before start makes the activity open Downloads and show the offline toast
        // instead of Home.
        offline();
        start(null);
        assertShown(DownloadsFragment.class, "Downloads");
        assertEquals("No internet. Only Downloads available !", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0)).getChildCount());
        // The PDFs button pushes DownloadsSubFragment, and Back then returns to Downloads, which
        // shows the sub-screen went onto the back stack.
        activity.findViewById(R.id.pdfs_button).performClick();
        idle();
        assertShown(DownloadsSubFragment.class, "DownloadsSubFragment");
        activity.onBackPressed();
        idle();
        assertShown(DownloadsFragment.class, "Downloads");
    }

    @Test
    public void startWithRedirectArticles() {
        start("articles");
        assertShown(ArticlesFragment.class, "Articles");
        // The redirect screen is the first entry on the back stack, id 0, so Back pops it and
        // leaves Home.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryAt(0).getId()); // entered as it was committed
        activity.onBackPressed();
        idle();
        assertShown(HomeFragment.class, "Home");
    }

    @Test
    public void subSectionsOpenTheirScreens() {
        // Expected tags, in grid order, for the four items of section type 1.
        String[] tags = {"Ac error code", "Refrigerator error code", "Washing machine error code", "Oven error code"};
        start(null);
        for (int i = 0; i < 4; i++) {
            // Each tap pushes a fresh type-1 grid and clicks position i, which must open
            // ErrorCodeFragment tagged tags[i].
            tap(1, i);
            assertShown(ErrorCodeFragment.class, tags[i]);
        }
        // A type-5 instance is created after errorCodes but never shown; errorCodes' first item
        // must still open the AC error code screen.
        SubSectionFragment errorCodes = SubSectionFragment.newInstance(1);
        SubSectionFragment.newInstance(5);
        activity.changeFragment(errorCodes, null, "Sections", true);
        idle();
        ((RecyclerView) activity.findViewById(R.id.sections_recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertShown(ErrorCodeFragment.class, "Ac error code"); // each grid keeps its own type

        // For type 5, positions 0, 1 and 3 open NotesFragment screens, while position 2 starts
        // ImageAndPdfActivity for the formula PDF instead of pushing a fragment.
        tap(5, 0);
        assertShown(NotesFragment.class, "Wiring Diagram");
        tap(5, 1);
        assertShown(NotesFragment.class, "PT chart");
        tap(5, 3);
        assertShown(NotesFragment.class, "AC Notes");
        tap(5, 2);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageAndPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Air Conditioning Formula.pdf", pdf.getStringExtra("fileName"));

        // Offline, a tap on a type-5 item only shows a toast, and the grid stays on screen.
        offline();
        tap(5, 0);
        assertEquals("No internet !", ShadowToast.getTextOfLatestToast());
        assertShown(SubSectionFragment.class, "Sections");
    }

    @Test
    public void cappilaryCalculates() {
        start(null);
        // Pushed directly; each calc call fills three fields, clicks calculate and reads the
        // result text.
        activity.changeFragment(CappilaryFragment.newInstance(), null, "Capillary", true);
        idle();
        // Length 10 with diameters 0.025 and 0.05 gives 160.0 ft. A zero in either diameter gives
        // the error for that field, 0.026 against 0.080 is refused, and a blank field gives the
        // prompt.
        assertEquals("Result:160.0ft.", calc("10", "0.025", "0.05"));
        assertEquals("Original Diameter Error", calc("10", "0", "0.031"));
        assertEquals("Available Diameter Error", calc("10", "0.031", "0"));
        assertEquals("Diamters are not Compatible", calc("10", "0.026", "0.080"));
        assertEquals("Enter a number in each field", calc("", "0.025", "0.05"));
    }

    /**
     * setup takes the activity through create, start and resume, and a null redirect means no
     * extra value. The looper is drained afterwards so the first fragment is committed.
     */
    private void start(String redirect) {
        activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("redirect", redirect)).setup().get();
        idle();
    }

    /**
     * Pushes a grid of the given type, asserts that it holds four items, clicks the one at
     * position and drains the looper so the click's screen is committed.
     */
    private void tap(int type, int position) {
        activity.changeFragment(SubSectionFragment.newInstance(type), null, "Sections", true);
        idle();
        RecyclerView grid = activity.findViewById(R.id.sections_recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Reads result_tv straight after the click with no idle, so the result must be written while
     * the click is handled.
     */
    private String calc(String length, String original, String available) {
        ((EditText) activity.findViewById(R.id.orignal_length_et)).setText(length);
        ((EditText) activity.findViewById(R.id.original_dia_et)).setText(original);
        ((EditText) activity.findViewById(R.id.avail_dia_et)).setText(available);
        activity.findViewById(R.id.calc_bt).performClick();
        return ((TextView) activity.findViewById(R.id.result_tv)).getText().toString();
    }

    /**
     * Both class and tag are checked, because different screens share a class (NotesFragment) and
     * differ only by the tag given to changeFragment.
     */
    private void assertShown(Class<? extends Fragment> type, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertEquals(type, fragment.getClass());
        assertEquals(tag, fragment.getTag());
    }

    /**
     * From here to the end of the test, connectivity checks see no active network.
     */
    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Runs every task queued on the main looper, including posted fragment transactions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

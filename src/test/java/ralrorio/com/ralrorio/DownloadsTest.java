/*
 * Robolectric tests for browsing saved downloads while offline, from the top Downloads screen down
 * to one file and back. Before the activity starts, downloads are seeded as Gson JSON lists of
 * CustomFile in the UserFiles preferences under fileDataPdfs and fileDataImages. Tests click
 * through the fragments tagged DownloadsFragment, DownloadsSubFragment and
 * DisplayDownloadsFragment and press back to walk up. Each step checks that the fragment is
 * visible and the title stays Downloads.
 */
package ralrorio.com.ralrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrorio.actech.models.CustomFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The saved files offline, from MainActivity down to one file and back. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signOut();
        Context app = RuntimeEnvironment.getApplication();
        // A null active network means offline; the tests expect MainActivity to start on the
        // Downloads screen in that state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        prefs = app.getSharedPreferences("UserFiles", Context.MODE_PRIVATE);
    }

    /**
     * Expired entries are left out, names show without their extension, and each row shows an
     * expiry line. A PDF opens in pdfView with the photo view GONE. An image opens in the photo
     * view, decoded from its stored Base64 text. Back returns from the display to the sub list,
     * which keeps its rows, and then to the top level.
     */
    @Test
    public void savedPdfsAndImagesOpenAndBackWalksUp() throws Exception {
        // Both PDF entries share this temp file; its generated name is what pdfView must show.
        File pdf = File.createTempFile("ABCDCBD", ".pdf");
        save("fileDataPdfs", new CustomFile("Gas Charging.pdf", pdf, days(7)), new CustomFile("Old.pdf", pdf, days(-1)));
        save("fileDataImages", new CustomFile("Split AC.jpg", jpegBase64(), days(7)));
        start();
        assertEquals("Downloads", activity.getTitle().toString());

        click(activity.findViewById(R.id.pdfs_button));
        assertShown("DownloadsSubFragment");
        assertEquals(1, list().getAdapter().getItemCount()); // the expired one is left out
        assertEquals("Gas Charging", text(row(0), R.id.file_nameTextView));
        assertTrue(text(row(0), R.id.expiry_TextView).startsWith("Expiry: "));
        click(row(0));
        assertShown("DisplayDownloadsFragment");
        assertEquals(pdf.getName(), text(activity.getWindow().getDecorView(), R.id.pdfView));
        assertEquals(View.GONE, activity.findViewById(R.id.photo_view).getVisibility());

        back("DownloadsSubFragment");
        back("DownloadsFragment");

        click(activity.findViewById(R.id.images_button));
        assertEquals("Split AC", text(row(0), R.id.file_nameTextView));
        click(row(0));
        assertShown("DisplayDownloadsFragment");
        ImageView photo = activity.findViewById(R.id.photo_view);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());
        back("DownloadsSubFragment");
        assertEquals("Split AC", text(row(0), R.id.file_nameTextView));
        back("DownloadsFragment");
    }

    /**
     * Each delete rewrites the stored JSON without that entry. After A goes, B moves to row 0, and
     * deleting it leaves the empty JSON array and hides the list.
     */
    @Test
    public void deleteRewritesStoredListAndHidesEmptyList() throws Exception {
        File pdf = File.createTempFile("ABCDCBD", ".pdf");
        save("fileDataPdfs", new CustomFile("A.pdf", pdf, days(7)), new CustomFile("B.pdf", pdf, days(7)));
        start();
        click(activity.findViewById(R.id.pdfs_button));

        click(row(0).findViewById(R.id.delete_button));
        List<CustomFile> stored = new Gson().fromJson(prefs.getString("fileDataPdfs", ""),
                new TypeToken<List<CustomFile>>() {}.getType());
        assertEquals(1, stored.size());
        assertEquals("B.pdf", stored.get(0).getName());

        click(row(0).findViewById(R.id.delete_button));
        assertEquals("[]", prefs.getString("fileDataPdfs", ""));
        assertEquals(View.GONE, list().getVisibility());
    }

    /**
     * Recreating the activity while a file is shown must land on DownloadsFragment again rather
     * than the display.
     */
    @Test
    public void aShownFileSurvivesRecreation() throws Exception {
        save("fileDataPdfs", new CustomFile("A.pdf", File.createTempFile("ABCDCBD", ".pdf"), days(7)));
        start();
        click(activity.findViewById(R.id.pdfs_button));
        click(row(0));
        assertShown("DisplayDownloadsFragment");
        activity = controller.recreate().get();
        idle();
        assertShown("DownloadsFragment");
    }

    private void save(String key, CustomFile... files) {
        // commit writes synchronously, so the list is stored before start() builds the activity
        // that reads it.
        prefs.edit().putString(key, new Gson().toJson(new ArrayList<>(Arrays.asList(files)))).commit();
    }

    private static Date days(int n) {
        // The long literal keeps the product in long arithmetic: days(25) gives 2,160,000,000 ms,
        // beyond int range, and days(-1) is one day ago.
        return new Date(System.currentTimeMillis() + n * 86400000L);
    }

    // As ImageAndPdfActivity stores an image: JPEG at quality 50, Base64.
    private static String jpegBase64() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4 by 4 bitmap keeps the stored string short while still decoding to a drawable.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 50, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    private void start() {
        // The controller is kept so a test can recreate the activity later; setup runs it through
        // create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private void back(String tag) {
        activity.onBackPressed();
        idle();
        assertShown(tag);
    }

    private void assertShown(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // findFragmentByTag also finds fragments still held in the back stack, so visibility is
        // checked too, and the message names the tag that failed.
        assertTrue(tag, fragment != null && fragment.isVisible());
        assertEquals("Downloads", activity.getTitle().toString());
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.downloads_recyclerview);
    }

    private View row(int position) {
        // Only positions bound by the last layout have a holder; tests use position 0 after each
        // idle.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

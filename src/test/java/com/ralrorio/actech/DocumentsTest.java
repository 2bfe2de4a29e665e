/*
 * Robolectric tests for the error-code browser, the document lists opened from the navigation
 * drawer, the file viewer with its download limit, and the image gallery. Each test resets the
 * database and gets a fresh temporary folder whose path is published through the
 * firebase.storage.dir property, so files made with write() are the ones the app is expected to
 * find in storage. Tests drive MainActivity or ImageAndPdfActivity directly, run queued
 * main-looper work with idle(), and poll with waitFor() for work finished on other threads. Saved
 * downloads are seeded and read back as Gson JSON lists of CustomFile in the UserFiles
 * preferences.
 */
package com.ralrorio.actech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrorio.actech.adapters.ErrorCodeAdapter;
import com.ralrorio.actech.fragments.ImageGalleryFragment;
import com.ralrorio.actech.models.CustomFile;
import com.ralrorio.actech.models.ErrorCode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import ralrorio.com.ralrorio.MainActivity;
import ralrorio.com.ralrorio.util.ListOfNamesAndLinks;

/** Error codes, document lists, ImageAndPdfActivity and its download rules, the gallery. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000; used for expiry offsets such as 7 *
     * DAY.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * JUnit creates a new folder before each test and deletes it afterwards, so files written by
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File storage;

    @Before
    public void setUp() throws Exception {
        FirebaseDatabase.reset();
        storage = tmp.newFolder("storage");
        // Set in setUp, before any activity is built, so every storage lookup in the test resolves
        // under this test's folder.
        System.setProperty("firebase.storage.dir", storage.getPath());
    }

    /**
     * Companies are listed sorted by name, and so are a company's models. A model's file list
     * keeps only names found in storage, so Not in storage.jpg is dropped and no dialog is left
     * showing. Clicking the file opens the viewer with that file's URI and name. Each back press
     * climbs one level, and the last one shows the quit dialog with its yes button.
     */
    @Test
    public void errorCodesWalkDownToAFileAndBackToTheQuitDialog() throws Exception {
        File file = write("ErrorCodes/E4 Daikin.jpg");
        DatabaseReference codes = FirebaseDatabase.getInstance().getReference("ErrorCodes");
        codes.child("c1").setValue(company("Voltas", "Window"));
        codes.child("c2").setValue(company("Daikin", "FTKM"));
        // Written after the company map for c2, since setting c2 afterwards would replace these
        // entries; they add two file names under Daikin's FTKM model.
        codes.child("c2/models/m2/file/0").setValue("E4 Daikin.jpg");
        codes.child("c2/models/m2/file/1").setValue("Not in storage.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView rv = main.findViewById(R.id.error_code_rv);
        assertEquals(Arrays.asList("Daikin", "Voltas"), rows(rv));
        rv.getChildAt(0).performClick();
        assertEquals(Arrays.asList("A1", "FTKM"), rows(rv));
        rv.getChildAt(1).performClick();
        idle();
        assertEquals(Collections.singletonList("E4 Daikin.jpg"), rows(rv));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        rv.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageAndPdfActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Uri.fromFile(file).toString(), opened.getStringExtra(ImageAndPdfActivity.KEY));
        assertEquals("E4 Daikin.jpg", opened.getStringExtra("fileName"));

        main.onBackPressed();
        assertEquals(Arrays.asList("A1", "FTKM"), rows(rv));
        main.onBackPressed();
        assertEquals(Arrays.asList("Daikin", "Voltas"), rows(rv));
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.yes_button));
    }

    /**
     * For each of five drawer entries the gallery list must show the keys of the matching
     * ListOfNamesAndLinks map in sorted order. Clicking the last row must open the viewer with
     * that key's link and name. The formula entry opens the viewer at once, with no list in
     * between.
     */
    @Test
    public void documentListsAreSortedAndOpenTheirEntryAndFormulaOpensAtOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_wiring_diagram, R.id.nav_ac_notes, R.id.nav_pt_chart, R.id.nav_pressure, R.id.nav_compressor};
        List<Map<String, String>> lists = Arrays.asList(ListOfNamesAndLinks.getWiringDiagram(), ListOfNamesAndLinks.getNotes(),
                ListOfNamesAndLinks.getPTChart(), ListOfNamesAndLinks.getRFPressure(), ListOfNamesAndLinks.getCompressor());
        for (int i = 0; i < items.length; i++) {
            main.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            idle();
            RecyclerView rv = main.findViewById(R.id.imageGalleryRV);
            // A TreeSet yields the keys in natural String order without repeats, the order the
            // list must show; keys b, A and a become A, a, b.
            List<String> names = new ArrayList<>(new TreeSet<>(lists.get(i).keySet()));
            assertEquals(names, rows(rv));
            int last = names.size() - 1;
            // layout() gives every row a child view from the top, so child index equals list
            // position and the last child is the last key.
            rv.getChildAt(last).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(ImageAndPdfActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(lists.get(i).get(names.get(last)), opened.getStringExtra(ImageAndPdfActivity.KEY));
            assertEquals(names.get(last), opened.getStringExtra("fileName"));
        }
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_ac_formula));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageAndPdfActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Air Conditioning Formula.pdf", opened.getStringExtra("fileName"));
    }

    /**
     * One holder is bound first to a row with a file and then to a row without one, as happens
     * when a holder is recycled. The label must go from VISIBLE back to GONE rather than keep the
     * earlier state.
     */
    @Test
    public void errorCodeRowWithoutFilesHidesTheLabelOfTheRowBoundBefore() {
        ErrorCode withFile = new ErrorCode();
        withFile.getmFilePath().add("E4 Daikin.jpg");
        ErrorCodeAdapter adapter = new ErrorCodeAdapter(Arrays.asList(withFile, new ErrorCode()));
        // The FrameLayout only serves as the parent for inflating the row, with view type 0.
        ErrorCodeAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app()), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.image_tv).getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.image_tv).getVisibility());
    }

    /**
     * Each fragment is built again the way the system does, through its empty constructor with its
     * arguments copied. The row count must therefore come from what the fragment keeps in its
     * arguments. This is checked for a drawer document list and for a two-image gallery.
     */
    @Test
    public void documentListAndGalleryKeepTheirRowsWhenRebuiltBySystem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_wiring_diagram));
        idle();
        Fragment notes = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        int count = ((RecyclerView) main.findViewById(R.id.imageGalleryRV)).getAdapter().getItemCount();
        assertEquals(count, rebuilt(main, notes).getAdapter().getItemCount());
        Map<String, String> images = Map.of("a", "file://" + write("a.jpg"), "b", "file://" + write("b.jpg"));
        assertEquals(2, rebuilt(main, ImageGalleryFragment.newInstance(images, null, main)).getAdapter().getItemCount());
    }

    /**
     * Viewing a PDF copies it: pdfView names a file under java.io.tmpdir whose bytes must equal
     * the source, and no download entry is recorded. Back does not finish the activity at once,
     * only after the queued main-looper work runs. Viewing an image shows it in the photo view,
     * again without recording a download.
     */
    @Test
    public void viewShowsPdfAndImageAndBackShowsTheInterstitial() throws Exception {
        File pdf = write("manual.pdf");
        ImageAndPdfActivity activity = open(pdf);
        click(R.id.view_button);
        TextView pdfView = activity.findViewById(R.id.pdfView);
        // The copy is made off the main thread, so the test polls until the text view names it.
        waitFor(() -> pdfView.getText().length() > 0);
        File shown = new File(System.getProperty("java.io.tmpdir"), pdfView.getText().toString());
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(shown.toPath()));
        assertFalse(prefs().contains("fileDataPdfs"));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle();
        assertTrue(activity.isFinishing());

        ImageAndPdfActivity images = open(write("wiring.jpg"));
        click(R.id.view_button);
        ImageView photo = images.findViewById(R.id.photo_view2);
        waitFor(() -> photo.getDrawable() != null);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertFalse(prefs().contains("fileDataImages"));
    }

    /**
     * A download after the rewarded step stores exactly one CustomFile, whose file exists and
     * expires seven days from now. The 60000 ms tolerance absorbs the time between saving and
     * checking. Back after a download finishes at once.
     */
    @Test
    public void downloadAfterTheRewardedAdSavesFileForSevenDays() throws Exception {
        ImageAndPdfActivity activity = open(write("manual.pdf"));
        click(R.id.download_button);
        waitFor(() -> prefs().contains("fileDataPdfs"));
        List<CustomFile> saved = saved("fileDataPdfs");
        assertEquals(1, saved.size());
        assertEquals("manual.pdf", saved.get(0).getName());
        assertTrue(saved.get(0).getFile().isFile());
        assertEquals(System.currentTimeMillis() + 7 * DAY, saved.get(0).getDate().getTime(), 60000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Five unexpired PDFs are already stored, so a further PDF download shows the limit dialog,
     * hides its download button and leaves the stored list at five. Images are counted separately,
     * so an image download right after still goes through.
     */
    @Test
    public void fiveUnexpiredFilesOfAKindRefuseADownloadOfThatKindOnly() throws Exception {
        store("fileDataPdfs", 5, 0);
        ImageAndPdfActivity activity = open(write("manual.pdf"));
        click(R.id.download_button);
        idle();
        TextView limit = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.limit_textview);
        assertEquals("You cannot Download more than 10 files. Wait for previous files to expire.", limit.getText().toString());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.download_button).getVisibility());
        assertEquals(5, saved("fileDataPdfs").size());

        open(write("wiring.jpg"));
        click(R.id.download_button);
        waitFor(() -> prefs().contains("fileDataImages"));
        assertEquals("wiring.jpg", saved("fileDataImages").get(0).getName());
    }

    @Test
    public void expiredFilesFreeTheirSlots() throws Exception {
        // Four unexpired plus three expired images: the expired ones do not count against the
        // limit, so the download succeeds. The new entry is appended at index 7 with a seven-day
        // expiry, and the expired entries remain in the list.
        store("fileDataImages", 4, 3);
        open(write("wiring.jpg"));
        click(R.id.download_button);
        waitFor(() -> saved("fileDataImages").size() == 8);
        assertEquals(System.currentTimeMillis() + 7 * DAY, saved("fileDataImages").get(7).getDate().getTime(), 60000);
    }

    /**
     * Each map entry becomes one page, and the first page's image must load; loading completes
     * asynchronously, hence waitFor.
     */
    @Test
    public void galleryShowsAPagePerImage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, String> images = Map.of("a", "file://" + write("a.jpg"), "b", "file://" + write("b.jpg"));
        main.changeFragment(ImageGalleryFragment.newInstance(images, null, main), null, "Gallery", false);
        idle();
        RecyclerView rv = layout(main.findViewById(R.id.imageGalleryRV));
        assertEquals(2, rv.getAdapter().getItemCount());
        waitFor(() -> ((ImageView) rv.getChildAt(0)).getDrawable() != null);
    }

    // As the system rebuilds a fragment: through its empty constructor, with its arguments.
    private static RecyclerView rebuilt(MainActivity main, Fragment fragment) {
        // The FragmentFactory goes through the public no-argument constructor, so nothing passed
        // to newInstance survives except what sits in the arguments bundle.
        Fragment again = main.getSupportFragmentManager().getFragmentFactory()
                .instantiate(fragment.getClass().getClassLoader(), fragment.getClass().getName());
        // The system restores the arguments bundle when it rebuilds a fragment; setting it here
        // reproduces that step.
        again.setArguments(fragment.getArguments());
        main.changeFragment(again, null, "Rebuilt", false);
        idle();
        return main.findViewById(R.id.imageGalleryRV);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * UserFiles holds the download lists under fileDataPdfs and fileDataImages.
     */
    private static android.content.SharedPreferences prefs() {
        return app().getSharedPreferences("UserFiles", Context.MODE_PRIVATE);
    }

    /**
     * TypeToken supplies the generic list type Gson needs; a missing key yields the empty string,
     * which Gson turns into null rather than an empty list.
     */
    private static List<CustomFile> saved(String key) {
        return new Gson().fromJson(prefs().getString(key, ""), new TypeToken<ArrayList<CustomFile>>() {
        }.getType());
    }

    /**
     * The first `unexpired` entries expire one day from now and the rest expired one day ago;
     * store(key, 4, 3) makes f0 to f3 future-dated and f4 to f6 past-dated, all with an empty
     * path.
     */
    private static void store(String key, int unexpired, int expired) {
        List<CustomFile> files = new ArrayList<>();
        for (int i = 0; i < unexpired + expired; i++)
            files.add(new CustomFile("f" + i, "", new Date(System.currentTimeMillis() + (i < unexpired ? DAY : -DAY))));
        // commit writes synchronously, so the activity built next already sees the seeded list.
        prefs().edit().putString(key, new Gson().toJson(files)).commit();
    }

    /**
     * Two models per company, m1 always named A1 and m2 named by the caller, which is why the
     * model list reads A1 then the given model.
     */
    private static Map<String, Object> company(String name, String model) {
        return Map.of("name", name, "models", Map.of("m1", Map.of("name", "A1"), "m2", Map.of("name", model)));
    }

    /**
     * Nested paths such as ErrorCodes/E4 Daikin.jpg get their folders created, and the content
     * includes the path, so each file's bytes differ.
     */
    private File write(String path) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("content of " + path).getBytes());
        return file;
    }

    /**
     * Opens the viewer the way the lists do, with a file URI under KEY and the display name under
     * fileName; idle lets the viewer's dialog appear for click().
     */
    private static ImageAndPdfActivity open(File file) {
        Intent intent = new Intent(app(), ImageAndPdfActivity.class)
                .putExtra(ImageAndPdfActivity.KEY, "file://" + file.getPath())
                .putExtra("fileName", file.getName());
        ImageAndPdfActivity activity = Robolectric.buildActivity(ImageAndPdfActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The view and download buttons are looked up on the latest dialog, not on the activity.
     */
    private static void click(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle();
    }

    /**
     * Runs every task already queued on the main looper, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 800 times at 25 ms, about 20 seconds, for work done on other threads. It runs
     * main-looper tasks between checks so their callbacks are delivered. The final assert fails
     * the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The rows the list shows, laid out on a screen tall enough for all of them. */
    private static List<String> rows(RecyclerView rv) {
        layout(rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) names.add(text(rv.getChildAt(i)));
        return names;
    }

    /**
     * A fixed 1080 by 20000 pixel layout is tall enough for the RecyclerView to create a child for
     * every row, not only those a real screen would fit.
     */
    private static RecyclerView layout(RecyclerView rv) {
        idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    /**
     * A row is either a TextView or a group whose first child, followed down recursively, ends at
     * the text.
     */
    private static String text(View row) {
        return row instanceof TextView ? ((TextView) row).getText().toString() : text(((ViewGroup) row).getChildAt(0));
    }
}

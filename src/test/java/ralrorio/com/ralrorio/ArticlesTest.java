/*
 * Robolectric tests for the articles list in MainActivity and the PreviewArticleUser screen. Each
 * test resets the database, signs out and registers Picasso's content provider so Picasso has a
 * context to load images with. article() writes to the Articles node, and the list must follow
 * those writes while it is on screen. The preview takes different extra names by caller: desc and
 * refLink from a list row, description and referenceLink from a notification. Sharing is checked
 * through the chooser intent each share button starts.
 */
package ralrorio.com.ralrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The Articles list and the article preview. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * The fixed tail every shared text must end with, after the title and the cut description.
     */
    private static final String TAIL = "  you can read this article by downloading All AC Error Codes app.\n "
            + "https://play.google.com/store/apps/details?id=ralrorio.com.ralrorio";
    private Application app;

    @Before
    public void setUp() {
        FirebaseDatabase.reset();
        FirebaseAuth.getInstance().signOut();
        Robolectric.setupContentProvider(PicassoProvider.class);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * With no articles the empty label is visible and the list has no rows. After two writes the
     * label becomes INVISIBLE, not GONE, and both rows appear. Position 1 holds the second article
     * written. Clicking that row opens the preview with its title, link, description and an image
     * drawable loaded from the file URI.
     */
    @Test
    public void listShowsArticlesAndRowOpensPreview() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("redirect", "articles")).setup().get();
        idle();
        RecyclerView list = main.findViewById(R.id.articles_recyclerView);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_article).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());

        article("a1", "Capacitor test", "Discharge it first.", null, null);
        article("a2", "Gas charging", "Charge R32 as liquid.", "file:///sdcard/r32.jpg", "https://example.com/r32");
        idle();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.no_article).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView; // the newest, scrolled to
        assertEquals("Gas charging", text(row, R.id.article_title_textview));

        row.findViewById(R.id.article_linearlayout).performClick();
        PreviewArticleUser preview = open(shadowOf(app).getNextStartedActivity());
        View screen = preview.getWindow().getDecorView();
        assertEquals("Gas charging", text(screen, R.id.article_title_textview));
        assertEquals("https://example.com/r32", text(screen, R.id.ref_link_textview));
        assertEquals("Charge R32 as liquid.", text(screen, R.id.description_textview));
        assertNotNull(((ImageView) preview.findViewById(R.id.article_imageview)).getDrawable());
    }

    /**
     * Once another screen has replaced the articles list, a later write must not reach the old
     * list; its adapter stays at zero rows.
     */
    @Test
    public void aListLeftBehindNoLongerFollowsTheArticles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("redirect", "articles")).setup().get();
        idle();
        RecyclerView left = main.findViewById(R.id.articles_recyclerView);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_contact));
        idle();
        article("a1", "Capacitor test", "Discharge it first.", null, null);
        idle();
        assertEquals(0, left.getAdapter().getItemCount());
    }

    /**
     * An empty refLink hides the reference-details label; back then finishes the preview without
     * starting any other activity.
     */
    @Test
    public void openedFromRowBackShowsAdThenLeaves() {
        PreviewArticleUser preview = open(new Intent(app, PreviewArticleUser.class).putExtra("title", "Gas charging")
                .putExtra("desc", "Charge R32 as liquid.").putExtra("refLink", ""));
        assertEquals(View.GONE, preview.findViewById(R.id.ref_link_details_textview).getVisibility());
        preview.onBackPressed();
        idle();
        assertTrue(preview.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * From a notification the description comes from the description extra. Back starts
     * MainActivity with redirect set to articles before finishing, so the user lands on the list.
     */
    @Test
    public void openedFromNotificationBackReturnsToArticles() {
        PreviewArticleUser preview = open(new Intent(app, PreviewArticleUser.class).putExtra("from", "notification")
                .putExtra("title", "Gas charging").putExtra("description", "Charge R32 as liquid.")
                .putExtra("referenceLink", "https://example.com/r32"));
        assertEquals("Charge R32 as liquid.", text(preview.getWindow().getDecorView(), R.id.description_textview));
        preview.onBackPressed();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("articles", next.getStringExtra("redirect"));
        assertTrue(preview.isFinishing());
    }

    /**
     * The shared text is the title, a newline, the first 30 characters of the description, three
     * dots and TAIL. Here those characters are "Charge R32 as liquid, slowly, " including the
     * trailing space. The second button wraps the title in asterisks and sets a fixed package on
     * the shared intent, while the first leaves the package null.
     */
    @Test
    public void shareTextCutsDescriptionAndWhatsappBoldsTitle() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String desc = "Charge R32 as liquid, slowly, into the suction line.";
        PreviewArticleUser preview = open(new Intent(app, PreviewArticleUser.class)
                .putExtra("title", "Gas charging").putExtra("desc", desc));

        Intent shared = share(preview, R.id.share_article);
        assertEquals("Gas charging\n" + desc.substring(0, 30) + "..." + TAIL, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shared.getPackage());

        shared = share(preview, R.id.share_article_whatsapp);
        assertEquals("*Gas charging*\n" + desc.substring(0, 30) + "..." + TAIL, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.whatsapp", shared.getPackage());
    }

    @Test
    public void shareSendsTheImageAndNeedsNoDescription() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String image = "file://" + new File("stubs/sample/storage/ErrorCodes/daikin_split.png").getAbsolutePath();
        PreviewArticleUser preview = open(new Intent(app, PreviewArticleUser.class)
                .putExtra("title", "Gas charging").putExtra("desc", "Charge R32 as liquid.").putExtra("imageurl", image));
        Intent shared = share(preview, R.id.share_article);
        assertEquals("image/*", shared.getType());
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));

        preview = open(new Intent(app, PreviewArticleUser.class).putExtra("from", "notification").putExtra("title", "Gas charging"));
        assertEquals("Gas charging\n..." + TAIL, share(preview, R.id.share_article).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Writes one article node under the given key; the map keys match Article's field names.
     */
    private static void article(String key, String title, String desc, String image, String link) {
        Map<String, Object> article = new HashMap<>();
        article.put("title", title);
        article.put("description", desc);
        article.put("imageURL", image);
        article.put("referenceLink", link);
        FirebaseDatabase.getInstance().getReference().child("Articles").child(key).setValue(article);
    }

    private PreviewArticleUser open(Intent intent) {
        PreviewArticleUser preview = Robolectric.buildActivity(PreviewArticleUser.class, intent).setup().get();
        idle();
        return preview;
    }

    /**
     * Each share button must start a chooser; the intent inside EXTRA_INTENT carries the text,
     * type and package being checked.
     */
    private Intent share(PreviewArticleUser preview, int button) {
        preview.findViewById(button).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void idle() {
        // Advances the main-looper clock by 100 ms and runs tasks due by then, so short delayed
        // posts also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

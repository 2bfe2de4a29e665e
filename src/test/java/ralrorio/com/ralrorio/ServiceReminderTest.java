/*
 * Tests service reminders stored through the ReminderDao from AppDBBuilder. It covers adding them
 * with the form on MainActivity's Service Reminder screen, the list rows with their next date,
 * ReminderActivity opened from a row or from a notification, and the daily ReminderService job.
 * setUp empties the reminder table so that each test counts from zero. The helpers fill the five
 * form fields and click add, lay out the RecyclerView so its rows exist as children, and find
 * ReminderActivity's buttons by their labels. nextDate binds a single reminder through
 * ReminderAdpater to check the date arithmetic without an activity.
 */
package ralrorio.com.ralrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ralrorio.com.ralrorio.adapters.ReminderAdpater;
import ralrorio.com.ralrorio.db.AppDBBuilder;
import ralrorio.com.ralrorio.db.Reminder;
import ralrorio.com.ralrorio.db.ReminderDao;
import ralrorio.com.ralrorio.util.ReminderService;

/** Service reminders, their list, the daily job and its notification. */
@RunWith(RobolectricTestRunner.class)
public class ServiceReminderTest {

    /**
     * Fetched from the app's database in setUp for each test.
     */
    private ReminderDao dao;

    @Before
    public void setUp() {
        dao = AppDBBuilder.getDatabase(RuntimeEnvironment.getApplication()).reminderDao();
        // Deletes every row first, so counts and row positions in each test start from an empty
        // table.
        dao.delete(dao.getAll().toArray(new Reminder[0]));
    }

    @Test
    public void addListOpenDoneAndDelete() {
        MainActivity main = openReminders();
        assertEquals("Service Reminder", main.getTitle().toString());
        // Dates go in as dd/MM/yyyy and come out with a two-digit year: 15/01/2024 every 3 months
        // shows 15/04/24, and 10/11/2023 every 6 shows 10/05/24.
        fill(main, "Ann", "split unit", "1 Main St", "15/01/2024", "3");
        fill(main, "Bob", "window unit", "2 High St", "10/11/2023", "6");

        RecyclerView rv = main.findViewById(R.id.reminder_rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt would return null.
        layout(rv);
        // Ann was added first and is child 0; Bob is child 1.
        assertEquals("Ann", text(rv.getChildAt(0), R.id.item_reminder_cust_tv));
        assertEquals("Next Reminder: 15/04/24", text(rv.getChildAt(0), R.id.item_reminder_date_tv));
        assertEquals("Next Reminder: 10/05/24", text(rv.getChildAt(1), R.id.item_reminder_date_tv));

        ReminderActivity ann = openRow(main, rv.getChildAt(0));
        assertEquals("Name is Ann", text(ann.getWindow().getDecorView(), R.id.reminder_deets_cust_tv));
        assertEquals("Reminder Frequency is 3", text(ann.getWindow().getDecorView(), R.id.reminder_deets_freq_tv));
        // Done shows a toast, finishes the screen and sets the last reminder date to today,
        // compared by day only so the time of day does not matter.
        button(ann, "Done").performClick();
        assertEquals("Service Marked", ShadowToast.getTextOfLatestToast());
        assertTrue(ann.isFinishing());
        assertEquals(day(new Date()), day(dao.getAll().get(0).getLastReminderDate()));

        ReminderActivity bob = openRow(main, rv.getChildAt(1));
        // Delete removes only Bob, leaving Ann as the single row.
        button(bob, "Delete").performClick();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        List<Reminder> left = dao.getAll();
        assertEquals(1, left.size());
        assertEquals("Ann", left.get(0).getCustomerName());
    }

    @Test
    public void dailyJobNotifiesTheReminderDueToday() throws Exception {
        // Last serviced a year ago with a 12-month interval, the first reminder is due today;
        // serviced today with a 1-month interval, the second is not, so one notification is
        // expected.
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        dao.insertAll(reminder(1, "Due", yearAgo.getTime(), 12), reminder(2, "Later", new Date(), 1));

        ReminderService service = Robolectric.setupService(ReminderService.class);
        // The job finishes asynchronously, so the test polls up to 400 times at 25 ms, about 10
        // seconds, until the shadow reports it finished.
        service.onStartJob(null);
        for (int i = 0; i < 400 && !shadowOf(service).getIsJobFinished(); i++) Thread.sleep(25);
        assertTrue(shadowOf(service).getIsJobFinished());

        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's content intent must open ReminderActivity, and building the activity
        // from it shows the customer who is due.
        Intent intent = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ReminderActivity.class.getName(), intent.getComponent().getClassName());
        ReminderActivity opened = Robolectric.buildActivity(ReminderActivity.class, intent).setup().get();
        assertEquals("Name is Due", text(opened.getWindow().getDecorView(), R.id.reminder_deets_cust_tv));
    }

    @Test
    public void reminderScreenWithoutAReminderMarksNothing() {
        // Built with no intent extras there is no reminder, so Done neither shows a toast nor
        // finishes.
        ReminderActivity empty = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        button(empty, "Done").performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
    }

    @Test
    public void nextDateIsLastDatePlusMonthsClampedToMonthEnd() throws Exception {
        // Adding months clamps to the end of the target month: 31/01/2024 plus 1 gives 29/02/24
        // because 2024 is a leap year. 31/03/2024 plus 12 keeps day 31, and 15/11/2023 plus 3
        // crosses into the next year.
        assertEquals("Next Reminder: 29/02/24", nextDate("31/01/2024", 1));
        assertEquals("Next Reminder: 31/03/25", nextDate("31/03/2024", 12));
        assertEquals("Next Reminder: 15/02/24", nextDate("15/11/2023", 3));
    }

    @Test
    public void formRejectsEmptyOrWrongInput() {
        MainActivity main = openReminders();
        String fillAll = "Please fill all the fields";
        String badDate = "Enter the date as dd/MM/yyyy";
        String badMonths = "Enter the months between services as a whole number";
        // The cases are: all blank, a blank note, a blank date, a date in another pattern, and
        // months not given as a number. Each must give its own toast, and none may insert a row.
        String[][] cases = {
                {"", "", "", "", "", fillAll},
                {"Ann", "", "1 Main St", "15/01/2024", "3", fillAll},
                {"Ann", "note", "1 Main St", "", "3", fillAll},
                {"Ann", "note", "1 Main St", "2024-01-15", "3", badDate},
                {"Ann", "note", "1 Main St", "15/01/2024", "three", badMonths},
        };
        for (String[] c : cases) {
            fill(main, c[0], c[1], c[2], c[3], c[4]);
            // The case array is the assertion message, so a failure names the row that failed.
            assertEquals(Arrays.toString(c), c[5], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, dao.getAll().size());
    }

    private MainActivity openReminders() {
        // Set up here because this class's setUp does not register PicassoProvider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Triggers the drawer item as a tap would, and the idle lets the reminder screen commit
        // before the form is used.
        nav.getMenu().performIdentifierAction(R.id.nav_service_reminder, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * values must hold five strings in the order name, note, address, date, months, matching ids.
     * The idle after the click lets any insert and list refresh finish before the caller asserts.
     */
    private static void fill(MainActivity main, String... values) {
        int[] ids = {R.id.reminder_cust_et, R.id.reminder_note_et, R.id.reminder_address_et,
                R.id.reminder_date_et, R.id.reminder_freq_et};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) main.findViewById(ids[i])).setText(values[i]);
        }
        main.findViewById(R.id.reminder_add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View v) {
        // An exact 1080 by 1920 size gives the list room to lay out both rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * The row click only records a started intent on MainActivity's shadow; the test builds
     * ReminderActivity from that intent itself.
     */
    private static ReminderActivity openRow(MainActivity main, View row) {
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The buttons sit beside the customer text view, so this scans that view's parent for a Button
     * whose text equals label, and fails the test if there is none.
     */
    private static Button button(ReminderActivity activity, String label) {
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.reminder_deets_cust_tv).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Day precision lets two dates on the same day compare equal whatever their time.
     */
    private static String day(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    /**
     * Sets the fields directly, bypassing the form and its checks.
     */
    private static Reminder reminder(int uid, String customer, Date last, int months) {
        Reminder r = new Reminder();
        r.uid = uid;
        r.customerName = customer;
        r.lastReminderDate = last;
        r.reminderFreq = months;
        return r;
    }

    /**
     * Parses the last date, wraps the reminder in a one-item adapter, creates a holder with a
     * FrameLayout parent, binds position 0 and returns the date text the row would show.
     */
    private static String nextDate(String last, int months) throws Exception {
        Reminder r = reminder(1, "x", new SimpleDateFormat("dd/MM/yyyy").parse(last), months);
        ReminderAdpater adapter = new ReminderAdpater(Arrays.asList(r));
        ReminderAdpater.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        return text(holder.itemView, R.id.item_reminder_date_tv);
    }
}

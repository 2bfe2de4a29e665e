/*
 * Shows the details of one Reminder passed as a serializable intent extra, and lets the user
 * either mark it serviced, stamping now as its last reminder date and saving it, or delete it;
 * both actions then close the screen. The reminder is kept in r between setUI, which fills it, and
 * the done and delete handlers, which act on it. onNewIntent calls setUI again, so an instance
 * that is reused shows the newly delivered reminder.
 */
package ralrorio.com.ralrorio;

import ralrorio.com.ralrorio.db.AppDBBuilder;
import ralrorio.com.ralrorio.db.AppDatabase;
import ralrorio.com.ralrorio.db.Reminder;
import ralrorio.com.ralrorio.util.ScreenShot;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorio.actech.Utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReminderActivity extends AppCompatActivity {
    public static final String TAG = ReminderActivity.class.getSimpleName();
    Reminder r = null;
    /**
     * Extra name under which senders put the Reminder; setUI reads it under the same constant.
     */
    public static final String KEY = "asfadfasd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenShot.enable(this);

        setContentView(R.layout.activity_reminder);

        Util.initializeAdColony(this);
        setUI(getIntent());
    }

    public void setUI(Intent intent) {
        // A missing extra sets r to null and leaves the text views as they were, so a later done
        // does nothing.
        r = (Reminder) intent.getSerializableExtra(KEY);
        if (r == null) {
            return;
        }
        ((TextView) findViewById(R.id.reminder_deets_cust_tv)).setText("Name is " + r.getCustomerName());
        ((TextView) findViewById(R.id.reminder_deets_note_tv)).setText("Note is " + r.getNote());
        ((TextView) findViewById(R.id.reminder_deets_address_tv)).setText("Address is " + r.getAddress());
        ((TextView) findViewById(R.id.reminder_deets_date_tv)).setText("Last Date is " + new SimpleDateFormat("dd/MM/yyyy").format(r.getLastReminderDate()));
        ((TextView) findViewById(R.id.reminder_deets_freq_tv)).setText("Reminder Frequency is " + r.reminderFreq);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, a reused instance would keep showing the reminder from its first intent.
        setUI(intent);
    }

    public void done(View view) {
        // Without a reminder there is nothing to mark.
        if (r == null) return;
        AppDatabase db = AppDBBuilder.getDatabase(this);
        // Only the last reminder date changes before the row is written back through the DAO's
        // update.
        r.setLastReminderDate(new Date());
        db.reminderDao().update(r);
        Toast.makeText(this, "Service Marked", Toast.LENGTH_SHORT).show();
        onBackPressed();
        finish();
    }

    public void delete(View view) {
        AppDatabase db = AppDBBuilder.getDatabase(this);
        try {
            // A failed delete is only logged, with no "Deleted" toast. The close still follows.
            db.reminderDao().delete(r);
            Toast.makeText(this, "Deleted", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "delete: ", e);
        }
        onBackPressed();
        finish();
    }
}

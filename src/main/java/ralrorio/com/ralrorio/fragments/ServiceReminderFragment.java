/*
 * Shows every stored service reminder in a list and saves a new one from five text fields.
 * onCreateView binds the fields and hands mReminders to the adapter once. After that,
 * loadReminders refills that same list object in place and notifies the adapter, so the adapter
 * never needs replacing. addReminder checks that every field is filled and parses the date and the
 * month count. It then picks a uid one above the largest stored uid, inserts the reminder, clears
 * the form and reloads. onResume reloads too, so the list shows stored rows each time the fragment
 * returns.
 */
package ralrorio.com.ralrorio.fragments;

import ralrorio.com.ralrorio.R;
import ralrorio.com.ralrorio.adapters.ReminderAdpater;
import ralrorio.com.ralrorio.db.AppDBBuilder;
import ralrorio.com.ralrorio.db.AppDatabase;
import ralrorio.com.ralrorio.db.Reminder;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the saved service reminders and adds new ones from the form above the list.
 */
public class ServiceReminderFragment extends Fragment {

    private static final String TAG = ServiceReminderFragment.class.getSimpleName();
    /**
     * Shared with the adapter built in onCreateView; only its contents change, and the reference
     * is not reassigned, so the adapter keeps seeing the current rows.
     */
    private List<Reminder> mReminders = new ArrayList<>();
    private ReminderAdpater mAdapter;
    private EditText mCustomer, mNote, mAddress, mDate, mFreq;

    public ServiceReminderFragment() {
        // Required empty public constructor
    }

    public static ServiceReminderFragment newInstance() {
        return new ServiceReminderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_service_reminder, container, false);
        mCustomer = v.findViewById(R.id.reminder_cust_et);
        mNote = v.findViewById(R.id.reminder_note_et);
        mAddress = v.findViewById(R.id.reminder_address_et);
        mDate = v.findViewById(R.id.reminder_date_et);
        mFreq = v.findViewById(R.id.reminder_freq_et);
        RecyclerView rv = v.findViewById(R.id.reminder_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ReminderAdpater(mReminders);
        rv.setAdapter(mAdapter);
        v.findViewById(R.id.reminder_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addReminder();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload, as ReminderActivity may have marked or deleted one
        loadReminders();
    }

    private void loadReminders() {
        // Clearing first means each reload shows the stored rows once instead of appending them
        // again to the rows already shown.
        mReminders.clear();
        mReminders.addAll(AppDBBuilder.getDatabase(getContext()).reminderDao().getAll());
        // The adapter holds this very list, so a full refresh notice is enough for it to redraw
        // the new contents.
        mAdapter.notifyDataSetChanged();
    }

    private void addReminder() {
        String customer = mCustomer.getText().toString().trim();
        String note = mNote.getText().toString().trim();
        String address = mAddress.getText().toString().trim();
        String date = mDate.getText().toString().trim();
        String freq = mFreq.getText().toString().trim();
        // Each value was trimmed above, so a field holding only spaces counts as empty; any empty
        // field stops the save with a toast and nothing is written.
        if (TextUtils.isEmpty(customer) || TextUtils.isEmpty(note) || TextUtils.isEmpty(address)
                || TextUtils.isEmpty(date) || TextUtils.isEmpty(freq)) {
            Toast.makeText(getContext(), "Please fill all the fields", Toast.LENGTH_SHORT).show();
            return;
        }
        Date lastDate;
        // Day, month, then a four-digit year; input such as 5/3 with no year fails to parse and
        // shows the format toast below.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        try {
            lastDate = format.parse(date);
        } catch (ParseException e) {
            Log.d(TAG, "addReminder: " + e);
            Toast.makeText(getContext(), "Enter the date as dd/MM/yyyy", Toast.LENGTH_SHORT).show();
            return;
        }
        int months;
        try {
            // freq is the number of months between services; text such as 2.5 or six throws and
            // stops the save, while any integer parseInt accepts is stored as given.
            months = Integer.parseInt(freq);
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "Enter the months between services as a whole number", Toast.LENGTH_SHORT).show();
            return;
        }

        AppDatabase db = AppDBBuilder.getDatabase(getContext());
        // the dao binds the uid as given, so take one above the highest saved uid
        int uid = 1;
        // With saved uids 1, 4 and 2 the loop ends at 5, since max(1,2)=2, max(2,5)=5, max(5,3)=5;
        // with no saved reminders uid stays 1.
        for (Reminder r : db.reminderDao().getAll()) {
            uid = Math.max(uid, r.uid + 1);
        }
        Reminder reminder = new Reminder();
        reminder.uid = uid;
        reminder.customerName = customer;
        reminder.note = note;
        reminder.address = address;
        reminder.lastReminderDate = lastDate;
        reminder.reminderFreq = months;
        db.reminderDao().insertAll(reminder);

        // Fields are cleared only after the insert, so any early return above leaves the typed
        // input in place for correction.
        mCustomer.setText("");
        mNote.setText("");
        mAddress.setText("");
        mDate.setText("");
        mFreq.setText("");
        Toast.makeText(getContext(), "Reminder Added", Toast.LENGTH_SHORT).show();
        // The list is read back from the database rather than having the new object appended, so
        // its order matches what getAll returns.
        loadReminders();
    }
}

package ralrorio.com.ralrorio.util;

import ralrorio.com.ralrorio.db.AppDBBuilder;
import ralrorio.com.ralrorio.db.Reminder;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Daily job that notifies for each reminder whose next due date, the last reminder date plus
 * reminderFreq months, is today.
 */
public class ReminderService extends JobService {

    private static final String TAG = ReminderService.class.getSimpleName();

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "onStartJob: ");

        // Called when starting the job
        doBackgroundWork(params);

        // Returning true tells the scheduler work is still in progress, so jobFinished is expected
        // to be called later.
        return true;
    }

    private void doBackgroundWork(final JobParameters params) {
        Log.d(TAG, "doBackgroundWork:");

        // The database query and the notifications run on a new thread, and the job is finished
        // when they are done.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // get reminders from db and call frequency and last reminder dates
                List<Reminder> reminderList = AppDBBuilder.getDatabase(ReminderService.this).reminderDao().getAll();

                // loop through each reminder
                for(Reminder reminder : reminderList) {

                    // get current calender arranged according to last reminder date and months to wait for
                    Calendar calendar = Calendar.getInstance();
                    // Throws if getLastReminderDate() is null, which stops the loop for the
                    // remaining reminders.
                    calendar.setTimeInMillis(reminder.getLastReminderDate().getTime());
                    // Month addition clamps to the month's end, for example 31 January plus 1
                    // month gives 28 or 29 February.
                    calendar.add(Calendar.MONTH, reminder.reminderFreq);

                    Log.d(TAG, "run: "+new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime()));
                    Log.d(TAG, "run: Reminder Freq = "+reminder.reminderFreq);

                    // save cal into joda date
                    LocalDate jodaFromCal = LocalDate.fromCalendarFields(calendar);

                    // get current calender and save into joda date
                    Calendar currentCalendar = Calendar.getInstance();
                    LocalDate jodaDayNow = LocalDate.fromCalendarFields(currentCalendar);

                    Log.d(TAG, "run: "+new SimpleDateFormat("dd/MM/yyyy").format(jodaDayNow.toDate()));
                    Log.d(TAG, "run: "+new SimpleDateFormat("dd/MM/yyyy").format(jodaFromCal.toDate()));
                    Log.d(TAG, "run: "+"Compared To = "+jodaFromCal.compareTo(jodaDayNow));

                    // if both dates are same then send notification
                    if(jodaFromCal.equals(jodaDayNow)) {
                        Log.d(TAG, "run: Equals");
                        NotificationHelper.createNotification(ReminderService.this, reminder);
                    }
                }
                jobFinished(params, false);
            }
        }).start();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "onStopJob: ");
        // Called when the job must be stopped

        // return true if the job must be rescheduled.
        return true;
    }
}

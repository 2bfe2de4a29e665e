package ralrorio.com.ralrorio.util;

import ralrorio.com.ralrorio.ReminderActivity;
import ralrorio.com.ralrorio.R;
import ralrorio.com.ralrorio.db.Reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationHelper {

    public static final String TAG = NotificationHelper.class.getSimpleName();

    /**
     * Posts one notification per reminder on channel "121", keyed by the reminder uid so a later
     * call for the same reminder replaces it.
     */
    public static void createNotification(Context context, Reminder reminder) {

        String title = "Reminder for Service of "+reminder.getCustomerName();

        //build Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "121")
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle(title)
                .setContentText("Accoding to your Last Service Date this Customer requires a service")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // on api 26 and above, create a channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // Creating a channel that already exists leaves its importance unchanged, so changing
            // IMPORTANCE_HIGH here has no effect on devices that already have channel "121".
            NotificationChannel channel = new NotificationChannel("121", "Service Reminder", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Accoding to your Last Service Date this Customer requires a service");

            // create channel
            NotificationManager manager =  context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);

            // update builder
            builder.setChannelId("121");
        }

        // reminder id is used as the notification id
        int uid = reminder.getUid();

        //attach pending intent to builder
        builder.setContentIntent(createRmeinderIntent(reminder, context));

        // The uid serves both as the notification id and as the PendingIntent request code, so
        // distinct reminders never overwrite each other.
        Log.d(TAG, "createNotification: "+uid);

        //send notification
        NotificationManagerCompat.from(context).notify(uid, builder.build());

        Log.d(TAG, "createNotification: built ans notified");

    }

    /**
     * Opens ReminderActivity, reusing the existing instance if it is on top, with the reminder
     * attached under ReminderActivity.KEY.
     */
    public static PendingIntent createRmeinderIntent(Reminder reminder, Context context) {

        Intent intent = new Intent(context, ReminderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The reminder is put as an extra, so it must be Parcelable or Serializable to compile
        // against these putExtra overloads.
        intent.putExtra(ReminderActivity.KEY, reminder);
        intent.putExtra("test", reminder.getCustomerName());

        int uid = reminder.getUid();

        Log.d(TAG, "createRmeinderIntent: "+reminder.getUid());

        // A distinct request code per uid keeps reminders from sharing one PendingIntent;
        // FLAG_ONE_SHOT lets it fire only once, and FLAG_UPDATE_CURRENT gives it this reminder's
        // latest extras.
        return PendingIntent.getActivity(context,
                uid,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}

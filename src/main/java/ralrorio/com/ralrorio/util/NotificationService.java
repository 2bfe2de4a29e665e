package ralrorio.com.ralrorio.util;

import ralrorio.com.ralrorio.MainActivity;
import ralrorio.com.ralrorio.R;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives Firebase Cloud Messaging callbacks; incoming messages and token refreshes are only
 * logged here.
 */
public class NotificationService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage pRemoteMessage) {

        Log.d(TAG, "$$From: " + pRemoteMessage.getFrom());

        // Data payloads arrive here whether the app is in the foreground or background, so this
        // branch sees every data message.
        if (pRemoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + pRemoteMessage.getData());
        }

        // A notification payload reaches this method only while the app is in the foreground.
        if (pRemoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + pRemoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String pToken) {
        Log.d(TAG, "Refreshed token: " + pToken);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Builds a notification on channel "463677" that reopens MainActivity and dismisses itself
     * when tapped.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 and notification id 0 are fixed, so each call replaces the previous
        // notification and intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // hardcoded channel id
        String channelId = "463677";

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_logo)
                        .setContentTitle("EY")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(0, notificationBuilder.build());
    }


}

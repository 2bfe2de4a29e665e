// Stand-in for Firebase Cloud Messaging's RemoteMessage, read from a Bundle as a message arrives:
// "from" is the sender, "gcm.n.title" / "gcm.n.body" the notification, other keys the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        // Unlike Firebase, keys such as collapse_key and message_type stay in the data here.
        for (String key : bundle.keySet())
            if (!key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google."))
                data.put(key, String.valueOf(bundle.get(key)));
        return data;
    }

    public Notification getNotification() {
        return bundle.containsKey("gcm.n.title") || bundle.containsKey("gcm.n.body") ? new Notification() : null;
    }

    public class Notification {

        public String getBody() {
            return bundle.getString("gcm.n.body");
        }
    }
}

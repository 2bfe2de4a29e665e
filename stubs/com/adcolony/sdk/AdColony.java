// Stand-in for the AdColony SDK: configuration is only logged.
package com.adcolony.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class AdColony {
    private static final String TAG = "AdColony";

    public static void configure(Activity activity, String appId, String... zoneIds) {
        Log.d(TAG, "configure: " + appId + " " + Arrays.toString(zoneIds));
    }
}

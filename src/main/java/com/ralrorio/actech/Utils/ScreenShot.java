package com.ralrorio.actech.Utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenShot {
    // Marks the window as secure, which blocks screenshots and screen recording
    public static void enable(Activity activity){
        // A null activity makes this a no-op instead of a crash.
        if(activity != null)
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

    }
}

package ralrorio.com.ralrorio.util;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenShot {
    /**
     * Despite its name, this sets FLAG_SECURE, which blocks screenshots and screen recording of
     * the activity's window.
     */
    public static void enable(Activity activity) {
        if (activity != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}

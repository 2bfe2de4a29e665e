// Stand-in for Google Mobile Ads' AdSize (19.x): a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The given width; the height is 15% of the screen height in dp, kept within 50..90. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = context.getResources().getConfiguration().screenHeightDp * 15 / 100;
        return new AdSize(width, Math.max(50, Math.min(90, height)));
    }
}

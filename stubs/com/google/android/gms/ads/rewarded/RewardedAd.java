// Stand-in for Google Mobile Ads' RewardedAd (19.x); the app only declares a field of this type.
package com.google.android.gms.ads.rewarded;

public class RewardedAd {
}

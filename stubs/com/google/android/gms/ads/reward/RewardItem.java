// Stand-in for Google Mobile Ads' RewardItem (19.x): the reward of a watched video.
package com.google.android.gms.ads.reward;

public class RewardItem {
}

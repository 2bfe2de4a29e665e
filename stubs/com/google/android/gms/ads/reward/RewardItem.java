// Stand-in for Google Mobile Ads' RewardItem (19.x): the reward of a watched video, typed by its ad unit.
package com.google.android.gms.ads.reward;

public class RewardItem {
    private final String type;

    public RewardItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

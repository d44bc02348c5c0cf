// Stand-in for the ad library's rewarded video: with no ad server it is never loaded and never
// rewards by itself, like a store that answers unpaid.
package com.google.android.gms.ads.reward;

import android.content.Context;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

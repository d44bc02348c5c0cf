// Stand-in for the ad library's interstitial: loadAd makes it loaded, show uses it up; no ad server.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }

    // Nothing closes a stand-in ad, so the listener is never called.
    public void setAdListener(AdListener listener) {
    }
}

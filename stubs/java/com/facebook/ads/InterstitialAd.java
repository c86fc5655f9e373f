/*
 * Stand-in for the Facebook Audience Network ad SDK, which is not rebuilt here: an interstitial
 * that never fills, so it is never loaded and never shows.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}

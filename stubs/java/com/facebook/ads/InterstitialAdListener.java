/*
 * Stand-in for the Facebook Audience Network ad SDK, which is not rebuilt here: what an
 * interstitial reports.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDismissed();
}

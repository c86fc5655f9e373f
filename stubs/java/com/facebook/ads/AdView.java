/*
 * Stand-in for the Facebook Audience Network ad SDK, which is not rebuilt here: a banner view
 * that never fills, so it stays empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}

/*
 * Stand-in for the ad network's SDK, which is not served and is not rebuilt here: only what this
 * app calls. No ad ever fills: nothing loads and nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public LoadAdConfig<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
    }

    public void destroy() {
    }
}

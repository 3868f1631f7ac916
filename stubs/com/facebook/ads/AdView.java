/*
 * Stand-in for the ad network's SDK, which is not served and is not rebuilt here: only what this
 * app calls. No ad ever fills: nothing loads and nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays an empty view, of no size, in its container. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
    }

    public void destroy() {
    }

    public LoadAdConfig<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }
}

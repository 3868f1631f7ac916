/*
 * Stand-in for the ad network's SDK, which is not served and is not rebuilt here: only what this
 * app calls. No ad ever fills: nothing loads and nothing is shown.
 */
package com.facebook.ads;

public interface Ad {

    /** What buildLoadAdConfig() gives: it carries the listener that loadAd would report to. */
    class LoadAdConfig<L extends AdListener> {
        public L listener;

        public LoadAdConfig<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig<L> build() {
            return this;
        }
    }
}

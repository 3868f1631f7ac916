/*
 * Stand-in for the ad network's SDK, which is not served and is not rebuilt here: only what this
 * app calls. No ad ever fills: nothing loads and nothing is shown.
 */
package com.facebook.ads;

public class AdError {
}

package unnamed;

import com.facebook.ads.NativeAdListener;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.FirstActivity;

/** The listener that FirstActivity hands to its native ad; like the banner's, it has nothing to do. */
public class NativeAdHandler extends BannerAdListener implements NativeAdListener {
    public NativeAdHandler(FirstActivity activity) {
        super(activity);
    }
}

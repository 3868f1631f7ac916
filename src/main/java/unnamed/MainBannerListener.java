package unnamed;

import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.MainDataActivity;

/** BannerAdListener for MainDataActivity's banner. */
public class MainBannerListener extends BannerAdListener {
    public MainBannerListener(MainDataActivity activity) {
        super(activity);
    }
}

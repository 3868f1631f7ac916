package unnamed;

import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.SetGifActivity;

/** BannerAdListener for SetGifActivity's banner. */
public class SetGifBannerListener extends BannerAdListener {
    public SetGifBannerListener(SetGifActivity activity) {
        super(activity);
    }
}

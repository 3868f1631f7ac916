package unnamed;

import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.ThemeListActivity;

/** BannerAdListener for ThemeListActivity's banner. */
public class ThemeBannerListener extends BannerAdListener {
    public ThemeBannerListener(ThemeListActivity activity) {
        super(activity);
    }
}

package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.R;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.S.MainSS;

/** The charging animations, by the index saved as "main_Sp", and the overlay service's start and stop. */
public class OverlayUtils {
    public static int[] animations = {R.drawable.gif_1, R.drawable.gif_2, R.drawable.gif_3};

    public static void startOverlay(Context context) {
        context.startService(new Intent(context, MainSS.class));
    }

    public static void stopOverlay(Context context) {
        context.stopService(new Intent(context, MainSS.class));
    }
}

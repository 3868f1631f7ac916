package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.ShowThemeActivity;

/** The theme list's cells; a tap opens the theme editor on theme position + 1 (1 to 10). */
public class ThemeAdapter extends BackgroundAdapter {
    public ThemeAdapter(final Context context, int[] themeIds) {
        super(context, themeIds, new IndexCallback() {
            @Override
            public void onIndexSelected(int position) {
                Intent intent = new Intent(context, ShowThemeActivity.class);
                intent.putExtra("key", position + 1);
                context.startActivity(intent);
            }
        });
    }
}

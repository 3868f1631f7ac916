package unnamed;

import android.content.Context;

/** BatteryDrawable under the name the theme editor uses. */
public class BatteryWaveDrawable extends BatteryDrawable {
    public BatteryWaveDrawable(Context context, int drawableId) {
        super(context, drawableId);
    }
}

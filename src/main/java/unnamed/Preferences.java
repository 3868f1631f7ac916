/*
 * Reads the saved font index ("style_data") and colour ("color_data") from AppPreferences'
 * settings file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The saved theme choices; -1 where none was saved. */
public class Preferences extends AppPreferences {
    public SharedPreferences appSetting;

    public Preferences(Context context) {
        super(context);
        // The same SharedPreferences object, not a second file.
        appSetting = preferences;
    }

    public int fontIndex() {
        return appSetting.getInt("style_data", -1);
    }

    public int colorValue() {
        return appSetting.getInt("color_data", -1);
    }
}

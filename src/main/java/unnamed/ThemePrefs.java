package unnamed;

import android.content.Context;

/** Where the theme editor saves what the charging screen reads through Preferences. */
public class ThemePrefs extends Preferences {
    public ThemePrefs(Context context) {
        super(context);
    }
}

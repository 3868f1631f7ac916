package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file, the one MainSS reads. "C_OffOn" is the charging state that the overlay
 * and the service switch go by.
 */
public class AppPreferences {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("Edge_Light_notification", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setChargingState(int state) {
        editor.putInt("C_OffOn", state);
        editor.commit();
    }

    public int getServiceState() {
        return preferences.getInt("C_OffOn", 0);
    }

    public void setRestarting(boolean restarting) {
        editor.putBoolean("restarting", restarting);
        editor.commit();
    }
}

package Utils;

import android.content.Context;

/**
 * Keeps the known/stranger flag of each device by its IP address; true means known.
 */
public class AppPreferences {
    private static final String STRANGER_KEY = "stranger_";
    private Context context;

    public AppPreferences(Context context) {
        this.context = context;
    }

    public boolean getStranger(String ip) {
        return PreferenceUtils.getBooleanPreferences(context, STRANGER_KEY + ip);
    }

    public void setStranger(String ip, boolean known) {
        PreferenceUtils.saveBooleanPreferences(context, known, STRANGER_KEY + ip);
    }
}

/*
 * Reads and writes boolean and string values in one private SharedPreferences file that all four
 * methods share. Values are stored under the caller's key, such as the two public key constants.
 */
package Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    public static final String REMEMBER_ADDRESS_KEY = "rememberAddressKey";
    public static final String LAST_ADDRESS_KEY = "lastAddressKey";
    private static final String PREFS_NAME = "myCellarPreferences";

    public static void saveBooleanPreferences(Context context, boolean value, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after this sees the new value.
        editor.apply();
    }

    public static boolean getBooleanPreferences(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // A key that was never saved reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    public static void saveStringPreferences(Context context, String value, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getStringPreferences(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A key that was never saved reads as null, so callers must check the result before using
        // it.
        return sharedPreferences.getString(key, null);
    }

}

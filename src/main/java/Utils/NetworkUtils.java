/*
 * Turns the system's active network into one of three int codes, so callers can branch on Wi-Fi,
 * mobile or no connection without handling ConnectivityManager themselves.
 */
package Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * These codes are this class's own: ConnectivityManager.TYPE_MOBILE is 0, which here means not
     * connected, so the two sets must never be compared directly.
     */
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * The active network's type as TYPE_WIFI or TYPE_MOBILE, else TYPE_NOT_CONNECTED.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE;
            }
        }
        // A null active network falls through to here, and so does any other type, such as
        // Ethernet.
        return TYPE_NOT_CONNECTED;
    }
}

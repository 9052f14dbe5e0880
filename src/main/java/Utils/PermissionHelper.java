/*
 * Static helpers for network state, permissions and byte formatting. checkStatusNetwork fills two
 * static flags that callers read afterward. requestPermissions asks for phone-state permission
 * only once usage-stats access is allowed; otherwise hasPermissionToReadNetworkHistory opens the
 * usage-access settings screen. formatFileSize turns a byte count into short text with a unit.
 */
package Utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;

public class PermissionHelper extends Activity {

    public static boolean isWifiConn = false;
    public static boolean isMobileConn = false;

    /*
    Checks the status of the network connection using the {@link ConnectivityManager} and {@link NetworkInfo}
    classes.
    */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void checkStatusNetwork(Context context) {

        // Get wireless state and mobile data state
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The flags are cleared first, so they tell what is connected now: one connected network
        // of a type sets that flag true.
        isWifiConn = false;
        isMobileConn = false;
        Network[] networks = connMgr.getAllNetworks();
        NetworkInfo networkInfo;
        // Networks of types other than Wi-Fi and mobile are skipped; with no networks both flags
        // stay false.
        for (Network mNetwork : networks) {
            networkInfo = connMgr.getNetworkInfo(mNetwork);
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifiConn |= networkInfo.isConnected();

            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                isMobileConn |= networkInfo.isConnected();
            }
        }
    }

    /**
     * Usage access is checked first. Without it the settings screen is opened and the method
     * returns, so the phone-state request waits for a later call.
     */
    public static void requestPermissions(Context context) {
        if (!hasPermissionToReadNetworkHistory(context)) {
            return;
        }

        if (!hasPermissionToReadPhoneStats(context)) {
            requestPhoneStateStats(context);
        }


    }

    public static void requestPhoneStateStats(Context context) {

        // The context must be an Activity or the cast throws. The result comes back to that
        // activity's onRequestPermissionsResult with request code 37.
        ActivityCompat.requestPermissions(
                ((Activity) context),
                new String[]{Manifest.permission.READ_PHONE_STATE},
                37);
    }

    public static boolean hasPermissionToReadPhoneStats(Context context) {
        // Any state other than PERMISSION_DENIED counts as granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_DENIED;
    }

    public static boolean hasPermissionToReadNetworkHistory(final Context context) {
        // Below Android 6.0 the check is skipped and access is treated as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        final AppOpsManager appOps =
                (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return true;
        }
        // Stop watching once the user grants usage access
        appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                context.getApplicationContext().getPackageName(),
                new AppOpsManager.OnOpChangedListener() {
                    @TargetApi(Build.VERSION_CODES.M)

                    @Override
                    public void onOpChanged(String op, String packageName) {
                        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                                android.os.Process.myUid(), context.getPackageName());
                        // Changes to other ops, or a state that is still not allowed, keep the
                        // watcher registered.
                        if (mode != AppOpsManager.MODE_ALLOWED) {
                            return;
                        }
                        appOps.stopWatchingMode(this);
                    }
                });
        // Every call without access registers another watcher and opens the settings screen again,
        // then reports false.
        requestReadNetworkHistoryAccess(context);
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void requestReadNetworkHistoryAccess(Context context) {
        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    /**
     * Picks the largest unit whose value exceeds 1, dividing by 1024 per step. 1536 gives "1.500
     * KB", while exactly 1024 is not above 1 in kilobytes and gives "1024.000 Bytes".
     */
    public static String formatFileSize(long size) {
        double dSize = size;
        double kiloByte = dSize / 1024.0;
        double megaByte = kiloByte / 1024.0;
        double gigaByte = megaByte / 1024.0;
        double teraByte = gigaByte / 1024.0;
        // Always three decimals; the decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.000");

        if (teraByte > 1)

        {
            return df.format(teraByte).concat(" TB");

        } else if (gigaByte > 1) {

            return df.format(gigaByte).concat(" GB");

        } else if (megaByte > 1) {

            return df.format(megaByte).concat(" MB");

        } else if (kiloByte > 1) {

            return df.format(kiloByte).concat(" KB");

        } else {

            // Zero and negative sizes also land here; for example, 0 gives "0.000 Bytes".
            return df.format(dSize).concat(" Bytes");
        }
    }
}

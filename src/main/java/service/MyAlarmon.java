/*
 * Turns Wi-Fi on whenever this receiver gets a broadcast, then logs that it fired and shows a long
 * "Wifi On" toast so the user sees the change.
 */
package service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

public  class MyAlarmon extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        Log.d("MyAlarmSample", "Alarm just fired");
        Toast.makeText(context, "Wifi On", Toast.LENGTH_LONG).show();
    }
}

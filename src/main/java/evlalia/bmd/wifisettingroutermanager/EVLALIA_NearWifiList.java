/*
 * Shows a full-screen list of the SSIDs from WifiManager's scan results, one row per result,
 * through CustomAdapter, with a back button that leaves the screen.
 */
package evlalia.bmd.wifisettingroutermanager;

import Adapter.CustomAdapter;
import Utils.WifiHelper;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Starts a Wi-Fi scan and lists the SSIDs of the networks around, one row each.
 */
public class EVLALIA_NearWifiList extends AppCompatActivity {
    ImageView iv_back;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because a window feature
        // cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.evlalia_activity_near_wifi_list);
        init();
        WifiManager wifiManager = new WifiHelper(this).getWifiManager();
        // startScan only asks for a new scan, and getScanResults reads the results the system
        // holds at the moment of the call.
        wifiManager.startScan();
        ArrayList<String> names = new ArrayList<>();
        // Each scan result adds its own row, with nothing merged, so one SSID heard from several
        // access points appears once per access point.
        for (ScanResult result : wifiManager.getScanResults()) {
            names.add(result.SSID);
        }
        list.setAdapter(new CustomAdapter(names, this));
    }

    private void init() {
        iv_back = findViewById(R.id.back);
        list = findViewById(R.id.list);
        // Back runs the normal back handling, which finishes this activity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}

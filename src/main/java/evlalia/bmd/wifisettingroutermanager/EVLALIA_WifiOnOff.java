/*
 * Shows a switch and a text for the Wi-Fi state that WifiHelper reports. Tapping the switch asks
 * WifiManager to turn Wi-Fi on or off, then reads the state back into both views.
 */
package evlalia.bmd.wifisettingroutermanager;

import Utils.WifiHelper;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows whether Wi-Fi is on and switches it with one toggle.
 */
public class EVLALIA_WifiOnOff extends AppCompatActivity {
    WifiHelper wifiHelper;
    ImageView iv_back;
    Switch wifi_switch;
    TextView tv_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.evlalia_activity_wifi_on_off);
        // wifiHelper has to exist before init, because init calls showStatus, which reads it.
        wifiHelper = new WifiHelper(this);
        init();
    }

    private void init() {
        iv_back = findViewById(R.id.back);
        wifi_switch = findViewById(R.id.wifi_switch);
        tv_status = findViewById(R.id.tv_status);
        // The switch and the text start from the current state instead of the layout's defaults.
        showStatus();
        wifi_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch has already toggled itself when onClick runs, so isChecked gives the
                // state the user asked for.
                wifiHelper.getWifiManager().setWifiEnabled(wifi_switch.isChecked());
                // showStatus reads the state again right after the request, so the switch shows
                // what WifiHelper reports at that moment rather than just the tapped position.
                showStatus();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showStatus() {
        boolean enabled = wifiHelper.isWifiEnabled();
        wifi_switch.setChecked(enabled);
        tv_status.setText(enabled ? R.string.wifi_on : R.string.wifi_off);
    }
}

/*
 * Shows a home screen whose buttons open the app's other Wi‑Fi screens and whose speed box reports
 * bytes received and sent each second. onCreate binds views in init, attaches navigation in click
 * and sizes views in setDesign. It then records the device's total traffic counters and starts a
 * one-second loop on mHandler. Each run of mRunnable shows how much the counters grew since the
 * previous run and then moves the baseline forward. onResume reads the current connection's MAC
 * address and SSID into static fields, and onDestroy stops the loop.
 */
package evlalia.bmd.wifisettingroutermanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class EVLALIA_HomeActivity extends AppCompatActivity {

    /**
     * Being static, these keep the last values read in onResume beyond this instance's life and
     * can be read by other classes in the package.
     */
    static String MySSID = "";
    static String MyMac = "";
    WifiManager wifi;

    ImageView iv_wifi_list, iv_router_setting, backbtn;
    ImageView iv_download_arrow, iv_upload_arrow;

    ImageView routerinfo, routet_pwd, who_is_using_my_wifi;
    ImageView wifi_scheduler, near_wifi, data_analytics;
    LinearLayout relative_top_bar, layout_speed_box;

    TextView tv_down_speed, tv_up_speed;
    int screenHeight, screenWidth;
    private Handler mHandler = new Handler();
    /**
     * Counter readings from the previous tick. Each run of mRunnable subtracts them from the new
     * totals and then overwrites them, so the display is a per-second difference, not a running
     * total.
     */
    private long mStartRX = 0;
    private long mStartTX = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.evlalia_activity_home);
        // init must come first, because click and setDesign dereference the view fields it fills
        // and would throw NullPointerException on null fields.
        init();
        click();
        setDesign();


        // Assigned here because onResume, which the lifecycle always runs after onCreate, calls
        // getConnectionInfo on it.
        wifi = (WifiManager) getSystemService(WIFI_SERVICE);


        mStartRX = TrafficStats.getTotalRxBytes();
        mStartTX = TrafficStats.getTotalTxBytes();
        // TrafficStats reports UNSUPPORTED when the device cannot count traffic. Then only a
        // dialog is shown, the loop is never posted and the speed labels keep their layout text.
        if (mStartRX == TrafficStats.UNSUPPORTED || mStartTX == TrafficStats.UNSUPPORTED) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Uh Oh!");
            alert.setMessage("Your device does not support traffic state monitoring.");
            alert.show();
        } else {
            // The first tick, a second later, shows the traffic since the baseline read just
            // above.
            mHandler.postDelayed(mRunnable, 1000);

        }
    }

    /**
     * Scales views from a 1080 by 1920 design to the real screen: sizes use width ratios and top
     * margins use height ratios, multiplying before the integer division to keep precision. On a
     * screen 720 px wide and 1280 px tall, a menu button becomes 720*800/1080 = 533 by
     * 720*160/1080 = 106 px, and the router info top margin becomes 1280*620/1920 = 413 px.
     */
    private void setDesign() {

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 150 / 1080);
        relative_top_bar.setLayoutParams(topBarParams);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(screenWidth * 80 / 1080,
                screenWidth * 80 / 1080);
        backbtn.setLayoutParams(iconParams);
        iv_wifi_list.setLayoutParams(iconParams);

        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(screenWidth * 70 / 1080,
                screenWidth * 70 / 1080);
        // Weight 2 shares the row's spare width between the arrows and their siblings by weight,
        // while gravity centers each arrow in its slot.
        arrowParams.weight = 2.0f;
        arrowParams.gravity = Gravity.CENTER;
        iv_download_arrow.setLayoutParams(arrowParams);
        iv_upload_arrow.setLayoutParams(arrowParams);


        RelativeLayout.LayoutParams speedBoxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 503 / 1080);
        speedBoxParams.setMargins(0, screenHeight * 150 / 1920, 0, 0);
        layout_speed_box.setLayoutParams(speedBoxParams);


        RelativeLayout.LayoutParams routerInfoParams = new RelativeLayout.LayoutParams(screenWidth * 800 / 1080,
                screenWidth * 160 / 1080);
        routerInfoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        routerInfoParams.setMargins(0, screenHeight * 620 / 1920, 0, 0);
        routerinfo.setLayoutParams(routerInfoParams);

        RelativeLayout.LayoutParams routerSettingParams = new RelativeLayout.LayoutParams(screenWidth * 800 / 1080,
                screenWidth * 160 / 1080);
        routerSettingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The menu buttons form a chain: each is placed BELOW the previous one's id with a gap of
        // 45/1920 of the screen height, so reordering them means updating the referenced ids.
        routerSettingParams.addRule(RelativeLayout.BELOW, R.id.routerinfo);
        routerSettingParams.setMargins(0, screenHeight * 45 / 1920, 0, 0);
        iv_router_setting.setLayoutParams(routerSettingParams);


        RelativeLayout.LayoutParams routerPasswordParams = new RelativeLayout.LayoutParams(screenWidth * 800 / 1080,
                screenWidth * 160 / 1080);
        routerPasswordParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        routerPasswordParams.addRule(RelativeLayout.BELOW, R.id.iv_router_setting);
        routerPasswordParams.setMargins(0, screenHeight * 45 / 1920, 0, 0);
        routet_pwd.setLayoutParams(routerPasswordParams);

        RelativeLayout.LayoutParams whoUsesWifiParams = new RelativeLayout.LayoutParams(screenWidth * 800 / 1080,
                screenWidth * 160 / 1080);
        whoUsesWifiParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        whoUsesWifiParams.addRule(RelativeLayout.BELOW, R.id.routet_pwd);
        whoUsesWifiParams.setMargins(0, screenHeight * 45 / 1920, 0, 0);
        who_is_using_my_wifi.setLayoutParams(whoUsesWifiParams);

        RelativeLayout.LayoutParams dataAnalyticsParams = new RelativeLayout.LayoutParams(screenWidth * 800 / 1080,
                screenWidth * 160 / 1080);
        dataAnalyticsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dataAnalyticsParams.addRule(RelativeLayout.BELOW, R.id.who_is_using_my_wifi);
        dataAnalyticsParams.setMargins(0, screenHeight * 45 / 1920, 0, 0);
        data_analytics.setLayoutParams(dataAnalyticsParams);

        RelativeLayout.LayoutParams nearWifiParams = new RelativeLayout.LayoutParams(screenWidth * 800 / 1080,
                screenWidth * 160 / 1080);
        nearWifiParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nearWifiParams.addRule(RelativeLayout.BELOW, R.id.data_analytics);
        nearWifiParams.setMargins(0, screenHeight * 45 / 1920, 0, 0);
        near_wifi.setLayoutParams(nearWifiParams);

    }

    /**
     * Wires each menu image to start its own activity through an explicit Intent. The back image
     * calls onBackPressed, which by default finishes this screen.
     */
    private void click() {
        iv_wifi_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                startActivity(new Intent(getApplicationContext(), EVLALIA_WifiOnOff.class));
            }
        });


        routerinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), EVLALIA_WIFIRoterInfoActivity.class));
            }
        });

        iv_router_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), EVLALIA_RouterSetting.class));

            }
        });

        routet_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), EVLALIA_RouterPassword.class));
            }
        });
        who_is_using_my_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), EVLALIA_Who_Use_WIFI.class));
            }
        });
        wifi_scheduler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), EVLALIA_Wifi_Schedular.class));
            }
        });
        near_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                startActivity(new Intent(getApplicationContext(), EVLALIA_NearWifiList.class));
            }
        });
        data_analytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), EVLALIA_DataAnalytics.class));
            }
        });
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Looks up views in the layout set by setContentView, so it must run after that call. An id
     * missing from the layout leaves its field null.
     */
    private void init() {
        tv_down_speed = findViewById(R.id.tv_down_speed);
        tv_up_speed = findViewById(R.id.tv_up_speed);
        iv_wifi_list = findViewById(R.id.iv_wifi_list);
        routerinfo = findViewById(R.id.routerinfo);
        iv_router_setting = findViewById(R.id.iv_router_setting);
        routet_pwd = findViewById(R.id.routet_pwd);
        who_is_using_my_wifi = findViewById(R.id.who_is_using_my_wifi);
        wifi_scheduler = findViewById(R.id.wifi_scheduler);
        near_wifi = findViewById(R.id.near_wifi);
        data_analytics = findViewById(R.id.data_analytics);

        backbtn = findViewById(R.id.back);


        iv_download_arrow = findViewById(R.id.iv_download_arrow);
        iv_upload_arrow = findViewById(R.id.iv_upload_arrow);
        relative_top_bar = findViewById(R.id.relative_top_bar);
        layout_speed_box = findViewById(R.id.layout_speed_box);

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onResume() {
        super.onResume();
        // getConnectionInfo describes the connection at the moment of each resume, so the MAC
        // address and SSID are refreshed whenever the screen comes back.
        WifiInfo wInfo = wifi.getConnectionInfo();
        MyMac = wInfo.getMacAddress();
        try {
            // Throws when the MAC address is missing or too short; the activity is then restarted
            MyMac.substring(0, MyMac.length() - 9);

        } catch (Exception ex) {


            // REORDER_TO_FRONT brings an existing instance of this activity forward if one is in
            // the task, and finish closes the current one. Execution still continues below to read
            // the SSID.
            Intent i = new Intent(getApplicationContext(), EVLALIA_HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
        }
        MySSID = wInfo.getSSID();
        // getSSID may return null, so the SinConexion string resource is stored instead, keeping
        // MySSID non-null for readers.
        if (MySSID == null) {
            MySSID = getResources().getString(R.string.SinConexion);
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the one-second loop, so it no longer holds this activity.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * Runs on the main thread through mHandler, so it may update the TextViews directly. It
     * reschedules itself at the end, forming the loop that onDestroy stops.
     */
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            long rxBytes = TrafficStats.getTotalRxBytes();

            long downDiff = (TrafficStats.getTotalRxBytes() - mStartRX);

            // The label steps up through units by repeated integer division by 1024, each larger
            // unit overwriting the previous text. For example, 2,500,000 bytes becomes 2441 KBs
            // and then 2 MBs, with the fraction dropped.
            tv_down_speed.setText(downDiff + " bytes");
            if (downDiff >= 1024) {
                downDiff = downDiff / 1024;
                tv_down_speed.setText(downDiff + " KBs");
                if (downDiff >= 1024) {
                    downDiff = downDiff / 1024;
                    tv_down_speed.setText(downDiff + " MBs");
                    if (downDiff >= 1024) {
                        downDiff = downDiff / 1024;
                        tv_down_speed.setText(downDiff + " GBs");
                    }

                }
            }
            // Moves the baseline to the reading taken at the start of this run, ready for the next
            // second's difference.
            mStartRX = rxBytes;


            long txBytes = TrafficStats.getTotalTxBytes();

            long upDiff = (TrafficStats.getTotalTxBytes() - mStartTX);

            // Upload follows the same unit steps as download, using the sent-bytes counter.
            tv_up_speed.setText(upDiff + " bytes");
            if (upDiff >= 1024) {
                upDiff = upDiff / 1024;
                tv_up_speed.setText(upDiff + " KBs");
                if (upDiff >= 1024) {
                    upDiff = upDiff / 1024;
                    tv_up_speed.setText(upDiff + " MBs");
                    if (upDiff >= 1024) {
                        upDiff = upDiff / 1024;
                        tv_up_speed.setText(upDiff + " GBs");
                    }
                }
            }
            mStartTX = txBytes;
            // Schedules the next run about one second later. The delay is not exact, so the shown
            // values are approximate per-second rates.
            mHandler.postDelayed(mRunnable, 1000);
        }
    };


}

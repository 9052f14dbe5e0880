/*
 * Shows the name, IP and MAC of one network device, taken from static Constants fields that are
 * filled before this screen opens. It also lets the user flip a boolean stored per IP in
 * AppPreferences. When the flag is true the button shows the known image, and when false the
 * stranger image. onCreate goes full-screen with the screen kept on, fills the views in init, then
 * sizes them in Resize.
 */
package evlalia.bmd.wifisettingroutermanager;

import Utils.AppPreferences;
import Utils.Constants;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class EVLALIA_DeviceDetailActivity extends AppCompatActivity {
    TextView device_name, device_ip, device_mac,device_brand;
    Context mContext;
    AppPreferences preferences;
    ImageView iv_back_navigate,st_un,icon;
    RelativeLayout box;
    TextView tv_wifi_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.evlalia_activity_device_detail);
        mContext=this;
        init();
        // Resize uses views bound in init, so it has to run after init.
        Resize();
    }

    /**
     * Scales sizes from a 1080x1920 design. For example, on a 720x1280 screen st_un becomes
     * 720*568/1080 = 378 px wide and 1280*109/1920 = 72 px tall, since integer division drops the
     * fractions.
     */
    private void Resize() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int  screenHeight = getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(screenWidth * 65 / 1080, screenWidth * 65 / 1080);
        iv_back_navigate.setLayoutParams(backParams);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(screenWidth * 97 / 1080, screenWidth * 97 / 1080);
        icon.setLayoutParams(iconParams);

        LinearLayout.LayoutParams strangerParams = new LinearLayout.LayoutParams(screenWidth * 568 / 1080, screenHeight * 109 / 1920);
        st_un.setLayoutParams(strangerParams);

        RelativeLayout.LayoutParams special_header = new RelativeLayout.LayoutParams(screenWidth * 1010 / 1080, screenHeight * 110 / 1920);
        special_header.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_wifi_info.setLayoutParams(special_header);

        RelativeLayout.LayoutParams text_info = new RelativeLayout.LayoutParams(screenWidth * 1010 / 1080, screenHeight * 477 / 1920);
        text_info.setMargins(0, screenHeight * 10 / 1920, 0, 0);
        text_info.addRule(RelativeLayout.CENTER_HORIZONTAL );
        box.setLayoutParams(text_info);
    }

    private void init() {
        box=findViewById(R.id.box);
        tv_wifi_info=findViewById(R.id.tv_wifi_info);
        icon=findViewById(R.id.icon);
        iv_back_navigate = findViewById(R.id.iv_back_navigate);
        preferences = new AppPreferences(mContext);
        device_name = findViewById(R.id.device_name);
        device_ip = findViewById(R.id.device_ip);
        device_mac = findViewById(R.id.device_mac);
        device_brand = findViewById(R.id.device_brand);
        st_un = findViewById(R.id.st_un);

        device_name.setText(Constants.name_get);
        device_ip.setText(Constants.ip_get);
        device_mac.setText(Constants.macc_get);
        // The brand field is filled from Constants.name_get, the same value as the name field.
        device_brand.setText(Constants.name_get);
        // The initial image is chosen from the flag stored for this IP, so the button matches the
        // saved state when the screen opens.
        if(preferences.getStranger(Constants.ip_get)){
            st_un.setImageResource(R.drawable.known_press_unpress);
        }else{
            st_un.setImageResource(R.drawable.stranger_press_unpress);
        }
        st_un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored flag, writes its opposite, then swaps the image, so the image
                // always matches the value just saved for Constants.ip_get.
                if(preferences.getStranger(Constants.ip_get)){
                    preferences.setStranger(Constants.ip_get, false);
                    st_un.setImageResource(R.drawable.stranger_press_unpress);
                }else{
                    preferences.setStranger(Constants.ip_get, true);
                    st_un.setImageResource(R.drawable.known_press_unpress);
                }
            }
        });

        iv_back_navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Calls finish after the default back handling to close this screen.
        super.onBackPressed();
        finish();
    }
}

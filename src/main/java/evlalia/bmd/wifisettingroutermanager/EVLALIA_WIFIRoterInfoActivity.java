/*
 * Shows the current Wi-Fi connection's addressing details on a full-screen page, with an anchored
 * banner ad and an interstitial ad shown on leaving. onCreate fetches the WifiManager and a DHCP
 * snapshot once, binds the views in init and sizes them in setDesign. It then fills each text
 * field from WifiManager, DhcpInfo, the wlan0 interface and the utils helpers. Values are read a
 * single time, so the page does not refresh while it is open. Both the toolbar back icon and the
 * system back button go through onBackPressed, which relies on loadInterstitial having run in
 * onCreate.
 */
package evlalia.bmd.wifisettingroutermanager;

import Utils.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class EVLALIA_WIFIRoterInfoActivity extends AppCompatActivity {

    Context mContext;
    WifiManager wifiManager;
    DhcpInfo dhcpInfo;
    TextView ip_tv, gateway_tv, sbMask_tv, mac_tv, dns1_tv, dns2_tv, bdcast_tv, freq_tv, channel_tv, internal_ip_tv, d_mac_tv, tv_wifi_info, tv_device_info;
    ImageView iv_back;
    LinearLayout row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11, relative_top_bar;
    /**
     * Screen size in pixels, filled by setDesign and used to scale every row from a 1080x1920
     * reference.
     */
    int height, width;
    /**
     * channel is derived from the frequency in onCreate; band is used only as the digit after "2."
     * in the channel label.
     */
    int band, channel;

    private FrameLayout adContainerView;
    AdView adView;

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.evlalia_activity_wifi_router_info);
        mContext = this;
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // DhcpInfo is a snapshot taken here; its int fields are converted to text with intToIp
        // below.
        dhcpInfo = wifiManager.getDhcpInfo();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        this.adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(this.getString(R.string.admob_banner_id));
        adContainerView.addView(adView);
        // loadBanner needs adView to be created and attached first, because it sets the ad size
        // before loading.
        loadBanner();

        loadInterstitial();
        // init must run before setDesign and the setText calls below, because it assigns every
        // view field that they dereference.
        init();
        setDesign();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ip_tv.setText(getWifiIp());
        gateway_tv.setText(intToIp(dhcpInfo.gateway));
        sbMask_tv.setText(intToIp(dhcpInfo.netmask));
        mac_tv.setText(getWifiMacAddress());
        dns1_tv.setText(intToIp(dhcpInfo.dns1));
        dns2_tv.setText(intToIp(dhcpInfo.dns2));
        bdcast_tv.setText(intToIp(dhcpInfo.serverAddress));
        freq_tv.setText(getWifiFrequency() + " MHz");
        // Maps a 2.4 GHz frequency to its channel number: 2437 MHz gives (2437 - 2407) / 5 = 6,
        // and integer division drops any remainder.
        channel = (getWifiFrequency() - 2407) / 5;
        band = 4;
        // With band fixed at 4, channel 6 reads "ch 6 - 2.4ghz".
        channel_tv.setText("ch " + channel + " - 2." + band + "ghz");
        internal_ip_tv.setText(utils.getIPAddress(true));
        d_mac_tv.setText(utils.getMACAddress("wlan0"));
    }

    /**
     * Scales sizes in proportion to a 1080-pixel-wide design. On a 720-pixel screen the top bar
     * becomes 720 * 150 / 1080 = 100 px tall and the back icon 53 px square, with integer division
     * dropping the fraction.
     */
    private void setDesign() {
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams params_top_bar = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                width * 150 / 1080);
        relative_top_bar.setLayoutParams(params_top_bar);

        LinearLayout.LayoutParams params_imag_icon = new LinearLayout.LayoutParams(
                width * 80 / 1080,
                width * 80 / 1080);
        iv_back.setLayoutParams(params_imag_icon);


        LinearLayout.LayoutParams firstRowParams = new LinearLayout.LayoutParams(
                width * 1040 / 1080,
                width * 150 / 1080);
        firstRowParams.gravity = Gravity.CENTER_HORIZONTAL;
        // row1 gets its own params with no top margin, unlike the rows after it.
        row1.setLayoutParams(firstRowParams);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                width * 1040 / 1080,
                width * 150 / 1080);
        // The vertical gap scales with screen height instead of width: 20 px at 1920 tall, 13 px
        // at 1280.
        rowParams.setMargins(0, height * 20 / 1920, 0, 0);
        rowParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Rows 2 to 11 share one params object, so changing it later would change all ten rows.
        row2.setLayoutParams(rowParams);
        row3.setLayoutParams(rowParams);
        row4.setLayoutParams(rowParams);
        row5.setLayoutParams(rowParams);
        row6.setLayoutParams(rowParams);
        row7.setLayoutParams(rowParams);
        row8.setLayoutParams(rowParams);
        row9.setLayoutParams(rowParams);
        row10.setLayoutParams(rowParams);
        row11.setLayoutParams(rowParams);


    }


    /**
     * Looks up each view by id in the layout set in onCreate; calling it before setContentView
     * would leave every field null.
     */
    private void init() {
        ip_tv = findViewById(R.id.ip_tv);
        gateway_tv = findViewById(R.id.gateway_tv);
        sbMask_tv = findViewById(R.id.sbMask_tv);
        mac_tv = findViewById(R.id.mac_tv);
        dns1_tv = findViewById(R.id.dns1_tv);
        dns2_tv = findViewById(R.id.dns2_tv);
        bdcast_tv = findViewById(R.id.bdcast_tv);
        freq_tv = findViewById(R.id.freq_tv);
        channel_tv = findViewById(R.id.channel_tv);
        internal_ip_tv = findViewById(R.id.internal_ip_tv);
        d_mac_tv = findViewById(R.id.d_mac_tv);
        iv_back = findViewById(R.id.back);
        tv_wifi_info = findViewById(R.id.tv_wifi_info);
        tv_device_info = findViewById(R.id.tv_device_info);
        row1 = findViewById(R.id.d1);
        row2 = findViewById(R.id.d2);
        row3 = findViewById(R.id.d3);
        row4 = findViewById(R.id.d4);
        row5 = findViewById(R.id.d5);
        row6 = findViewById(R.id.d6);
        row7 = findViewById(R.id.d7);
        row8 = findViewById(R.id.d8);
        row9 = findViewById(R.id.d9);
        row10 = findViewById(R.id.d10);
        row11 = findViewById(R.id.d11);
        relative_top_bar = findViewById(R.id.relative_top_bar);
    }

    public String getWifiIp() {
        // Reads the address from the live connection info, not from the DHCP snapshot, and formats
        // it as dotted text.
        return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
    }

    /**
     * Walks the system's network interfaces and returns the hardware address of the first one
     * named wlan0 (matched case-insensitively) as colon-separated uppercase hex, such as
     * "0A:1B:2C:3D:4E:5F". Returns an empty string when no such interface exists, when its address
     * is null, or when the enumeration throws.
     */
    public String getWifiMacAddress() {

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                // %02X prints each byte as two hex digits, showing a negative byte as its unsigned
                // value (byte -1 gives "FF"), and adds a colon after each one.
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                // Drops the trailing colon; the length check keeps an empty address array from
                // throwing.
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public int getWifiFrequency() {
        // Returns the frequency of the current connection in MHz, read fresh on each call;
        // onCreate calls it twice.
        return wifiManager.getConnectionInfo().getFrequency();
    }

    /**
     * DhcpInfo keeps the first octet in the lowest byte, so the bytes are emitted from low to
     * high: 0x0101A8C0 gives 192.168.1.1. Masking with 0xFF after each shift also strips the sign
     * bits that >> copies in when the last octet is 128 or more.
     */
    public String intToIp(final int i) {
        return ((i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF));
    }


    private void loadBanner() {

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner:
     * 1080 px at density 2.75 gives 392 dp after truncation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * If the interstitial has finished loading, it is shown and the activity finishes only when
     * the ad is closed; otherwise the back action goes ahead at once. interstitialAd must be
     * non-null here, which loadInterstitial in onCreate ensures.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Starts loading when the page opens so the ad can be ready by the time the user leaves; as
     * with the banner, the request comes from ConsentSDK.getAdRequest.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getString(R.string.admob_fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}

/*
 * Robolectric tests of the home screen: its per-second download and upload labels fed from faked
 * TrafficStats totals, the alert shown when the counters are unsupported, and the eight buttons
 * that each open a screen whose back button finishes it. text() is shared with DataAnalyticsTest
 * to read a label.
 */
package evlalia.bmd.wifisettingroutermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void showsTheBytesMovedEachSecond() {
        // The totals set before setup become the first reading, and each later second shows the
        // difference from the previous reading.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(500);
        ActivityController<EVLALIA_HomeActivity> controller = Robolectric.buildActivity(EVLALIA_HomeActivity.class).setup();
        EVLALIA_HomeActivity home = controller.get();

        // In the first second, download grows by 3,145,728 + 5,000 = 3,150,728 bytes, which shows
        // as "3 MBs" with the remainder dropped. Upload grows by 700, which shows in plain bytes.
        ShadowTrafficStats.setTotalRxBytes(1000 + 3 * 1024 * 1024 + 5000);
        ShadowTrafficStats.setTotalTxBytes(500 + 700);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("3 MBs", text(home, R.id.tv_down_speed));
        assertEquals("700 bytes", text(home, R.id.tv_up_speed));

        // In the next second only download moves, by 2048 bytes, which shows as "2 KBs". Upload
        // reads "0 bytes", which proves each tick subtracts the previous reading and not the first
        // one.
        ShadowTrafficStats.setTotalRxBytes(1000 + 3 * 1024 * 1024 + 5000 + 2048);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2 KBs", text(home, R.id.tv_down_speed));
        assertEquals("0 bytes", text(home, R.id.tv_up_speed));

        // Left, the home screen counts no more.
        controller.pause().stop().destroy();
        // If the ticks continued after destroy, these 300 more sent bytes would show as "300
        // bytes".
        ShadowTrafficStats.setTotalTxBytes(500 + 700 + 300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("0 bytes", text(home, R.id.tv_up_speed));
    }

    @Test
    public void unsupportedCountersShowTheAlertAndNoSpeed() {
        // restoreDefaults puts the counters back to Robolectric's unsupported value.
        ShadowTrafficStats.restoreDefaults();
        EVLALIA_HomeActivity home = Robolectric.setupActivity(EVLALIA_HomeActivity.class);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String before = text(home, R.id.tv_down_speed);
        // Three seconds of main-looper time leave the download label unchanged, so no counting
        // runs while the counters are unsupported.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(before, text(home, R.id.tv_down_speed));
    }

    @Test
    public void eachButtonOpensItsScreenAndBackLeavesIt() {
        // Zero totals keep the counters supported for this test.
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        EVLALIA_HomeActivity home = Robolectric.setupActivity(EVLALIA_HomeActivity.class);
        ShadowWifiManager wifi = shadowOf((WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // Gives the Wi-Fi screens a DhcpInfo and an empty scan list to read during their setup.
        wifi.setDhcpInfo(new DhcpInfo());
        wifi.setScanResults(new ArrayList<ScanResult>());
        // Empty bucket lists answer the data-usage screen's netstats queries.
        HostNetworkStats.install(new ArrayList<long[]>(), new ArrayList<long[]>());
        // buttons[i] must open screens[i]. Both arrays are walked by the same index, so they have
        // to keep the same length and order.
        int[] buttons = {R.id.iv_wifi_list, R.id.routerinfo, R.id.iv_router_setting, R.id.routet_pwd,
                R.id.who_is_using_my_wifi, R.id.wifi_scheduler, R.id.near_wifi, R.id.data_analytics};
        Class<?>[] screens = {EVLALIA_WifiOnOff.class, EVLALIA_WIFIRoterInfoActivity.class, EVLALIA_RouterSetting.class,
                EVLALIA_RouterPassword.class, EVLALIA_Who_Use_WIFI.class, EVLALIA_Wifi_Schedular.class,
                EVLALIA_NearWifiList.class, EVLALIA_DataAnalytics.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen is built from the exact intent the button sent. Clicking its back view
            // must then leave it finishing.
            ActivityController<? extends Activity> screen =
                    Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
            screen.get().findViewById(R.id.back).performClick();
            assertTrue(screens[i].getSimpleName(), screen.get().isFinishing());
        }
    }

    /**
     * The view with this id has to be a TextView, or the cast throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

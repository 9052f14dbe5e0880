/*
 * Drives each of the app's screens under Robolectric by seeding the shadowed WifiManager,
 * AlarmManager and list adapters, then checking what the screens show or do. Every test builds its
 * screen with setupActivity only after it has put the network state in place, because the tests
 * expect the screens to read that state when they are created. The rows helper turns any ListView
 * into the texts of its rows, so list screens can be compared to plain string lists.
 */
package evlalia.bmd.wifisettingroutermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Rect;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import service.MyAlarmon;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The real WifiManager, which the screens under test also fetch. The tests use it directly to
     * switch WiFi and to read whether it is on.
     */
    private WifiManager wifiManager;
    /**
     * The shadow of the same manager. The tests use it to plant DHCP, connection and scan data
     * before a screen is created.
     */
    private ShadowWifiManager wifi;

    @Before
    public void host() {
        // This runs before each test, so every test starts from a freshly fetched manager and
        // shadow.
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi = shadowOf(wifiManager);
    }

    /** 192.0.2.x as a DhcpInfo/WifiInfo int: first octet in the low byte. */
    private static int address(int last) {
        // Worked example: address(1) = 0x010200C0. Read from the low byte up, that is 192, 0, 2,
        // 1, which gives 192.0.2.1.
        return (last << 24) | (2 << 16) | 192;
    }

    @Test
    public void routerInfoShowsTheAddressesAndTheChannelOfTheFrequency() throws Exception {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = address(1);
        dhcp.netmask = 0x00FFFFFF;
        dhcp.dns1 = address(53);
        dhcp.dns2 = address(54);
        dhcp.serverAddress = address(2);
        wifi.setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.0.2.7"));
        shadowOf(info).setFrequency(2437);
        wifi.setConnectionInfo(info);

        EVLALIA_WIFIRoterInfoActivity screen = Robolectric.setupActivity(EVLALIA_WIFIRoterInfoActivity.class);
        assertEquals("192.0.2.7", HomeActivityTest.text(screen, R.id.ip_tv));
        assertEquals("192.0.2.1", HomeActivityTest.text(screen, R.id.gateway_tv));
        assertEquals("255.255.255.0", HomeActivityTest.text(screen, R.id.sbMask_tv));
        assertEquals("192.0.2.53", HomeActivityTest.text(screen, R.id.dns1_tv));
        assertEquals("192.0.2.54", HomeActivityTest.text(screen, R.id.dns2_tv));
        // The view named bdcast_tv is expected to show dhcp.serverAddress, 192.0.2.2.
        assertEquals("192.0.2.2", HomeActivityTest.text(screen, R.id.bdcast_tv));
        // 2437 MHz is channel 6 by the standard 2.4 GHz rule (2437 − 2412) / 5 + 1 = 6.
        assertEquals("2437 MHz", HomeActivityTest.text(screen, R.id.freq_tv));
        assertEquals("ch 6 - 2.4ghz", HomeActivityTest.text(screen, R.id.channel_tv));
        // The view must be laid out and at least partly on screen, not only hold the right text.
        assertTrue(screen.findViewById(R.id.ip_tv).getGlobalVisibleRect(new Rect()));

        shadowOf(info).setFrequency(2462);
        // A second screen is created so the connection info is read again. 2462 MHz gives (2462 −
        // 2412) / 5 + 1 = 11.
        screen = Robolectric.setupActivity(EVLALIA_WIFIRoterInfoActivity.class);
        assertEquals("ch 11 - 2.4ghz", HomeActivityTest.text(screen, R.id.channel_tv));
    }

    @Test
    public void theToggleSwitchesWifiOffAndOn() {
        // WiFi starts on, so the first click must turn it off and the second must turn it back on.
        wifiManager.setWifiEnabled(true);
        EVLALIA_WifiOnOff screen = Robolectric.setupActivity(EVLALIA_WifiOnOff.class);
        assertEquals(screen.getString(R.string.wifi_on), HomeActivityTest.text(screen, R.id.tv_status));

        screen.findViewById(R.id.wifi_switch).performClick();
        assertFalse(wifiManager.isWifiEnabled());
        assertEquals(screen.getString(R.string.wifi_off), HomeActivityTest.text(screen, R.id.tv_status));

        screen.findViewById(R.id.wifi_switch).performClick();
        assertTrue(wifiManager.isWifiEnabled());
        assertEquals(screen.getString(R.string.wifi_on), HomeActivityTest.text(screen, R.id.tv_status));
    }

    @Test
    public void routerSettingsLoadsTheGatewaysPage() {
        for (int gateway : new int[]{0x0100007F, address(1)}) {
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.gateway = gateway;
            wifi.setDhcpInfo(dhcp);
            EVLALIA_RouterSetting screen = Robolectric.setupActivity(EVLALIA_RouterSetting.class);
            String expected = gateway == 0x0100007F ? "http://127.0.0.1" : "http://192.0.2.1";
            assertEquals(expected, shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void routerPasswordsListsEachLogin() {
        EVLALIA_RouterPassword screen = Robolectric.setupActivity(EVLALIA_RouterPassword.class);
        String[] logins = screen.getResources().getStringArray(R.array.router_passwords);
        // Row order must match the string array exactly.
        assertEquals(Arrays.asList(logins), rows(screen.findViewById(R.id.list)));
    }

    @Test
    public void nearbyWifiListsTheScannedNetworks() {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : new String[]{"Home", "Cafe", "Office"}) {
            // Only SSID is set; the expected rows show that the screen lists SSIDs in scan order.
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            results.add(result);
        }
        wifi.setScanResults(results);
        EVLALIA_NearWifiList screen = Robolectric.setupActivity(EVLALIA_NearWifiList.class);
        assertEquals(Arrays.asList("Home", "Cafe", "Office"), rows(screen.findViewById(R.id.list)));

        wifi.setScanResults(new ArrayList<ScanResult>());
        screen = Robolectric.setupActivity(EVLALIA_NearWifiList.class);
        assertEquals(0, rows(screen.findViewById(R.id.list)).size());
        // An empty scan must give an empty list, and the screen must stay open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theSchedulerSetsAnAlarmThatSwitchesWifiOn() throws Exception {
        // One morning and one evening time. Whichever has already passed today must be scheduled
        // for tomorrow, which the range checks at the end accept.
        for (int[] time : new int[][]{{7, 30}, {19, 5}}) {
            EVLALIA_Wifi_Schedular screen = Robolectric.setupActivity(EVLALIA_Wifi_Schedular.class);
            TimePicker picker = screen.findViewById(R.id.time_picker);
            picker.setCurrentHour(time[0]);
            picker.setCurrentMinute(time[1]);
            View set = screen.findViewById(R.id.btn_set);
            Rect shown = new Rect();
            // The set button must be on screen and not squeezed below its minimum height.
            assertTrue(set.getGlobalVisibleRect(shown) && shown.height() >= set.getMinimumHeight());
            set.performClick();

            ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(time[0], at.get(Calendar.HOUR_OF_DAY));
            assertEquals(time[1], at.get(Calendar.MINUTE));
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
            assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
            // The alarm's PendingIntent must target MyAlarmon.
            assertEquals(MyAlarmon.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

            wifiManager.setWifiEnabled(false);
            alarm.operation.send();
            // Running the queued main-looper work delivers the fired intent before WiFi state and
            // the toast are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(wifiManager.isWifiEnabled());
            assertEquals("Wifi On", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * This builds each row through the adapter with no recycled view and reads the TextView
     * R.id.tv. Each row layout must therefore contain that id, and an empty adapter gives an empty
     * list.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv)).getText().toString());
        }
        return rows;
    }
}

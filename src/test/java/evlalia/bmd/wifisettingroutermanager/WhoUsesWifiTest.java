/*
 * Checks the device scan and the detail screen against a fake ARP table. Before each test, a
 * temporary ARP file is written and the ARPInfo stub is pointed at it through the "arp.table"
 * system property. The scanned helper runs the started NetScanService by hand and drains the main
 * looper so the list is filled. The tests then read rows through assertRow, open detail screens
 * through openRow and identify the flag icon through image. The known flag is expected to persist
 * in AppPreferences per IP, and both vendor and MAC are expected to be looked up again each time a
 * row is bound.
 */
package evlalia.bmd.wifisettingroutermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.emredavarci.circleprogressbar.CircleProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import Utils.AppPreferences;
import service.NetScanService;

@RunWith(RobolectricTestRunner.class)
public class WhoUsesWifiTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void loopbackNetworkAndArpTable() throws Exception {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F; // 127.0.0.1: only loopback is ever scanned
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        File arp = folder.newFile("arp");
        Files.write(arp.toPath(), ("IP address       HW type     Flags       HW address            Mask     Device\n"
                + "127.0.0.2        0x1         0x2         00:00:0c:12:34:56     *        wlan0\n"
                + "127.0.0.3        0x1         0x2         02:11:22:33:44:55     *        wlan0\n"
                + "127.0.0.4        0x1         0x0         00:00:00:00:00:00     *        wlan0\n").getBytes());
        // The ARPInfo stub reads this file in place of /proc/net/arp. The property is cleared
        // after each test so later tests fall back to the default path.
        System.setProperty("arp.table", arp.getPath());
    }

    @After
    public void clearArpTable() {
        System.clearProperty("arp.table");
    }

    @Test
    public void scanShowsProgressThenTheDevicesOfTheArpTable() throws Exception {
        EVLALIA_Who_Use_WIFI screen = scanned();
        RecyclerView recy = screen.findViewById(R.id.recy);
        assertEquals(2, recy.getAdapter().getItemCount());
        // The vendor is expected to come from the MAC's first three bytes. No entry exists yet for
        // 02:11:22, so that row shows "Unknown".
        assertRow(recy, 0, "127.0.0.2", "00:00:0c:12:34:56", "Cisco");
        assertRow(recy, 1, "127.0.0.3", "02:11:22:33:44:55", "Unknown");
        assertTrue(recy.findViewHolderForAdapterPosition(0).itemView.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void aRowOpensItsDetailAndTheKnownFlagIsKeptPerIp() throws Exception {
        EVLALIA_Who_Use_WIFI screen = scanned();
        RecyclerView recy = screen.findViewById(R.id.recy);
        EVLALIA_DeviceDetailActivity detail = openRow(screen, recy, 0);
        assertEquals("Cisco", HomeActivityTest.text(detail, R.id.device_name));
        assertEquals("127.0.0.2", HomeActivityTest.text(detail, R.id.device_ip));
        assertEquals("00:00:0c:12:34:56", HomeActivityTest.text(detail, R.id.device_mac));
        // An IP that has not been flagged yet starts with the stranger icon.
        assertEquals(R.drawable.stranger_press_unpress, image(detail));

        detail.findViewById(R.id.st_un).performClick();
        assertEquals(R.drawable.known_press_unpress, image(detail));
        // One click flips the icon to known and stores true under this IP.
        assertTrue(new AppPreferences(detail).getStranger("127.0.0.2"));
        detail.findViewById(R.id.iv_back_navigate).performClick();
        assertTrue(detail.isFinishing());

        // Reopening row 0 shows known again, so the detail screen reads the flag from preferences
        // rather than defaulting.
        assertEquals(R.drawable.known_press_unpress, image(openRow(screen, recy, 0)));
        EVLALIA_DeviceDetailActivity other = openRow(screen, recy, 1);
        assertEquals(R.drawable.stranger_press_unpress, image(other));
        other.findViewById(R.id.st_un).performClick();
        // Row 1 is independent of row 0. Two clicks return it to stranger and store false under
        // its own IP.
        other.findViewById(R.id.st_un).performClick();
        assertEquals(R.drawable.stranger_press_unpress, image(other));
        assertFalse(new AppPreferences(other).getStranger("127.0.0.3"));
    }

    @Test
    public void aRowBoundAgainShowsAOneWordVendorAndNoMacOnceItsArpEntryIsGone() throws Exception {
        EVLALIA_Who_Use_WIFI screen = scanned();
        RecyclerView recy = screen.findViewById(R.id.recy);
        // Opening without a create flag expects vendors.db to exist already after the scan, with a
        // macvendor table keyed by the MAC's six hex digits without colons.
        SQLiteDatabase vendors = SQLiteDatabase.openDatabase(screen.getDatabasePath("vendors.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        vendors.execSQL("INSERT INTO macvendor (mac, vendor) VALUES (?, ?)", new Object[]{"021122", "Acme"});
        vendors.close();
        // Rebinding makes the adapter look the vendor up again, so the new "Acme" row shows
        // without a new scan.
        recy.getAdapter().bindViewHolder(recy.findViewHolderForAdapterPosition(1), 1);
        assertRow(recy, 1, "127.0.0.3", "02:11:22:33:44:55", "Acme");

        Path arp = Paths.get(System.getProperty("arp.table"));
        List<String> entries = Files.readAllLines(arp);
        entries.removeIf(entry -> entry.startsWith("127.0.0.3 "));
        Files.write(arp, entries);
        recy.getAdapter().bindViewHolder(recy.findViewHolderForAdapterPosition(1), 1);
        // The IP stays, but the MAC is read again at bind time. A gone entry leaves it empty, and
        // the vendor falls back to "Unknown".
        assertRow(recy, 1, "127.0.0.3", "", "Unknown");
    }

    private EVLALIA_Who_Use_WIFI scanned() throws Exception {
        EVLALIA_Who_Use_WIFI screen = Robolectric.setupActivity(EVLALIA_Who_Use_WIFI.class);
        // Robolectric records started services without running them, so the service is fetched
        // here and its intent is handled synchronously.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NetScanService.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildIntentService(NetScanService.class, scan).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        CircleProgressBar progressBar = screen.findViewById(R.id.progressBar);
        // The progress bar has no getter, so its private progress field is read by reflection to
        // confirm the scan reached 100.
        Field progress = CircleProgressBar.class.getDeclaredField("progress");
        progress.setAccessible(true);
        assertEquals(100, progress.getInt(progressBar));
        assertEquals(View.GONE, progressBar.getVisibility());
        return screen;
    }

    private static void assertRow(RecyclerView recy, int position, String ip, String mac, String vendor) {
        View row = recy.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(ip, ((TextView) row.findViewById(R.id.ip_tv)).getText().toString());
        // d_name holds the MAC and name holds the vendor.
        assertEquals(mac, ((TextView) row.findViewById(R.id.d_name)).getText().toString());
        assertEquals(vendor, ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    private static EVLALIA_DeviceDetailActivity openRow(EVLALIA_Who_Use_WIFI screen, RecyclerView recy, int position) {
        recy.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_box).performClick();
        // The click only records the intent, so the detail screen is built from it here.
        Intent open = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(EVLALIA_DeviceDetailActivity.class, open).setup().get();
    }

    private static int image(EVLALIA_DeviceDetailActivity detail) {
        // Drawables are identified by the resource id they were created from.
        return shadowOf(((ImageView) detail.findViewById(R.id.st_un)).getDrawable()).getCreatedFromResId();
    }
}

package evlalia.bmd.wifisettingroutermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import Utils.Helper;

@RunWith(RobolectricTestRunner.class)
public class DataAnalyticsTest {
    /** The host's Wi-Fi usage: {time, received, sent}, served through the "netstats" service. */
    private final List<long[]> wifiBuckets = new ArrayList<>();
    private Application app;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        HostNetworkStats.install(wifiBuckets);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
    }

    @Test
    public void showsTheWifiUsageOfTodayTheWeekAndTheMonth() {
        long now = System.currentTimeMillis();
        Calendar monthStart = Calendar.getInstance();
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        monthStart.set(Calendar.MILLISECOND, 0);
        long[] today = {now - 1000, 3 * 1024 * 1024, 1024 * 1024};
        long[] threeDaysAgo = {now - TimeUnit.DAYS.toMillis(3), 5L * 1024 * 1024 * 1024, 0};
        long[] lastMonthsEnd = {monthStart.getTimeInMillis() - 1000, 100L * 1024 * 1024 * 1024, 0};
        wifiBuckets.add(today);
        wifiBuckets.add(threeDaysAgo);
        wifiBuckets.add(lastMonthsEnd);

        EVLALIA_DataAnalytics screen = Robolectric.setupActivity(EVLALIA_DataAnalytics.class);

        assertEquals("Wifi Data Usage:- 4.00 MB", HomeActivityTest.text(screen, R.id.tvWifi));
        assertEquals("Today Usage:- 4.00 MB", HomeActivityTest.text(screen, R.id.tvToday));
        assertTrue(screen.findViewById(R.id.tvToday).getGlobalVisibleRect(new Rect()));
        long week = 0, month = 0;
        for (long[] bucket : wifiBuckets) {
            week += bucket[0] >= Helper.getLateweek() ? bucket[1] + bucket[2] : 0;
            month += bucket[0] >= monthStart.getTimeInMillis() ? bucket[1] + bucket[2] : 0;
        }
        assertEquals("Weekly Data Usage:- " + Helper.formatFileSize(week), HomeActivityTest.text(screen, R.id.tvWeekly));
        assertEquals("Monthly Data Usage:- " + Helper.formatFileSize(month), HomeActivityTest.text(screen, R.id.tvMonthly));
    }

    @Test
    public void withoutUsageAccessTheSettingsScreenIsOpened() {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        EVLALIA_DataAnalytics screen = Robolectric.setupActivity(EVLALIA_DataAnalytics.class);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void theScreenStartsTheUsageServiceWhichPostsTheSpeed() {
        Robolectric.setupActivity(EVLALIA_DataAnalytics.class);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EVLALIA_AppUsageService.class.getName(), started.getComponent().getClassName());

        ShadowTrafficStats.setTotalRxBytes(10000);
        ShadowTrafficStats.setTotalTxBytes(2048);
        Robolectric.buildService(EVLALIA_AppUsageService.class, started).create().startCommand(0, 1);
        ShadowTrafficStats.setTotalRxBytes(10000 + 3 * 1024 * 1024 / 2);
        ShadowTrafficStats.setTotalTxBytes(2048 + 512);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(999);
        assertNotNull(notification);
        assertEquals("Network Speed ", shadowOf(notification).getContentTitle());
        assertEquals(" Upload512.000 BytesDownload1.500 MB", shadowOf(notification).getContentText());
    }
}

/*
 * Robolectric tests of the data-usage screen and the usage service it starts. Usage comes from
 * HostNetworkStats, fed from the two bucket lists below, and the active network is faked as Wi-Fi
 * or mobile. The tests check the labels shown, the redirect to usage-access settings when access
 * is refused, and the speed notification the service posts until it is destroyed.
 */
package evlalia.bmd.wifisettingroutermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.telephony.SubscriptionManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import Utils.Helper;

/**
 * Each test starts from host(), so the bucket lists are empty and the traffic totals are zero
 * unless the test changes them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataAnalyticsTest {
    /** The host's Wi-Fi and mobile usage: {time, received, sent}, served through the "netstats" service. */
    private final List<long[]> wifiBuckets = new ArrayList<>();
    /**
     * HostNetworkStats keeps these same list objects and reads them on every query, so buckets a
     * test adds after the screen has started are still seen by later reads.
     */
    private final List<long[]> mobileBuckets = new ArrayList<>();
    private Application app;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        // Installed before any screen is started, so the netstats service already exists when the
        // screen queries it.
        HostNetworkStats.install(wifiBuckets, mobileBuckets);
        // getActiveSubscriptionInfoList needs READ_PHONE_STATE, and the mobile test relies on the
        // active subscription list.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is the default active network, and the mobile test replaces it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Setting the totals replaces Robolectric's default unsupported value, so the screens see
        // working counters that start from zero.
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
        // Only today's bucket, 3 MB received plus 1 MB sent, falls in the window the Wi-Fi and
        // today labels ask for, giving 4.00 MB on both. 5L and 100L keep the next products in
        // long, since 5 * 1024^3 overflows an int.
        long[] today = {now - 1000, 3 * 1024 * 1024, 1024 * 1024};
        long[] threeDaysAgo = {now - TimeUnit.DAYS.toMillis(3), 5L * 1024 * 1024 * 1024, 0};
        // One second before this month began, so it never counts toward the month. Whether it, or
        // the three-days-ago bucket, counts toward the week depends on the date and on
        // Helper.getLateweek(), which is why the weekly and monthly values are computed in the
        // loop below rather than fixed.
        long[] lastMonthsEnd = {monthStart.getTimeInMillis() - 1000, 100L * 1024 * 1024 * 1024, 0};
        wifiBuckets.add(today);
        wifiBuckets.add(threeDaysAgo);
        wifiBuckets.add(lastMonthsEnd);

        ActivityController<EVLALIA_DataAnalytics> controller = Robolectric.buildActivity(EVLALIA_DataAnalytics.class).setup();
        EVLALIA_DataAnalytics screen = controller.get();

        assertEquals("Wifi Data Usage:- 4.00 MB", HomeActivityTest.text(screen, R.id.tvWifi));
        assertEquals("Today Usage:- 4.00 MB", HomeActivityTest.text(screen, R.id.tvToday));
        // getGlobalVisibleRect returns true only when some part of the view is on screen.
        assertTrue(screen.findViewById(R.id.tvToday).getGlobalVisibleRect(new Rect()));
        long week = 0, month = 0;
        // A bucket counts toward a total when its time is at or after the cutoff, adding received
        // plus sent. This matches the half-open window HostNetworkStats serves.
        for (long[] bucket : wifiBuckets) {
            week += bucket[0] >= Helper.getLateweek() ? bucket[1] + bucket[2] : 0;
            month += bucket[0] >= monthStart.getTimeInMillis() ? bucket[1] + bucket[2] : 0;
        }
        assertEquals("Weekly Data Usage:- " + Helper.formatFileSize(week), HomeActivityTest.text(screen, R.id.tvWeekly));
        assertEquals("Monthly Data Usage:- " + Helper.formatFileSize(month), HomeActivityTest.text(screen, R.id.tvMonthly));

        // Left, the screen refreshes no more.
        controller.pause().stop().destroy();
        // If the destroyed screen still refreshed, this 1 MB bucket would raise today to 5.00 MB.
        // The label staying at 4.00 MB after a second of main-looper time shows the refresh has
        // stopped.
        wifiBuckets.add(new long[]{now, 1024 * 1024, 0});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Today Usage:- 4.00 MB", HomeActivityTest.text(screen, R.id.tvToday));
    }

    @Test
    public void onMobileTheUsageOfTheSimIsShownWhicheverSlotItSitsIn() {
        // Mobile becomes the active network, so the screen shows the mobile label and reads the
        // mobile summary.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Subscription 7 sits in slot 1 rather than slot 0, so the screen has to find the SIM
        // through the active list and not by assuming the first slot.
        shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).setActiveSubscriptionInfoList(Arrays.asList(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(1).buildSubscriptionInfo()));
        // 2 MB received plus 1 MB sent gives the 3.00 MB expected on both the mobile and the today
        // label.
        mobileBuckets.add(new long[]{System.currentTimeMillis() - 1000, 2 * 1024 * 1024, 1024 * 1024});

        EVLALIA_DataAnalytics screen = Robolectric.setupActivity(EVLALIA_DataAnalytics.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvMobile).getVisibility());
        assertEquals("Mobile Data Usage:- 3.00 MB", HomeActivityTest.text(screen, R.id.tvMobile));
        assertEquals("Today Usage:- 3.00 MB", HomeActivityTest.text(screen, R.id.tvToday));
    }

    @Test
    public void withoutUsageAccessTheSettingsScreenIsOpened() {
        // MODE_IGNORED for GET_USAGE_STATS means this app's uid and package have no usage access.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        EVLALIA_DataAnalytics screen = Robolectric.setupActivity(EVLALIA_DataAnalytics.class);
        // The first activity the screen starts has to be the system usage-access settings page.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void theScreenStartsTheUsageServiceWhichPostsTheSpeed() {
        Robolectric.setupActivity(EVLALIA_DataAnalytics.class);
        // The screen only requests the service. The service is then built and run by hand from the
        // very intent that was started.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EVLALIA_AppUsageService.class.getName(), started.getComponent().getClassName());

        // These totals are in place before the service is created and started, so its first
        // reading is 10000 received and 2048 sent.
        ShadowTrafficStats.setTotalRxBytes(10000);
        ShadowTrafficStats.setTotalTxBytes(2048);
        ServiceController<EVLALIA_AppUsageService> service = Robolectric.buildService(EVLALIA_AppUsageService.class, started)
                .create().startCommand(0, 1).startCommand(0, 2);
        // Within the next second, received grows by 1,572,864 bytes (1.5 MB) and sent by 512
        // bytes. The notification shows these as Download1.500 MB and Upload512.000 Bytes.
        ShadowTrafficStats.setTotalRxBytes(10000 + 3 * 1024 * 1024 / 2);
        ShadowTrafficStats.setTotalTxBytes(2048 + 512);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // 999 is the id under which the service posts its speed notification.
        Notification notification = notifications.getNotification(999);
        assertNotNull(notification);
        assertEquals("Network Speed ", shadowOf(notification).getContentTitle());
        assertEquals(" Upload512.000 BytesDownload1.500 MB", shadowOf(notification).getContentText());

        // Stopped, the service posts the speed no more.
        service.destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After destroy, the notification with id 999 is gone, and one more second of looper time
        // does not post it again.
        assertNull(notifications.getNotification(999));
    }
}

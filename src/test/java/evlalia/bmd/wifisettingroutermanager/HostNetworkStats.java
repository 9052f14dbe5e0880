/*
 * Fakes the system netstats binder for Robolectric tests with JDK dynamic proxies. The service
 * proxy answers openSessionForUsageStats with a session proxy, and that session builds each answer
 * at call time from the two bucket lists the tests own. Wi-Fi buckets are served only to Wi-Fi
 * history queries and mobile buckets only to mobile summary queries. Any other method's handler
 * returns null.
 */
package evlalia.bmd.wifisettingroutermanager;

import android.content.Context;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.Process;

import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * The host's "netstats" service, which Robolectric does not publish: it serves the given Wi-Fi
 * buckets, each {time, received, sent}, as this app's uid history within the asked window, and
 * the given mobile buckets as the summary of the mobile network within the asked window.
 */
class HostNetworkStats {

    static void install(final List<long[]> wifiBuckets, final List<long[]> mobileBuckets) {
        // Registered under the netstats service name, so system code that looks that service up
        // gets this proxy.
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                (INetworkStatsService) Proxy.newProxyInstance(HostNetworkStats.class.getClassLoader(), new Class<?>[]{INetworkStatsService.class},
                        (proxy, method, args) -> method.getName().equals("openSessionForUsageStats") ? session(wifiBuckets, mobileBuckets) : null));
    }

    /**
     * The lists are read when a session method is called, not when the session is opened, so
     * buckets added later still show up.
     */
    private static INetworkStatsSession session(final List<long[]> wifiBuckets, final List<long[]> mobileBuckets) {
        return (INetworkStatsSession) Proxy.newProxyInstance(HostNetworkStats.class.getClassLoader(), new Class<?>[]{INetworkStatsSession.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getRelevantUids")) {
                        // Reports this app's uid as the only uid with data.
                        return new int[]{Process.myUid()};
                    }
                    if (method.getName().equals("getHistoryIntervalForUid")) {
                        // A bucket duration of 1 ms, with each bucket recorded over [time, time +
                        // 1), puts a bucket's bytes at exactly its own time.
                        NetworkStatsHistory history = new NetworkStatsHistory(1);
                        // args[5] and args[6] are taken as the window's start and end. A bucket is
                        // kept when start <= time < end and the template matches Wi-Fi, so a
                        // non-Wi-Fi template gets an empty history.
                        long start = (long) args[5], end = (long) args[6];
                        for (long[] bucket : wifiBuckets) {
                            if (((NetworkTemplate) args[0]).getMatchRule() == NetworkTemplate.MATCH_WIFI
                                    && bucket[0] >= start && bucket[0] < end) {
                                history.recordData(bucket[0], bucket[0] + 1, bucket[1], bucket[2]);
                            }
                        }
                        return history;
                    }
                    if (method.getName().equals("getSummaryForAllUid")) {
                        // An empty NetworkStats with room for one entry. The kept mobile buckets
                        // are added to it below.
                        NetworkStats summary = new NetworkStats(0, 1);
                        for (long[] bucket : mobileBuckets) {
                            if (((NetworkTemplate) args[0]).getMatchRule() == NetworkTemplate.MATCH_MOBILE
                                    && bucket[0] >= (long) args[1] && bucket[0] < (long) args[2]) {
                                // Each kept mobile bucket becomes one entry on rmnet0 for this
                                // uid, with its received and sent bytes, one packet each way and
                                // zero operations.
                                summary.insertEntry("rmnet0", Process.myUid(), 0, 0, bucket[1], 1, bucket[2], 1, 0);
                            }
                        }
                        return summary;
                    }
                    return null;
                });
    }

}

/*
 * Reads mobile and Wi-Fi traffic totals from Android's NetworkStatsManager and returns them as
 * byte counts for today, the last seven days, the last month or a range the caller gives. Each
 * mobile method first gets the subscriber ids of the active SIMs from getSubscriberIdDual and the
 * device's SIM capacity from getDualStatus. With a capacity of 2 it sums one query per subscriber
 * id; otherwise it runs a single query for a lone id. Wi-Fi methods query with an empty subscriber
 * id instead. Start times come from the static date helpers, which zero the time of day, and
 * formatFileSize renders totals for the log.
 */
package Utils;

import android.annotation.SuppressLint;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Instance methods need the NetworkStatsManager and API 23 (M). The SIM lookups, date helpers and
 * formatter are static, so they can be called without an instance.
 */
public class Helper

{

    /**
     * Set once by the constructor and read by every instance query method; the static helpers
     * never touch it.
     */
    NetworkStatsManager networkStatsManager;



    public Helper(NetworkStatsManager networkStatsManager) {
        this.networkStatsManager = networkStatsManager;
    }

    /**
     * Device-wide mobile bytes received since local midnight, across all apps.
     * querySummaryForDevice returns one Bucket already totalled over the interval, so there is no
     * stream to iterate or close. When capacity is not 2, only a lone active SIM is counted. With
     * capacity 2, each id's bucket is added.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageRxBytesMobileToday(Context context) throws RemoteException {
        long bytes = 0;
        // Passing 0 is what makes getSubscriberIdDual build a list; any other slot value would
        // return null.
        ArrayList<String> subIds = getSubscriberIdDual(context, 0);

        // This is slot capacity, not inserted SIMs: a dual-slot phone holding one SIM still takes
        // the summing branch below, with a one-entry list.
        int subCount = getDualStatus(context);
        if (subCount != 2) {
            if (subIds != null && subIds.size() != 0 && subIds.size() == 1) {

                // The window starts at getLateDate's midnight and ends now, so a call at 00:00:30
                // covers only thirty seconds.
                NetworkStats.Bucket bucket1 = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, subIds.get(0),
                        getLateDate(), System.currentTimeMillis());
                // Only the log gets the readable size; the caller receives the raw byte count.
                Log.e("msgs", "" + formatFileSize(bucket1.getRxBytes()));
                return bucket1.getRxBytes();
            }
        } else if (subIds != null && subIds.size() != 0) {

            for (String subId : subIds) {

                NetworkStats.Bucket bucket = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, subId,
                            getLateDate(), System.currentTimeMillis());
                // Per-SIM bucket totals are added: 300 bytes on one SIM and 200 on the other
                // return 500.
                bytes = bytes + bucket.getRxBytes();
            }
            Log.e("msgs", "" + formatFileSize(bytes));
            return bytes;
        }
        // Reached when the id list is null or empty, or when capacity is not 2 and the list does
        // not hold exactly one id.
        return 0;
    }

    /**
     * Transmit counterpart of getPackageRxBytesMobileToday, with the branches written in the other
     * order. Capacity 2 sums each SIM's sent bytes; other capacities use the single id.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageTxBytesMobileToday(Context context) throws RemoteException {
        long bytes = 0;
        ArrayList<String> subIds = getSubscriberIdDual(context, 0);
        int subCount = getDualStatus(context);
        if (subCount == 2) {
            if (subIds != null && subIds.size() != 0) {
                for (String subId : subIds) {
                    NetworkStats.Bucket bucket = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)

                        bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, subId,
                                getLateDate(), System.currentTimeMillis());
                    // Each SIM's device-wide transmit total for today is added to the running sum.
                    bytes = bytes + bucket.getTxBytes();
                }
                Log.e("msgs", "" + formatFileSize(bytes));
                return bytes;
            }
        } else if (subIds != null && subIds.size() != 0 && subIds.size() == 1) {
            NetworkStats.Bucket bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, subIds.get(0),
                    getLateDate(), System.currentTimeMillis());
            Log.e("msgs", "" + formatFileSize(bucket.getTxBytes()));
            return bucket.getTxBytes();
        }
        return 0;
    }

    /**
     * Device-wide Wi-Fi receive bytes since local midnight. The subscriber ids only choose a
     * branch. With no ready SIM, or a non-dual device reporting a list that is not exactly one id,
     * it returns 0 without querying Wi-Fi at all.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageRxBytesWifiToday(Context context) throws RemoteException {
        long bytes = 0;
        ArrayList<String> subIds = getSubscriberIdDual(context, 0);
        int subCount = getDualStatus(context);
        if (subCount != 2) {
            if (subIds != null && subIds.size() != 0 && subIds.size() == 1) {

                // Wi-Fi traffic is not tied to a SIM, so the subscriber id is the empty string.
                NetworkStats.Bucket bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, "",
                        getLateDate(), System.currentTimeMillis());
                Log.e("msgs", "" + formatFileSize(bucket.getRxBytes()));
                return bucket.getRxBytes();
            }
        } else if (subIds != null && subIds.size() != 0) {
            for (String subId : subIds) {
                // The Wi-Fi query is device-wide, the same for every SIM, so it is counted once.
                NetworkStats.Bucket bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, "",
                        getLateDate(), System.currentTimeMillis());
                bytes = bucket.getRxBytes();
            }
            Log.e("msgs", "" + formatFileSize(bytes));
            return bytes;
        }
        return 0;
    }

    /**
     * Unlike the receive version, this runs the Wi-Fi query regardless of SIM state, so a device
     * without a SIM still gets its total; context is not used.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageTxBytesWifiToday(Context context) throws RemoteException {


        NetworkStats.Bucket bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, "",
                getLateDate(), System.currentTimeMillis());


        return bucket.getTxBytes();
    }

    /**
     * Mobile bytes received by one app uid from seven days back at midnight until now.
     * queryDetailsForUid returns a stream of time buckets. Each bucket is read into one reused
     * Bucket and added, and the stream is closed before the next SIM is queried.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageRxBytesMobileWeek(Context context, int uid) throws RemoteException {
        long bytes = 0;
        ArrayList<String> subIds = getSubscriberIdDual(context, 0);
        int subCount = getDualStatus(context);
        if (subCount == 2) {
            if (subIds != null && subIds.size() != 0) {
                for (String subId : subIds) {
                    NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subId,
                            getLateweek(), System.currentTimeMillis(), uid);
                    // getNextBucket overwrites this object in place, so one instance serves the
                    // whole loop without allocating per bucket.
                    NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
                    long simBytes = 0;
                    // An empty history for a SIM leaves simBytes at 0, so that SIM adds nothing.
                    while (networkStats.hasNextBucket()) {
                        networkStats.getNextBucket(bucket1);
                        simBytes = bucket1.getRxBytes() + simBytes;
                    }
                    // NetworkStats holds resources until closed; closing inside the loop means
                    // only one stream is open at a time.
                    networkStats.close();
                    // The per-SIM subtotal joins the total: 1,200 bytes on one SIM and 800 on the
                    // other give 2,000.
                    bytes = bytes + simBytes;
                }
                Log.e("msgs", "" + formatFileSize(bytes));
                return bytes;
            }
        } else if (subIds != null && subIds.size() != 0 && subIds.size() == 1) {
            // Same week window as the dual branch, but for the single subscriber id only.
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subIds.get(0),
                    getLateweek(), System.currentTimeMillis(), uid);
            NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket1);
                bytes = bucket1.getRxBytes() + bytes;
            }
            networkStats.close();
            return bytes;
        }
        return 0;
    }

    /**
     * Transmit counterpart of getPackageRxBytesMobileWeek, with the same SIM branching and the
     * same start from getLateweek.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageTxBytesMobileWeek(Context context, int uid) throws RemoteException {
        long bytes = 0;
        ArrayList<String> subIds = getSubscriberIdDual(context, 0);
        int subCount = getDualStatus(context);
        if (subCount == 2) {
            if (subIds != null && subIds.size() != 0) {
                for (String subId : subIds) {
                    NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subId,
                            getLateweek(), System.currentTimeMillis(), uid);
                    NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
                    long simBytes = 0;
                    while (networkStats.hasNextBucket()) {
                        networkStats.getNextBucket(bucket1);
                        simBytes = bucket1.getTxBytes() + simBytes;
                    }
                    // Here the subtotal is added before the stream is closed; the order does not
                    // change the sum, because simBytes is already final.
                    bytes = bytes + simBytes;
                    networkStats.close();
                }
                Log.e("msgs", "" + formatFileSize(bytes));
                return bytes;
            }
        } else if (subIds != null && subIds.size() != 0 && subIds.size() == 1) {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subIds.get(0),
                    getLateweek(), System.currentTimeMillis(), uid);
            NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket1);
                bytes = bucket1.getTxBytes() + bytes;
            }
            networkStats.close();
            return bytes;
        }
        return 0;
    }

    /**
     * Wi-Fi receive bytes for one uid over the last seven days. No SIM lookup is made, so it works
     * on devices with no SIM.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageRxBytesWifiWeek(int uid) throws RemoteException {
        // The empty subscriber id selects Wi-Fi traffic regardless of which network it came from.
        NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "",
                getLateweek(), System.currentTimeMillis(), uid);
        long bytes = 0;
        NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket1);
            bytes = bucket1.getRxBytes() + bytes;
        }
        networkStats.close();
        return bytes;
    }

    /**
     * Transmit counterpart of getPackageRxBytesWifiWeek, over the same window and uid.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageTxBytesWifiWeek(int uid) throws RemoteException {
        NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "",
                getLateweek(), System.currentTimeMillis(), uid);
        long bytes = 0;
        NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket1);
            bytes = bucket1.getTxBytes() + bytes;
        }
        networkStats.close();
        return bytes;
    }

    /**
     * Per-uid mobile receive bytes from getLateMonth's start until now. In the dual branch,
     * buckets from every SIM go straight into one running total rather than a per-SIM subtotal.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageRxBytesMobileMonth(Context context, int uid) throws RemoteException {
        long bytes = 0;
        ArrayList<String> subIds = getSubscriberIdDual(context, 0);
        int subCount = getDualStatus(context);
        if (subCount == 2) {
            if (subIds != null && subIds.size() != 0) {
                for (String subId : subIds) {
                    NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subId,
                            getLateMonth(), System.currentTimeMillis(), uid);
                    NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
                    while (networkStats.hasNextBucket()) {
                        networkStats.getNextBucket(bucket1);
                        // Adding every bucket from every SIM into bytes gives the same result as
                        // summing per-SIM subtotals.
                        bytes = bucket1.getRxBytes() + bytes;
                    }
                    networkStats.close();
                }
                Log.e("msgs", "" + formatFileSize(bytes));
                return bytes;
            }
        } else if (subIds != null && subIds.size() != 0 && subIds.size() == 1) {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subIds.get(0),
                    getLateMonth(), System.currentTimeMillis(), uid);
            NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket1);
                bytes = bucket1.getRxBytes() + bytes;
            }
            networkStats.close();
            return bytes;
        }
        return 0;
    }

    /**
     * Transmit counterpart of getPackageRxBytesMobileMonth, keeping a per-SIM subtotal before
     * adding it to the total.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageTxBytesMobileMonth(Context context, int uid) throws RemoteException {
        long bytes = 0;
        ArrayList<String> subIds = getSubscriberIdDual(context, 0);
        int subCount = getDualStatus(context);
        if (subCount == 2) {
            if (subIds != null && subIds.size() != 0) {
                for (String subId : subIds) {
                    NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE,
                            subId,
                            getLateMonth(), System.currentTimeMillis(), uid);
                    NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
                    long simBytes = 0;
                    while (networkStats.hasNextBucket()) {
                        networkStats.getNextBucket(bucket1);
                        simBytes = bucket1.getTxBytes() + simBytes;
                    }
                    networkStats.close();
                    bytes = bytes + simBytes;
                }
                Log.e("msgs", "" + formatFileSize(bytes));
                return bytes;
            }
        } else if (subIds != null && subIds.size() != 0 && subIds.size() == 1) {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subIds.get(0),
                    getLateMonth(), System.currentTimeMillis(), uid);
            NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket1);
                bytes = bucket1.getTxBytes() + bytes;
            }
            networkStats.close();
            return bytes;
        }
        return 0;
    }

    /**
     * Wi-Fi receive bytes for one uid since getLateMonth's start; no SIM lookup is needed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageRxBytesWifiMonth(int uid) throws RemoteException {
        long bytes = 0;
        NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "",
                getLateMonth(), System.currentTimeMillis(), uid);
        NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket1);
            bytes = bucket1.getRxBytes() + bytes;
        }
        networkStats.close();
        return bytes;
    }

    /**
     * Wi-Fi transmit bytes for one uid since getLateMonth's start, built the same way as the
     * receive version.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageTxBytesWifiMonth(int uid) throws RemoteException {
        long bytes = 0;
        NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "",
                getLateMonth(), System.currentTimeMillis(), uid);
        NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket1);
            bytes = bucket1.getTxBytes() + bytes;
        }
        networkStats.close();
        return bytes;
    }


    /**
     * Today's mobile receive bytes for one app uid, from local midnight until now. It does not
     * declare RemoteException, unlike the device-wide today methods.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageRxBytesMobile(Context context, int uid) {


        long bytes = 0;
        ArrayList<String> subIds = getSubscriberIdDual(context, 0);
        int subCount = getDualStatus(context);
        if (subCount == 2) {
            if (subIds != null && subIds.size() != 0) {
                for (String subId : subIds) {
                    // queryDetailsForUid gives time slices only for this uid, so other apps'
                    // traffic is not included.
                    NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subId,
                            getLateDate(), System.currentTimeMillis(), uid);
                    NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
                    while (networkStats.hasNextBucket()) {
                        networkStats.getNextBucket(bucket1);
                        bytes = bucket1.getRxBytes() + bytes;
                    }
                    networkStats.close();
                }
                Log.e("msgs", "" + formatFileSize(bytes));
                return bytes;
            }
        } else if (subIds != null && subIds.size() != 0 && subIds.size() == 1) {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subIds.get(0),
                    getLateDate(), System.currentTimeMillis(), uid);
            NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket1);
                bytes = bucket1.getRxBytes() + bytes;
            }
            networkStats.close();
            return bytes;
        }
        return 0;
    }

    /**
     * Today's mobile transmit bytes for one uid. allSimBytes carries the dual-SIM total, while
     * bytes is used only by the single-SIM branch.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageTxBytesMobile(Context context, int uid) {
        long allSimBytes = 0;
        long bytes = 0;
        ArrayList<String> subIds = getSubscriberIdDual(context, 0);
        int subCount = getDualStatus(context);
        if (subCount == 2) {
            if (subIds != null && subIds.size() != 0) {
                for (String subId : subIds) {

                    NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE,
                            subId,
                            getLateDate(), System.currentTimeMillis(), uid);
                    NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
                    long simBytes = 0;
                    while (networkStats.hasNextBucket()) {
                        networkStats.getNextBucket(bucket1);
                        simBytes = bucket1.getTxBytes() + simBytes;

                    }
                    networkStats.close();
                    // Each SIM's subtotal is added after its stream closes: 4,096 and 1,024 give
                    // 5,120.
                    allSimBytes = simBytes + allSimBytes;
                }
                Log.e("msgs", "" + formatFileSize(allSimBytes));
                return allSimBytes;
            }
        } else if (subIds != null && subIds.size() != 0 && subIds.size() == 1) {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subIds.get(0),
                    getLateDate(), System.currentTimeMillis(), uid);
            NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket1);
                bytes = bucket1.getTxBytes() + bytes;
            }
            networkStats.close();
            return bytes;
        }
        return 0;
    }


    /**
     * Mobile receive bytes for all apps over the caller's range, with dateFrom and dateTo in epoch
     * milliseconds. getFromDate and getToDate produce bounds of this kind for a chosen day.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageRxBytesMobileUpdate(Context context, long dateFrom, long dateTo) throws RemoteException {


        long bytes = 0;
        ArrayList<String> subIds = getSubscriberIdDual(context, 0);
        int subCount = getDualStatus(context);
        if (subCount == 2) {
            if (subIds != null && subIds.size() != 0) {
                long allSimBytes = 0;
                for (String subId : subIds) {
                    // querySummary returns buckets summarised per app over the whole range rather
                    // than time slices, so summing them gives that SIM's device-wide total.
                    NetworkStats networkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE,
                            subId,
                            dateFrom, dateTo);
                    NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
                    long simBytes = 0;
                    while (networkStats.hasNextBucket()) {
                        networkStats.getNextBucket(bucket1);
                        simBytes = bucket1.getRxBytes() + simBytes;
                    }
                    // The SIM's subtotal is added before its stream is closed; simBytes is already
                    // final at this point.
                    allSimBytes = allSimBytes + simBytes;
                    networkStats.close();
                }
                Log.e("msgs", "" + formatFileSize(allSimBytes));
                return allSimBytes;
            }
        } else if (subIds != null && subIds.size() != 0 && subIds.size() == 1) {
            NetworkStats networkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE, subIds.get(0),
                    dateFrom, dateTo);
            NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket1);
                bytes = bucket1.getRxBytes() + bytes;
            }
            networkStats.close();
            return bytes;
        }
        return 0;
    }

    /**
     * Transmit counterpart of getPackageRxBytesMobileUpdate, with the same range and summary query
     * per SIM.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageTxBytesMobileUpdate(Context context, long dateFrom, long dateTo) throws RemoteException {
        long bytes = 0;
        ArrayList<String> subIds = getSubscriberIdDual(context, 0);
        int subCount = getDualStatus(context);
        if (subCount == 2) {
            if (subIds != null && subIds.size() != 0) {
                long allSimBytes = 0;
                for (String subId : subIds) {

                    NetworkStats networkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE,
                            subId,
                            dateFrom, dateTo);
                    NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
                    long simBytes = 0;
                    while (networkStats.hasNextBucket()) {
                        networkStats.getNextBucket(bucket1);
                        simBytes = bucket1.getTxBytes() + simBytes;
                    }
                    networkStats.close();
                    allSimBytes = allSimBytes + simBytes;
                }
                Log.e("msgs", "" + formatFileSize(allSimBytes));
                return allSimBytes;
            }
        } else if (subIds != null && subIds.size() != 0 && subIds.size() == 1) {
            NetworkStats networkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE, subIds.get(0),
                    dateFrom, dateTo);
            NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket1);
                bytes = bucket1.getTxBytes() + bytes;
            }
            networkStats.close();
            return bytes;
        }
        return 0;
    }

    /**
     * Today's Wi-Fi receive bytes for one uid, from local midnight until now; SIM state plays no
     * part.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageRxBytesWifi(int uid) {
        long bytes = 0;
        NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "",
                getLateDate(), System.currentTimeMillis(), uid);
        NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket1);
            bytes = bucket1.getRxBytes() + bytes;
        }
        networkStats.close();
        return bytes;
    }

    /**
     * Today's Wi-Fi transmit bytes for one uid, built like the receive version.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageTxBytesWifi(int uid) {
        long bytes = 0;
        NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "",
                getLateDate(), System.currentTimeMillis(), uid);
        NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket1);
            bytes = bucket1.getTxBytes() + bytes;
        }
        networkStats.close();
        return bytes;
    }

    /**
     * Device-wide Wi-Fi receive bytes over the caller's range; context is not used. queryDetails
     * returns time buckets for every app, so the loop's sum covers all of them.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageRxBytesWifiUpdate(Context context, long startime, long endtime) throws RemoteException {
        long bytes = 0;
        NetworkStats networkStats = networkStatsManager.queryDetails(ConnectivityManager.TYPE_WIFI, "", startime,
                endtime);
        NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket1);
            bytes = bucket1.getRxBytes() + bytes;
        }
        networkStats.close();
        return bytes;
    }

    /**
     * Transmit counterpart of getPackageRxBytesWifiUpdate over the same caller range.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageTxBytesWifiUpdate(Context context, long startime, long endtime) throws RemoteException {
        long bytes = 0;
        NetworkStats networkStats = networkStatsManager.queryDetails(ConnectivityManager.TYPE_WIFI, "", startime,
                endtime);
        NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket1);
            bytes = bucket1.getTxBytes() + bytes;
        }
        networkStats.close();
        return bytes;
    }

    /**
     * Per-uid mobile receive bytes over a range the caller gives, with the same SIM branching as
     * the other mobile methods. The bounds are passed to the query unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageRxBytesMobileSpecific(Context context, int uid, long startime, long endtime) throws RemoteException {


        long bytes = 0;
        ArrayList<String> subIds = getSubscriberIdDual(context, 0);
        int subCount = getDualStatus(context);
        if (subCount == 2) {
            if (subIds != null && subIds.size() != 0) {
                for (String subId : subIds) {
                    NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE,
                            subId,
                            startime, endtime, uid);
                    NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
                    while (networkStats.hasNextBucket()) {
                        networkStats.getNextBucket(bucket1);
                        // Buckets from both SIMs accumulate directly in bytes, so no per-SIM
                        // subtotal is kept.
                        bytes = bucket1.getRxBytes() + bytes;
                    }
                    networkStats.close();
                }
                Log.e("msgs", "" + formatFileSize(bytes));
                return bytes;
            }
        } else if (subIds != null && subIds.size() != 0 && subIds.size() == 1) {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subIds.get(0),
                    startime, endtime, uid);
            NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket1);
                bytes = bucket1.getRxBytes() + bytes;
            }
            networkStats.close();
            return bytes;
        }
        return 0;
    }

    /**
     * Per-uid mobile transmit bytes over the caller's range. The dual-SIM branch sums per-SIM
     * subtotals into allSimBytes.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageTxBytesMobileSpecific(Context context, int uid, long startime, long endtime) throws RemoteException {
        long bytes = 0;
        ArrayList<String> subIds = getSubscriberIdDual(context, 0);
        int subCount = getDualStatus(context);
        if (subCount == 2) {
            if (subIds != null && subIds.size() != 0) {
                long allSimBytes = 0;
                for (String subId : subIds) {
                    NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE,
                            subId,
                            startime, endtime, uid);
                    NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
                    long simBytes = 0;
                    while (networkStats.hasNextBucket()) {
                        networkStats.getNextBucket(bucket1);
                        simBytes = bucket1.getTxBytes() + simBytes;
                    }
                    networkStats.close();
                    allSimBytes = allSimBytes + simBytes;
                }
                Log.e("msgs", "" + formatFileSize(allSimBytes));
                return allSimBytes;
            }
        } else if (subIds != null && subIds.size() != 0 && subIds.size() == 1) {
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subIds.get(0),
                    startime, endtime, uid);
            NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket1);
                bytes = bucket1.getTxBytes() + bytes;
            }
            networkStats.close();
            return bytes;
        }
        return 0;
    }

    /**
     * Per-uid Wi-Fi receive bytes between startime and endtime, with no SIM lookup.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageRxBytesWifiSpecific(int uid, long startime, long endtime) {
        NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "",
                startime, endtime, uid);
        long bytes = 0;
        NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket1);
            bytes = bucket1.getRxBytes() + bytes;
        }
        networkStats.close();
        return bytes;
    }


    /**
     * Per-uid Wi-Fi transmit bytes between startime and endtime, with no SIM lookup.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getPackageTxBytesWifiSpecific(int uid, long startime, long endtime) {
        NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "",
                startime, endtime, uid);
        long bytes = 0;
        NetworkStats.Bucket bucket1 = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket1);
            bytes = bucket1.getTxBytes() + bytes;
        }
        networkStats.close();
        return bytes;
    }




    //For Detect Dual SIM and get values:

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static ArrayList<String> getSubscriberIdDual(Context context, int simSlotId) {

        // Returns an empty list when no SIM is ready, or when the reflective lookup fails. Entries
        // added before a failure stay in the list. The ids come in the order of the active
        // subscription list.
        ArrayList<String> subscriberIds = new ArrayList<>();

        // Only slot 0 builds a list; any other value returns null. Every caller in this class
        // passes 0.
        if (simSlotId == 0) {
            // A SIM in any state but READY leaves the list empty, and the mobile methods then
            // return 0.
            if (checkSimPresent(context)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getSubscriberId(int) is not public API, so it is called through reflection
                try {
                    // If this method is absent, NoSuchMethodException is thrown before any id is
                    // added, and an empty list is returned.
                    Method method = TelephonyManager.class.getMethod("getSubscriberId", int.class);
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    // The loop bound is the number of active subscriptions, and each index is used
                    // in the active subscription list, whichever slots those SIMs sit in.
                    for (int i = 0; i < subscriptionManager.getActiveSubscriptionInfoCount(); i++) {
                        // An exception thrown inside getSubscriberId itself arrives as
                        // InvocationTargetException and ends the loop at the current index.
                        String imsi = (String) method.invoke(telephonyManager, subscriptionManager.getActiveSubscriptionInfoList().get(i).getSubscriptionId());
                        // The reflective result is added even when it is null, so the list can
                        // contain null entries.
                        subscriberIds.add(imsi);

                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            return subscriberIds;
        }
        return null;
    }

    /**
     * Returns getActiveSubscriptionInfoCountMax, the number of subscriptions the device can have
     * active at once, so a dual-slot phone reports 2 even with one or no SIM inserted. The
     * reflective lookup only tests that getSubscriberId(int) exists. If it is missing, 0 is
     * returned, and the mobile methods then take their single-SIM branch.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static int getDualStatus(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            TelephonyManager.class.getMethod("getSubscriberId", int.class);
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return subscriptionManager.getActiveSubscriptionInfoCountMax();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Subscriber id of the first active SIM, whichever slot it sits in. Any other slot number than
     * 0, or no ready SIM, returns an empty string.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static String getSubscriberId(Context context, int simSlotId) {

        // Both conditions must hold; any other slot, or a SIM that is not READY, goes straight to
        // the empty-string return.
        if (simSlotId == 0 && checkSimPresent(context)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                Method method = TelephonyManager.class.getMethod("getSubscriberId", int.class);
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                // Always reads the first active subscription, whatever simSlotId was. Only 0 gets
                // this far.
                return (String) method.invoke(telephonyManager, subscriptionManager.getActiveSubscriptionInfoList().get(0).getSubscriptionId());

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // Falls back to the default subscription when the reflective call fails
            return telephonyManager.getSubscriberId();
        }
        // An empty string, not null, signals that no id was read.
        return "";
    }


    /**
     * Only SIM_STATE_READY counts as present. Absent, unknown and every other state, such as a SIM
     * waiting for its PIN, give false.
     */
    private static boolean checkSimPresent(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // ABSENT and UNKNOWN have their own branches but give the same false as the final else.
        if (simState == TelephonyManager.SIM_STATE_ABSENT) {
            return false;
        } else if (simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            return false;
        } else if (simState == TelephonyManager.SIM_STATE_READY) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Start time for the "today" queries. The zero-valued add calls leave the calendar unchanged.
     * The time of day is cleared, so at 14:37:12 this returns 00:00:00 of the same day.
     */
    public static Long getLateDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, 0);
        calendar.add(Calendar.DATE, 0);
        calendar.add(Calendar.MONTH, 0);
        // HOUR_OF_DAY rather than HOUR is set, so an afternoon time also goes to 00 and not to 12.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Milliseconds are cleared too; otherwise the start would carry up to 999 ms of the
        // current time.
        calendar.set(Calendar.MILLISECOND, 0);

        Long from = calendar.getTimeInMillis();

        // The log shows the computed start in the default time zone; the value returned is epoch
        // milliseconds.
        Log.d("msg", "" + calendar.getTime().toString());

        return from;
    }

    /**
     * Start time for the weekly queries: seven days back, then the time of day is cleared. On a
     * Wednesday at 14:37:12 it returns the previous Wednesday at 00:00:00.
     */
    public static Long getLateweek() {
        Date oneWeek = new Date(System.currentTimeMillis());


        Calendar calendar = Calendar.getInstance();
        calendar.setTime(oneWeek);
        // DAY_OF_YEAR arithmetic carries across month and year ends: 3 January goes back to 27
        // December of the previous year.
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Long from = calendar.getTimeInMillis();
        // The log tag reads week here and in getLateMonth, so the two starts share one tag in the
        // log.
        Log.d("msg week", "" + calendar.getTime().toString());

        return from;
    }

    /**
     * Start time for the monthly queries: one calendar month back, then the time of day is
     * cleared. Calendar clamps the day to the shorter month, so 31 March 14:37 gives 28 February
     * 00:00, or 29 February in a leap year.
     */
    public static Long getLateMonth() {
        Date oneMonth = new Date(System.currentTimeMillis());


        Calendar calendar = Calendar.getInstance();
        calendar.setTime(oneMonth);
        // Only the month moves back; year rollover is handled by Calendar, so 10 January gives 10
        // December of the previous year before the time is cleared.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Long from = calendar.getTimeInMillis();
        Log.d("msg week", "" + calendar.getTime().toString());

        return from;
    }

    /**
     * Date.getDate() is the day of the month (1 to 31). Going back one day less than that, at
     * 00:00, gives the start of this month: on 15 May at 14:37:12 this returns 1 May at 00:00:00.
     */
    public static Long getThisMonthFrom() {
        Date currentDate = new Date(System.currentTimeMillis());
        // getDate() reads the day in the default time zone, the same one Calendar.getInstance()
        // uses, so both agree on which day it is.
        int currentMonthDays = currentDate.getDate();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, 0);
        // On the 1st the offset is 0 and the day is kept; on the 31st it goes back 30 days to the
        // 1st.
        calendar.add(Calendar.DAY_OF_MONTH, -(currentMonthDays - 1));
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Long from = calendar.getTimeInMillis();

        Log.d("msg21", "" + calendar.getTime().toString());

        return from;
    }

    /**
     * Returns 00:00:01.000 of the day holding from, in the default time zone; any time on 15 May
     * maps to 15 May 00:00:01. The add of 0 days leaves the date unchanged.
     */
    public static long getFromDate(Date from) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(from);
        calendar.add(Calendar.DATE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        calendar.set(Calendar.MILLISECOND, 0);
        Log.d("dates", "" + calendar.getTime().toString());

        return calendar.getTimeInMillis();
    }

    /**
     * Returns 23:59:59.000 of the day holding to, in the default time zone. Together with
     * getFromDate, one day's range spans 86,398 seconds, from 00:00:01 to 23:59:59.
     */
    public static long getToDate(Date to) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(to);
        calendar.add(Calendar.DATE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        Log.d("dates", "" + calendar.getTime().toString());

        return calendar.getTimeInMillis();
    }



    /**
     * Divides by 1024 per step and picks the largest unit whose value is strictly above 1. For
     * example, 1,572,864 bytes gives m = 1.5, shown as 1.50 MB. Exactly 1,024 bytes gives k = 1,
     * which is not above 1, so it prints 1024.00 B. Zero prints 0.00 B.
     */
    public static String formatFileSize(double size) {
        String hrSize;

        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);
        double t = ((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0);


        // DecimalFormat follows the default locale, so the decimal separator can be a comma
        // instead of a point.
        DecimalFormat dec = new DecimalFormat("0.00");
        if (t > 1) {
            hrSize = dec.format(t).concat(" TB");
        } else if (g > 1) {
            hrSize = dec.format(g).concat(" GB");
        } else if (m > 1) {
            hrSize = dec.format(m).concat(" MB");
        } else if (k > 1) {
            hrSize = dec.format(k).concat(" KB");
        } else {
            hrSize = dec.format(size).concat(" B");
        }
        return hrSize;
    }
}

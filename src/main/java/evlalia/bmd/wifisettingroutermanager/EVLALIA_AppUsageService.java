/*
 * Samples the device-wide traffic counters once a second and shows the upload and download since
 * the previous sample in an ongoing notification. On releases before M, each sample also reloads a
 * per-day usage list from shared preferences into the shared ConstValue.listUsage, updates the
 * entry whose date is today or appends one, and writes the list back as JSON. updateViewData
 * drives the loop by posting itself again through a Handler, and onStartCommand uses that handler
 * as its "already running" flag. onDestroy removes the pending run and cancels the notification.
 */
package evlalia.bmd.wifisettingroutermanager;

import Utils.ConstValue;
import Utils.NetworkUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.UsageByesModel;
import model.UsageModel;

public class EVLALIA_AppUsageService extends Service {
    Context context;
    /**
     * Cumulative rx+tx totals for the active network type, with the other type set to 0;
     * updateViewData sets them before setDataAtCurrentPosition copies them into today's entry.
     */
    private long mobileRecvSum = 0;
    private long wlanRecvSum = 0;
    Notification notification;
    NotificationManager mNotificationManager;
    Notification.Builder notificationBuilder;
    Intent intent;
    PendingIntent pendingIntent;
    /**
     * A fixed id, so each notify replaces the same notification and stopService can cancel it.
     */
    int NOTIFICATION_ID = 999;

    /**
     * Counter readings from the previous sample. They start at 0, so the first speed shown is the
     * whole counter total rather than a one-second delta.
     */
    private long mStartRX = 0;
    private long mStartTX = 0;
    private Handler handler;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while the sampling loop runs already leaves that one loop going.
        if (handler == null) {
            updateViewData();
        }
        return START_NOT_STICKY;
    }

    /**
     * Takes one sample, updates the stored daily entry on older releases, posts the speed
     * notification and schedules the next run.
     */
    public void updateViewData() {
        long txBytes;
        long rxBytes;


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Both sums start as the full rx+tx total, and the branch below zeroes the one for the
            // inactive type. For example, 5,000 received plus 1,000 sent on Wi-Fi gives wifi 6,000
            // and mobile 0. When neither type matches, both keep the total.
            long mobileRecv = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
            long wifiRecv = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
            rxBytes = TrafficStats.getTotalRxBytes();
            txBytes = TrafficStats.getTotalTxBytes();
            int netType = NetworkUtils.getConnectivityStatus(getApplicationContext());
            if (netType == NetworkUtils.TYPE_WIFI) {
                mobileRecv = 0;
            } else if (netType == NetworkUtils.TYPE_MOBILE) {
                wifiRecv = 0;
            }
            this.mobileRecvSum = mobileRecv;
            this.wlanRecvSum = wifiRecv;
            // Reloads the list from preferences first, so the lookup and the later save work on
            // the stored copy and not on an older in-memory one.
            getUsageData();
            // A false result means the list is empty or has no entry dated today, so a new entry
            // is built and appended.
            if (!setDataAtCurrentPosition(rxBytes,txBytes)){
                long date = System.currentTimeMillis();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(date));
                // The date key must use the same dd-MM-yyyy pattern as setDataAtCurrentPosition,
                // or later samples would not find this entry and would append duplicates.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                UsageByesModel usage = new UsageByesModel();
                usage.setDate(formatter.format(calendar.getTime().getTime()));
                usage.setMobileData(this.mobileRecvSum);
                usage.setWifiData(this.wlanRecvSum);
                usage.setTotalData(mobileRecvSum+wlanRecvSum);
                // Upload and download are set only for the active type; the other pair keeps its
                // default of 0.
                if (netType == NetworkUtils.TYPE_WIFI) {
                    usage.setUploadWifi(txBytes);
                    usage.setDownloadWifi(rxBytes);
                } else if (netType == NetworkUtils.TYPE_MOBILE) {
                    usage.setUploadMobile(txBytes);
                    usage.setDownloadMobile(rxBytes);
                }
                if (ConstValue.listUsage == null || ConstValue.listUsage.size() == 0) {
                    ConstValue.listUsage = new ArrayList<UsageByesModel>();
                    ConstValue.listUsage.add(usage);
                } else {
                    ConstValue.listUsage.add(usage);
                }
                saveUsageData(ConstValue.listUsage);
            }}

        long rxTotal = TrafficStats.getTotalRxBytes();
        // The delta is the rise since the previous sample. For example, 10,000 then 12,048 gives
        // 2,048 bytes, which shows as "2.000 KB".
        long rx = TrafficStats.getTotalRxBytes() - mStartRX;
        mStartRX = rxTotal;
        long txTotal = TrafficStats.getTotalTxBytes();
        String speed = " Upload"+formatFileSize(TrafficStats.getTotalTxBytes() - mStartTX) + "Download"+formatFileSize(rx);
        showNotification(this, "Network Speed ", speed);
        mStartTX = txTotal;

        // Re-posts itself every 1000 ms on the looper of the calling thread, until onDestroy
        // removes the pending run.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateViewData();
            }
        }, 1000);
    }

    /**
     * Divides by 1024 for each unit and picks the largest unit whose value is strictly above 1,
     * with three decimals. For example, 1536 gives "1.500 KB", while exactly 1024 gives "1024.000
     * Bytes" because kbSize is 1, not above 1.
     */
    public static String formatFileSize(double size) {
        double kbSize = size / 1024;
        double mbSize = kbSize / 1024;
        double gbSize = mbSize / 1024;
        double tbSize = gbSize / 1024;
        DecimalFormat df = new DecimalFormat("0.000");
        if (tbSize > 1) {
            return df.format(tbSize).concat(" TB");
        } else if (gbSize > 1) {
            return df.format(gbSize).concat(" GB");
        } else if (mbSize > 1) {
            return df.format(mbSize).concat(" MB");
        } else if (kbSize > 1) {
            return df.format(kbSize).concat(" KB");
        } else {
            return df.format(size).concat(" Bytes");
        }
    }

    /**
     * Rebuilds and posts the notification on each call; tapping it opens the home activity. On O
     * and later it goes through a low-importance channel with no sound, which is re-registered
     * under the same id each time.
     */
    public void showNotification(Context context, String title, String body) {
        intent = new Intent(this, EVLALIA_HomeActivity.class);
        pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "notification";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("notification_id", name, importance);
            mChannel.setSound(null,null);
            notificationBuilder = new Notification.Builder(context, "notification_id")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId("notification_id")
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
            ;

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);

            }
        } else {
            notificationBuilder = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentTitle(title)
                    .setSound(null)
                    .setContentText(body)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setColor(context.getResources().getColor(android.R.color.black));
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        Notification notification = notificationBuilder.build();
        // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all action.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        this.notification = notification;
        mNotificationManager.notify(NOTIFICATION_ID, this.notification);
    }

   /**
    * Finds the first entry whose date equals today's dd-MM-yyyy string, overwrites its totals and
    * active-type counters, saves the list and returns true. It returns false when the list is
    * null, empty or has no match.
    */
   boolean setDataAtCurrentPosition(long rxBytes, long txBytes) {
        boolean isAlreadyAdded = false;
        if (ConstValue.listUsage != null && ConstValue.listUsage.size() != 0) {
            for (int i = 0; i < ConstValue.listUsage.size(); i++) {
                UsageByesModel usage = ConstValue.listUsage.get(i);
                long date = System.currentTimeMillis();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(date));
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                String string_date = formatter.format(calendar.getTime().getTime());
                if (usage.getDate().equals(string_date)) {
                   int netType = NetworkUtils.getConnectivityStatus(getApplicationContext());
                    usage.setDate(formatter.format(calendar.getTime().getTime()));
                    usage.setMobileData(this.mobileRecvSum);
                    usage.setWifiData(this.wlanRecvSum);
                    usage.setTotalData(mobileRecvSum+wlanRecvSum);
                    if (netType == NetworkUtils.TYPE_WIFI) {
                        usage.setUploadWifi(txBytes);
                        usage.setDownloadWifi(rxBytes);
                    } else if (netType == NetworkUtils.TYPE_MOBILE) {
                        usage.setUploadMobile(txBytes);
                        usage.setDownloadMobile(rxBytes);
                    }

                    ConstValue.listUsage.set(i, usage);
                    saveUsageData(ConstValue.listUsage);
                    isAlreadyAdded = true;
                    break;
                }
            }
        }
        return isAlreadyAdded;
    }

    /**
     * Loads the list stored under "favouriteList" into ConstValue.listUsage, replacing the current
     * one, and returns true if any entry is dated today.
     */
    private boolean chkStatus() {
        boolean isAlreadyAdded = false;
        SharedPreferences sharedPreferences = getSharedPreferences("2131623980", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("favouriteList", "");
        ConstValue.listUsage = gson.fromJson(json, new TypeToken<ArrayList<UsageModel>>() {
        }.getType());
        if (ConstValue.listUsage != null && ConstValue.listUsage.size() != 0) {
            for (UsageByesModel usage : ConstValue.listUsage) {
                long date = System.currentTimeMillis();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(date));
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                String string_date = formatter.format(calendar.getTime().getTime());
                if (usage.getDate().equals(string_date)) {
                    isAlreadyAdded = true;
                    break;
                }
            }
        }
        return isAlreadyAdded;
    }

    @Override
    public void onDestroy() {
        // Stops the sampling loop, then cancels the speed notification and calls stopSelf before
        // the base teardown.
        handler.removeCallbacksAndMessages(null);
        stopService();
        super.onDestroy();
    }

    /**
     * Cancels the notification and calls stopSelf before delegating to the base stopService.
     */
    @Override
    public boolean stopService(Intent name) {
        stopService();
        return super.stopService(name);
    }

    /**
     * Cancels the notification by NOTIFICATION_ID and stops the service; the two branches differ
     * only in that the O branch also caches mNotificationManager.
     */
    private void stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager == null)
                mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotifyManager != null)
                mNotifyManager.cancel(NOTIFICATION_ID);
            stopSelf();
        } else {
            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotifyManager != null)
                mNotifyManager.cancel(NOTIFICATION_ID);
            stopSelf();
        }
    }

    /**
     * Writes the list as JSON under "usage". commit is synchronous, so the data is on disk before
     * the next sample reloads it.
     */
    private void saveUsageData(List<UsageByesModel> list) {
        SharedPreferences sharedPreferences = getSharedPreferences("2131623980", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("usage", "");
        editor.commit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString("usage", json);
        editor.commit();
    }

    /**
     * Replaces the shared ConstValue.listUsage with the list stored under "usage", which the add
     * and update steps then change.
     */
    private void getUsageData() {
        SharedPreferences sharedPreferences = getSharedPreferences("2131623980", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("usage", "");
        ConstValue.listUsage = gson.fromJson(json, new TypeToken<ArrayList<UsageByesModel>>() {
        }.getType());

    }
}

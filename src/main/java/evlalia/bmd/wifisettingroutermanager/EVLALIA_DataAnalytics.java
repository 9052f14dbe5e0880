/*
 * Shows the device's data usage for today, the last week and this month on a full-screen screen,
 * with separate Wi-Fi and mobile lines, a banner ad and an interstitial ad. onCreate binds the
 * views, scales them from the screen width, checks permissions, then setItems starts callAgain.
 * callAgain re-reads the totals through setUpValues and re-posts itself every second on a Handler
 * until onDestroy removes it. On API 23 and later the figures come from a Helper wrapping
 * NetworkStatsManager over time windows. Earlier versions fall back to the since-boot TrafficStats
 * counters and a Gson list read from shared preferences.
 */
package evlalia.bmd.wifisettingroutermanager;

import Utils.ConstValue;
import Utils.Helper;
import Utils.NetworkUtils;
import Utils.PermissionHelper;

import android.app.ActivityManager;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import model.UsageByesModel;

public class EVLALIA_DataAnalytics extends AppCompatActivity {

    Context context;
    Helper helper;
    /**
     * Static, so it is shared by every instance. callAgain adds the current since-boot byte
     * counters to it whenever it is below them.
     */
    public static long highestSpeed;
    long startTime;
    TextView tvWeekly;
    TextView tvMobile;
    TextView tvWifi;
    TextView tvMonthly;
    TextView tvToday;
    LinearLayout relative_top_bar,usageCard1,usageCard2,usageCard3,usageCard4;
    ImageView data1,data2,data3,data4;
    ArrayList<Integer> list;
    private ImageView headerIcon;
    private ImageView back;
    private FrameLayout adContainerView;
    /**
     * The since-boot counters from the previous callAgain run. On the first run they are 0, so the
     * first difference is the whole since-boot total.
     */
    private long mStartRX = 0, mStartTX = 0;
    public static int rx, tx;
    private Runnable runnable;
    public NetworkStatsManager networkStatsManager;
    /**
     * Inserted into every font tag, color1 for the label and color2 for the value. Both are
     * "#000".
     */
    private String color1 = "#000";
    private String color2 = "#000";
    Handler handler;
    /**
     * setUpValues declares locals with the same names that shadow these two fields. totalToday is
     * never assigned here, so it adds 0 to today's total.
     */
    private double mobileToday = 0;
    private double wifiToday = 0;
    private double totalToday = 0;
    int screenWidth, screenHeight;
    InterstitialAd interstitialAd;
    AdView adView;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.evlalia_activity_data_analytics);
        context = this;
        // init must run first, because resize, checkforPermission and setItems all use the views
        // it binds.
        init();
        resize();
        checkforPermission();
        setItems();
        // The completion listener is empty, and the banner and interstitial below are requested
        // without waiting for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainerView = findViewById(R.id.ad_view_container);
        // The banner view is built in code and added to the container here. Its size is set in
        // loadBanner, before loadAd is called.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainerView.addView(adView);
        loadBanner();
        loadInterstitial();
    }

    /**
     * Sizes are scaled from a 1080 px wide design, and vertical margins from a 1920 px tall one.
     * For example, at a width of 720 the top bar is 720*150/1080 = 100 px tall and the back button
     * is 53 px square, since integer division drops the fraction.
     */
    private void resize() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 150 / 1080);
        relative_top_bar.setLayoutParams(topBarParams);

        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(
                screenWidth * 80 / 1080, screenWidth * 80 / 1080);
        back.setLayoutParams(backParams);

        LinearLayout.LayoutParams card1 = new LinearLayout.LayoutParams(screenWidth * 1040 / 1080, screenWidth * 200 / 1080);
        card1.gravity = Gravity.CENTER_HORIZONTAL;
        usageCard1.setLayoutParams(card1);

        // One LayoutParams object is shared by cards 2 to 4 (and imgdata below by all four icons),
        // so changing it changes every view that uses it.
        LinearLayout.LayoutParams card = new LinearLayout.LayoutParams(screenWidth * 1040 / 1080, screenWidth * 200 / 1080);
        card.setMargins(0, screenHeight * 20 / 1920, 0, 0);
        card.gravity = Gravity.CENTER_HORIZONTAL;

        usageCard2.setLayoutParams(card);
        usageCard3.setLayoutParams(card);
        usageCard4.setLayoutParams(card);


        LinearLayout.LayoutParams imgdata = new LinearLayout.LayoutParams(
                screenWidth * 120 / 1080, screenWidth * 120 / 1080);

        imgdata.setMargins(screenWidth * 60 / 1080, 0, 0, 0);
        imgdata.gravity = Gravity.CENTER;

        data1.setLayoutParams(imgdata);
        data2.setLayoutParams(imgdata);
        data3.setLayoutParams(imgdata);
        data4.setLayoutParams(imgdata);
    }

    /**
     * On API 23 and later it creates helper before callAgain, because setUpValues dereferences
     * helper on those versions. The usage service is then started only if no running instance is
     * found.
     */
    private void setItems() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            networkStatsManager = (NetworkStatsManager) getSystemService(Context.NETWORK_STATS_SERVICE);
            if (networkStatsManager != null) {
                helper = new Helper(networkStatsManager);
            }
        }
        callAgain();
        Log.d("asda", "" + isMyServiceRunning(EVLALIA_AppUsageService.class));
        if (!isMyServiceRunning(EVLALIA_AppUsageService.class)) {
            startService(new Intent(this, EVLALIA_AppUsageService.class));
        }
    }


    /**
     * Matches the fully qualified class name against each running service. Passing
     * Integer.MAX_VALUE puts no cap on how many entries are returned. On newer Android versions
     * getRunningServices lists only the caller's own services, which still covers this app's
     * service.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Each run samples the since-boot counters, refreshes the screen and schedules the next run
     * one second later. For example, on the first run with mStartRX 0 and 5,000,000 bytes
     * received, highestSpeed goes from 0 to 5,000,000. The upload check reads mStartTX before it
     * is updated, so it compares the previous sample.
     */
    private void callAgain() {
        long rxBytes = TrafficStats.getTotalRxBytes();
        String download = formatFileSize(TrafficStats.getTotalRxBytes() - mStartRX);
        download.split(" ");
        mStartRX = rxBytes;

        if (mStartRX > 0) {
            if (highestSpeed < mStartRX) {
                highestSpeed += mStartRX;
            }
        }

        long txBytes = TrafficStats.getTotalTxBytes();
        long upload = TrafficStats.getTotalTxBytes() - mStartTX;
        if (mStartTX > 0) {
            if (highestSpeed < mStartTX) {
                highestSpeed += mStartTX;
            }
        }
        String uploading = formatFileSize(upload);
        uploading.split(" ");
        mStartTX = txBytes;


        // The Helper is rebuilt on every tick, so setUpValues always has a fresh instance on API
        // 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            networkStatsManager = (NetworkStatsManager) getSystemService(Context.NETWORK_STATS_SERVICE);
            if (networkStatsManager != null) {
                helper = new Helper(networkStatsManager);
            }
        }
        // A RemoteException from the stats queries is only logged, and the one-second loop is
        // still scheduled.
        try {
            setUpValues();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Refresh the usage values every second
        runnable = new Runnable() {
            @Override
            public void run() {
                callAgain();
            }
        };

        // Each tick creates a new Handler and Runnable and overwrites both fields. Only the latest
        // runnable is ever pending, and it was posted through the latest handler, so onDestroy can
        // stop the chain with just these references.
        handler = new Handler();
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Returns the integer part before the first dot, for example "12.34" gives 12. A string made
     * only of dots splits to an empty array and returns 0. An empty string yields [""], and
     * Integer.parseInt throws NumberFormatException on it.
     */
    private int removeStr(String usage) {

        String[] split = usage.split("\\.");
        if (split.length != 0) {
            return Integer.parseInt(split[0]);
        }
        return 0;
    }

    /**
     * The locals mobileToday and wifiToday shadow the fields of the same names. Only the line that
     * matches the current connection type is rewritten, and the other line keeps whatever text it
     * had.
     */
    private void setUpValues() throws RemoteException {

        long todayTotal = 0;
        long mobileToday = 0;
        long wifiToday = 0;
        long totalDataThisMonth;
        long totalDataLateWeek;
        int status = NetworkUtils.getConnectivityStatus(context);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            String carrierName = activeNetwork.getExtraInfo();
            if (carrierName == null || TextUtils.isEmpty(carrierName)) {
                if (status == NetworkUtils.TYPE_WIFI) {


                } else if (status == NetworkUtils.TYPE_MOBILE) {

                }
            }
        }
        // Today's window runs from 00:00:01 to 23:59:59.000 in local time, built from two
        // Calendars set to the current moment.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy");
        Calendar beginCal = Calendar.getInstance();
        beginCal.setTime(new Date(System.currentTimeMillis()));
        beginCal.add(Calendar.DATE, 0);
        beginCal.set(Calendar.HOUR_OF_DAY, 00);
        beginCal.set(Calendar.MINUTE, 0);
        beginCal.set(Calendar.SECOND, 1);
        beginCal.set(Calendar.MILLISECOND, 0);
        Log.d("datas", beginCal.getTime().toString());
        long statTime = beginCal.getTimeInMillis();

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(new Date(System.currentTimeMillis()));
        endCal.add(Calendar.DATE, 0);
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        endCal.set(Calendar.MINUTE, 59);
        endCal.set(Calendar.SECOND, 59);
        endCal.set(Calendar.MILLISECOND, 0);
        long endTime = endCal.getTimeInMillis();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each total is the sum of received and sent bytes for that network type over today's
            // window. For example, 1,572,864 bytes of Wi-Fi traffic shows as "1.50 MB".
            mobileToday = helper.getPackageRxBytesMobileUpdate(context, statTime, endTime) + helper.getPackageTxBytesMobileUpdate(context, statTime, endTime);
            wifiToday = helper.getPackageTxBytesWifiUpdate(context, statTime, endTime) +
                    helper.getPackageRxBytesWifiUpdate(context, statTime, endTime);

            if (status == NetworkUtils.TYPE_WIFI) {
                if (wifiToday != 0) {
                    String text = "<font color=" + color1 + ">Wifi Data Usage:- </font><font color=" + color2 + ">" + formatFileSize(wifiToday) + "</font>";
                    tvWifi.setText(Html.fromHtml(text));
                } else {
                    String text = "<font color=" + color1 + ">Wifi Data Usage:- </font><font color=" + color2 + ">0 B</font>";
                    tvWifi.setText(Html.fromHtml(text));
                }
            } else if (status == NetworkUtils.TYPE_MOBILE) {
                if (mobileToday != 0) {
                    String text = "<font color=" + color1 + ">Mobile Data Usage:- </font><font color=" + color2 + ">" + formatFileSize(mobileToday) + "</font>";
                    tvMobile.setText(Html.fromHtml(text));
                } else {
                    String text = "<font color=" + color1 + ">Mobile Data Usage:- </font><font color=" + color2 + ">0 B</font>";
                    tvMobile.setText(Html.fromHtml(text));
                }
            }
        } else {
            // Before API 23 there is no per-day query, so the since-boot total for both directions
            // is shown under whichever connection type is active.
            todayTotal = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
            tvWifi.setVisibility(View.VISIBLE);
            if (status == NetworkUtils.TYPE_WIFI) {
                // On Wi-Fi the since-boot total is shown as the Wi-Fi usage.
                String text = "<font color=" + color1 + ">" + "WIFI Data Usage:- </font><font color=" + color2 + ">" + formatFileSize(todayTotal) + "</font>";
                tvWifi.setText(Html.fromHtml(text));
            } else if (status == NetworkUtils.TYPE_MOBILE) {

                if (todayTotal != 0) {

                    String text = "<font color=" + color1 + ">Mobile Data Usage:- </font><font color=" + color2 + ">" + formatFileSize(todayTotal) + "</font>";
                    tvMobile.setText(Html.fromHtml(text));

                } else {
                    String text = "<font color=" + color1 + ">Mobile Data Usage:- </font><font color=" + color2 + ">" + formatFileSize(0) + "</font>";
                    tvMobile.setText(Html.fromHtml(text));
                }

            }
            wifiToday = 0;
        }

        // Today's line adds mobile, Wi-Fi and the field totalToday. Before API 23 it re-reads the
        // since-boot counters instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvToday.setText("");
            String text = "<font color=" + color1 + ">Today Usage:- </font><font color=" + color2 + ">" + formatFileSize(mobileToday + wifiToday + totalToday) + "</font>";
            tvToday.setText(Html.fromHtml(text));
        } else {
            todayTotal = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
            tvToday.setText("");
            String text = "<font color=" + color1 + ">Today Usage:- </font><font color=" + color2 + ">" + formatFileSize(todayTotal + totalToday) + "</font>";
            tvToday.setText(Html.fromHtml(text));
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Four Helper queries cover received and sent bytes on mobile and on Wi-Fi, from
            // Helper.getThisMonthFrom() to now. Each query reads the current time separately.
            totalDataThisMonth = helper.getPackageRxBytesMobileUpdate(context, Helper.getThisMonthFrom(), System.currentTimeMillis()) + helper.getPackageTxBytesMobileUpdate(context, Helper.getThisMonthFrom(), System.currentTimeMillis())
                    + helper.getPackageTxBytesWifiUpdate(context, Helper.getThisMonthFrom(), System.currentTimeMillis()) + helper.getPackageRxBytesWifiUpdate(context, Helper.getThisMonthFrom(), System.currentTimeMillis());
            String text = "<font color=" + color1 + ">Monthly Data Usage:- </font><font color=" + color2 + ">" + formatFileSize(totalDataThisMonth) + "</font>";
            tvMonthly.setText(Html.fromHtml(text));
        } else {
            getTotalData();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same four-way sum as the monthly figure, but starting from Helper.getLateweek().
            totalDataLateWeek = helper.getPackageRxBytesMobileUpdate(context, Helper.getLateweek(), System.currentTimeMillis()) + helper.getPackageTxBytesMobileUpdate(context, Helper.getLateweek(), System.currentTimeMillis())
                    + helper.getPackageTxBytesWifiUpdate(context, Helper.getLateweek(), System.currentTimeMillis()) + helper.getPackageRxBytesWifiUpdate(context, Helper.getLateweek(), System.currentTimeMillis());
            String text = "<font color=" + color1 + ">Weekly Data Usage:- </font><font color=" + color2 + ">" + formatFileSize(totalDataLateWeek) + "</font>";
            tvWeekly.setText(Html.fromHtml(text));
        } else {
            getTotalDataWeek();
        }


    }

    /**
     * Adds the mobile and Wi-Fi bytes of every stored entry. It sums the same list as
     * getTotalData, so before API 23 the weekly and monthly lines show the same figure. A null or
     * empty list gives 0, which formats as "0.00 B".
     */
    private void getTotalDataWeek() {
        getUsageData();
        long total = 0;
        if (ConstValue.listUsage != null && ConstValue.listUsage.size() != 0) {
            for (UsageByesModel model : ConstValue.listUsage) {
                total += (model.getMobileData() + model.getWifiData());
            }
        }
        String text = "<font color=" + color1 + ">Weekly Data Usage:- </font><font color=" + color2 + ">" + formatFileSize(total) + "</font>";
        tvWeekly.setText(Html.fromHtml(text));
    }

    private void getTotalData() {
        getUsageData();
        long total = 0;
        if (ConstValue.listUsage != null && ConstValue.listUsage.size() != 0) {
            for (UsageByesModel model : ConstValue.listUsage) {
                total += (model.getMobileData() + model.getWifiData());
            }
        }
        String text = "<font color=" + color1 + ">Monthly Data Usage:- </font><font color=" + color2 + ">" + formatFileSize(total) + "</font>";
        tvMonthly.setText(Html.fromHtml(text));
    }

    /**
     * Replaces ConstValue.listUsage with the list parsed from the JSON stored under "usage".
     * Callers check the result for null and for size 0 before iterating.
     */
    private void getUsageData() {
        SharedPreferences mPrefs = getSharedPreferences("2131623980", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String jsonListing = mPrefs.getString("usage", "");
        Type type = new TypeToken<ArrayList<UsageByesModel>>() {
        }.getType();
        ConstValue.listUsage = gson.fromJson(jsonListing, type);

    }

    /**
     * When a SIM is present, permissions may be requested twice in one call. A missing
     * network-history permission returns early and leaves visibilities as laid out. tvMobile is
     * shown when the phone-state permission is already held.
     */
    private void checkforPermission() {
        int simState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        if (simState != TelephonyManager.SIM_STATE_ABSENT) {

            PermissionHelper.requestPermissions(context);
            if (!PermissionHelper.hasPermissionToReadNetworkHistory(context)) {
                return;
            }
            if (!PermissionHelper.hasPermissionToReadPhoneStats(context)) {
                PermissionHelper.requestPhoneStateStats(context);
            } else {
                tvMobile.setVisibility(View.VISIBLE);
            }
        }
        // This block runs whether or not a SIM is present. tvWifi is made visible only when both
        // the network-history and phone-state permissions are held.
        PermissionHelper.requestPermissions(context);
        if (!PermissionHelper.hasPermissionToReadNetworkHistory(context)) {
            return;
        }
        if (PermissionHelper.hasPermissionToReadPhoneStats(context)) {
            tvWifi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every view that resize, checkforPermission and setUpValues use. It has to run right
     * after setContentView.
     */
    private void init() {
        tvMobile = findViewById(R.id.tvMobile);
        back = findViewById(R.id.back);
        tvWifi = findViewById(R.id.tvWifi);
        tvMonthly = findViewById(R.id.tvMonthly);
        tvToday = findViewById(R.id.tvToday);
        tvWeekly = findViewById(R.id.tvWeekly);
        relative_top_bar = findViewById(R.id.relative_top_bar);
        usageCard1 = findViewById(R.id.d1);
        usageCard2 = findViewById(R.id.d2);
        usageCard3 = findViewById(R.id.d3);
        usageCard4 = findViewById(R.id.d4);
        data1 = findViewById(R.id.data1);
        data2 = findViewById(R.id.data2);
        data3 = findViewById(R.id.data3);
        data4 = findViewById(R.id.data4);
        startTime = System.nanoTime() / 1000000;
        list = new ArrayList<>();
    }

    /**
     * When an interstitial has loaded, the activity finishes only after the ad is closed.
     * Otherwise it goes back straight away. interstitialAd is assigned in onCreate, so this relies
     * on onCreate having completed.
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

    @Override
    protected void onDestroy() {
        // Ends the one-second refresh, so it no longer holds this activity.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Takes a View so it can serve as a click handler. It routes through onBackPressed so the
     * interstitial logic still applies.
     */
    public void onBackActivity(View view) {
        onBackPressed();
    }

    /**
     * Picks the largest unit whose value is strictly greater than 1. Exactly 1024 bytes therefore
     * gives rKB = 1, which is not above 1, so the result is "1024.00 B". For example, 1,572,864
     * bytes gives rMB = 1.5, shown as "1.50 MB". DecimalFormat follows the default locale, so the
     * decimal separator can be a comma.
     */
    public static String formatFileSize(double size) {
        double rKB = size / 1024;
        double rMB = rKB / 1024;
        double rGB = rMB / 1024;
        double rTB = rGB / 1024;
        DecimalFormat df = new DecimalFormat("0.00");
        if (rTB > 1) {
            return df.format(rTB).concat(" TB");
        }
        if (rGB > 1) {
            return df.format(rGB).concat(" GB");
        } else if (rMB > 1) {
            return df.format(rMB).concat(" MB");
        } else if (rKB > 1) {
            return df.format(rKB).concat(" KB");
        } else {
            return df.format(size).concat(" B");
        }
    }

    private void loadBanner() {
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * For example, a display 1080 px wide at density 2.625 gives 1080 / 2.625 = 411.43, which is
     * truncated to an ad width of 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * One interstitial is requested per activity instance, and onBackPressed shows it only once it
     * has loaded.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        AdRequest interstitialAdRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(interstitialAdRequest);
    }
}

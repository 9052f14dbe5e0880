/*
 * Lists devices found on the local network by starting a scan service and showing its progress and
 * results, alongside banner and interstitial ads. onCreate sets up a full-screen window that keeps
 * the display awake, loads the ads and wires the back button. init then runs a scanAsyc task,
 * whose onPreExecute launches NetScanService with a NetScanReceiver carried in the intent.
 * displayProgress and displayResults are the public entry points that update the circular progress
 * bar and fill the RecyclerView. Leaving goes through onBackPressed, which may show the
 * interstitial first.
 */
package evlalia.bmd.wifisettingroutermanager;

import Adapter.recy_adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.emredavarci.circleprogressbar.CircleProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Arrays;

import network.WifiServiceHelper;

import service.NetScanReceiver;
import service.NetScanService;
import service.ReceiverImpl;

public class EVLALIA_Who_Use_WIFI extends AppCompatActivity {
    /**
     * Intent extra key under which scanstart passes the result receiver to NetScanService.
     */
    public static final String RECEIVER_KEY = "receiver";
    public static final String SCAN_RESULTS = "scan_resul";
    CircleProgressBar progressBar;
    Context mContext;
    RecyclerView recy;
    /**
     * Holds the results shown by the list; displayResults replaces it with a new list rather than
     * editing it.
     */
    ArrayList<String> alip = new ArrayList<>();
    Handler mHandler;
    recy_adapter recy_adapter;
    private NetScanReceiver _receiver;
    LinearLayout relative_top_bar;
    ImageView iv_back;

    private FrameLayout adContainerView;
    AdView adView;

    InterstitialAd interstitialAd;

    @SuppressLint({"WrongConstant", "ResourceType"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Keeps the display awake while this activity is in front.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.evlalia_activity_who_is_using_wifi);
        mContext = this;

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        this.adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(this.getString(R.string.admob_banner_id));
        adContainerView.addView(adView);
        loadBanner();

        loadInterstitial();

        iv_back = findViewById(R.id.back);
        relative_top_bar = findViewById(R.id.relative_top_bar);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Resize uses iv_back and relative_top_bar, so it must come after their lookups above.
        init();
        Resize();

    }

    /**
     * Uses the same 1080-pixel reference scaling as the router info page: on a 1440-wide screen
     * the bar is 200 px tall and the icon 106 px.
     */
    private void Resize() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        // Uses RelativeLayout params, so relative_top_bar's parent in this layout has to be a
        // RelativeLayout for these params to match it.
        RelativeLayout.LayoutParams params_top_bar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                width * 150 / 1080);
        relative_top_bar.setLayoutParams(params_top_bar);

        LinearLayout.LayoutParams params_imag_icon = new LinearLayout.LayoutParams(
                width * 80 / 1080,
                width * 80 / 1080);
        iv_back.setLayoutParams(params_imag_icon);

    }

    /**
     * Styles the progress bar and gives the list a vertical LinearLayoutManager so it can render
     * once an adapter is set, then starts the scan.
     */
    private void init() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setSuffix("%");
        progressBar.setTextColor(getResources().getColor(R.color.black));
        progressBar.setProgressColor(getResources().getColor(R.color.pcolor));

        recy = findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        scanAsyc scan = new scanAsyc();
        scan.execute();
    }

    /**
     * Shows the float as text, followed by the "%" suffix set in init, and truncates it for the
     * bar: 42.7 reads "42.7%" and fills the bar to 42. It changes views, so it has to run on the
     * main thread.
     */
    public void displayProgress(float value) {
        Log.e("AAA", "Progress : " + value);
        progressBar.setText(String.valueOf(value));
        progressBar.setProgress((int) value);
    }

    void scanstart() {
        // receiver
        _receiver = new NetScanReceiver(new Handler());
        _receiver.setReceiver(new ReceiverImpl(this));

        Intent i = new Intent(this, NetScanService.class);
        // The receiver travels inside the intent, so its type must be one that putExtra accepts as
        // a storable extra.
        i.putExtra(RECEIVER_KEY, _receiver);
        startService(i);
    }


    /**
     * Copies the array into a modifiable ArrayList, replaces alip and sets a fresh adapter on each
     * call, then hides the progress bar; a second call discards the previous list.
     */
    public void displayResults(String[] result) {

        WifiServiceHelper wh = new WifiServiceHelper(this);
        wh.getIpAddress();
        WifiServiceHelper.getMacAddr();

        Log.e("AAA", "Total : " + result.length);
        alip = new ArrayList<>(Arrays.asList(result));

        recy_adapter = new recy_adapter(mContext, alip);
        recy.setAdapter(recy_adapter);
        progressBar.setVisibility(View.GONE);
    }

    private void loadBanner() {

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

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

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getString(R.string.admob_fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The scan itself runs in NetScanService, not in this task. onPreExecute, running on the main
     * thread, shows the progress bar and calls scanstart, while doInBackground and onPostExecute
     * do nothing of their own.
     */
    public class scanAsyc extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            scanstart();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
}

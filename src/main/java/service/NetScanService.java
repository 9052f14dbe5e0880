/*
 * Scans the device's /24 subnet on a background worker thread while holding a partial wake lock,
 * and reports to the ResultReceiver passed in the intent's "receiver" extra. Each scanned address
 * sends RESULT_OK with a "progress" value. After the sweep, the addresses in the ARP cache go out
 * as a string array under result code 2. Exceptions are printed and swallowed, so execution always
 * reaches the wake lock release.
 */
package service;

import Utils.IpScan;
import Utils.IpTranslator;
import Utils.ScanRange;
import Utils.ScanResult;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.ResultReceiver;

import com.stealthcopter.networktools.ARPInfo;

import java.util.ArrayList;
import java.util.List;

import network.WifiServiceHelper;

public class NetScanService extends IntentService {

    List<String> results = new ArrayList<>();
    public NetScanService() {
        super("NetScanService");
    }

    @Override
    public void onHandleIntent(Intent workIntent) {
        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getCanonicalName());
        // The partial wake lock keeps the CPU running for the whole sweep even if the screen turns
        // off.
        wakeLock.acquire();
        final ResultReceiver resultReceiver = workIntent.getParcelableExtra("receiver");
        try {

            WifiServiceHelper mWifiHelper = new WifiServiceHelper(this);
            IpScan mIpScan= new IpScan(new ScanResult() {
                // Starts at 1, so the first scanned host counts as 1 of 254. For example, the
                // 127th host gives 127*100/254 = 50.
                private int ipScannedCount=1;
                @Override
                public void onIpScanned(String ip) {
                    Bundle bundle = new Bundle();

                    // progress in percent over the 254 hosts of a /24 range
                    int progress=(ipScannedCount * 100 / 254);
                    // Integer division truncates before the value is stored as a float, so the
                    // first host reports 0 and the 254th reports 100.
                    bundle.putFloat("progress",progress);
                    resultReceiver.send(Activity.RESULT_OK, bundle);
                    ipScannedCount++;
                }

                @Override
                public void onActiveIp(String ip) {
                    System.err.println("ActiveIp : " + ip);
                }
            });

            // The range is the device's own Wi-Fi address with a 24-bit prefix mask.
            mIpScan.scanAll(new ScanRange(mWifiHelper.getIpAddress(), IpTranslator.cidrToMask(24)));



            // The final list comes from the ARP cache, not from onActiveIp, which only prints each
            // address.
            results=ARPInfo.getAllIPAddressesInARPCache();



            String[] myResult=results.toArray(new String[0]);

            Bundle bundle = new Bundle();

            bundle.putStringArray("results", myResult);
            // Code 2 lets the receiver tell the final list apart from RESULT_OK progress updates.
            resultReceiver.send(2, bundle);

        } catch (Exception e) {
            e.printStackTrace();

        }

        wakeLock.release();
    }




}

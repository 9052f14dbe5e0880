/*
 * Routes scan service replies to the held activity by result code. RESULT_OK carries a "progress"
 * float for displayProgress, and code 2 carries the "results" string array for displayResults.
 * Code 1 and any other code are ignored.
 */
package service;

import android.app.Activity;
import android.os.Bundle;

import evlalia.bmd.wifisettingroutermanager.EVLALIA_Who_Use_WIFI;

public class ReceiverImpl implements NetScanReceiver.Receiver {
    private EVLALIA_Who_Use_WIFI activity;

    public ReceiverImpl(EVLALIA_Who_Use_WIFI activity) {
        this.activity=activity;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                float progress=resultData.getFloat("progress");
                activity.displayProgress(progress);
                break;
            case 1:
                break;
            case 2:
                String[] results = resultData.getStringArray("results");
                activity.displayResults(results);

                break;
            default:
                break;
        }
    }
}

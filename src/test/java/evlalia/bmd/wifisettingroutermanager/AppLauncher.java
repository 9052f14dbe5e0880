package evlalia.bmd.wifisettingroutermanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start on this host (run by the README, not by the test suite): starts the manifest's
 * launcher activity under Robolectric, feeds TrafficStats' totals from this machine's
 * /proc/net/dev before each one-second tick and prints the speed labels that the home screen shows.
 * Robolectric takes the totals as int, so they are fed as bytes counted since this start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private long[] first;

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        feed();
        Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(home, launch).setup().get();
        for (int tick = 1; tick <= 5; tick++) {
            Thread.sleep(1000);
            feed();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            System.out.println("tick " + tick + ": download " + ((TextView) activity.findViewById(R.id.tv_down_speed)).getText()
                    + ", upload " + ((TextView) activity.findViewById(R.id.tv_up_speed)).getText());
        }
    }

    /**
     * Received and sent bytes of every interface but loopback: columns 1 and 9 after the colon.
     */
    private void feed() throws Exception {
        long rx = 0, tx = 0;
        List<String> lines = Files.readAllLines(Paths.get("/proc/net/dev"));
        for (String line : lines.subList(2, lines.size())) {
            String[] parts = line.split(":");
            if (parts[0].trim().equals("lo")) {
                continue;
            }
            String[] fields = parts[1].trim().split("\\s+");
            rx += Long.parseLong(fields[0]);
            tx += Long.parseLong(fields[8]);
        }
        if (first == null) {
            first = new long[]{rx, tx};
        }
        ShadowTrafficStats.setTotalRxBytes((int) (rx - first[0]));
        ShadowTrafficStats.setTotalTxBytes((int) (tx - first[1]));
    }
}

package Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Tries every host of a range, several at once, each with a short time-out. The callbacks are
 * made one at a time.
 */
public class IpScan {
    private static final int THREADS = 32;
    private static final int TIMEOUT_MS = 500;

    private final ScanResult scanResult;

    public IpScan(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    /**
     * Returns once every host has been tried.
     */
    public void scanAll(ScanRange range) throws InterruptedException {
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        for (final String ip : range.getHosts()) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    boolean active;
                    try {
                        active = InetAddress.getByName(ip).isReachable(TIMEOUT_MS);
                    } catch (IOException e) {
                        active = false;
                    }
                    synchronized (scanResult) {
                        scanResult.onIpScanned(ip);
                        if (active) {
                            scanResult.onActiveIp(ip);
                        }
                    }
                }
            });
        }
        pool.shutdown();
        pool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
    }
}

/*
 * Two per-address callbacks: one when an IP is scanned, one when an IP is found active.
 */
package Utils;

public interface ScanResult {
    void onIpScanned(String ip);
    void onActiveIp(String ip);
}

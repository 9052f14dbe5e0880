/*
 * Extends the error callback with setters for thread count, scan target and cancellation.
 */
package Utils;

public interface ScanCallback extends ErrorHandler {

    void setThreadCount(int threadCount);

    void setScanTarget(ScanTarget scanTarget);

    void setCancelled(boolean cancelled);

}

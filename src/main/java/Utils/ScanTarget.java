package Utils;

/**
 * What a scan runs over.
 */
public interface ScanTarget {
}

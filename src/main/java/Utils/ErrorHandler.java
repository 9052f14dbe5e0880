/*
 * Declares one generic callback that accepts any Throwable subtype for handling.
 */
package Utils;

interface ErrorHandler {
    public <T extends java.lang.Throwable> void handleError(T error);
}

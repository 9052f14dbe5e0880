/*
 * Holds one shared PrintStream wrapper and a static log level field. getInstance creates the
 * wrapper lazily over System.err unless setStream has already installed another stream; a later
 * setStream replaces it.
 */
package Utils;

import java.io.PrintStream;

public class DebugPrintStream extends PrintStream {
    public static int logLevel = 1 ;

    private static DebugPrintStream instance;

    public DebugPrintStream(PrintStream stream) {
        super(stream);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setStream(PrintStream stream) {
        instance = new DebugPrintStream(stream);
    }

    public static DebugPrintStream getInstance() {
        if (instance == null)
            setStream(System.err);
        return instance;
    }
}

/*
 * Holds app-wide constants and mutable static fields. The three *_get strings receive a tapped
 * device's name, IP and MAC from the device list just before it opens the detail screen.
 */
package Utils;

public class Constants {

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_ROUTER = 2;
    public static final int TYPE_OTHERS = 3;
    public static int start_p=0;
    public static int poss=0;

    public static String name_get;
    public static String ip_get;
    public static String macc_get;
    // Enable/Disable logging
    public static boolean ENABLE_LOGGING = false;

    // All-zero MAC address
    public static final String EMPTY_MAC = "00:00:00:00:00:00";

    // API Urls
    public static final String URL_GET_EXTERNAL_ADDR = "http://ipinfo.io/ip";
    public static final String URL_API_PUBLIC_MAC_VENDOR = "http://www.macvendorlookup.com/api/v2/";

    // Make this class non-instantiable
    private Constants() {

    }
}

package Utils;

import android.text.format.Formatter;

public class IpTranslator {

    /**
     * A WifiManager or DhcpInfo address holds the first octet in its low byte, so 0x0100007F gives
     * "127.0.0.1".
     */
    public static String getIpFromIntSigned(int ip) {
        return Formatter.formatIpAddress(ip);
    }

    /**
     * Dotted mask of a prefix length, e.g. 24 gives "255.255.255.0".
     */
    public static String cidrToMask(int cidr) {
        int mask = cidr == 0 ? 0 : 0xFFFFFFFF << (32 - cidr);
        return ((mask >> 24) & 0xFF) + "." + ((mask >> 16) & 0xFF) + "." + ((mask >> 8) & 0xFF) + "." + (mask & 0xFF);
    }
}

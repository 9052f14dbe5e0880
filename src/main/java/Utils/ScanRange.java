package Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The network of an address under a dotted mask, e.g. 192.0.2.7 under 255.255.255.0 holds the 254
 * hosts 192.0.2.1 to 192.0.2.254; the network and broadcast addresses are left out.
 */
public class ScanRange implements ScanTarget {
    private final int network;
    private final int broadcast;

    public ScanRange(String ip, String mask) {
        int address = toInt(ip);
        int netmask = toInt(mask);
        network = address & netmask;
        broadcast = network | ~netmask;
    }

    public List<String> getHosts() {
        List<String> hosts = new ArrayList<>();
        for (long host = (network & 0xFFFFFFFFL) + 1; host < (broadcast & 0xFFFFFFFFL); host++) {
            hosts.add(((host >> 24) & 0xFF) + "." + ((host >> 16) & 0xFF) + "." + ((host >> 8) & 0xFF) + "." + (host & 0xFF));
        }
        return hosts;
    }

    private static int toInt(String dotted) {
        int value = 0;
        for (String octet : dotted.split("\\.")) {
            value = (value << 8) | Integer.parseInt(octet);
        }
        return value;
    }
}

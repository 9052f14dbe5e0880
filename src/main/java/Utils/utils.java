/*
 * Static helpers with no shared state: hex-encoding bytes, UTF-8 encoding, reading a file into a
 * String while dropping a leading UTF-8 byte order mark, and finding a MAC or the first
 * non-loopback IP address by walking the system's network interfaces. Both interface lookups
 * swallow every exception and report failure as an empty string.
 */
package Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class utils {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int index = 0;; index++) {
            // The loop ends only here, so an empty array gives an empty string.
            if (index >= bytes.length)
                return stringBuilder.toString();

            int value = 0xFF & bytes[index];
            // Pads single hex digits so each byte takes exactly two uppercase characters, e.g.
            // {0x0A, (byte)0xFF} gives 0AFF.
            if (value < 16)
                stringBuilder.append("0");

            stringBuilder.append(Integer.toHexString(value).toUpperCase());
        }
    }

    public static byte[] getUTF8Bytes(String value) {
        try {
            // Any exception, including the one from a null value, makes this return null.
            return value.getBytes("UTF-8");
        } catch (Exception exception) {
            return null;
        }
    }

    public static String loadFileAsString(String path) throws IOException {
        BufferedInputStream bufferedInputStream =
                new BufferedInputStream(new FileInputStream(path), 1024);
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
            int total = 0;
            byte[] buffer = new byte[1024];
            int bomSkipped = 0;
            while (true) {
                int count = bufferedInputStream.read(buffer);
                // Decodes as UTF-8 only when a mark was skipped; otherwise the platform default
                // charset decodes the bytes.
                if (count == -1)
                    return (bomSkipped != 0) ? new String(byteArrayOutputStream.toByteArray(), "UTF-8") : new String(byteArrayOutputStream.toByteArray());
                // Lewati UTF-8 BOM di awal file
                if (total == 0 && buffer[0] == -17 && buffer[1] == -69 && buffer[2] == -65) {
                    // Reached only for a first chunk that starts with the mark, since total is 0
                    // only before any chunk is counted; the three marker bytes are dropped and the
                    // rest of the chunk is kept.
                    byteArrayOutputStream.write(buffer, 3, count - 3);
                    bomSkipped = 1;
                } else {
                    byteArrayOutputStream.write(buffer, 0, count);
                }
                total += count;
            }
        } finally {
            try {
                // Close errors are ignored so they never replace the returned string or an
                // exception from reading.
                bufferedInputStream.close();
            } catch (Exception exception) {}
        }
    }

    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> uiInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for(NetworkInterface intf : uiInterfaces) {
                // A null name matches the first interface enumerated; otherwise names are compared
                // ignoring case.
                if (interfaceName != null && !intf.getName().equalsIgnoreCase(interfaceName)) continue;
                byte[] mac = intf.getHardwareAddress();
                // Only the first matching interface is used; if it has no hardware address, the
                // result is empty.
                if(mac == null) return "";
                StringBuilder buf = new StringBuilder();
                // Uppercase hex pairs joined by colons, e.g. AA:0B:1C:2D:3E:4F.
                for(byte aMac : mac) buf.append(String.format("%02X:",aMac));
                if(buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) {
            // untuk saat ini abaikan error
        }
        return "";
    }

    public static String getIPAddress(boolean ipv4) {
        try {
            List<NetworkInterface> uiInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for(NetworkInterface intf : uiInterfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for(InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // Addresses without a colon count as IPv4; the first address of the
                        // requested family across all interfaces wins.
                        boolean isIPv4 = sAddr.indexOf(':')<0;
                        if(ipv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // menghapus zona IPv6 dari alamat
                                // Uppercases the address and drops everything from the percent
                                // sign on, e.g. fe80::1%wlan0 gives FE80::1.
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {} // untuk saat ini abaikan error
        return "";
    }
}

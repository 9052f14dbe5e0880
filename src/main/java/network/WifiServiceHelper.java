/*
 * Reads the current Wi-Fi DHCP and connection details once, in the constructor, and keeps them as
 * strings for plain getters. No method reads them again, so the values reflect the network at
 * construction time. getMacAddr works alone, by scanning network interfaces for wlan0.
 */
package network;

import Utils.IpTranslator;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class WifiServiceHelper {

    private Context context;

    private WifiManager wifiManager;
    private WifiInfo wifiInfo;
    private DhcpInfo dhcpInfo;

    private String ssid;
    private String ipAddress;
    private String gateway;
    private String netmask;
    private String serverAddress;
    private String leaseDuration;
    private String dns1;
    private String dns2;
    private String cidr;

    /**
     * A fixed value; cidr uses it and does not derive the prefix from netmask.
     */
    private short prefixLength = 24;

    /**
     * Reads gateway, IP, netmask and DHCP server through IpTranslator, and SSID and lease duration
     * from the connection and DHCP info.
     */
    public WifiServiceHelper(Context context){
        this.context=context;
        wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        gateway = IpTranslator.getIpFromIntSigned(wifiManager.getDhcpInfo().gateway);
        ipAddress = IpTranslator.getIpFromIntSigned(wifiManager.getDhcpInfo().ipAddress);

        cidr = ipAddress + "/" + prefixLength;
        dhcpInfo = wifiManager.getDhcpInfo();

        netmask = IpTranslator.getIpFromIntSigned(dhcpInfo.netmask);
        netmask = IpTranslator.getIpFromIntSigned(wifiManager.getDhcpInfo().netmask);
        serverAddress = IpTranslator.getIpFromIntSigned(wifiManager.getDhcpInfo().serverAddress);

        ssid = wifiManager.getConnectionInfo().getSSID();
        // The regex strips one leading and one trailing double quote, which Android puts around
        // the SSID of a named network.
        ssid  = ssid.replaceAll("^\"|\"$", "");

        wifiInfo = wifiManager.getConnectionInfo();
        leaseDuration = String.valueOf(dhcpInfo.leaseDuration);

        // Overwrites ssid with the same stripped value from a second connection-info read, but
        // only when that SSID is present and not empty.
        if (wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().isEmpty()) {
            this.ssid = wifiInfo.getSSID().replaceAll("^\"|\"$", "");
        }


    }

    /**
     * Splits the int into four bytes with the lowest byte first; for example, 0x0501A8C0 gives
     * {C0, A8, 01, 05}.
     */
    private static byte[] address2ByteArray(int value) {
        return new byte[]{
                (byte) (value & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 24) & 0xFF),
        };
    }
    /**
     * Returns the hardware address of the interface named wlan0, matched case-insensitively, as
     * colon-separated uppercase hex. It returns an empty string when that interface has no
     * hardware address. It falls back to the fixed string below when no interface matches or any
     * exception is thrown.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a negative byte as its unsigned value, so -1 becomes "FF"; each
                    // pair gets a trailing colon.
                    mac.append(String.format("%02X:", b));
                }

                // Drops the last trailing colon, so six bytes give 17 characters.
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    public String getGateway() {
        return gateway;
    }

    public String getIpAddress() {
        return ipAddress;
    }



    public String getLeaseDuration() {
        return leaseDuration;
    }

    public String getNetmask() {
        return netmask;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getSsid() {
        return ssid;
    }

    public String getCidr() {
        return cidr;
    }

    public String getDns1() {
        return dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public short getPrefixLength() {
        return prefixLength;
    }





}

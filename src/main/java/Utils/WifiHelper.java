/*
 * Reads the current Wi-Fi connection's SSID, BSSID, IP, gateway and MAC address and its link state
 * through the system services of the stored Context. Each call fetches the manager and WifiInfo
 * again, so values reflect the connection at call time. getMacAddress can fall back to the network
 * interface bound to the address from getIpAddress.
 */
package Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WifiHelper {
    private Context context;

    public WifiHelper(Context context) {
        this.context = context;
    }

    public String getMacAddress() throws UnknownHostException, SocketException {
        // Only the exact placeholder string compared below leads to the interface lookup; any
        // other value, even null, is returned directly.
        String mac = getConnectionInfo().getMacAddress();
        // Jika MAC address tidak tersedia, coba ambil MAC address dari interface jaringan
        if (!"02:00:00:00:00:00".equals(mac)) return mac;
        InetAddress localAddress = getLocalInetAddress();
        NetworkInterface intf = NetworkInterface.getByInetAddress(localAddress);
        byte[] macBytes = intf.getHardwareAddress();
        StringBuilder sb = new StringBuilder();
        for (byte b : macBytes) {
            // Formatter treats a Byte as unsigned, so each byte becomes two lowercase hex digits
            // plus a colon, e.g. {-1, 10} gives "ff:0a:".
            sb.append(String.format("%02x:", b));
        }
        // Drops the trailing colon; an empty hardware address gives an empty string.
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public String getSubnetMask() {
        throw new UnsupportedOperationException();
    }

    private InetAddress getLocalInetAddress() throws UnknownHostException {
        return InetAddress.getByName(getIpAddress(String.class));
    }


    public String getBssid() {
        return getConnectionInfo().getBSSID();
    }

    public String getGatewayAddress() {
        return Formatter.formatIpAddress(
                getWifiManager().getDhcpInfo().gateway
        );
    }

    public String getSsid() {
        // Strips one pair of surrounding double quotes, e.g. a quoted Home becomes Home; unquoted
        // names pass through.
        String ssid = getConnectionInfo().getSSID();
        if (ssid.startsWith("\"") && ssid.endsWith("\""))
            return ssid.substring(1, ssid.length() - 1);
        return ssid;
    }

    /*
      getIpAddress

      Mengembalikan alamat IP perangkat sebagai String atau int, tergantung pada nilai argumen.
      Param : clazz Untuk mendapatkan output alamat IP sebagai String atau int, bandingkan getIpAddress(String.class) dan getIpAddress(Integer.class)

   */
    public <T> T getIpAddress(Class<T> clazz) throws UnknownHostException {
        int ipAddress = getConnectionInfo().getIpAddress();
        // On little-endian hosts the bytes are reversed so the big-endian putInt below writes the
        // octets in address order, e.g. 0x0101A8C0 becomes 0xC0A80101, giving 192.168.1.1.
        int res = ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN) ? Integer.reverseBytes(ipAddress) : ipAddress;
        // Always four bytes, also for 0.0.0.0 when Wi-Fi is not connected.
        byte[] ipByteArray = ByteBuffer.allocate(4).putInt(res).array();
        T ip = null;
        // Any class a String is an instance of, such as String, CharSequence or Object, takes the
        // dotted-text path; every other class gets the int.
        if (clazz.isInstance("")) {
            ip = clazz.cast(InetAddress.getByAddress(ipByteArray).getHostAddress());
        } else {
            InetAddress ipAdd = InetAddress.getByAddress(ipByteArray);
            ip = clazz.cast(new BigInteger(ipAdd.getAddress()).intValue());
        }
        return ip;
    }

    public int getPrefixLength() {
        throw new UnsupportedOperationException();
    }

    public boolean isWifiConnected() {
        // A link that is still connecting also counts as connected.
        NetworkInfo networkInfo = getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing ConnectivityManager or Wi-Fi NetworkInfo counts as not connected.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }


    public boolean isWifiEnabled() {
        return getWifiManager().isWifiEnabled();
    }

    @SuppressLint("WrongConstant")
    public WifiManager getWifiManager() {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getConnectionInfo() {
        return getWifiManager().getConnectionInfo();
    }


    @SuppressLint("WrongConstant")
    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private NetworkInfo getNetworkInfo(int type) {
        ConnectivityManager cm = getConnectivityManager();
        return cm != null ? cm.getNetworkInfo(type) : null;
    }

    public int getHostCount() {
        // Counts the hosts in the subnet minus the network and broadcast addresses, e.g. prefix 24
        // gives 2^8 - 2 = 254.
        return (int)(Math.pow(2, 32.0D - getPrefixLength()) - 2.0D);
    }
}

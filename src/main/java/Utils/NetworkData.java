/*
 * Immutable holder for one network's SSID, BSSID, IP and MAC strings; the constructor stores them
 * as given, null included, and the getters return them unchanged.
 */
package Utils;

public class NetworkData {
  private String ssid;
  private String bssid;
  private String ipAddress;
  private String macAddress;
  // Constructor
  public NetworkData(String ssid,String bssid,String ipAddress,String macAddress) {
      this.ssid=ssid;
      this.bssid=bssid;
      this.ipAddress=ipAddress;
      this.macAddress=macAddress;

  }
  // Getter method (akses indirect)
  public String getSsid(){  return ssid; }
  public String getBssid() { return  bssid; }
  public String getIpAddress(){ return ipAddress; }
  public String getMacAddress() { return macAddress; }

}

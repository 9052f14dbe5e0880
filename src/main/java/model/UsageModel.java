/*
 * Holds a dated usage record with the same field names as UsageByesModel, but every value is a
 * String.
 */
package model;

public class UsageModel {
    String date;
    /**
     * Total, upload and download for mobile, followed by the same three for Wi-Fi.
     */
    String  mobileData,uploadMobile,downloadMobile;
    String  wifiData,uploadWifi,downloadWifi;
    String totalData;

    public String getUploadMobile() {
        return uploadMobile;
    }

    public void setUploadMobile(String uploadMobile) {
        this.uploadMobile = uploadMobile;
    }

    public String getDownloadMobile() {
        return downloadMobile;
    }

    public void setDownloadMobile(String downloadMobile) {
        this.downloadMobile = downloadMobile;
    }

    public String getUploadWifi() {
        return uploadWifi;
    }

    public void setUploadWifi(String uploadWifi) {
        this.uploadWifi = uploadWifi;
    }

    public String getDownloadWifi() {
        return downloadWifi;
    }

    public void setDownloadWifi(String downloadWifi) {
        this.downloadWifi = downloadWifi;
    }
    /**
     * The arguments come in the same order as UsageByesModel's constructor, with Strings in place
     * of longs.
     */
    public UsageModel(String date, String mobileData, String uploadMobile, String downloadMobile
            , String wifiData, String uploadWifi, String downloadWifi, String totalData ) {
        this.date = date;
        this.mobileData = mobileData;
        this.uploadMobile = uploadMobile;
        this.downloadMobile = downloadMobile;
        this.wifiData = wifiData;
        this.uploadWifi = uploadWifi;
        this.downloadWifi = downloadWifi;
        this.totalData = totalData;
    }

    public UsageModel() {

    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMobileData() {
        return mobileData;
    }

    public void setMobileData(String mobileData) {
        this.mobileData = mobileData;
    }

    public String getWifiData() {
        return wifiData;
    }

    public void setWifiData(String wifiData) {
        this.wifiData = wifiData;
    }

    public String getTotalData() {
        return totalData;
    }

    public void setTotalData(String totalData) {
        this.totalData = totalData;
    }
}

/*
 * Holds one day's byte counts, keyed by a date string; the usage service keeps a list of these and
 * serialises it with Gson. Gson maps JSON by field name, so renaming a field would stop stored
 * values from loading into it.
 */
package model;

public class UsageByesModel {
        /**
         * A dd-MM-yyyy string that the service compares with equals to find today's entry.
         */
        String date;

        /**
         * mobileData is the cumulative rx+tx total while on mobile; the upload and download values
         * are raw counter readings, not deltas.
         */
        long mobileData,uploadMobile,downloadMobile;
        long wifiData,uploadWifi,downloadWifi;
        /**
         * The sum of mobileData and wifiData at the time of the last update.
         */
        long totalData;

        public UsageByesModel(String date, long mobileData , long uploadMobile,long downloadMobile,
                              long wifiData, long uploadWifi,long downloadWifi, long totalData) {
            this.date = date;
            this.mobileData = mobileData;
            this.uploadMobile = uploadMobile;
            this.downloadMobile = downloadMobile;
            this.wifiData = wifiData;
            this.uploadWifi = uploadWifi;
            this.downloadWifi = downloadWifi;
            this.totalData = totalData;
        }
        /**
         * Used by the service, which fills the fields through setters.
         */
        public UsageByesModel() {
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public long getMobileData() {
            return mobileData;
        }

        public void setMobileData(long mobileData) {
            this.mobileData = mobileData;
        }

    public long getUploadMobile() {
        return uploadMobile;
    }

    public void setUploadMobile(long uploadMobile) {
        this.uploadMobile = uploadMobile;
    }

    public long getDownloadMobile() {
        return downloadMobile;
    }

    public void setDownloadMobile(long downloadMobile) {
        this.downloadMobile = downloadMobile;
    }

    public long getWifiData() {
            return wifiData;
        }

        public void setWifiData(long wifiData) {
            this.wifiData = wifiData;
        }

    public long getUploadWifi() {
        return uploadWifi;
    }

    public void setUploadWifi(long uploadWifi) {
        this.uploadWifi = uploadWifi;
    }

    public long getDownloadWifi() {
        return downloadWifi;
    }

    public void setDownloadWifi(long downloadWifi) {
        this.downloadWifi = downloadWifi;
    }

    public long getTotalData() {
            return totalData;
        }

        public void setTotalData(long totalData) {
            this.totalData = totalData;
        }
}

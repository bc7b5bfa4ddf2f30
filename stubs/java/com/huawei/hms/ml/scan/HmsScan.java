// Stands in for Huawei Scan Kit's com.huawei.hms.ml.scan.HmsScan (not served): one scanned code; for a Wi-Fi QR
// code, its network.
package com.huawei.hms.ml.scan;

public class HmsScan {

    public WiFiConnectionInfo wifiConnectionInfo;

    public WiFiConnectionInfo getWiFiConnectionInfo() {
        return wifiConnectionInfo;
    }

    public static class WiFiConnectionInfo {
        public static final int WPA_MODE_TYPE = 2;

        public String ssidNumber;
        public String password;
        public int cipherMode;
    }
}

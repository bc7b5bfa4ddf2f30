/*
 * Collects a device's Wi-Fi state as a Realm object keyed by serialNumber. It holds the main,
 * premium and guest detail objects plus three boolean flags. The SSID and enabled-state helpers
 * check the matching detail object for null first. A missing SSID part gives null and a missing
 * enabled part gives false, so callers need no null checks of their own.
 */
package belnetor.dma.models.obj_.cpe.wifi;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class CPE_WifiDetails extends RealmObject implements Serializable {
    public static final int BAND_2_4 = 0;
    public static final int BAND_5 = 1;
    public static final int BAND_6 = 2;
    public static final int BAND_NOT_SPLIT = 3;
    public static final int GUEST = 4;
    public static final int PREMIUM = 5;

    /**
     * Neither argument constructor sets this key; it stays null until setSerialNumber is called.
     */
    @PrimaryKey
    private String serialNumber;

    private CPE_WifiGuestDetail guestDetails;
    private CPE_WifiMainDetail mainDetails;
    private CPE_WifiPremiumDetail premiumDetails;
    private boolean FON_available;
    private boolean FON_enable;
    private boolean compatibilityMode;

    /**
     * Realm needs a public no-argument constructor to build instances when reading.
     */
    public CPE_WifiDetails() { }

    public CPE_WifiDetails(CPE_WifiMainDetail mainDetails, CPE_WifiPremiumDetail premiumDetails, CPE_WifiGuestDetail guestDetails,
                           boolean FON_available, boolean FON_enable, boolean compatibilityMode) {
        this.mainDetails = mainDetails;
        this.premiumDetails = premiumDetails;
        this.guestDetails = guestDetails;
        this.FON_available = FON_available;
        this.FON_enable = FON_enable;
        this.compatibilityMode = compatibilityMode;
    }

    /**
     * premiumDetails stays null and compatibilityMode false here, so getPremiumWiFi24GhzSsid
     * returns null for objects built this way.
     */
    public CPE_WifiDetails(CPE_WifiMainDetail mainDetails, CPE_WifiGuestDetail guestDetails) {
        this.mainDetails = mainDetails;
        this.guestDetails = guestDetails;
        this.FON_available = false;
        this.FON_enable = false;
    }

    public CPE_WifiGuestDetail getGuestDetails() {
        return guestDetails;
    }

    public CPE_WifiMainDetail getMainDetails() {
        return mainDetails;
    }

    /**
     * Returns null when mainDetails is absent, otherwise whatever the main details report for that
     * band.
     */
    public String getMainWiFi24GhzSsid() {
        return this.mainDetails != null ? this.mainDetails.getSsidBand2_4() : null;
    }

    public String getMainWiFi5GhzSsid() {
        return this.mainDetails != null ? this.mainDetails.getSsidBand5() : null;
    }

    public CPE_WifiPremiumDetail getPremiumDetails() {
        return premiumDetails;
    }

    public String getPremiumWiFi24GhzSsid() {
        return this.premiumDetails != null ? this.premiumDetails.getSsid2_4Band() : null;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isCompatibilityModeEnable() {
        return compatibilityMode;
    }

    public boolean isFON_available() {
        return FON_available;
    }

    public boolean isFON_enable() {
        return FON_enable;
    }

    /**
     * False both when guest details are missing and when they report the guest network off.
     */
    public boolean isGuestWifiEnabled() {
        return this.guestDetails != null && this.guestDetails.isGuestWifiEnabled();
    }

    public boolean isMainWifi24GhzEnabled() {
        return this.mainDetails != null && this.mainDetails.isBand24GhzEnabled();
    }

    public boolean isMainWifi5GhzEnabled() {
        return this.mainDetails != null && this.mainDetails.isBand5GhzEnabled();
    }

    /**
     * True if either main band is on; a null mainDetails makes both checks false.
     */
    public boolean isMainWifiEnabled() {
        return this.isMainWifi24GhzEnabled() || this.isMainWifi5GhzEnabled();
    }

    public void setCompatibilityMode(boolean compatibilityMode) {
        this.compatibilityMode = compatibilityMode;
    }

    public void setFON_available(boolean FON_available) {
        this.FON_available = FON_available;
    }

    public void setFON_enable(boolean FON_enable) {
        this.FON_enable = FON_enable;
    }

    public void setGuestDetails(CPE_WifiGuestDetail details) {
        this.guestDetails = details;
    }

    public void setMainDetails(CPE_WifiMainDetail details) {
        this.mainDetails = details;
    }

    public void setPremiumDetails(CPE_WifiPremiumDetail details) {
        this.premiumDetails = details;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}

/*
 * Holds a CPE's guest Wi-Fi settings as a Realm-persisted, serializable object: guest settings for
 * the 2.4 GHz and 5 GHz bands, a timeout kept as text, and a split-Wi-Fi flag. Most getters reach
 * through the band's CPE_WifiGuestBandInfo to its CPE_WifiBandInfo, via getBand2_4Info or
 * getBand5Info. When a band or its info is absent they return null or false, so callers need no
 * null checks of their own. The setters ending in ToAllBands write one value into whichever of the
 * 2.4 GHz and 5 GHz bands are present and skip a null band.
 */
package belnetor.dma.models.obj_.cpe.wifi;

import io.realm.RealmObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import belnetor.dma.models.obj_.util.WifiProtectionType;

@SuppressWarnings({
    "unused"
})
public class CPE_WifiGuestDetail extends RealmObject implements Serializable {

    // Guest settings for the 2.4 GHz band; may be null, which the getters report as null or false.
    private CPE_WifiGuestBandInfo band24;

    private CPE_WifiGuestBandInfo band5;

    private CPE_WifiGuestBandInfo band6;

    // Kept as text whether it was given as a String, as UTF-8 bytes or as an int.
    private String timeout;

    private boolean splitWifi;

    public CPE_WifiGuestDetail() { }

    // Builds each non-null band anew from the source band, so this copy holds its own
    // CPE_WifiGuestBandInfo objects rather than the source's; a null band5 leaves the field at its
    // default null.
    public CPE_WifiGuestDetail(CPE_WifiGuestDetail copy) {
        this.splitWifi = copy.splitWifi;
        this.timeout = copy.timeout;
        this.band24 = copy.band24 != null ? new CPE_WifiGuestBandInfo(copy.band24) : null;

        if (copy.band5 != null) {
            this.band5 = new CPE_WifiGuestBandInfo(copy.band5);
        }
    }

    public CPE_WifiGuestDetail(
        boolean splitWifi,
        String timeout,
        CPE_WifiGuestBandInfo band24,
        CPE_WifiGuestBandInfo band5
    ) {
        this.splitWifi = splitWifi;
        this.timeout = timeout;
        this.band24 = band24;
        this.band5 = band5;
    }

    // Decodes the timeout bytes as UTF-8, so the bytes 0x36 0x30 give "60"; a null array leaves
    // timeout null instead of failing.
    public CPE_WifiGuestDetail(
        boolean splitWifi,
        byte[] timeout,
        CPE_WifiGuestBandInfo band24,
        CPE_WifiGuestBandInfo band5
    ) {
        this.splitWifi = splitWifi;

        if (timeout != null) {
            this.timeout = new String(timeout, StandardCharsets.UTF_8);
        }

        this.band24 = band24;
        this.band5 = band5;
    }

    public CPE_WifiGuestBandInfo getBand2_4() {
        return band24;
    }

    // Returns null both when the band itself is missing and when the band carries no info, so
    // getters built on it need only one check.
    public CPE_WifiBandInfo getBand2_4Info() {
        return band24 != null ? band24.getBandInfo() : null;
    }

    public CPE_WifiGuestBandInfo getBand5() {
        return band5;
    }

    public CPE_WifiBandInfo getBand5Info() {
        return band5 != null ? band5.getBandInfo() : null;
    }

    public String getPasswordBand2_4() {
        CPE_WifiBandInfo band2_4Info = getBand2_4Info();

        return band2_4Info != null ? band2_4Info.getPassword() : null;
    }

    /**
     * Return the security mode for the Band 2.4
     **/
    public WifiProtectionType getProtectionTypeBand2_4() {
        CPE_WifiBandInfo band2_4Info = getBand2_4Info();

        return band2_4Info != null ? band2_4Info.getProtectionType() : null;
    }

    public String getSsidBand2_4() {
        CPE_WifiBandInfo band2_4Info = getBand2_4Info();

        return band2_4Info != null ? band2_4Info.getSSID() : null;
    }

    public String getSsidBand5() {
        CPE_WifiBandInfo band5Info = getBand5Info();

        return band5Info != null ? band5Info.getSSID() : null;
    }

    public String getTimeout() {
        return timeout;
    }

    // The local variable shadows the field, but it holds the same reference that getBand2_4
    // returns; a missing band counts as inactive.
    public boolean isGuestControlActiveBand2_4() {
        CPE_WifiGuestBandInfo band24 = getBand2_4();
        return band24 != null && band24.isGuestControlActive();
    }

    /**
     * Return the status of the Guest Wireless Network for the Band 2.4
     **/
    public boolean isGuestWiFi24GHzEnabled() {
        CPE_WifiBandInfo band2_4Info = getBand2_4Info();

        return band2_4Info != null && band2_4Info.isEnable();
    }

    // True when either band is enabled. For example, 2.4 GHz off and 5 GHz on gives true, while
    // two null bands give false.
    public boolean isGuestWifiEnabled() {
        boolean band24GHz = isGuestWiFi24GHzEnabled();
        CPE_WifiBandInfo band5Info = getBand5Info();

        boolean band5GHz = band5Info != null && band5Info.isEnable();
        return band24GHz || band5GHz;
    }

    /**
     * Check if the SSID Broadcast is enable for the Guest Wireless Network for the Band 2.4
     **/
    public boolean isSSIDBroadcastOnBand2_4() {
        CPE_WifiBandInfo band2_4Info = getBand2_4Info();

        return band2_4Info != null && band2_4Info.isSSIDbroadcast();
    }

    public boolean isSplitWifi() {
        return splitWifi;
    }

    // Touches only the 2.4 GHz and 5 GHz bands, and each null band is skipped silently; the other
    // ToAllBands setters follow the same pattern.
    public void setGuestControlToAllBands(boolean isActive) {
        if (band24 != null) {
            band24.setGuestControl(isActive);
        }

        if (band5 != null) {
            band5.setGuestControl(isActive);
        }
    }

    public void setGuestEnabledToAllBands(boolean isActive) {
        if (band24 != null) {
            band24.setBandEnabled(isActive);
        }

        if (band5 != null) {
            band5.setBandEnabled(isActive);
        }
    }

    public void setGuestPasswordToAllBands(String password) {
        if (band24 != null) {
            band24.setBandPassword(password);
        }

        if (band5 != null) {
            band5.setBandPassword(password);
        }
    }

    public void setGuestProtectionTypeToAllBands(WifiProtectionType security) {
        if (band24 != null) {
            band24.setBandProtectionType(security);
        }

        if (band5 != null) {
            band5.setBandProtectionType(security);
        }
    }

    public void setGuestSSIDToAllBands(String ssid) {
        if (band24 != null) {
            band24.setBandSSID(ssid);
        }

        if (band5 != null) {
            band5.setBandSSID(ssid);
        }
    }

    public void setSplitWifi(boolean splitWifi) {
        this.splitWifi = splitWifi;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    // Stores the number as decimal text, so 30 becomes "30" and getTimeout returns a String
    // whichever setter was used.
    public void setTimeout(int timeout) {
        this.timeout = String.valueOf(timeout);
    }
}

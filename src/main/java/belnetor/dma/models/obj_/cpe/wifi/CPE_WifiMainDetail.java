/*
 * Holds a CPE's main Wi-Fi state for Realm persistence and serialization: band info for 2.4 GHz
 * and 5 GHz, whether split Wi-Fi is on, and whether the device offers it. The band getters return
 * null or false when a band is missing, and isMainWifiEnabled combines the two enabled flags.
 */
package belnetor.dma.models.obj_.cpe.wifi;

import io.realm.RealmObject;

import java.io.Serializable;

@SuppressWarnings({
    "unused"
})
public class CPE_WifiMainDetail extends RealmObject implements Serializable, Cloneable {

    private CPE_WifiBandInfo band24;

    private CPE_WifiBandInfo band5;

    private boolean splitWifi;
    // Set only through setSplitWifiAvailability; no constructor sets it, so it starts as false.
    private boolean isSplitWiFiAvailable;

    public CPE_WifiMainDetail() { }

    public CPE_WifiMainDetail(
        boolean splitWifi,
        CPE_WifiBandInfo band24,
        CPE_WifiBandInfo band5
    ) {
        this.splitWifi = splitWifi;
        this.band24 = band24;
        this.band5 = band5;
    }

    // Object.clone copies the fields one for one, so the clone refers to the same band objects as
    // the original. Because the class implements Cloneable, the null branch is not reached.
    @Override
    public Object clone() {
        try {
            return super.clone();
        }catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    public CPE_WifiBandInfo getBand2_4() {
        return band24;
    }

    public CPE_WifiBandInfo getBand5() {
        return band5;
    }

    public String getSsidBand2_4() {
        return band24 != null ? band24.getSSID() : null;
    }

    public String getSsidBand5() {
        return band5 != null ? band5.getSSID() : null;
    }

    public boolean isBand24GhzEnabled() {
        return band24 != null && band24.isEnable();
    }

    public boolean isBand5GhzEnabled() {
        return band5 != null && band5.isEnable();
    }

    // For example, 2.4 GHz disabled and 5 GHz enabled gives true; two null bands give false.
    public boolean isMainWifiEnabled() {
        return isBand24GhzEnabled() || isBand5GhzEnabled();
    }

    public boolean isSplitWifi() {
        return splitWifi;
    }

    public boolean isSplitWifiAvailable() {
        return isSplitWiFiAvailable;
    }

    public void setBand24(CPE_WifiBandInfo band24) {
        this.band24 = band24;
    }

    public void setBand5(CPE_WifiBandInfo band5) {
        this.band5 = band5;
    }

    public void setSplitWifi(boolean splitWifi) {
        this.splitWifi = splitWifi;
    }

    public void setSplitWifiAvailability(boolean isSplitWifiAvailable) {
        this.isSplitWiFiAvailable = isSplitWifiAvailable;
    }
}

/*
 * Wraps a CPE_WifiBandInfo with a guest-control flag and a device summary for Realm storage. Every
 * band getter and setter checks bandInfo for null before delegating to it. When it is absent, the
 * getters return null, false or 0 and the setters do nothing, so callers get no exception.
 */
package belnetor.dma.models.obj_.cpe.wifi;

import io.realm.RealmObject;

import java.io.Serializable;

import belnetor.dma.models.obj_.util.WifiProtectionType;

public class CPE_WifiGuestBandInfo extends RealmObject implements Serializable {
    private boolean guestControl;
    private CPE_WifiBandInfo bandInfo;
    private CPE_WifiGuestDevicesSummary devicesSummary;

    public CPE_WifiGuestBandInfo() { }

    public CPE_WifiGuestBandInfo(CPE_WifiBandInfo bandInfo, CPE_WifiGuestDevicesSummary devicesSummary,
                                 boolean guestControl) {
        this.bandInfo = bandInfo;
        this.devicesSummary = devicesSummary;
        this.guestControl = guestControl;
    }

    /**
     * bandInfo is copied through the CPE_WifiBandInfo copy constructor, so edits to the copy do
     * not reach the original. devicesSummary is the same reference in both objects.
     */
    public CPE_WifiGuestBandInfo(CPE_WifiGuestBandInfo oldValue) {
        this.guestControl = oldValue.guestControl;
        this.devicesSummary = oldValue.devicesSummary;
        if (oldValue.bandInfo != null) {
            this.bandInfo = new CPE_WifiBandInfo(oldValue.bandInfo);
        }
    }

    public CPE_WifiBandInfo getBandInfo() {
        return bandInfo;
    }

    public String getBandPassword() {
        return this.bandInfo != null ? this.bandInfo.getPassword() : null;
    }

    /**
     * Gives the password only for a protected band; an OPEN band returns null even when a password
     * is stored.
     */
    public String getBandPasswordIfProtected() {
        return this.bandInfo != null && this.bandInfo.isBandProtected() ?this.bandInfo.getPassword() : null;
    }

    public String getBandSSID() {
        return this.bandInfo != null ? this.bandInfo.getSSID() : null;
    }

    public CPE_WifiGuestDevicesSummary getDevicesSummary() {
        return devicesSummary;
    }

    public int getPendingDevicesSummary() {
        // Reports 0 pending when no summary is attached.
        return this.devicesSummary != null ? this.devicesSummary.getPending() : 0;
    }

    public boolean isBandEnabled() {
        return this.bandInfo != null && this.bandInfo.isEnable();
    }

    public boolean isBandProtected() {
        return this.bandInfo != null && this.bandInfo.isBandProtected();
    }

    public boolean isGuestControlActive() {
        return guestControl;
    }

    /**
     * Silently ignored when bandInfo is null; the same holds for the other band setters below.
     */
    public void setBandEnabled(boolean bandEnabled) {
        if (this.bandInfo != null) {
            this.bandInfo.setEnable(bandEnabled);
        }
    }

    public void setBandPassword(String password) {
        if (this.bandInfo != null) {
            this.bandInfo.setPassword(password);
        }
    }

    /**
     * Delegates to setProtectionType, so the band's protection field and persisted index change
     * together.
     */
    public void setBandProtectionType(WifiProtectionType protection) {
        if (this.bandInfo != null) {
            this.bandInfo.setProtectionType(protection);
        }
    }

    public void setBandSSID(String SSID) {
        if (this.bandInfo != null) {
            this.bandInfo.setSSID(SSID);
        }
    }

    public void setGuestControl(boolean guestControl) {
        this.guestControl = guestControl;
    }
}

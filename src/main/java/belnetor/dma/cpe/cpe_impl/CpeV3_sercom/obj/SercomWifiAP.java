/*
 * Holds one Wi-Fi access point's settings as plain mutable fields: an id, key, security mode,
 * SSID, and flags for split, SSID advertisement, status and WPS. Values go in through setters and
 * come back through getters, with no checks, so unset fields keep Java's defaults of 0, null and
 * false.
 */
package belnetor.dma.cpe.cpe_impl.CpeV3_sercom.obj;

public class SercomWifiAP {
    private int id;
    private String key;
    private String securityMode;
    private boolean splitStatus;
    private String ssid;
    private boolean ssidAdvertisement;
    private boolean status;
    private boolean wpsStatus;

    public String getKey() {
        return key;
    }

    public String getSecurityMode() {
        return securityMode;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * Named getStatus rather than isStatus, unlike the other boolean getters; it returns false
     * until setStatus is called.
     */
    public boolean getStatus() {
        return status;
    }

    public boolean isSplitStatus() {
        return splitStatus;
    }

    public boolean isSsidAdvertisement() {
        return ssidAdvertisement;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSecurityMode(String securityMode) {
        this.securityMode = securityMode;
    }

    public void setSplitStatus(boolean splitStatus) {
        this.splitStatus = splitStatus;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSsidAdvertisement(boolean ssidAdvertisement) {
        this.ssidAdvertisement = ssidAdvertisement;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setWpsStatus(boolean wpsStatus) {
        this.wpsStatus = wpsStatus;
    }


}

/*
 * Holds a guest Wi-Fi network's settings as mutable fields set one by one: available durations as
 * text, expiry in seconds, key, host count, SSID and an on/off status, of which only expiry and
 * status are read back through getters.
 */
package belnetor.dma.cpe.cpe_impl.CpeV3_sercom.obj;

public class SercomWifiGuest {
    private String availableDurations;
    private int expireTimeInSeconds;
    private String key;
    private int numberOfHosts;
    private String ssid;
    private boolean status;

    /**
     * Expiry is a whole number of seconds and stays 0 until setExpireTimeInSeconds is called.
     */
    public int getExpireTimeInSeconds() {
        return expireTimeInSeconds;
    }

    public boolean getStatus() {
        return status;
    }

    public void setAvailableDurations(String availableDurations) {
        this.availableDurations = availableDurations;
    }

    public void setExpireTimeInSeconds(int expireTimeInSeconds) {
        this.expireTimeInSeconds = expireTimeInSeconds;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNumberOfHosts(int numberOfHosts) {
        this.numberOfHosts = numberOfHosts;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}

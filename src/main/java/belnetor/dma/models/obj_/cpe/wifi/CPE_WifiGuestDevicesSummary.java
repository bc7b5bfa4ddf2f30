package belnetor.dma.models.obj_.cpe.wifi;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Counts of guest-network devices by state. Constructor values are stored as given, without range
 * checks.
 */
@SuppressWarnings({
    "unused"
})
public class CPE_WifiGuestDevicesSummary extends RealmObject implements Serializable {

    private int blocked;

    private int connected;
    private int pending;

    public CPE_WifiGuestDevicesSummary() {
        this.connected = 0;
        this.blocked = 0;
        this.pending = 0;
    }

    public CPE_WifiGuestDevicesSummary(int connected, int blocked, int pending) {
        this.connected = 0;
        this.blocked = 0;
        this.pending = 0;

        this.connected = connected;
        this.blocked = blocked;
        this.pending = pending;
    }

    /**
     * Return the count of blocked device for the Wi-Fi Guest network
     **/
    public int getBlocked() {
        return blocked;
    }

    /**
     * Return the count of connected device for the Wi-Fi Guest network
     **/
    public int getConnected() {
        return connected;
    }

    /**
     * Return the count of pending device for the Wi-Fi Guest network
     **/
    public int getPending() {
        return pending;
    }

    // Sum of all three states, e.g. 3 connected + 1 blocked + 2 pending = 6.
    public int getSummaryCount() {
        return this.connected + this.blocked + this.pending;
    }
}

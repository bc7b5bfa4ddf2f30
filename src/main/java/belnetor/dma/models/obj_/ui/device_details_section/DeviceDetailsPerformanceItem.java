/*
 * Pairs a fixed performance type with a signal power value that can be changed later through
 * setSignalPower.
 */
package belnetor.dma.models.obj_.ui.device_details_section;

public class DeviceDetailsPerformanceItem {

    public enum WifiPerformanceType{EXTENDER_DETAILS,DEVICE_DETAIL,DEVICE_DETAIL_SUPER_WIFI}

    private WifiPerformanceType type;
    /**
     * Stored exactly as given. Neither the constructor nor the setter checks its range or sign.
     */
    private int signalPower;

    public DeviceDetailsPerformanceItem(WifiPerformanceType type, int power) {
        this.type = type;
        this.signalPower = power;
    }

    public int getSignalPower() {
        return signalPower;
    }

    public WifiPerformanceType getType() {
        return type;
    }

    public void setSignalPower(int signalPower) {
        this.signalPower = signalPower;
    }
}

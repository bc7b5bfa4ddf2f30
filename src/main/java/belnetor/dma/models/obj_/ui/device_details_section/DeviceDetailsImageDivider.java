package belnetor.dma.models.obj_.ui.device_details_section;

/**
 * The LED level row of the device details list: the router's LED intensity, which the row shows
 * as its level.
 */
public class DeviceDetailsImageDivider {

    private final int ledIntensity;

    public DeviceDetailsImageDivider(int ledIntensity) {
        this.ledIntensity = ledIntensity;
    }

    public int getLedIntensity() {
        return ledIntensity;
    }
}

package belnetor.dma.models.obj_.ui.device_details_section;

/**
 * The LED level row of the device details list. The id is the router's LED intensity, which the
 * row shows as its level.
 */
public class DeviceDetailsImageDivider {

    private final int id;

    public DeviceDetailsImageDivider(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

package belnetor.dma.cpe.cpe_impl.CpeV3_sercom.obj;

/**
 * One MAC filter rule of the router: its id, the device name and the blocked MAC address.
 */
public class MacFilterRule {
    private final int id;
    private final String name;
    private final String mac;

    public MacFilterRule(int id, String name, String mac) {
        this.id = id;
        this.name = name;
        this.mac = mac;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}

/*
 * Describes one advice item with a type, title, description, a list of device strings and a list
 * of child rows. The two constructors fill different fields: one sets only the title, while the
 * other sets the type and builds one child per device name decoded from raw bytes. Neither
 * constructor fills devices or description; those come only from the setters.
 */
package belnetor.dma.models.obj_.wifidoctor;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class WifiDoctorTip {
    static public final String USEWIRED = "use_wired_connections";
    static public final String MOVESTATION = "move_station";
    static public final String ADD2_4_PROFILE = "add_2.4GHz_profile";
    static public final String ADD5_PROFILE = "add_5GHz_profile";
    static public final String CONFINETO5 = "confine_station_to_5GHz";
    static public final String CONFINETO2_4 = "confine_station_to_2.4GHz";

    private String type;
    private String title;
    private String description;
    private ArrayList<String> devices;
    private List<WifiDoctorTipChild> children;

    /**
     * Leaves type and children null, so getChildren returns null for tips built this way.
     */
    public WifiDoctorTip(String title) {
        this.title = title;
    }

    /**
     * Creates the list lazily on the first add, covering tips whose children are still null.
     */
    private void addChild(WifiDoctorTipChild wifiDoctorTipChild) {
        if (this.children == null)
            this.children = new ArrayList<>();

        children.add(wifiDoctorTipChild);
    }

    public WifiDoctorTip(String type, ArrayList<byte[]> devices) {
        this.type = type;
        this.children = new ArrayList<>();
        // A null device list leaves an empty child list, and null entries are skipped. Each other
        // entry is decoded as UTF-8 into a child title, with subTitle and typeIcon left at 0.
        if (devices != null) {
            for (byte[] device : devices
            ) {
                WifiDoctorTipChild wifiDoctorTipChild = new WifiDoctorTipChild();
                if (device != null) {
                    wifiDoctorTipChild.setTitle(new String(device, Charset.forName("UTF8")));
                    addChild(wifiDoctorTipChild);
                }
            }
        }
    }

    public List<WifiDoctorTipChild> getChildren() {
        return children;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getDevices() {
        return devices;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDevices(ArrayList<String> devices) {
        this.devices = devices;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

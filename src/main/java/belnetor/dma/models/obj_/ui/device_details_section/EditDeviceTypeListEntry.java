package belnetor.dma.models.obj_.ui.device_details_section;

import belnetor.dma.models.obj_.util.DeviceType;

/**
 * One row of the device type list on the edit device screen: its icon, the type it stands for
 * and whether it is the chosen one.
 */
public class EditDeviceTypeListEntry {

    private final int icon;
    private final DeviceType type;
    private boolean selected;

    public EditDeviceTypeListEntry(int icon, DeviceType type, boolean selected) {
        this.icon = icon;
        this.type = type;
        this.selected = selected;
    }

    public int getIcon() {
        return icon;
    }

    public DeviceType getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

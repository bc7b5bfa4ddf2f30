/*
 * Immutable model for one switch row: an int title, an int description, the on state, and the
 * SectionsId that tells which switch it is.
 */
package belnetor.dma.models.obj_.ui.wifi_sections;

import belnetor.dma.models.obj_.util.SectionsId;

public class SwitchItem {

    /**
     * Pass as the description to mark a switch with none; hasDescription then returns false.
     */
    public static final int NO_VALUE=-1;
    private final int title;
    private final int description;
    private final boolean isChecked;
    private final SectionsId switchType;

    public SwitchItem(int  title,int desc, boolean isOn, SectionsId sectionsId) {
        this.title=title;
        this.description=desc;
        this.isChecked =isOn;
        this.switchType=sectionsId;
    }

    public int  getDescription() {
        return description;
    }

    public SectionsId getSwitchType() {
        return switchType;
    }

    public int  getTitle() {
        return title;
    }

    public boolean hasDescription() {
        return description!=NO_VALUE;
    }

    public boolean isChecked() {
        return isChecked;
    }
}

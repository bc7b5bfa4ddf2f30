/*
 * Pairs a left-hand title with right-hand content, both fixed at construction. An optional id for
 * the content is null until setRightContentId is called.
 */
package belnetor.dma.models.obj_.ui.device_details_section;

public class DeviceDetailsInfoItem {

    private String rightContentId;
    private String leftTitle;
    private String rightContent;

    public DeviceDetailsInfoItem(String title, String content) {
        this.leftTitle = title;
        this.rightContent = content;

    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getRightContent() {
        return rightContent;
    }

    public String getRightContentId() {
        return rightContentId;
    }

    public void setRightContentId(String rightContentId) {
        this.rightContentId = rightContentId;
    }
}

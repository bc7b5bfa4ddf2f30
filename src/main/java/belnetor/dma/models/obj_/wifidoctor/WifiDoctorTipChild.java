/*
 * Display row under a tip: a string title plus two integers, subTitle and typeIcon, both 0 unless
 * set.
 */
package belnetor.dma.models.obj_.wifidoctor;

public class WifiDoctorTipChild {
    private String title;
    private int subTitle;
    private int typeIcon = 0;

    /**
     * Fields are filled only through the setters after construction.
     */
    public WifiDoctorTipChild() {
    }


    public int getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeIcon() {
        return typeIcon;
    }

    public void setSubTitle(int subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeIcon(int typeIcon) {
        this.typeIcon = typeIcon;
    }
}

package belnetor.dma.ui.network.devices;

/**
 * One row of the pause bottom sheet: a title, a value shown beside it, and the row type (1 for a
 * title and value row, any other value for a title over the hour choices).
 */
public class ItemSample {

    public final String title;
    public final String value;
    public final int type;

    public ItemSample(String title, String value, int type) {
        this.title = title;
        this.value = value;
        this.type = type;
    }
}

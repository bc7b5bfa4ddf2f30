/*
 * Pairs a channel number with a connected-device count, orders instances by channel, and formats
 * both values with format strings supplied by the caller.
 */
package belnetor.dma.models.obj_.cpe.wifi;

public class CPE_WifiChannel implements Comparable<CPE_WifiChannel> {
    private Integer channel;
    private int connectedDevices;

    public CPE_WifiChannel(int channel, int connectedDevices) {
        this.channel = channel;
        this.connectedDevices = connectedDevices;
    }

    @Override
    public int compareTo(CPE_WifiChannel item) {
        // Only the channel takes part, so sorting puts lower channels first whatever their device
        // counts; the boxed Integer is unboxed for the comparison.
        return this.channel.compareTo(item.channel);
    }

    public int getChannel() {
        return channel;
    }

    public String getChannelToString(String channelLabel) {
        return String.format(channelLabel, this.channel);
    }

    public int getConnectedDevices() {
        return this.connectedDevices;
    }

    public String getConnectedDevicesToString(String noDevices, String connectedDevicesLabel) {
        // A count of zero returns noDevices unchanged; otherwise the label needs one integer slot,
        // e.g. "%d devices" with 3 gives "3 devices".
        return this.connectedDevices != 0 ?
                String.format(connectedDevicesLabel, this.connectedDevices) : noDevices;
    }

    public void incrementCurrentConnectedAP() {
        this.connectedDevices++;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}

/*
 * Holds one Wi-Fi radio's state in mutable fields: auto-channel flag, current channel, a channel
 * list kept as a single String, id, MAC address and association count. Every field has a setter,
 * and the channel, channel list, association count and auto-channel flag can be read back.
 */
package belnetor.dma.cpe.cpe_impl.CpeV3_sercom.obj;

public class SercomWifiRadio {
    private boolean autoChannel;
    private int channel;
    private String channels;
    private int id;
    private String macAddress;
    private int totalAssociations;


    public int getChannel() {
        return channel;
    }

    /**
     * The list comes back as the stored String, with no parsing into separate channel numbers
     * here.
     */
    public String getChannels() {
        return channels;
    }

    public int getTotalAssociations() {
        return totalAssociations;
    }

    public boolean isAutoChannel() {
        return autoChannel;
    }

    public void setAutoChannel(boolean autoChannel) {
        this.autoChannel = autoChannel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setTotalAssociations(int totalAssociations) {
        this.totalAssociations = totalAssociations;
    }



}

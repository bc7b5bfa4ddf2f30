/*
 * Describes one Wi-Fi band's settings as a Realm-persisted, Serializable object. Realm stores the
 * protection choice only as protectionIndex, the ordinal of the enum value. The protection field
 * is marked @Ignore and is read only by toString. The @Ignore channelChanged flag decides whether
 * getChannel reports the channel at all. Each constructor first resets channelChanged, protection
 * and interfaceId to their defaults and then applies its own inputs.
 */
package belnetor.dma.models.obj_.cpe.wifi;

import android.content.res.Resources;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import belnetor.dma.models.R;
import belnetor.dma.models.obj_.util.WifiProtectionType;

public class CPE_WifiBandInfo extends RealmObject implements Serializable {
    /**
     * setChannel treats this value as the auto-channel request: passing 0 sets autoChannel true,
     * and any other channel sets it false.
     */
    public static final int AUTO_CHANNEL = 0;

    private String interfaceId;
    private String SSID;
    private boolean SSIDbroadcast;
    private int channel;
    private boolean autoChannel;
    /**
     * Not persisted; it starts false in every constructor and must be set through
     * setChannelChanged before getChannel returns the real channel.
     */
    @Ignore
    private boolean channelChanged;
    private boolean enable;
    private String password;
    /**
     * Not persisted; getProtectionType and isBandProtected read protectionIndex instead, so this
     * field can drift from the index after setProtectionIndex.
     */
    @Ignore
    private WifiProtectionType protection;
    private int protectionIndex;

    public CPE_WifiBandInfo() {
        this.channelChanged = false;
        this.protection = WifiProtectionType.UnknownProtection;
        this.interfaceId = null;
    }

    public CPE_WifiBandInfo(String ssid, String password, WifiProtectionType protection, boolean enable,
                            boolean SSIDbroadcast, int channel, boolean autoChannel) {
        this.channelChanged = false;
        this.protection = WifiProtectionType.UnknownProtection;
        this.interfaceId = null;
        this.SSID = ssid;
        this.password = password;
        this.protection = protection;
        // The ordinal is taken from the argument, so a null protection throws NullPointerException
        // here.
        this.protectionIndex = protection.ordinal();
        this.enable = enable;
        this.SSIDbroadcast = SSIDbroadcast;
        this.channel = channel;
        this.autoChannel = autoChannel;
    }

    public CPE_WifiBandInfo(String interfaceId, String ssid, String password, WifiProtectionType protection,
                            boolean enable, boolean SSIDbroadcast, int channel, boolean autoChannel) {
        // Builds through the seven-argument constructor, which resets interfaceId to null, so the
        // interface id must be assigned afterwards.
        this(ssid, password, protection, enable, SSIDbroadcast, channel, autoChannel);
        this.interfaceId = interfaceId;
    }

    /**
     * Decodes each byte array as UTF-8. A null array leaves its field unset, and in that case
     * protectionIndex stays 0, which is the first enum constant.
     */
    public CPE_WifiBandInfo(byte[] SSID, byte[] password, byte[] protection, boolean enable,
                            boolean SSIDbroadcast, int channel, boolean autoChannel) {
        this.channelChanged = false;
        this.protection = WifiProtectionType.UnknownProtection;
        this.interfaceId = null;
        if (SSID != null) {
            this.SSID = new String(SSID, StandardCharsets.UTF_8);
        }

        if (password != null) {
            this.password = new String(password, StandardCharsets.UTF_8);
        }

        if (protection != null) {
            String protectionTypeDescription = new String (protection, StandardCharsets.UTF_8);
            try {
                // The decoded text must match an enum constant name exactly, case included; any
                // other text falls back to UnknownProtection.
                this.protection = WifiProtectionType.valueOf(protectionTypeDescription);
            } catch (IllegalArgumentException e) {
                this.protection = WifiProtectionType.UnknownProtection;
            }
            this.protectionIndex = this.protection.ordinal();
        }
        this.enable = enable;
        this.SSIDbroadcast = SSIDbroadcast;
        this.channel = channel;
        this.autoChannel = autoChannel;
    }

    /**
     * Copies every persisted field, including interfaceId. channelChanged is not copied and
     * restarts as false, so getChannel on the copy returns -1 until the flag is set again.
     */
    public CPE_WifiBandInfo(CPE_WifiBandInfo oldValue) {
        this.channelChanged = false;
        this.protection = WifiProtectionType.UnknownProtection;
        this.interfaceId = null;
        this.SSID = oldValue.SSID;
        this.SSIDbroadcast = oldValue.SSIDbroadcast;
        this.channel = oldValue.channel;
        this.autoChannel = oldValue.autoChannel;
        this.enable = oldValue.enable;
        this.password = oldValue.password;
        this.protection = oldValue.protection;
        this.protectionIndex = oldValue.protectionIndex;
        this.interfaceId = oldValue.interfaceId;
    }

    private String getChannelSelectionType(Resources resources) {
        return resources.getString(this.autoChannel ?
                R.string.wifi_section_channel_auto :
                R.string.wifi_section_channel_manual
        );
    }

    /**
     * Returns the stored channel regardless of channelChanged, unlike getChannel.
     */
    public int getChannelApp() {
        return this.channel;
    }

    /**
     * Reports the channel only after it has been marked changed; for example, channel 6 with the
     * flag false gives -1.
     */
    public int getChannel() {
        if (this.isChannelChanged()) {
            return this.channel;
        } else {
            return -1;
        }
    }

    /**
     * Concatenates the channel label, a space, the number and then the auto or manual string; for
     * channel 11 in manual mode the result is the label, " ", "11" and the manual text.
     */
    public String getChannelInfoToString(Resources resources) {
        return resources.getString(R.string.wifi_section_channel_channel) + " " +
                this.channel + this.getChannelSelectionType(resources);
    }


    public String getInterfaceId() {
        return this.interfaceId;
    }

    public String getPassword() {
        return this.password;
    }

    public int getProtectionIndex() {
      return this.protectionIndex;
    }

    public WifiProtectionType getProtectionType() {
        // Indexes values() with the stored ordinal, so an index outside 0 to values().length - 1,
        // which setProtectionIndex accepts, throws ArrayIndexOutOfBoundsException.
        return WifiProtectionType.values()[this.protectionIndex];
    }

    public String getSSID() {
        return this.SSID;
    }

    public boolean isAutoChannel() {
        return this.autoChannel;
    }

    public boolean isBandProtected() {
        // Any index other than OPEN's ordinal counts as protected, including UnknownProtection.
        return this.protectionIndex != WifiProtectionType.OPEN.ordinal();
    }

    public boolean isChannelChanged() {
        return this.channelChanged;
    }

    public boolean isEnable() {
        return this.enable;
    }

    public boolean isEqualsBySsid(CPE_WifiBandInfo item) {
        // Returns false when this SSID or the other item is null; otherwise it is a case-sensitive
        // String.equals match.
        return this.SSID != null && item != null && this.SSID.equals(item.getSSID());
    }

    public boolean isNetworkHidden() {
        return !SSIDbroadcast;
    }

    public boolean isSSIDbroadcast() {
        return SSIDbroadcast;
    }

    public void setAutoChannel(boolean autoChannel) {
        this.autoChannel = autoChannel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
        // Keeps autoChannel consistent with the channel value; setAutoChannel alone changes only
        // the flag and leaves the channel untouched.
        this.setAutoChannel(channel == AUTO_CHANNEL);
    }

    public void setChannelChanged(boolean channelChanged) {
        this.channelChanged = channelChanged;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Updates only the index, leaving the ignored protection field as it was.
     */
    public void setProtectionIndex(int index) {
        this.protectionIndex = index;
    }

    public void setProtectionType(final WifiProtectionType type) {
        this.protection = type;
        // Sets the field and its ordinal together; a null type throws NullPointerException after
        // the field has already been assigned.
        this.protectionIndex = type.ordinal();
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setSSIDbroadcast(boolean SSIDbroadcast) {
        this.SSIDbroadcast = SSIDbroadcast;
    }

    @Override
    public String toString() {
        // Lists every field except interfaceId.
        return "CPE_WifiBandInfo{" +
                "SSID='" + SSID + '\'' +
                ", SSIDbroadcast=" + SSIDbroadcast +
                ", channel=" + channel +
                ", autoChannel=" + autoChannel +
                ", channelChanged=" + channelChanged +
                ", enable=" + enable +
                ", password='" + password + '\'' +
                ", protection=" + protection +
                ", protectionIndex=" + protectionIndex +
                '}';
    }

}

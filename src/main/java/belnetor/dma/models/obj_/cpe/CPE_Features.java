/*
 * Records which features a device offers and the options each one allows, such as boost and guest
 * Wi-Fi durations and the allowed Wi-Fi protection names. The full constructor copies the flags
 * and arrays and decodes each protection name from UTF-8 bytes into a new list. The short
 * constructor sets only the QR code and WPS flags and leaves everything else at Java defaults. The
 * three string methods build readable text from this state, and the boolean getters expose the
 * flags.
 */
package belnetor.dma.models.obj_.cpe;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

class CPE_Features {
    private boolean boostEnable;
    private boolean parentaControlEnable;
    private boolean wifiScheduleEnable;
    private boolean wifiScheduleEditable;
    private boolean splitSSIDEnable;
    private boolean wpsEnable;
    private boolean qrcodeEnable;
    private boolean guestWifiEnable;
    private boolean guestWifiSplitSSID;
    private boolean remoteAccessEnable;
    private boolean usbEnable;

    private int[] boostDurations;
    private int[] guestWifiDurations;
    private List<String> guestWifiProtections;
    private List<String> wifiProtections;

    /**
     * Both protection lists must be non-null, because a for-each loop over a null list throws
     * NullPointerException.
     */
    public CPE_Features(int[] boostDurations, int[] guestWifiDurations, boolean boostEnable, boolean parentaControlEnable, boolean wifiScheduleEnable, boolean wifiScheduleEditable, boolean guestWifiEnable, boolean guestWifiSplitSSID, boolean splitSSIDEnable, boolean remoteAccessEnable, boolean usbEnable, ArrayList<byte[]> guestWifiProtections, ArrayList<byte[]> wifiProtections) {
        this.boostEnable = boostEnable;
        // The duration arrays are kept by reference, so later changes the caller makes to them
        // show through this object.
        this.boostDurations = boostDurations;
        this.parentaControlEnable = parentaControlEnable;
        this.wifiScheduleEnable = wifiScheduleEnable;
        this.wifiScheduleEditable = wifiScheduleEditable;
        this.guestWifiEnable = guestWifiEnable;
        this.guestWifiDurations = guestWifiDurations;
        this.guestWifiSplitSSID = guestWifiSplitSSID;

        // A fresh list is built, and null entries are skipped, so it can be shorter than the
        // input. For example, [bytes of "WPA2", null] becomes ["WPA2"].
        this.guestWifiProtections = new ArrayList<String>();
        for (byte[] protection :guestWifiProtections) {
            if(protection != null){
                this.guestWifiProtections.add(new String(protection, Charset.forName("UTF-8")));
            }

        }

        this.splitSSIDEnable = splitSSIDEnable;
        this.remoteAccessEnable = remoteAccessEnable;
        this.usbEnable = usbEnable;

        // The main Wi-Fi protections are decoded the same way: each non-null entry becomes a UTF-8
        // string, and null entries are dropped.
        this.wifiProtections = new ArrayList<String>();
        for (byte[] protection :wifiProtections) {
            if(protection != null){
                this.wifiProtections.add(new String(protection, Charset.forName("UTF-8")));
            }
        }
    }

    /**
     * The boolean flags not set here stay false, and the duration arrays and protection lists stay
     * null.
     */
    public CPE_Features(boolean qrcodeEnable, boolean wpsEnable) {
        this.qrcodeEnable = qrcodeEnable;
        this.wpsEnable = wpsEnable;
    }

    public boolean isBoostEnable() {
        return boostEnable;
    }

    public boolean isGuestWifiEnable() {
        return guestWifiEnable;
    }

    public boolean isGuestWifiSplitSSID() {
        return guestWifiSplitSSID;
    }

    public boolean isParentaControlEnable() {
        return parentaControlEnable;
    }

    public boolean isQrcodeEnable() {
        return qrcodeEnable;
    }

    public boolean isRemoteAccessEnable() {
        return remoteAccessEnable;
    }

    public boolean isSplitSSIDEnable() {
        return splitSSIDEnable;
    }

    public boolean isUsbEnable() {
        return usbEnable;
    }

    public boolean isWifiScheduleEditable() {
        return wifiScheduleEditable;
    }

    public boolean isWifiScheduleEnable() {
        return wifiScheduleEnable;
    }

    public boolean isWpsEnable() {
        return wpsEnable;
    }

    /**
     * Each duration is followed by " - ", including the last one, so {15, 30} gives
     * "BoostDurations: 15 - 30 - ". A null array gives only the prefix.
     */
    public String getBoostDurationToString(){
        StringBuilder toReturn = new StringBuilder().append("BoostDurations: ");
        if(boostDurations != null){
            for (int duration: boostDurations) {
                toReturn.append(duration).append(" - ");
            }
        }
        return  toReturn.toString();
    }
    /**
     * Uses the same format as the boost text. For example, {60} gives "GuestWifiDuration: 60 - ",
     * and a null array gives only the prefix.
     */
    public String getGuestWifiDurationToString(){
        StringBuilder toReturn = new StringBuilder().append("GuestWifiDuration: ");
        if(guestWifiDurations != null) {
            for (int duration : guestWifiDurations) {
                toReturn.append(duration).append(" - ");
            }
        }
        return  toReturn.toString();
    }
    /**
     * Builds labelled lines joined by "\n": guest protections, main protections, then the remote
     * access, guest split SSID and boost flags. Each flag is shown as its name followed by " true
     * " or " false ".
     */
    public String getString(){
        StringBuilder toReturn = new StringBuilder().append("guestWifiProtections: ");
        // The list is read directly with no null check, unlike the duration arrays above.
        for (String protection : guestWifiProtections) {
            toReturn.append(protection).append(" - ");
        }
        toReturn.append("\n");
        toReturn.append("mainWifiProtections: ");
        for (String protection : wifiProtections) {
            toReturn.append(protection).append(" - ");
        }
        toReturn.append("\n");
        if(remoteAccessEnable){
            toReturn.append("remoteAccessEnable").append(" true ");
        }else{
            toReturn.append("remoteAccessEnable").append(" false ");
        }
        toReturn.append("\n");
        if(guestWifiSplitSSID){
            toReturn.append("guestWifiSplitSSID").append(" true ");
        }else{
            toReturn.append("guestWifiSplitSSID").append(" false ");
        }
        toReturn.append("\n");
        // The boost line is the last line and has no trailing newline.
        if(boostEnable){
            toReturn.append("boostEnable").append(" true ");
        }else{
            toReturn.append("boostEnable").append(" false ");
        }
        return  toReturn.toString();
    }

}

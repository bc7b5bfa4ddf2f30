/*
 * Turns the top and bottom LED states, plus the bottom LED intensity, into availability and on/off
 * checks. The byte-array constructor decodes each state's name as UTF-8 and falls back to
 * NOT_AVAILABLE when it can't decode or match it.
 */
package belnetor.dma.models.obj_.cpe;

import java.nio.charset.Charset;

public class CPE_LEDsInfo {

    private HardwareStatus ledTop;
    private HardwareStatus ledBottom;
    private int ledBottomIntensity;

    /**
     * The statuses must not be null, or the is* checks below throw.
     */
    public CPE_LEDsInfo(HardwareStatus ledTop, HardwareStatus ledBottom, int ledBottomIntensity) {
        this.ledTop = ledTop;
        this.ledBottom = ledBottom;
        this.ledBottomIntensity = ledBottomIntensity;
    }

    /**
     * valueOf needs the exact constant name, so "enabled" or a null array both end in the catch
     * and give NOT_AVAILABLE. The intensity is stored unchecked.
     */
    public CPE_LEDsInfo(byte[] ledTop, byte[] ledBottom, int ledBottomIntensity) {

        try {
            this.ledTop = HardwareStatus.valueOf(new String(ledTop, Charset.forName("UTF-8")));
        } catch (Exception e) {
            this.ledTop = HardwareStatus.NOT_AVAILABLE;
        }

        try {
            this.ledBottom = HardwareStatus.valueOf(new String(ledBottom, Charset.forName("UTF-8")));
        } catch (Exception e) {
            this.ledBottom = HardwareStatus.NOT_AVAILABLE;
        }

        this.ledBottomIntensity = ledBottomIntensity;
    }

    public int getLedBottomIntensity() {
        return ledBottomIntensity;
    }

    /**
     * Anything other than NOT_AVAILABLE counts as available, including DISABLED.
     */
    public boolean isLedBottomAvailable() {
        return !ledBottom.equals(HardwareStatus.NOT_AVAILABLE);
    }

    /**
     * Only ENABLED counts; DISABLED and NOT_AVAILABLE both return false.
     */
    public boolean isLedBottomEnabled() {
        return ledBottom.equals(HardwareStatus.ENABLED);
    }

    public boolean isLedTopAvailable() {
        return !ledTop.equals(HardwareStatus.NOT_AVAILABLE);
    }

    public boolean isLedTopEnabled() {
        return ledTop.equals(HardwareStatus.ENABLED);
    }

    public enum HardwareStatus {
        ENABLED,
        DISABLED,
        NOT_AVAILABLE
    }
}

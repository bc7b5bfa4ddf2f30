package belnetor.dma.models.interface_;

import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.models.obj_.util.WifiProtectionType;

/**
 * onSwitchClicked has the same signature as in OnUserActionListenerDeviceDetails, so a class
 * implementing both gets one shared method.
 */
public interface OnUserActionListener {
    /**
     * To notify that the WiFi spinner value has been changed
     * @param protectionStatus : New spinner value
     */
    void onSpinnerChange(WifiProtectionType protectionStatus);

    /**
     * To notify that switch has been clicked
     * @param sectionsId : switch ID
     * @param enabled : new state
     */
    void onSwitchClicked(SectionsId sectionsId, boolean enabled);
}

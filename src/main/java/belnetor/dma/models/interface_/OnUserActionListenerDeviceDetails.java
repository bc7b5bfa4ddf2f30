package belnetor.dma.models.interface_;

import belnetor.dma.models.obj_.util.SectionsId;

/**
 * onLevelClicked takes a plain int rather than a SectionsId, so any int value can be passed.
 */
public interface OnUserActionListenerDeviceDetails {

    /**
     * To notify that switch has been clicked
     * @param sectionsId : switch ID
     * @param status : new state of the switch
     */
    void onSwitchClicked(SectionsId sectionsId, boolean status);

    /**
     * To notify that button has been clicked
     * @param sectionsId : button ID
     */
    void onButtonClicked(SectionsId sectionsId);

    /**
     * To notify that required level is clicked
     * @param levelId : level ID
     */
    void onLevelClicked(int levelId);
}

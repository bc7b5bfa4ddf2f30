/*
 * Holds the state of four device actions for a details screen: boost, block, pause and scheduled
 * pause. Each action has an enable flag and an active flag, and some also carry a timeout, section
 * id or schedule name. The set*Status methods load a full state at once, while the change* methods
 * flip only the active flag. The listener and connection type are fixed at construction, and
 * isOffline is derived from the connection type.
 */
package belnetor.dma.models.obj_.ui.device_details_section;

import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.util.SectionsId;

public class DeviceDetailsActionsElement {



    /**
     * Section id passed in with the boost status. It is null until setBoostStatus runs.
     */
    private SectionsId boostSectionId;
    private String scheduleName;
    private boolean isBoostEnable = false;
    private boolean isBoostActive = false;
    /**
     * Stays null until setBoostStatus or setBoostTimeout supplies a value, and either call can set
     * it back to null.
     */
    private String boostTimeout = null;

    private boolean isBlockEnable = false;
    private boolean isBlockActive = false;

    private boolean isPauseEnable = false;
    private boolean isPauseActive = false;
    private boolean isPauseScheduledActive = false;
    private boolean isPauseScheduledEnable = false;
    /**
     * Zero until setPauseStatus is called. The value is stored as given, with no unit conversion
     * or range check.
     */
    private long pauseTimeout = 0;

    private CPE_Device.DeviceConnectionType connType;

    /**
     * Only stored and returned by getListener; nothing in this class calls it.
     */
    private OnActionSelectedListener listener;

    public DeviceDetailsActionsElement(OnActionSelectedListener listener, CPE_Device.DeviceConnectionType connectionType) {
        this.listener = listener;
        this.connType = connectionType;
    }

    public void setBlockStatus(boolean enable, boolean active){
        this.isBlockActive = active;
        this.isBlockEnable = enable;
    }

    /**
     * Replaces all four boost values together, so passing a null timeout or section id clears the
     * earlier one.
     */
    public void setBoostStatus(boolean enable, boolean active, String timeout, SectionsId sectionId){
        this.isBoostActive = active;
        this.isBoostEnable = enable;
        this.boostTimeout = timeout;
        this.boostSectionId = sectionId;
    }

    public void setPauseScheduledStatus(boolean enable, boolean active, String scheduledName){
        this.isPauseScheduledActive = active;
        this.isPauseScheduledEnable = enable;
        this.scheduleName = scheduledName;
    }

    public void setPauseStatus(boolean enable, boolean active, long timeout){
        this.isPauseActive = active;
        this.isPauseEnable = enable;
        this.pauseTimeout = timeout;
    }

    /**
     * Flips the active flag only, so two calls restore the start state. The enable flag is left as
     * last set.
     */
    public void changeCurrentBlockStatus(){
        this.isBlockActive = !this.isBlockActive;
    }

    public void changeCurrentBoostStatus(){
        this.isBoostActive = !this.isBoostActive;
    }

    public void changeCurrentPauseScheduledStatus(){
        this.isPauseScheduledActive = !this.isPauseScheduledActive;
    }

    public void changeCurrentPauseStatus(){
        this.isPauseActive = !this.isPauseActive;
    }

    public SectionsId getBoostSectionId() {
        return boostSectionId;
    }

    public String getBoostTimeout() {
        return boostTimeout;
    }

    public OnActionSelectedListener getListener() {
        return listener;
    }

    public long getPauseTimeout() {
        return pauseTimeout;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public boolean isBlockActive() {
        return isBlockActive;
    }

    public boolean isBlockEnable() {
        return isBlockEnable;
    }

    public boolean isBoostActive() {
        return isBoostActive;
    }

    public boolean isBoostEnable() {
        return isBoostEnable;
    }

    /**
     * True only for the Offline connection type. A null connection type gives false.
     */
    public boolean isOffline() {
        return connType == CPE_Device.DeviceConnectionType.Offline;
    }

    public boolean isPauseActive() {
        return isPauseActive;
    }

    public boolean isPauseEnable() {
        return isPauseEnable;
    }

    public boolean isPauseScheduledActive() {
        return isPauseScheduledActive;
    }

    public boolean isPauseScheduledEnable() {
        return isPauseScheduledEnable;
    }

    public void setBoostTimeout(String boostTimeout) {
        this.boostTimeout = boostTimeout;
    }

    public interface OnActionSelectedListener{

        /**
         * Receives the action's section id and whether that action is now active.
         */
        void onActionSelected(SectionsId actionId, boolean isActive);

    }

}

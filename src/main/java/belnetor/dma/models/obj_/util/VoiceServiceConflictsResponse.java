/*
 * Result of a voice service call: a success flag plus a popup title and a popup message, all of
 * which stay mutable after construction.
 */
package belnetor.dma.models.obj_.util;

public class VoiceServiceConflictsResponse {
    private String conflictErrorPopupMsg = null;
    /**
     * The title stays 0 and the message stays null until their setters run; only success is set by
     * the constructor.
     */
    private int conflictErrorPopupTitle = 0;
    private boolean success;

    public VoiceServiceConflictsResponse(boolean isSuccess) {
        this.success = isSuccess;
    }

    public String getConflictErrorPopupMsg() {
        return conflictErrorPopupMsg;
    }

    public int getConflictErrorPopupTitle() {
        return conflictErrorPopupTitle;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setConflictErrorPopupMsg(String conflictErrorPopupMsg) {
        this.conflictErrorPopupMsg = conflictErrorPopupMsg;
    }

    public void setConflictErrorPopupTitle(int conflictErrorPopupTitle) {
        this.conflictErrorPopupTitle = conflictErrorPopupTitle;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

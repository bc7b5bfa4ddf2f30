/*
 * Represents one call-log row: an int id, the CPE_Call, and an optional ContactsUiModel. The
 * display name and known-number check both depend on whether the contact is present. The
 * deleteMode and extended flags start false, and the state starts null.
 */
package belnetor.dma.models.obj_.ui.phone;

import belnetor.dma.models.obj_.cpe.pjsip.CPE_Call;
import belnetor.dma.models.obj_.ui.contacts.ContactsUiModel;

public class CallLogUiModel {

    /**
     * This enum is separate from ContactsUiModel.CallStateInList. The constants share names, but
     * the two types cannot be assigned to each other.
     */
    public enum CallStateInList{FIRST, MIDDLE, LAST, FIRST_AND_LAST}

    private int id;
    private CPE_Call call;
    private ContactsUiModel contactModel;
    private boolean deleteMode;
    private boolean isExtended;
    /**
     * Null until setState is called, because the constructor does not set it.
     */
    private CallStateInList state;

    public CallLogUiModel(int id, CPE_Call call, ContactsUiModel contactModel) {
        this.id = id;
        this.call = call;
        this.contactModel = contactModel;
    }

    /**
     * Returns null when there is no contact, so callers must handle a missing id.
     */
    public String getContactId() {
        if(contactModel == null) return null;
        return contactModel.getContactID();
    }

    public String getElementName() {
        // Without a contact, the row shows the call's phone number instead of a name. A null call
        // throws NullPointerException here in that case.
        if(contactModel == null) return call.getPhoneNumber();
        return contactModel.getContactName();
    }

    public CPE_Call getCall() {
        return call;
    }

    public ContactsUiModel getContactModel() {
        return contactModel;
    }

    public int getId() {
        return id;
    }

    public CallStateInList getState() {
        return state;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public boolean isExtended() {
        return isExtended;
    }

    /**
     * True exactly when a contact model was supplied. The phone number itself is not checked.
     */
    public boolean isKnownNumber(){
        return contactModel != null;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setExtended(boolean extended) {
        isExtended = extended;
    }

    public void setState(CallStateInList state) {
        this.state = state;
    }

}

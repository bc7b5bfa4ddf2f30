/*
 * Holds one contact row for a list: its id, name, initials, position state and three flags
 * (favourite, trashed, deleted). Every field except the initials has a setter, so an instance can
 * be updated in place. Two instances count as the same contact when their ids match.
 */
package belnetor.dma.models.obj_.ui.contacts;

public class ContactsUiModel {

    public enum CallStateInList{FIRST, MIDDLE, LAST, FIRST_AND_LAST}

    private String contactID;
    private String contactName;
    private String contactNameInitials;

    private CallStateInList state;

    private boolean isFavourite;
    private boolean isTrashed;
    private boolean isDeleted;

    /**
     * Parameter order puts isTrashed before isFavourite, which is not the field order, so check
     * call sites when editing. isDeleted always starts false.
     */
    public ContactsUiModel(String contactID, String contactName, String contactNameInitials, CallStateInList state, boolean isTrashed, boolean isFavourite) {
        this.contactID = contactID;
        this.contactName = contactName;
        this.contactNameInitials = contactNameInitials;
        this.state = state;
        this.isFavourite = isFavourite;

        this.isTrashed = isTrashed;
        this.isDeleted = false;

    }

    /**
     * This overload takes a ContactsUiModel, so it does not override Object.equals, and hashCode
     * is unchanged. Calls through an Object reference, such as List.contains, compare identity
     * instead.
     */
    public boolean equals(ContactsUiModel other) {
        if (other == null) return false;

        // Compares ids only, with the other's id as the receiver, so a null id on other throws
        // NullPointerException. A null id here with a non-null id there gives false.
        return other.getContactID().equals(this.contactID);
    }

    public String getContactID() {
        return contactID;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNameInitials() {
        return contactNameInitials;
    }

    public CallStateInList getState() {
        return state;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public boolean isTrashed() {
        return isTrashed;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setState(CallStateInList state) {
        this.state = state;
    }

    public void setTrashed(boolean trashed) {
        isTrashed = trashed;
    }

}

/*
 * Serializable phone number paired with a ContactModel.PhoneType, which it translates into an
 * Android ContactsContract phone type and a string resource id for a label; equals and hashCode
 * both use the two fields.
 */
package belnetor.dma.models.obj_.contacts;

import android.provider.ContactsContract;

import java.io.Serializable;

import belnetor.dma.models.R;

public class ContactNumber implements Serializable {
    private ContactModel.PhoneType phoneType;
    private String phoneNumber;

    /**
     * A new number starts as an empty mobile entry.
     */
    public ContactNumber() {
        phoneType = ContactModel.PhoneType.TYPE_MOBILE;
        phoneNumber = "";
    }

    public ContactNumber(ContactModel.PhoneType type, String number) {
        this.phoneType = type;
        this.phoneNumber = number;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public ContactModel.PhoneType getPhoneType() {
        return phoneType;
    }

    public int getPhoneTypeForAndroidContact() {
        // The default label shares the TYPE_MOBILE branch, so any other type, such as
        // TYPE_FAX_WORK, is saved as Phone.TYPE_MOBILE; a null phoneType throws
        // NullPointerException at the switch.
        switch (phoneType) {
            case TYPE_MOBILE:
            default:
                return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            case TYPE_HOME:
                return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
            case TYPE_WORK:
                return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        }
    }

    public int getPhoneTypeString() {
        switch (phoneType) {
            case TYPE_MOBILE:
            default:
                return R.string.contacts_edit_mobile_number;
            case TYPE_HOME:
                return R.string.contacts_edit_landline_number;
            case TYPE_WORK:
                // TYPE_WORK is labelled with the company string resource rather than a
                // number-specific one.
                return R.string.contacts_edit_company;
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneType(ContactModel.PhoneType phoneType) {
        this.phoneType = phoneType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this)
            return true;
        else if (!(obj instanceof ContactNumber))
            return false;
        else {
            ContactNumber number = (ContactNumber) obj;
            return this.phoneNumber.equals(number.phoneNumber) && this.phoneType == number.phoneType;
        }
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31 * number hash + type hash, over the same two fields that
        // equals compares, with a null field counted as 0.
        int result = phoneNumber == null ? 0 : phoneNumber.hashCode();
        return 31 * result + (phoneType == null ? 0 : phoneType.hashCode());
    }
}

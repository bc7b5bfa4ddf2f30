/*
 * Serializable contact record that derives what a list shows from its fields. getDisplayName picks
 * a label from the names or, failing those, from the phone numbers; getNameInitials turns that
 * label into up to two upper-case initials; and convertToUIModel packs the id, label, initials and
 * favourite flag into a ContactsUiModel. Phone numbers live in a List of ContactNumber:
 * getNumbersList and the copy constructor hand out fresh ContactNumber objects, while
 * setNumbersList and addContactNumberToMap work on the stored list directly.
 */
package belnetor.dma.models.obj_.contacts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import belnetor.dma.models.obj_.ui.contacts.ContactsUiModel;

public class ContactModel implements Serializable {
    private String givenName;
    private String familyName;
    private boolean isFavourite;
    private boolean isSaved;
    private String id;
    private String companyName;
    private List<ContactNumber> numbersList;

    public ContactModel() {
        numbersList = new ArrayList<>();
        isSaved = false;
    }

    /**
     * Falls back to "#" when there are no initials or the first one is not an ASCII letter; a
     * label that is a number such as "0471 22" gives "02" and so "#".
     */
    private String addHashTagIfNecessary(String initials) {
        if (initials != null && initials.substring(0, 1).matches("[a-zA-Z]")) {
            return initials;
        } else {
            return "#";
        }
    }

    /**
     * getDisplayName returns null rather than a blank string, so this is true exactly when the
     * contact has a non-blank name or phone number.
     */
    public boolean acceptContact() {
        return (getDisplayName() != null && !getDisplayName().trim().equals(""));
    }

    public void addContactNumberToMap(ContactNumber contactNumber) {
        this.numbersList.add(contactNumber);
    }

    public ContactsUiModel convertToUIModel() {
        return new ContactsUiModel(id, getDisplayName(), getNameInitials(), ContactsUiModel.CallStateInList.MIDDLE, false, isFavourite);
    }

    /**
     * Takes the first character of each space-separated word and stops at two, so "blue red green"
     * gives "br"; case is left as it is here.
     */
    private String getInitialsFromString(String str) {
        if (str == null) {
            return null;
        }
        // Append only the first 2 initials
        StringBuilder initialsBuilder = new StringBuilder();
        for (String word : str.split(" ")) {
            word = word.trim();
            // Repeated spaces make empty words in the split, so they are skipped to avoid
            // charAt(0) on an empty string.
            if (!word.isEmpty() && initialsBuilder.length() < 2) {
                initialsBuilder.append(word.charAt(0));
            }
        }
        return initialsBuilder.toString();
    }

    /**
     * Returns the first non-blank number in list order, or "" when there is none. A number made
     * only of spaces is skipped here.
     */
    private String getPhoneNumber() {
        if (numbersList.size() != 0) {
            for (ContactNumber contactNumber : numbersList) {
                if (contactNumber.getPhoneNumber() != null && !contactNumber.getPhoneNumber().trim().isEmpty())
                    return contactNumber.getPhoneNumber();
            }
        }
        return "";
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Precedence is given plus family name, then given name alone, then family name alone, then
     * the first non-blank phone number, else null; names are checked with trim but returned
     * untrimmed.
     */
    public String getDisplayName() {
        if (givenName != null && !givenName.trim().isEmpty()) {
            if (familyName != null && !familyName.trim().isEmpty())
                return givenName + " " + familyName;
            else return givenName;
        } else if (familyName != null && !familyName.trim().isEmpty()){
            return familyName;
        }

        if (getPhoneNumber().trim().isEmpty()) return null;
        return getPhoneNumber();
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getId() {
        return id;
    }

    /**
     * A null display name gives null initials and so "#"; upper-casing comes after the hash check,
     * so "br" becomes "BR".
     */
    public String getNameInitials() {
        String name = getDisplayName();
        String initials = getInitialsFromString(name);
        return addHashTagIfNecessary(initials).toUpperCase();
    }

    /**
     * Each entry is a new ContactNumber, so editing the returned numbers, or adding to or removing
     * from the returned list, leaves this contact unchanged.
     */
    public List<ContactNumber> getNumbersList() {
        List<ContactNumber> numbers = new ArrayList<>();
        for (ContactNumber number : this.numbersList) {
            ContactNumber copyOfNumber = new ContactNumber(number.getPhoneType(), number.getPhoneNumber());
            numbers.add(copyOfNumber);
        }
        return numbers;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public boolean isSavedStatus() {
        return isSaved;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show through
     * getDisplayName and getNumbersList.
     */
    public void setNumbersList(List<ContactNumber> numbersList) {
        this.numbersList = numbersList;
    }

    public void setSavedStatus(boolean savedStatus) {
        isSaved = savedStatus;
    }

    /**
     * Copies each ContactNumber into a new list so the two models share no number objects; only
     * the immutable strings are shared.
     */
    public ContactModel(ContactModel contactModel) {
        this.givenName = contactModel.givenName;
        this.familyName = contactModel.familyName;
        this.isSaved = contactModel.isSaved;
        this.id = contactModel.id;
        this.companyName = contactModel.companyName;
        this.numbersList = new ArrayList<>();
        for (ContactNumber number : contactModel.numbersList) {
            ContactNumber copyOfNumber = new ContactNumber(number.getPhoneType(), number.getPhoneNumber());
            numbersList.add(copyOfNumber);
        }
        this.isFavourite = contactModel.isFavourite;
    }

    /**
     * ContactNumber maps only TYPE_HOME, TYPE_MOBILE and TYPE_WORK to their own Android type and
     * label; every other constant takes the mobile ones.
     */
    public enum PhoneType {
        TYPE_HOME,
        TYPE_MOBILE,
        TYPE_WORK,
        /*
         * Type for FAX work entry
         */
        TYPE_FAX_WORK,
        /*
         * Type for FAX home entry
         */
        TYPE_FAX_HOME,
        /*
         * Type for pager entry
         */
        TYPE_PAGER,
        TYPE_OTHER,
        TYPE_CALLBACK,
        /*
         * Generic cars phone entry
         */
        TYPE_CAR,
        /*
         * Generic company phone entry
         */
        TYPE_COMPANY_MAIN,
        /*
         * Generic isdn phone entry
         */
        TYPE_ISDN,
        /*
         * Generic main phone entry
         */
        TYPE_MAIN,
        /*
         * Custom other fax phone entry
         */
        TYPE_OTHER_FAX,
        /*
         * Custom radio phone entry
         */
        TYPE_RADIO,
        TYPE_TELEX,
        /*
         * Custom tty tdd phone entry
         */
        TYPE_TTY_TDD,
        /*
         * Custom work mobile phone entry
         */
        TYPE_WORK_MOBILE,
        /*
         * Custom work pager phone entry
         */
        TYPE_WORK_PAGER,
        /*
         * Custom assistant phone entry
         */
        TYPE_ASSISTANT,
        /*
         * Custom mms phone entry
         */
        TYPE_MMS,
        /**
         * virtual value for custom types
         */
        TYPE_CUSTOM

    }
}

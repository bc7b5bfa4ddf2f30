/*
 * Builds ContentProviderOperation objects that change one contact's company, structured name,
 * phone numbers or photo, or that remove all its data rows. Nothing is written here; the
 * operations are returned to the caller. The company, name and photo builders first count the
 * contact's existing data rows of that MIME type through a short-lived ContentProviderClient. They
 * then choose update, delete or insert from that count and the new value. Inserts must name a raw
 * contact, so they look it up with getNameRawContactID, and a failed lookup yields null or a
 * skipped row.
 */
package belnetor.dma.core.contacts;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.contacts.ContactModel;
import belnetor.dma.models.obj_.contacts.ContactNumber;

/*
    This class is in charge of creating the corresponding ContentProviderOperation objects needed for making
    modifications on contacts internally in the Android platform

    It utilizes the getNameRawContactID as a auxiliary method for getting the RawContact Identifier of the contact

    Most of the methods of this class first check whether the data row of the contact already exists, determining if
    the correspondent CPO has to be an update, a delete or an insert (because that particular thing was not previously
    created, so the Update option is not the correspondent one).
    The methods in this class are:
    -createPhotoOp:generates de CPO for modifying the photo in the Contact's internal system
    -createCompanyOp
    -createNameSurnameOp
    -createPhoneNumberOps
    -createDeleteContactOp
*/

public class OpsFactory {
    /**
     * Monitor used only by getInstance to serialise creation of the shared instance.
     */
    public static final Object lock = new Object();

    /**
     * Shared instance created lazily by getInstance; the class holds no other state, so one
     * instance serves every caller.
     */
    public static OpsFactory singleton;

    /**
     * The unlocked check avoids the lock once the instance exists, and the second check inside the
     * lock stops two threads that both saw null from each creating one.
     */
    public static OpsFactory getInstance(){
        if (singleton == null){
            synchronized (lock) {
                if (singleton == null) {
                    singleton = new OpsFactory();
                }
            }
        }
        return singleton;
    }

    /**
     * Hands the client back to the platform, with close() from API level 24 (N) and release()
     * before it. A null client is ignored, so the finally blocks can call this even when
     * acquisition failed.
     */
    private void closeContentProviderClient(ContentProviderClient client) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (client != null) {
                client.close();
            }
        } else {
            if (client != null) {
                client.release();
            }
        }
    }

    /**
     * Reads NAME_RAW_CONTACT_ID from the Contacts row with the given _ID, which is the raw contact
     * that supplies the contact's display name. Returns null when no client can be acquired, no
     * row matches or the query throws, and callers treat null as a reason not to insert. The
     * cursor and client are released in finally, which also runs on the early returns.
     */
    private String getNameRawContactID(String contactId){
        Cursor c = null;
        ContentProviderClient contactsProvider = null;
        try {
            String[] projection = new String[] {ContactsContract.Contacts.NAME_RAW_CONTACT_ID};
            String[] param = new String[] {contactId};
            contactsProvider = AppConfigurator.getAppContext().getContentResolver().acquireContentProviderClient(ContactsContract.Contacts.CONTENT_URI);
            if (contactsProvider != null) {
                c = contactsProvider.query(ContactsContract.Contacts.CONTENT_URI, projection, ContactsContract.Contacts._ID + " = ?", param, null);
            } else {
                return null;
            }
            // _ID is unique, so only the first row is read.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int rawContactIdIndex = c.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID);
                return c.getString(rawContactIdIndex);
            } else {
                return null;
            }
        } catch (Exception e){
            return null;
        } finally{
            if (c != null) {
                c.close();
            }
            closeContentProviderClient(contactsProvider);
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 80 for the Photo.PHOTO column; both call sites pass a
     * non-null bitmap.
     */
    private byte[] toByteArray(Bitmap bitmap){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,80, baos);
        return baos.toByteArray();
    }

    /**
     * Chooses by the number of Organization rows found for the old contact's ID. Exactly one row
     * gives an update when the new company name has non-blank text, and a delete otherwise. No
     * rows plus a non-blank name gives an insert. Every other case returns null, including several
     * rows, a blank name with no row, a missing client or a failed query. For example, one
     * existing row and a new name of "  " yields a delete.
     */
    public ContentProviderOperation createCompanyOp(ContactModel oldContact, ContactModel newContact) {
        Cursor c = null;
        Integer resultCount = null;
        ContentProviderClient contactsProvider = null;
        try {
            String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            String[] whereParameters = new String[]{oldContact.getId(), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
            contactsProvider = AppConfigurator.getAppContext().getContentResolver().acquireContentProviderClient(ContactsContract.Contacts.CONTENT_URI);
            if (contactsProvider != null) {
                c = contactsProvider.query(ContactsContract.Data.CONTENT_URI, null, where, whereParameters, null);
                // resultCount stays null when the cursor is null, which sends every branch below
                // to the final null.
                if (c != null) {
                    resultCount = c.getCount();
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            closeContentProviderClient(contactsProvider);
        }
        // The cursor is already closed here. The count only picks the kind of operation; the
        // selection is matched again when the operation is applied.
        if (resultCount != null && resultCount == 1) {
            if (newContact.getCompanyName() != null && !newContact.getCompanyName().trim().isEmpty()) {
                String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] whereParameters = new String[]{oldContact.getId(), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
                return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(where, whereParameters).withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, newContact.getCompanyName()).build();
            } else {
                String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] whereParameters = new String[]{oldContact.getId(), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
                return ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection(where, whereParameters).build();
            }
        } else if (resultCount != null && resultCount ==0 && newContact.getCompanyName()!=null && !newContact.getCompanyName().trim().isEmpty()) {
            String rawNameContactID = getNameRawContactID(oldContact.getId());
            if (rawNameContactID == null) return null;
            // Data inserts need a raw contact ID rather than the aggregate contact ID, so the new
            // row is attached to the contact's name raw contact.
            return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValue(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawNameContactID)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, newContact.getCompanyName()).build();
        }
        return null;
    }

    /**
     * Selects every Data row with this CONTACT_ID across all the contact's raw contacts; for ID 42
     * the selection argument is the string "42". Only data rows match, not the Contacts or
     * RawContacts entries.
     */
    public ContentProviderOperation createDeleteContactOp(int contactId){
        String where = ContactsContract.Data.CONTACT_ID + " = ?";
        String[] whereParameters = new String[]{contactId+""};
        return ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection(where,whereParameters).build();
    }

    /**
     * Unlike the company and photo builders, any count above zero gives an update, so several
     * StructuredName rows all receive the same values. A null given or family name is written as
     * an empty string and other names are trimmed, so null names blank the fields rather than
     * delete the row. Returns null for a null argument, a missing client, a failed query or a
     * failed raw contact lookup.
     */
    public ContentProviderOperation createNameSurnameOp(ContactModel oldContact, ContactModel newContact) {
        if (oldContact == null || newContact == null) {
            return null;
        }
        Cursor c = null;
        Integer resultCount = null;
        ContentProviderClient contactsProvider = null;
        try{
            String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            String[] whereParameters = new String[] {oldContact.getId(), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
            contactsProvider = AppConfigurator.getAppContext().getContentResolver().acquireContentProviderClient(ContactsContract.Contacts.CONTENT_URI);
            if (contactsProvider != null) {
                c = contactsProvider.query(ContactsContract.Data.CONTENT_URI, null, where, whereParameters, null);
                if (c != null) {
                    resultCount = c.getCount();
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (c!=null){
                c.close();
            }
            closeContentProviderClient(contactsProvider);
        }
        if (resultCount != null && resultCount > 0) {
            String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            String[] whereParameters = new String[]{oldContact.getId(), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
            return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(where, whereParameters).
                    withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, (newContact.getGivenName() == null) ? "" : newContact.getGivenName().trim()).
                    withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, (newContact.getFamilyName() == null) ? "" : newContact.getFamilyName().trim()).build();
        } else if (resultCount != null && resultCount == 0) {
            String rawNameContactID = getNameRawContactID(oldContact.getId());
            if (rawNameContactID == null) return null;
            return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValue(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawNameContactID)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, (newContact.getGivenName() == null) ? "" : newContact.getGivenName().trim())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, (newContact.getFamilyName() == null) ? "" : newContact.getFamilyName().trim()).build();
        }
        return null;

    }

    /**
     * Diffs the two lists with List.contains, so matching relies on ContactNumber's equals. Old
     * numbers absent from the new list become deletes, and new non-blank numbers absent from the
     * old list become inserts, with all deletes placed first. For example, old [A, B] and new [B,
     * C] give a delete for A, then an insert for C; identical lists give an empty result.
     */
    public List<ContentProviderOperation> createPhoneNumberOps(ContactModel oldContact, ContactModel newContact) {
        List<ContentProviderOperation> result = new ArrayList<>();
        List<ContactNumber> currentContactNumberList = oldContact.getNumbersList();
        List<ContactNumber> newContactNumberList = newContact.getNumbersList();
        List<ContactNumber> deletedList = new ArrayList<>();
        List<ContactNumber> addedList = new ArrayList<>();
        for (ContactNumber singlePhoneNumber: currentContactNumberList){
            if (!newContactNumberList.contains(singlePhoneNumber)){
                deletedList.add(singlePhoneNumber);
            }
        }
        // Empty or whitespace-only numbers are never added, so blank entries left in an edited
        // list produce no rows.
        for (ContactNumber singleContactNumber: newContactNumberList){
            if (!singleContactNumber.getPhoneNumber().trim().isEmpty() && !currentContactNumberList.contains(singleContactNumber)){
                addedList.add(singleContactNumber);
            }
        }
        for (ContactNumber deletedSingleContactNumber: deletedList){
            // Matches on number text and Android phone type together, so the same number stored
            // under another type is kept, and duplicate rows with the same number and type are all
            // removed.
            String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = ?";
            String[] whereParameters = new String[] {oldContact.getId(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, deletedSingleContactNumber.getPhoneNumber(),deletedSingleContactNumber.getPhoneTypeForAndroidContact()+""};
            result.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection(where, whereParameters).build());
        }
        for (ContactNumber addedContactNumber: addedList){
            // The raw contact is looked up again for each added number; when it is not found, that
            // number is skipped and the other operations are still returned.
            String rawNameContactID = getNameRawContactID(oldContact.getId());
            if (rawNameContactID == null) continue;
            if (addedContactNumber.getPhoneNumber() != null && !addedContactNumber.getPhoneNumber().isEmpty()) {
                result.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValue(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawNameContactID)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, addedContactNumber.getPhoneNumber()).
                                withValue(ContactsContract.CommonDataKinds.Phone.TYPE, addedContactNumber.getPhoneTypeForAndroidContact())
                        .build());
            }
        }
        return result;
    }

    /**
     * Follows the pattern of createCompanyOp for Photo rows. One existing row gives an update with
     * the new JPEG bytes when a bitmap is given, or a delete when it is null. No rows plus a
     * bitmap gives an insert. Anything else, including several photo rows, returns null.
     */
    public ContentProviderOperation createPhotoOp(ContactModel deviceContact, Bitmap newBitmap) {
        Cursor c = null;
        Integer resultCount = null;
        ContentProviderClient contactsProvider = null;
        try {
            String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            String[] whereParameters = new String[]{deviceContact.getId(), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
            contactsProvider = AppConfigurator.getAppContext().getContentResolver().acquireContentProviderClient(ContactsContract.Contacts.CONTENT_URI);
            if (contactsProvider != null) {
                c = contactsProvider.query(ContactsContract.Data.CONTENT_URI, null, where, whereParameters, null);
                if (c != null) {
                    resultCount = c.getCount();
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            closeContentProviderClient(contactsProvider);
        }
        if (resultCount != null && resultCount == 1) {
            if (newBitmap != null) {
                String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] whereParameters = new String[]{deviceContact.getId(), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
                return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(where, whereParameters).withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, toByteArray(newBitmap)).build();
            } else {
                String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] whereParameters = new String[]{deviceContact.getId(), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
                return ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection(where, whereParameters).build();
            }
        } else if (resultCount != null && resultCount == 0 && newBitmap!=null) {
            String rawNameContactID = getNameRawContactID(deviceContact.getId());
            if (rawNameContactID == null) return null;
            return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValue(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawNameContactID)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, toByteArray(newBitmap)).build();
        }
        return null;

    }

}

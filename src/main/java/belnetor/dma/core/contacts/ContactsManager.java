/*
 * Keeps an in-memory copy of the device's contacts plus a flattened, sectioned list for display,
 * and writes adds, edits, deletions and starring back to the contacts provider.
 * getAllContacts(ContentResolver) reads each contact with its numbers, company and names into a
 * temporary map, builds the display list through convertForUI, swaps the map in under
 * contactsMutex and then sends a local CONTACTS_UPDATED broadcast. Each write method applies a
 * provider batch first and, only if that succeeds, patches contactsMap and rebuilds the display
 * list. contactsMutex guards contactsMap, contactsListForUIMutex guards the display list, and
 * syncInProgressMutex with syncInProgress lets only one load run at a time.
 */
package belnetor.dma.core.contacts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import belnetor.dma.core.comm.NetworkManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.util.ContactsUtils;
import belnetor.dma.models.R;
import belnetor.dma.models.obj_.contacts.ContactModel;
import belnetor.dma.models.obj_.contacts.ContactNumber;
import belnetor.dma.models.obj_.ui.contacts.ContactsUiModel;

public class ContactsManager {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static ContactsManager singletonInstance;

    /**
     * Authority and account name/type that syncContacts registers and requests a sync for;
     * isSyncContactsActive matches running syncs against the same pair.
     */
    private static final String AUTHORITY = "eu.reply.cordless.provider";
    private static final String ACCOUNT = "default_account";
    private static final String ACCOUNT_TYPE = "com.reply.cordless.account";
    /**
     * Header shown above contacts whose display name does not start with an ASCII letter; that
     * section always goes after the letter sections.
     */
    private static final String CONTACTS_SPECIAL_CHAR_SECTION = "#";
    /**
     * Action of the local broadcast sent at the end of every getAllContacts(ContentResolver) run,
     * even when the read failed and the list came out empty.
     */
    private static final String CONTACTS_UPDATED = "CONTACTS_UPDATED";

    /**
     * Contact id to model. Every convertForUI call on this map re-sorts it in place by display
     * name, so iteration order follows names rather than insertion.
     */
    private LinkedHashMap<String, ContactModel> contactsMap = new LinkedHashMap<>();
    /**
     * Mixed list: String entries are section headers (favourites title, letters, "#") and
     * ContactsUiModel entries are rows under the nearest header above them.
     */
    private List<Object> contactsListForUI = new ArrayList<>();
    private String contactIDCurrentlyDisplayed;
    private Bitmap savedBitmap = null;
    private final Object contactsMutex = new Object();
    private final Object contactsListForUIMutex = new Object();

    /**
     * Read and written only inside syncInProgressMutex; true while a
     * getAllContacts(ContentResolver) run is between its guard and its reset.
     */
    private boolean syncInProgress = false;

    private ContactsManager() {
    }

    /**
     * Double-checked creation: the unsynchronised check skips the lock once the instance exists,
     * and the second check inside the lock stops two first callers from each creating one.
     */
    public static ContactsManager getInstance() {
        if (singletonInstance == null) {
            synchronized (ContactsManager.class) {
                if (singletonInstance == null) {
                    singletonInstance = new ContactsManager();
                }
            }
        }
        return singletonInstance;
    }

    /**
     * Loads contacts through the application context's resolver and does nothing if that resolver
     * is null.
     */
    private void getAllContacts() {
        ContentResolver cr = AppConfigurator.getAppContext().getContentResolver();
        if (cr != null) getAllContacts(cr);
    }


    /**
     * Scans the framework's list of running syncs for one on this account and AUTHORITY, so
     * syncContacts does not queue a second request while one is running.
     */
    private boolean isSyncContactsActive(Account account) {
        for (SyncInfo activeTask : ContentResolver.getCurrentSyncs()) {
            if (activeTask != null && activeTask.account.equals(account) && activeTask.authority.equals(AUTHORITY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * addAccountExplicitly returns false rather than failing when the account already exists, and
     * the Account object is returned either way. Repeated calls therefore all refer to the same
     * name and type.
     */
    private Account createSyncAccount() {
        Account newAccount = new Account(ACCOUNT, ACCOUNT_TYPE);
        AccountManager accountManager = (AccountManager) AppConfigurator.getAppContext().getSystemService(Context.ACCOUNT_SERVICE);
        if (accountManager != null) {
            accountManager.addAccountExplicitly(newAccount, null, null);
        }
        return newAccount;
    }


    /**
     * Only asks the framework to run a sync for AUTHORITY. It does not read contacts or touch
     * contactsMap itself.
     */
    private void syncContacts() {
        Account account = createSyncAccount();
        if (isSyncContactsActive(account)) return;     // Sync already active, don't need to enqueue a task

        Bundle settingsBundle = new Bundle();
        // The manual and expedited extras ask the framework to run this request now instead of
        // waiting for its own schedule.
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        // The account must be marked syncable for AUTHORITY, otherwise the framework skips the
        // request made below.
        ContentResolver.setIsSyncable(account, AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, AUTHORITY, true);

        ContentResolver.requestSync(account, AUTHORITY, settingsBundle);
    }

    /**
     * put replaces any entry with the same id, so this serves for adds, edits and favourite
     * toggles alike; the display list is then rebuilt from the whole map.
     */
    private void addLocalContactHashMap(ContactModel contact, LinkedHashMap<String, ContactModel> contactLinkedHashMap) {
        contactLinkedHashMap.put(contact.getId(), contact);
        convertForUI(contactLinkedHashMap);
    }

    /**
     * Removes entries by id (ids not in the map are ignored), then rebuilds the display list.
     */
    private void deleteLocalContactHashMap(List<ContactModel> contactsList,
                                           LinkedHashMap<String, ContactModel> contactLinkedHashMap) {
        for (ContactModel contact : contactsList) {
            contactLinkedHashMap.remove(contact.getId());
        }
        convertForUI(contactLinkedHashMap);
    }

    /**
     * Rebuilds contactsListForUI from srcMap: sorts the map, lays out letter rows, appends
     * special-character rows, inserts the headers, prepends favourites and finally sets row
     * states. Contacts with a null display name get no alphabetical row, although
     * getFavouritesList can still list them if starred.
     */
    private void convertForUI(LinkedHashMap<String, ContactModel> srcMap) {
        List<Object> contactsSection = new ArrayList<>();
        Map<String, Integer> sectionsMap = new LinkedHashMap<>();
        synchronized (contactsListForUIMutex) {
            contactsListForUI.clear();
            sortContactsByValues(srcMap);
            // i counts named contacts seen so far and j counts the special ones among them, so i -
            // j is the index the next letter row takes before any header is inserted.
            int i = 0, j = 0;
            for (Map.Entry<String, ContactModel> entry : srcMap.entrySet()) {
                ContactModel contact = entry.getValue();
                ContactsUiModel contactUi = contact.convertToUIModel();
                if (contact.getDisplayName() != null) {
                    // toUpperCase plus an ASCII-only pattern means accented or non-Latin initials,
                    // digits and symbols all fall into the "#" section.
                    String firstChar = contact.getDisplayName().substring(0, 1).toUpperCase();
                    if (firstChar.matches("[a-zA-Z]")) {
                        contactsListForUI.add(contactUi);
                        if (sectionsMap.get(firstChar) == null) {
                            // Only the first contact of each letter records a position. Because
                            // the map is sorted, letters are recorded in ascending position order,
                            // which the header insertion below depends on.
                            sectionsMap.put(firstChar, i - j);
                        }
                    } else {
                        contactsSection.add(contactUi);
                        j++;      // special char contact ++
                    }
                    i++;           // named contact ++
                }
            }
            // adding special char contacts to the list
            if (contactsSection.size() != 0) {
                contactsListForUI.addAll(contactsSection);
                // The "#" header goes at the index of the first special row, which is the count of
                // letter rows. It is put into sectionsMap last, so it is inserted last.
                sectionsMap.put(CONTACTS_SPECIAL_CHAR_SECTION, contactsListForUI.size() - contactsSection.size());
            }

            // adding the section strings to the list
            i = 0;
            for (Map.Entry<String, Integer> entry : sectionsMap.entrySet()) {
                String letter = entry.getKey();
                int position = entry.getValue();
                // Each header inserted earlier shifts later rows down by one, so the recorded
                // position is offset by the number of headers already added.
                contactsListForUI.add(position + i, letter);
                i++;
            }
            // adding favourites list
            List<ContactsUiModel> favouritesUiList = getFavouritesList(srcMap);
            // Favourites are inserted at index 0 in map order, and then the title is inserted in
            // front of them only when at least one exists, so the section header stays above its
            // rows.
            contactsListForUI.addAll(0, favouritesUiList);
            if (favouritesUiList.size() != 0) {
                Resources resources = AppConfigurator.getAppContext().getResources();
                String favourites = resources.getString(R.string.contacts_favorites);
                contactsListForUI.add(0, favourites);
            }
            setSeparators(contactsListForUI);
        }
    }

    /**
     * Collects starred contacts in the map's current order (name-sorted when called from
     * convertForUI). Unlike the alphabetical pass, there is no display-name check here.
     */
    private List<ContactsUiModel> getFavouritesList(LinkedHashMap<String, ContactModel> srcMap) {
        List<ContactsUiModel> favouritesList = new ArrayList<>();
        for (Map.Entry<String, ContactModel> entry : srcMap.entrySet()) {
            if (entry.getValue().isFavourite()) {
                favouritesList.add(entry.getValue().convertToUIModel());
            }
        }
        return favouritesList;
    }

    /**
     * Sorts case-insensitively by display name with null names last, then refills the same map in
     * that order, because LinkedHashMap iteration follows insertion order.
     */
    private void sortContactsByValues(LinkedHashMap<String, ContactModel> srcMap) {
        Set<Map.Entry<String, ContactModel>> set = srcMap.entrySet();
        List<Map.Entry<String, ContactModel>> lsItems = new ArrayList<>(set);
        Collections.sort(lsItems, (o1, o2) -> {
            String n1 = o1.getValue().getDisplayName();
            String n2 = o2.getValue().getDisplayName();
            if (n1 == null) return n2 == null ? 0 : 1;
            if (n2 == null) return -1;
            return n1.compareToIgnoreCase(n2);
        });
        srcMap.clear();
        for (Map.Entry<String, ContactModel> entry : lsItems) {
            srcMap.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Walks the list bottom-up and gives each run of rows between headers its position state:
     * bottom row LAST, inner rows MIDDLE, top row FIRST, a lone row FIRST_AND_LAST. Example: [A,
     * Alex, Anna, B, Bob] gives Bob FIRST_AND_LAST, Anna LAST, Alex FIRST.
     */
    public void setSeparators(List<Object> contacts) {
        int sectionCount = 0;
        if(contacts == null) return;
        ContactsUiModel last = null;
        for (int i = contacts.size() - 1; i >= 0; i--) {
            Object item = contacts.get(i);
            if (item instanceof ContactsUiModel) {
                // last is the row just below the current one. Once a row above it exists, last
                // cannot be the top of its run, so it becomes LAST if it is the first row handled
                // in this run, otherwise MIDDLE.
                if (last != null) {
                    if (sectionCount == 0) {
                        last.setState(ContactsUiModel.CallStateInList.LAST);
                    } else {
                        last.setState(ContactsUiModel.CallStateInList.MIDDLE);
                    }
                    sectionCount++;
                }
                last = (ContactsUiModel) item;
            } else {
                // Reaching a header means last is the top row of its run. The counter is reset so
                // the run above starts fresh.
                if (last != null) {
                    if (sectionCount == 0) {
                        last.setState(ContactsUiModel.CallStateInList.FIRST_AND_LAST);
                    } else {
                        last.setState(ContactsUiModel.CallStateInList.FIRST);
                    }
                    last = null;
                    sectionCount = 0;
                }
            }
        }
    }

    /**
     * Maps the number to a contact id through ContactsUtils, then returns the first display row
     * with that id (compared case-insensitively). A starred contact is matched in the favourites
     * block, since that comes first. Returns null when context is null, no id is found, or no row
     * matches.
     */
    public ContactsUiModel getContactsUiModelByPhoneNumber(String phoneNumber, Context context) {
        ContactsUiModel contactsUiModel = null;
        synchronized (contactsListForUIMutex) {
            String contactId = null;
            if (context != null) {
                contactId = ContactsUtils.getContactIdFromNumber(phoneNumber, context);
            }
            // find out the correct ID string from local contact list
            if (contactId != null) {
                for (Object contact : contactsListForUI) {
                    if (contact instanceof ContactsUiModel && contactId.equalsIgnoreCase(((ContactsUiModel) contact).getContactID())) {
                        contactsUiModel = (ContactsUiModel) contact;
                        break;
                    }
                }
            }
        }
        return contactsUiModel;
    }

    public List<Object> getContactsListForUI() {
        synchronized (contactsListForUIMutex) {
            // Returns a new list so callers can iterate while convertForUI clears and refills the
            // shared one. The row objects inside are still shared.
            List<Object> copyInstance = new ArrayList<>(contactsListForUI);
            return copyInstance;
        }
    }

    public String getContactIDCurrentlyDisplayed() {
        return contactIDCurrentlyDisplayed;
    }

    public Bitmap getSavedBitmap() {
        return savedBitmap;
    }

    public void setContactIDCurrentlyDisplayed(String contactIDCurrentlyDisplayed) {
        this.contactIDCurrentlyDisplayed = contactIDCurrentlyDisplayed;
    }

    /**
     * A null id returns null without taking the lock. Callers already holding contactsMutex, such
     * as updateContact, can call this because Java monitors are reentrant.
     */
    public ContactModel getContactModelById(String id) {
        if (id == null) return null;
        synchronized (contactsMutex) {
            return contactsMap.get(id);
        }
    }

    /**
     * Returns false without touching contactsMap if any id is not an integer or the batch throws.
     * An empty list applies an empty batch, returns true and still rebuilds the display list.
     */
    public boolean deleteContacts(List<ContactModel> contacts) {
        synchronized (contactsMutex) {
            try {
                ContentResolver resolver = AppConfigurator.getAppContext().getContentResolver();
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                for (ContactModel curContact : contacts) {
                    // null results from the factory are left out of the batch, and the local
                    // removal below still drops those contacts.
                    ContentProviderOperation curOp = OpsFactory.getInstance()
                            .createDeleteContactOp(Integer.parseInt(curContact.getId()));
                    if (curOp != null) {
                        ops.add(curOp);
                    }
                }
                resolver.applyBatch(ContactsContract.AUTHORITY, ops);

                // Delete from the Local Map as well
                deleteLocalContactHashMap(contacts, contactsMap);

            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

    public boolean updateContact(ContactModel contactToSave, Bitmap bitmapToSave) {

        synchronized (contactsMutex) {
            try {
                // May be null when the id is not in contactsMap; that value is passed straight to
                // the op builders.
                ContactModel existingContact = getContactModelById(contactToSave.getId());

                ContentResolver resolver = AppConfigurator.getAppContext().getContentResolver();
                ArrayList<ContentProviderOperation> ops = createOpsToUpdateContact(
                        existingContact,
                        contactToSave,
                        bitmapToSave);
                // The whole update runs as one batch. On any exception the method returns false,
                // and neither the displayed id nor contactsMap is changed.
                resolver.applyBatch(ContactsContract.AUTHORITY, ops);

                setContactIDCurrentlyDisplayed(contactToSave.getId());

                // update that in the local Map as well
                addLocalContactHashMap(contactToSave, contactsMap);

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Inserts one raw contact plus its data rows in a single batch. The contact's id is known only
     * after the batch, and on success the model is added to contactsMap and marked as displayed.
     */
    public boolean addContact(ContactModel contactToSave, Bitmap bitmapToSave) {
        ArrayList<ContentProviderOperation> ops =
                new ArrayList<ContentProviderOperation>();
        synchronized (contactsMutex) {
            // Must stay at index 0: every data insert below back-references result 0 to fill its
            // raw contact id column.
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .withValue(ContactsContract.RawContacts.STARRED, contactToSave.isFavourite())
                    .build());
            // The organization row is always inserted, even when the company name is null.
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY,
                            contactToSave.getCompanyName()).build());
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                            contactToSave.getGivenName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                            contactToSave.getFamilyName())
                    .build());
            // Removes null or empty numbers from the contact's own list in place, so the caller's
            // model also loses them.
            ContactModel contactWithCorrectedNumber = cleanListFromEmptyNumbers(contactToSave);
            List<ContactNumber> contactNumberList = contactWithCorrectedNumber.getNumbersList();
            for (ContactNumber contactNumber : contactNumberList) {
                if (contactNumber.getPhoneNumber() != null && !contactNumber.getPhoneNumber().isEmpty()) {
                    ops.add(ContentProviderOperation.newInsert(
                            ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    contactNumber.getPhoneNumber())
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                    contactNumber.getPhoneTypeForAndroidContact())
                            .build());
                }
            }
            if (bitmapToSave != null) {
                // Stored as JPEG bytes in the photo data row of the new raw contact.
                byte[] scaledBitmapByteArray = toByteArray(bitmapToSave);
                ops.add(ContentProviderOperation.newInsert(
                        ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                                0)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO,
                                scaledBitmapByteArray)
                        .build());

            }
            ContentProviderResult[] results;
            boolean retVal = true;
            try {
                ContentResolver resolver = AppConfigurator.getAppContext().getContentResolver();
                results = resolver.applyBatch(
                        ContactsContract.AUTHORITY, ops);
                // The first result's URI is the row inserted into RawContacts. The stored id is the
                // aggregate contact id read from that row.
                contactToSave.setId(results[0].uri.getLastPathSegment());
                // If this query finds no row, the id keeps the raw contact id set just above.
                try (Cursor idCursor = resolver.query(results[0].uri,
                        new String[]{ContactsContract.RawContacts.CONTACT_ID}, null, null, null)) {
                    if (idCursor != null && idCursor.moveToFirst()) {
                        contactToSave.setId(idCursor.getString(0));
                    }
                }
            } catch (Exception e) {
                // Any failure in the batch or id lookup returns false, and the local map and
                // displayed id are not changed.
                retVal = false;
                e.printStackTrace();
            }
            if (retVal) {
                setContactIDCurrentlyDisplayed(contactToSave.getId());
                // also add that in the local Map
                addLocalContactHashMap(contactToSave, contactsMap);
            }
            return retVal;
        }
    }

    private byte[] toByteArray(Bitmap scaledBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Lossy JPEG at quality 80; the size in pixels is kept as given.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }

    /**
     * Flips the model's favourite flag first, then writes STARRED as 1 or 0 for the row whose _ID
     * equals the contact id, then replaces the map entry, so the favourites block reflects the
     * change.
     */
    public void addOrRemoveFromFavourites(ContactModel contact) {
        synchronized (contactsMutex) {
            contact.setFavourite(contact.isFavourite() ? false : true);
            ContentValues values = new ContentValues();
            ContentResolver resolver = AppConfigurator.getAppContext().getContentResolver();
            String where = ContactsContract.Contacts._ID + "= ?";
            String[] selectionArgs = new String[]{contact.getId()};
            values.put(Contacts.STARRED, contact.isFavourite() ? 1 : 0);
            resolver.update(Contacts.CONTENT_URI, values, where, selectionArgs);
            // also add/remove it in the local Map
            addLocalContactHashMap(contact, contactsMap);
        }
    }

    /**
     * Returns null when id is null or not numeric, when the contact has no photo, or on any read
     * error. highRes asks the provider for the full display photo instead of the thumbnail.
     */
    public static Bitmap getContactPhoto(Context ctx, String id, boolean highRes) {
        long idAsLong;
        Bitmap photo = null;
        try {
            idAsLong = Long.parseLong(id);
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, idAsLong);

            InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(ctx.getContentResolver(),
                    contactUri, highRes);
            if (photoDataStream != null) {
                Bitmap decoded = BitmapFactory.decodeStream(photoDataStream);
                photoDataStream.close();
                photo = decoded;
            }
        } catch (Exception e) {
            // no usable photo: null is returned
        }
        return photo;
    }

    /**
     * Online, only a sync request is made. Offline, contacts are read directly from the provider
     * on the calling thread.
     */
    public void checkConnectivityAndSyncContacts() {
        if (NetworkManager.isClientConnectToInternet()) {
            syncContacts();
        } else {
            getAllContacts();
        }
    }

    /**
     * Reads all contacts on the calling thread. If another run holds syncInProgress, this call
     * returns at once without loading or broadcasting.
     */
    public void getAllContacts(ContentResolver cr) {
        synchronized (syncInProgressMutex) {
            if (syncInProgress) {
                return;
            }
            syncInProgress = true;
        }


        LinkedHashMap<String, ContactModel> tempContactsMap = new LinkedHashMap<>();

        String[] PROJECTION = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.STARRED};

        String[] PHONE_PROJECTION = new String[]{Phone.TYPE,
                Phone.NUMBER, Phone.PHOTO_URI};

        String SELECTION_BY_ID = Phone.CONTACT_ID + " = ?";

        // If no client can be acquired, the temporary map stays empty and contactsMap is emptied
        // below.
        ContentProviderClient pClient = cr.acquireContentProviderClient(ContactsContract.Contacts.CONTENT_URI);
        if (pClient != null) {
            try {
                // The provider sorts by upper-cased name, but convertForUI sorts the map again on
                // its own comparator.
                try (Cursor cursor = pClient.query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, null, null, "UPPER(" + Contacts.DISPLAY_NAME + ") ASC")) {
                    if (cursor != null && cursor.getCount() > 0) {

                        cursor.moveToFirst();

                        do {
                            // Phone._ID and Contacts._ID are the same "_id" column, so this reads
                            // the contact's id from the Contacts cursor.
                            String contactId = cursor.getString(cursor.getColumnIndex(Phone._ID));
                            ContactModel contactModel = new ContactModel();
                            contactModel.setId(contactId);
                            Cursor phoneCursor = pClient.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    PHONE_PROJECTION, SELECTION_BY_ID, new String[]{contactId}, null);
                            if (phoneCursor != null) {
                                if (phoneCursor.getCount() > 0) {
                                    while (phoneCursor.moveToNext()) {
                                        int type = phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.TYPE));
                                        String number = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                                        // Each phone row is handed to ContactsUtils together with
                                        // the model, and the returned model is kept for the next
                                        // row.
                                        contactModel = ContactsUtils.setContactNumberAndType(contactModel, number, type);
                                    }
                                }
                                phoneCursor.close();
                            }

                            String company = ContactsUtils.getCompanyName(pClient, contactId);
                            String isStarredStr = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.STARRED));

                            // set GivenName & FamilyName
                            ContactsUtils.setContactNames(pClient, contactModel);
                            contactModel.setCompanyName(company);
                            // STARRED is read as a string and parsed, so a value other than "1"
                            // leaves the contact unstarred.
                            contactModel.setFavourite(Integer.parseInt(isStarredStr) == 1 ? true : false);

                            // Contacts that fail acceptContact are still fully read but are kept
                            // out of both maps.
                            if (contactModel.acceptContact()) {
                                tempContactsMap.put(contactId, contactModel);
                            }

                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure part way through discards everything read so far, so the result is an
                // empty list rather than a partial one.
                tempContactsMap.clear();
            } finally {
                pClient.release();
            }
        }

        // Built before the map swap, so for a short time the display list already reflects the new
        // read while contactsMap still holds the old data.
        convertForUI(tempContactsMap);
        synchronized (contactsMutex) {
            contactsMap.clear();
            contactsMap.putAll(tempContactsMap);
        }

        synchronized (syncInProgressMutex) {
            syncInProgress = false;
        }

        Intent localIntent = new Intent(CONTACTS_UPDATED);
        LocalBroadcastManager.getInstance(AppConfigurator.getAppContext()).sendBroadcast(localIntent);
    }

    /**
     * Builds update ops in the order name, photo, company, then phone numbers. null results from
     * the factory are skipped, so the batch may be empty.
     */
    private ArrayList<ContentProviderOperation> createOpsToUpdateContact(
            ContactModel existingContact,
            ContactModel newContactToSave, Bitmap bitmapToSave) {
        ArrayList<ContentProviderOperation> ops =
                new ArrayList<ContentProviderOperation>();

        ContentProviderOperation nameOp = OpsFactory.getInstance().
                createNameSurnameOp(existingContact, newContactToSave);
        if (nameOp != null) ops.add(nameOp);

        ContentProviderOperation imageOp = OpsFactory.getInstance().
                createPhotoOp(existingContact, bitmapToSave);
        if (imageOp != null) ops.add(imageOp);

        ContentProviderOperation companyOp = OpsFactory.getInstance().
                createCompanyOp(existingContact, newContactToSave);
        if (companyOp != null) ops.add(companyOp);

        List<ContentProviderOperation> numbers = OpsFactory.getInstance().createPhoneNumberOps(
                existingContact, newContactToSave);
        ops.addAll(numbers);

        return ops;
    }

    /**
     * Removes entries with a null or empty phone number from the model's own list and sets that
     * same list back. The same object is returned.
     */
    private ContactModel cleanListFromEmptyNumbers(ContactModel contactToSave) {
        List<ContactNumber> numbersToDelete = new ArrayList<>();
        List<ContactNumber> list = contactToSave.getNumbersList();
        for (ContactNumber number : list) {
            if (number.getPhoneNumber() == null || number.getPhoneNumber().isEmpty()) {
                numbersToDelete.add(number);
            }
        }
        list.removeAll(numbersToDelete);
        contactToSave.setNumbersList(list);
        return contactToSave;
    }

    /**
     * Starts the service backing the stub authenticator used by the contacts sync account.
     *
     * @throws IllegalStateException
     */
    public static void startStubAuthenticatorService(Context appContext) throws IllegalStateException {
        new StubAuthenticatorService();
        // Starting by Intent lets the system create and run the service.
        appContext.startService(new Intent(appContext, StubAuthenticatorService.class));
    }

    /**
     * recycle releases the bitmap's pixel memory. The field is nulled so getSavedBitmap never
     * hands out a recycled bitmap.
     */
    public void deleteSavedBitmap() {
        if (savedBitmap != null) {
            savedBitmap.recycle();
            savedBitmap = null;
        }
    }

    /**
     * Guards syncInProgress. Instance field initialisers run before the constructor body, so this
     * exists before any method can use it even though it is declared late.
     */
    private final Object syncInProgressMutex = new Object();

    /**
     * Returns the lookup key of the contact with this _ID, or null if the cursor is null or no row
     * matches. The int is concatenated into the selection as a plain number.
     */
    public String getLookupKeyForContactID(int contactID) {
        final ContentResolver resolver = AppConfigurator.getAppContext().getContentResolver();

        Cursor cursor = resolver.query(Contacts.CONTENT_URI,
                new String[]{Contacts.LOOKUP_KEY},
                Contacts._ID + " = " + contactID, null, null);

        String lookupKey = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                lookupKey = cursor.getString(0);
            }
            cursor.close();
        }
        return lookupKey;
    }
}

package belnetor.dma.core.util;

import android.content.ActivityNotFoundException;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;

import belnetor.dma.core.contacts.ContactsManager;
import belnetor.dma.models.obj_.contacts.ContactModel;
import belnetor.dma.models.obj_.contacts.ContactNumber;

/**
 * Helpers around the phone's address book.
 */
public class ContactsUtils {

    /**
     * Longest side, in pixels, of a contact picture after compressImage.
     */
    private static final int MAX_IMAGE_SIZE = 512;

    private static final String DATA_OF_CONTACT = Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?";

    /**
     * Decodes the picture at the uri, scaled down by a power of two until its longest side is at
     * most MAX_IMAGE_SIZE. Null when the picture cannot be read.
     */
    public static Bitmap compressImage(Context context, String uri) {
        Uri imageUri = Uri.parse(uri);
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_IMAGE_SIZE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Opens the phone's messaging app with the number filled in. Nothing happens when no app can
     * send messages.
     */
    public static void startNativeSmsApp(FragmentActivity activity, String number) {
        if (activity == null || number == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the contact as a vCard through the system share sheet.
     */
    public static void shareContact(FragmentActivity activity, int contactId) {
        String lookupKey = ContactsManager.getInstance().getLookupKeyForContactID(contactId);
        if (lookupKey == null) {
            return;
        }
        Uri vCardUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(ContactsContract.Contacts.CONTENT_VCARD_TYPE);
        intent.putExtra(Intent.EXTRA_STREAM, vCardUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The id of the first contact that has this number, or null when none has it.
     */
    public static String getContactIdFromNumber(String number, Context context) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{PhoneLookup._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds the number to the contact with the PhoneType matching the Android phone type. The
     * PhoneType constants from TYPE_HOME to TYPE_MMS follow Android's codes 1 to 20 in order;
     * any other code, a custom label included, becomes TYPE_CUSTOM.
     */
    public static ContactModel setContactNumberAndType(ContactModel contactModel, String number, int type) {
        ContactModel.PhoneType phoneType = ContactModel.PhoneType.TYPE_CUSTOM;
        if (type >= Phone.TYPE_HOME && type <= Phone.TYPE_MMS) {
            phoneType = ContactModel.PhoneType.values()[type - Phone.TYPE_HOME];
        }
        contactModel.addContactNumberToMap(new ContactNumber(phoneType, number));
        return contactModel;
    }

    /**
     * The company of the contact's first organization entry, or null when it has none.
     */
    public static String getCompanyName(ContentProviderClient client, String contactId) throws RemoteException {
        try (Cursor cursor = client.query(Data.CONTENT_URI, new String[]{Organization.COMPANY}, DATA_OF_CONTACT,
                new String[]{contactId, Organization.CONTENT_ITEM_TYPE}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /**
     * Sets the given and family name from the contact's structured name, when it has one.
     */
    public static void setContactNames(ContentProviderClient client, ContactModel contactModel) throws RemoteException {
        try (Cursor cursor = client.query(Data.CONTENT_URI, new String[]{StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME},
                DATA_OF_CONTACT, new String[]{contactModel.getId(), StructuredName.CONTENT_ITEM_TYPE}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                contactModel.setGivenName(cursor.getString(0));
                contactModel.setFamilyName(cursor.getString(1));
            }
        }
    }
}

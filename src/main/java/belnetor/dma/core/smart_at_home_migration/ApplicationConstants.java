package belnetor.dma.core.smart_at_home_migration;

import android.Manifest;

public class ApplicationConstants {

    /**
     * The final arrays stay writable: any code changing an element changes it for every user of
     * these constants. CRYPT_SALT holds one byte and CRYPT_IV holds sixteen.
     */
    public static final byte[] CRYPT_SALT = new byte[]{0x00};

    public static final byte[] CRYPT_IV = new byte[]{0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00};

    /**
     * Permissions needed for using the camera
     */
    public static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    /**
     * Permissions needed for accessing the gallery
     */
    public static String[] PERMISSIONS_GALLERY = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Permissions needed for accessing the storage
     */
    public static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Permissions needed for accessing the dialer
     */
    public static String[] PERMISSIONS_DIAL = {Manifest.permission.USE_SIP, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO};

    /**
     * Permissions needed for accessing the contacts
     */
    public static String[] PERMISSIONS_CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};


    /**
     * Permissions needed for accessing the location
     */
    public static String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

}

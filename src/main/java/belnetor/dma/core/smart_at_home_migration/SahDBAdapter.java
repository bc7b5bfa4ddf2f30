/*
 * Gives one shared entry point to a SQLCipher-encrypted database at schema version 4, which holds
 * voxes, FON hotspots, family profiles and generic key-value pairs. On first construction the
 * adapter asks the nested helper whether an encrypted file already opens with the app key. Only in
 * that case does it run the migration adapter and open the database for writing, which makes the
 * helper create the tables or run its stepwise upgrades. Each insert method opens the database
 * through the same helper with the cached password, fills ContentValues whose keys match the
 * columns made in onCreate, and turns the insert result into a boolean.
 */
package belnetor.dma.core.smart_at_home_migration;

import android.content.ContentValues;
import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import belnetor.dma.core.conf.AppConfigurator;

/**
 * The constructor is private and reached only through getDatabaseInstance, so the migration check
 * and the first writable open run once, on the thread of the first caller.
 */
public class SahDBAdapter
        extends DBAdapter {

    /**
     * This field is public and not final, so it can be reassigned. TABLE_APP_VALUES_CREATE is
     * built from it during class initialization and keeps the name it held at that moment.
     */
    public static String APP_VALUES_TABLE_NAME = "appvalues";
    private static String THIS_FILE = "Database";

    /*Implement a singleton*/
    private static DatabaseHelper databaseHelper;

    /**
     * Filled lazily by getDatabasePwd and shared with the nested helper. A null result is not
     * cached, so the key is asked for again on the next call.
     */
    private static String databasePwd;

    //a very generic table where to put or add a key-value
    private static String TABLE_APP_VALUES_CREATE = "CREATE TABLE IF NOT EXISTS "
            + APP_VALUES_TABLE_NAME
            + " (appkey TEXT PRIMARY KEY,"
            + "appvalue TEXT"
            + ");";

    /**
     * Holds the only adapter; it is created on the first getDatabaseInstance call and never
     * cleared here.
     */
    private static SahDBAdapter mDatabase = null;

    /*Implement a singleton*/
    private SahDBAdapter(Context context) {
        super(context);

        // The helper is a singleton whose constructor probes the file, so the probe has already
        // run when dbExist is checked next.
        databaseHelper = DatabaseHelper.getInstance(context);
        //let's check if db exist
        if(dbExist()) {
            /*here I must check if db is in a correct state to perform migration*/
            SahDBMigrationAdapter sahDBMigrationAdapter = SahDBMigrationAdapter.getDatabaseInstance(context);
            /*if no handler is available the migration to the ciphered db is skipped*/
            if(sahDBMigrationAdapter != null)
                sahDBMigrationAdapter.manageMigrationToCipheredDB(this);

            /*here start performing upgrade to database version 4*/
            getWritableDatabase();
        }
    }

    /**
     * Synchronized so that threads racing on the first call cannot build two adapters and run the
     * migration twice. The context of the first call is the one used, and later contexts are
     * ignored.
     */
    public synchronized static SahDBAdapter getDatabaseInstance(Context context) {

        if (mDatabase == null) {

            mDatabase = new SahDBAdapter(context);

        }
        return mDatabase;
    }

    /**
     * Static so the nested DatabaseHelper can call it from InitializeSQLCipher before any adapter
     * exists.
     */
    private static String getDatabasePwd(){
        if(databasePwd == null)
            databasePwd = AppConfigurator.getSaHEncryptionAppKey();
        return databasePwd;
    }

    /**
     * Maps a profile onto the my_family_profile columns and leaves out mfp_id, so the
     * AUTOINCREMENT key assigns it.
     */
    private ContentValues getMyFamilyProfileContentValues(MyFamilyProfile value) {
        ContentValues initialValues = new ContentValues();

        initialValues.put("mfp_name", value.getName());
        initialValues.put("mfp_surname", value.getSurname());
        initialValues.put("mfp_mac", value.getMacAddress());
        initialValues.put("mfp_photo", value.getPhotoUri());
        initialValues.put("mfp_voxserialnumber", value.getVoxSerialNumber());

        return initialValues;

    }

    /**
     * Unlike the other insert methods, this one catches and prints any exception from opening or
     * inserting. It then returns false because lId is still -1.
     */
    public boolean addVoxElementDB(VoxElement vox) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("voxmodel", vox.getModel());
        initialValues.put("voxssid", vox.getSSID());
        initialValues.put("voxlinkaccount", vox.getLinkAccount());
        initialValues.put("voxdnsalias", vox.getDnsAlias());
        // A non-empty TOC is stored as Base64 of its bytes in the platform default charset,
        // encoded with the DEFAULT flag, which wraps the output with line breaks. An empty TOC is
        // written without encoding.
        initialValues.put("voxtoc", vox.getTOC().isEmpty() ? "" : Base64.encodeToString(vox.getTOC().getBytes(), Base64.DEFAULT));
        initialValues.put("voxserialnumber", vox.getSerialNumber());
        initialValues.put("voxispreferred", vox.getIsPreferredVox());
        initialValues.put("voxfonavailabile", vox.getIsFonAvailable());
        initialValues.put("voxretesicuraactive", vox.getIsSafeNetworkEnabled());
        initialValues.put("voxwanport", vox.getWanPort());
        // The SIP device goes into the voxsipdevice TEXT column as the JSON text built by
        // SipDevice.getJsonFromSipDevice.
        initialValues.put("voxsipdevice", SipDevice.getJsonFromSipDevice(vox.getSipDevice()));
        initialValues.put("voxactivelines", vox.getActiveLinesNumber());

        // voxmarket is the column added by the version 2 upgrade; fresh databases get it from
        // onCreate with an empty default.
        initialValues.put("voxmarket", vox.getMarket());

        long lId = -1;
        SQLiteDatabase db = null;
        try {

            // Gets the data repository in write mode

            db = getWritableDatabase();

            if (db == null) {
                return false;
            }

            // insert returns the new row id, or -1 on failure, and the return line below turns
            // that into the boolean.
            lId = db.insert("voxs_manage", null, initialValues);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return lId != -1;
    }

    //method to insert a generic secure key-value
    public boolean insertAppSecureValue(String key, String value) {
        // appkey is the table's PRIMARY KEY, so inserting a key that already exists fails and the
        // method returns false instead of overwriting the stored value.
        ContentValues initialValues = new ContentValues();

        initialValues.put("appkey", key);
        initialValues.put("appvalue", value);

        // Nothing here is wrapped in try/catch, so an exception from opening the database reaches
        // the caller instead of becoming false.
        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            return false;
        }

        return db.insert(APP_VALUES_TABLE_NAME, null, initialValues) != -1;
    }

    public boolean insertFonHotspotInFavorite(float lat, float lon, String address, String country, String location,
                                              float zoomLevel)
    {

        ContentValues initialValues = new ContentValues();
        // Coordinates are kept in text columns through String.valueOf, so a lat of 45.5f is stored
        // as "45.5". zoomLevel goes into the REAL column zoom_level.
        initialValues.put("fon_lat", String.valueOf(lat));
        initialValues.put("fon_lon", String.valueOf(lon));
        initialValues.put("fon_address", address);
        initialValues.put("fon_country", country);
        initialValues.put("fon_location", location);
        initialValues.put("zoom_level", zoomLevel);

        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            return false;
        }

        // Success here means a positive row id rather than the != -1 test used by the other
        // inserts. With an AUTOINCREMENT key, new ids start at 1.
        return db.insert("fonthotspot", null, initialValues) > 0;

    }

    public boolean insertMyFamilyProfile(MyFamilyProfile myFamilyProfile) {

        ContentValues initialValues = getMyFamilyProfileContentValues(myFamilyProfile);

        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            return false;
        }

        // Returns false when the insert fails, for example when the name, MAC or vox serial number
        // is null, since each of them fills a NOT NULL column.
        return db.insert("my_family_profile", null, initialValues) != -1;

    }

    //the db exists when the helper managed to open the ciphered file
    private boolean dbExist() {
        // The reference is kept after the probe closes the connection, so a closed but non-null
        // object counts as existing. It stays null when the file was missing or the keyed open
        // threw.
        return databaseHelper.database != null;
    }

    private SQLiteDatabase getWritableDatabase() {
        // The helper keeps the opened connection. On its first open it compares the file's stored
        // version with 4 and calls onCreate or onUpgrade before returning.
        return databaseHelper.getWritableDatabase(getDatabasePwd());
    }

    /**
     * A process-wide SQLCipher open helper for the encrypted file, with a startup probe that
     * records whether an existing file can be opened with the app key.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static DatabaseHelper sInstance;
        /**
         * Set only by the probe in InitializeSQLCipher and read by the outer dbExist; it is not
         * the connection returned by getWritableDatabase.
         */
        private SQLiteDatabase database = null;

        private DatabaseHelper(Context context) {
            // Version 4 drives the callbacks: a new file gets onCreate, and an older one gets
            // onUpgrade with its stored version. For example, a version 2 file runs the version 3
            // and 4 steps.
            super(context.getApplicationContext(), "eu.reply.CordlessCyphered.db", null, 4);

            //let's try to open the db
            InitializeSQLCipher(context);
        }

        private void InitializeSQLCipher(Context context){
            // SQLCipher's native libraries must be loaded before any database can be opened, so
            // this runs ahead of the probe and of any later getWritableDatabase call.
            SQLiteDatabase.loadLibs(context);
            //see the possible db location and see if db file exists
            File databaseFile = context.getDatabasePath("eu.reply.CordlessCyphered.db");
            // When the file is absent the probe leaves database null. The outer adapter then skips
            // the migration and the open at construction, and the tables are created by the first
            // insert that opens the database.
            if(!databaseFile.exists()) {
                //db file not present
                //nothing to do
                return;
            }

            // Any exception thrown while opening the file with the key lands in the catch below.
            try{
                //here db file exist, let's open it
                database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), getDatabasePwd(), null, SQLiteDatabase.OPEN_READWRITE);
                //the open was only a check, the helper keeps its own connection
                database.close();
            }catch(Exception ex) {
                //failed all the initialization process
                ex.printStackTrace();
                // Resetting to null marks the probe as failed even when the exception came from
                // close() after a successful open.
                database = null;
            }


        }

        /**
         * Synchronized so that concurrent first calls build a single helper, and so load the
         * libraries and probe the file only once.
         */
        public static synchronized DatabaseHelper getInstance(Context context) {

            // Use the application context, which will ensure that you
            // don't accidentally leak an Activity's context.
            if (sInstance == null) {
                sInstance = new DatabaseHelper(context.getApplicationContext());
            }
            return sInstance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Builds the full version 4 schema in one pass, including the columns that onUpgrade
            // adds to older files, so a fresh database needs no upgrade step. Each statement uses
            // IF NOT EXISTS, so a table already present is left as it is.
            db.execSQL("CREATE TABLE IF NOT EXISTS accounts (id INTEGER PRIMARY KEY AUTOINCREMENT,active INTEGER,wizard TEXT,"
                    + "display_name TEXT," + "priority INTEGER," + "acc_id TEXT NOT NULL," + "reg_uri TEXT," + "mwi_enabled BOOLEAN,"
                    + "publish_enabled INTEGER," + "reg_timeout INTEGER," + "ka_interval INTEGER," + "pidf_tuple_id TEXT,"
                    + "force_contact TEXT," + "allow_contact_rewrite INTEGER," + "contact_rewrite_method INTEGER,"
                    + "contact_params TEXT," + "contact_uri_params TEXT," + "transport INTEGER,"
                    + "default_uri_scheme TEXT," + "use_srtp INTEGER," + "use_zrtp INTEGER," + "proxy TEXT,"
                    + "reg_use_proxy INTEGER," + "realm TEXT," + "scheme TEXT," + "username TEXT,"
                    + "datatype INTEGER," + "data TEXT," + "initial_auth INTEGER," + "auth_algo TEXT,"
                    + "sip_stack INTEGER," + "vm_nbr TEXT," + "reg_dbr INTEGER," + "try_clean_reg INTEGER,"
                    + "use_rfc5626 INTEGER DEFAULT 1," + "rfc5626_instance_id TEXT," + "rfc5626_reg_id TEXT,"
                    + "rtp_port INTEGER DEFAULT -1," + "rtp_enable_qos INTEGER DEFAULT -1,"
                    + "rtp_qos_dscp INTEGER DEFAULT -1," + "rtp_bound_addr TEXT," + "rtp_public_addr TEXT,"
                    + "android_group TEXT," + "allow_via_rewrite INTEGER DEFAULT 0," + "allow_sdp_nat_rewrite INTEGER  DEFAULT 0,"
                    + "sip_stun_use INTEGER DEFAULT -1," + "media_stun_use INTEGER DEFAULT -1,"
                    + "ice_cfg_use INTEGER DEFAULT -1," + "ice_cfg_enable INTEGER DEFAULT 0,"
                    + "turn_cfg_use INTEGER DEFAULT -1," + "turn_cfg_enable INTEGER DEFAULT 0,"
                    + "turn_cfg_server TEXT," + "turn_cfg_user TEXT," + "turn_cfg_pwd TEXT," + "ipv6_media_use INTEGER DEFAULT 0,"
                    + "vid_out_auto_transmit INTEGER DEFAULT -1," + "vid_in_auto_show INTEGER DEFAULT -1," + "wizard_data TEXT" + ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS cordlesscalllogs (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,numberlabel TEXT,numbertype INTEGER,date INTEGER,duration INTEGER,new INTEGER,"
                    + "number TEXT," + "type INTEGER" + ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS cordlessfavorites (_id INTEGER PRIMARY KEY AUTOINCREMENT,fav_cnt_id INTEGER" + ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS voxcontacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,vox_contact_id INTEGER,"
                    + "vox_contact_lastname TEXT," + "vox_contact_firstname TEXT," + "vox_contact_fullname TEXT,"
                    + "vox_merged_title_char TEXT " + ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS voxnumbers (_id INTEGER PRIMARY KEY AUTOINCREMENT,vox_number_id INTEGER,"
                    + "vox_number_contact_id INTEGER," + "vox_number_number TEXT," + "vox_number_type TEXT,"
                    + "vox_number_default INTEGER," + "vox_number_speeddial INTEGER" + ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS voxcalllogs (_id INTEGER PRIMARY KEY AUTOINCREMENT,vox_calllog_id INTEGER,"
                    + "vox_calllog_lastname TEXT," + "vox_calllog_firstname TEXT," + "vox_calllog_number TEXT,"
                    + "vox_calllog_type INTEGER," + "vox_calllog_phonetype INTEGER," + "vox_calllog_datetime TEXT,"
                    + "vox_calllog_voiceprofile INTEGER," + "vox_calllog_displayed TEXT," + "vox_calllog_line INTEGER," + "vox_calllog_billable_duration INTEGER, "
                    + "vox_calllog_source INTEGER" + ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS voxwhitelistnumbers (_id INTEGER PRIMARY KEY AUTOINCREMENT,vox_whitelist_id INTEGER,"
                    + "vox_whitelist_number TEXT," + "vox_whitelist_name TEXT," + "vox_whitelist_channel TEXT,"
                    + "vox_whitelist_direction INTEGER" + ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS voxcommunications (_id INTEGER PRIMARY KEY AUTOINCREMENT,vox_communication_id INTEGER,"
                    + "vox_communication_wl_num_id INTEGER," + "vox_communication_ipline INTEGER," + "vox_communication_type INTEGER,"
                    + "vox_communication_text TEXT," + "vox_communication_replied INTEGER," + "vox_communication_datetime TEXT,"
                    + "vox_communication_backend INTEGER," + "vox_communication_number TEXT" + ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS voxmergedab (_id INTEGER PRIMARY KEY AUTOINCREMENT,vox_merged_ab_firstname TEXT,"
                    + "vox_merged_ab_lastname TEXT," + "vox_merged_ab_smartphoneid INTEGER, "
                    + "vox_merged_ab_voxid INTEGER," + "vox_merged_ab_smartphone_display_name TEXT,"
                    + "vox_merged_ab_smartphone_merged_contact INTEGER DEFAULT 0," + "vox_merged_title_char TEXT "  + ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS voxmergedabnum (_id INTEGER PRIMARY KEY AUTOINCREMENT,vox_merged_number_ab_smartphone_id INTEGER,"
                    + "vox_merged_number_ab_vox_id INTEGER" + ");");
            // When an insert omits vox_lastseen_lastseen, SQLite fills it with CURRENT_TIMESTAMP.
            db.execSQL("CREATE TABLE IF NOT EXISTS voxlastseen (vox_lastseen_id INTEGER PRIMARY KEY AUTOINCREMENT,vox_lastseen_mac TEXT,"
                    + "vox_lastseen_lastseen DATETIME  DEFAULT CURRENT_TIMESTAMP,vox_lastseen_hosttype TEXT," + "vox_new_device INTEGER DEFAULT 0);");
            // vox_device_modified is the column that the version 3 upgrade adds to older files.
            db.execSQL("CREATE TABLE IF NOT EXISTS voxnetworkdevice (vox_device_id INTEGER PRIMARY KEY AUTOINCREMENT,vox_device_mac TEXT,vox_device_hostname TEXT,"
                    + "vox_device_hosttype INTEGER,vox_device_vendor TEXT,vox_device_modified INTEGER DEFAULT 0);");
            db.execSQL("CREATE TABLE IF NOT EXISTS camerahosts (camera_mac_address TEXT PRIMARY KEY,"
                    + "camera_hostname TEXT," + "camera_port INTEGER," + "camera_ip_address TEXT," + "camera_model TEXT,"
                    + "camera_user_id TEXT," + "camera_password TEXT," + "camera_sensitivity INTEGER," + "camera_resolutions TEXT,"
                    + "camera_resolution1 TEXT," + "camera_resolution2 TEXT," + "camera_resolution3 TEXT," + "camera_curr_stream INTEGER," + "camera_type TEXT,"
                    + "camera_vox_serial_number TEXT," + "camera_vox_dns_alias TEXT," + "camera_rtsp_port INTEGER " + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS fonthotspot (_id INTEGER PRIMARY KEY AUTOINCREMENT,fon_lat TEXT,"
                    + "fon_lon TEXT," + "fon_address TEXT," + "fon_country TEXT," + "fon_location TEXT," + "zoom_level REAL" + ");");
            // These column names must stay in step with the keys set in addVoxElementDB, or its
            // inserts fail and it returns false.
            db.execSQL("CREATE TABLE IF NOT EXISTS voxs_manage (_id INTEGER PRIMARY KEY AUTOINCREMENT,voxmodel INTEGER," + "voxssid TEXT,"
                    + "voxlinkaccount TEXT," + "voxdnsalias TEXT," + "voxtoc TEXT," + "voxserialnumber TEXT,"
                    + "voxispreferred BOOLEAN," + "voxfonavailabile BOOLEAN," + "voxretesicuraactive BOOLEAN,"
                    + "voxwanport TEXT," + "voxsipdevice TEXT,"+"voxactivelines INTEGER DEFAULT -1,"+"voxmarket TEXT DEFAULT ''" + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS my_family_profile (mfp_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "mfp_name TEXT NOT NULL," +
                    "mfp_surname TEXT," +
                    "mfp_mac TEXT NOT NULL," +
                    "mfp_photo TEXT," +
                    "mfp_voxserialnumber TEXT NOT NULL" +
                    ");");

            // mfm_id is a TEXT primary key with no autoincrement, so each message row needs an id
            // from the caller, and a repeated id cannot be inserted twice.
            db.execSQL("CREATE TABLE IF NOT EXISTS my_family_message (mfm_id TEXT PRIMARY KEY NOT NULL," +
                    "mfm_text TEXT NOT NULL," +
                    "mfm_timestamp DATETIME NOT NULL," +
                    "mfm_mac TEXT NOT NULL," +
                    "mfm_voxserialnumber TEXT NOT NULL" +
                    ");");

            //adding query to create generic secure DB table
            db.execSQL(TABLE_APP_VALUES_CREATE);

        }

        /**
         * The steps are cumulative and checked in ascending order. A file at version 1 runs all
         * three, while a file at version 3 runs only the last; each step relies on the ones before
         * it having run.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            if(oldVersion < 2){
                //here update new column V2
                db.execSQL("ALTER TABLE voxs_manage ADD COLUMN voxmarket TEXT DEFAULT ''");
            }

            if(oldVersion < 3){
                //here update for vox_device_modified V3
                db.execSQL("ALTER TABLE voxnetworkdevice ADD COLUMN vox_device_modified INTEGER DEFAULT 0");
            }

            // Order matters here. The vox list returned by the certificate and vox migration is
            // the input to migrateAllVoiceLines, and AppConfigurator is told about the migration
            // only after all four calls return without throwing.
            if(oldVersion < 4){
                List<VoxElement> voxElements;
                //get all the vox elements included in db
                voxElements = SaHMigrationManager.getInstance().certificateAndVoxesMigrationFromSaH(db);
                //all the network devices
                SaHMigrationManager.getInstance().migrateNetworkDevices(db);

                SaHMigrationManager.getInstance().migrateAllVoiceLines(voxElements);

                SaHMigrationManager.getInstance().migrateSaHSharedPreferences();

                //migration is done here, so inform AppConfigurator about this
                AppConfigurator.SaHMigrationPerformed();

            }

        }

    }
}

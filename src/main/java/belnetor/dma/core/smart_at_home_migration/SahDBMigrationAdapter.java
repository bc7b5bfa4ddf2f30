/*
 * Copies the data of the earlier app's SQLite file "eu.reply.cordless.db" and a few
 * SharedPreferences entries into a SahDBAdapter, then deletes the old file. getDatabaseInstance
 * creates the single adapter only when that file exists, and the constructor installs the static
 * DatabaseHelper that getDatabase opens. manageMigrationToCipheredDB drives the run: it checks the
 * database can be opened, then copies the voxs_manage, my_family_profile and fonthotspot tables
 * through private readers that turn rows into VoxElement and MyFamilyProfile objects or a raw
 * cursor. It then moves the secure preference values, and deletes the old file and its journal
 * only if every table copy succeeded.
 */
package belnetor.dma.core.smart_at_home_migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Database migration: database adapter for reading data from sah's database file.
 * 
 */
public class SahDBMigrationAdapter extends DBAdapter
{
	/**
	 * Application context, used to find the old database and journal files in
	 * manageMigrationToCipheredDB and to read preferences.
	 */
	private final Context mContext;
	/**
	 * Set by the first successful getDatabaseInstance and never cleared here, so it also stops any
	 * later call from creating a second adapter.
	 */
	private static SahDBMigrationAdapter mDatabase = null;
	/**
	 * Static and assigned only in the constructor, so getDatabase works only after an adapter has
	 * been built.
	 */
	private static DatabaseHelper databaseHelper;
	private static String THIS_FILE = "Database";

	private SahDBMigrationAdapter(Context context)
	{
		super(context);
		this.mContext = context.getApplicationContext();
		databaseHelper = DatabaseHelper.getInstance(mContext);
	}

	/**
	 * Returns the writable old database, or null if it can't be used. Before any adapter exists
	 * the helper is null; the resulting exception is caught, logged and turned into null. Opening
	 * through the helper may run onCreate or onUpgrade first.
	 */
	public static synchronized SQLiteDatabase getDatabase()
	{
		try
		{
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			int count = 0;
			// waits (up to 100 times) while the database is locked by this thread
			while (count < 100 && database.isDbLockedByCurrentThread())
			{
				count++;
				// At most 100 waits of 100 ms each, about 10 seconds, before giving up.
				Thread.sleep(100);
				database = databaseHelper.getWritableDatabase();
			}
			// Still locked after the retries, or closed, is reported as null rather than returned.
			if (database == null || !database.isOpen() || database.isDbLockedByCurrentThread())
				return null;
			else
				return database;
		} catch (Exception e)
		{
			Log.e(THIS_FILE, Log.getStackTraceString(e));
			return null;
		}
	}
	
	public static class DatabaseHelper extends SQLiteOpenHelper
	{
		private static DatabaseHelper sInstance;

		/**
		 * Lazily builds one helper and shares it between all callers; synchronized so two threads
		 * can't each create one.
		 */
		public static synchronized DatabaseHelper getInstance(Context context)
		{
			if (sInstance == null)
			{
				sInstance = new DatabaseHelper(context.getApplicationContext());
			}
			return sInstance;
		}

		private DatabaseHelper(Context context)
		{
			// The file name must match the path checked in getDatabaseInstance and
			// manageMigrationToCipheredDB; version 42 is compared with the stored version to
			// decide whether onUpgrade runs.
			super(context.getApplicationContext(), "eu.reply.cordless.db", null, 42);
		}

		/**
		 * Every statement uses IF NOT EXISTS, so onUpgrade can call this afterwards to recreate
		 * only the tables it dropped while kept tables and their rows stay as they are.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// accounts
			db.execSQL(
					"CREATE TABLE IF NOT EXISTS accounts (id INTEGER PRIMARY KEY AUTOINCREMENT,active INTEGER,wizard TEXT,display_name TEXT,priority INTEGER,acc_id TEXT NOT NULL,reg_uri TEXT,mwi_enabled BOOLEAN,publish_enabled INTEGER,reg_timeout INTEGER,ka_interval INTEGER,pidf_tuple_id TEXT,force_contact TEXT,allow_contact_rewrite INTEGER,contact_rewrite_method INTEGER,contact_params TEXT,contact_uri_params TEXT,transport INTEGER,default_uri_scheme TEXT,use_srtp INTEGER,use_zrtp INTEGER,proxy TEXT,reg_use_proxy INTEGER,realm TEXT,scheme TEXT,username TEXT,datatype INTEGER,data TEXT,initial_auth INTEGER,auth_algo TEXT,sip_stack INTEGER,vm_nbr TEXT,reg_dbr INTEGER,try_clean_reg INTEGER,use_rfc5626 INTEGER DEFAULT 1,rfc5626_instance_id TEXT,rfc5626_reg_id TEXT,rtp_port INTEGER DEFAULT -1,rtp_enable_qos INTEGER DEFAULT -1,rtp_qos_dscp INTEGER DEFAULT -1,rtp_bound_addr TEXT,rtp_public_addr TEXT,android_group TEXT,allow_via_rewrite INTEGER DEFAULT 0,allow_sdp_nat_rewrite INTEGER  DEFAULT 0,sip_stun_use INTEGER DEFAULT -1,media_stun_use INTEGER DEFAULT -1,ice_cfg_use INTEGER DEFAULT -1,ice_cfg_enable INTEGER DEFAULT 0,turn_cfg_use INTEGER DEFAULT -1,turn_cfg_enable INTEGER DEFAULT 0,turn_cfg_server TEXT,turn_cfg_user TEXT,turn_cfg_pwd TEXT,ipv6_media_use INTEGER DEFAULT 0,vid_out_auto_transmit INTEGER DEFAULT -1,vid_in_auto_show INTEGER DEFAULT -1,wizard_data TEXT);");


			// cordless calls logs
			db.execSQL("CREATE TABLE IF NOT EXISTS cordlesscalllogs "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"name TEXT,numberlabel TEXT," +
					"numbertype INTEGER," +
					"date INTEGER," +
					"duration INTEGER," +
					"new INTEGER," +
					"number TEXT," +
					"type INTEGER);");

			// cordless favorite contacts
			db.execSQL("CREATE TABLE IF NOT EXISTS cordlessfavorites " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "fav_cnt_id INTEGER);");

			// Vox contacts
			db.execSQL("CREATE TABLE IF NOT EXISTS voxcontacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "vox_contact_id INTEGER," 
					+ "vox_contact_lastname TEXT," 
					+ "vox_contact_firstname TEXT,"
					+ "vox_contact_fullname TEXT,"
					+ "vox_merged_title_char TEXT "
					+ ");");

			// VOX numbers
			db.execSQL("CREATE TABLE IF NOT EXISTS voxnumbers (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "vox_number_id INTEGER," + "vox_number_contact_id INTEGER," + "vox_number_number TEXT,"
					+ "vox_number_type TEXT," + "vox_number_default INTEGER," + "vox_number_speeddial INTEGER);");

			// VOX calllogs
			db.execSQL("CREATE TABLE IF NOT EXISTS voxcalllogs " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "vox_calllog_id INTEGER," 
					+ "vox_calllog_lastname TEXT,"
					+ "vox_calllog_firstname TEXT,"
					+ "vox_calllog_number TEXT," 
					+ "vox_calllog_type INTEGER,"
					+ "vox_calllog_phonetype INTEGER,"
					+ "vox_calllog_datetime TEXT,"
					+ "vox_calllog_voiceprofile INTEGER,"
					+ "vox_calllog_displayed TEXT,"
					+ "vox_calllog_line INTEGER,"
					+ "vox_calllog_billable_duration INTEGER, "
					+ "vox_calllog_source INTEGER"
					+ ");");
			
			// VOX white list numbers
			db.execSQL("CREATE TABLE IF NOT EXISTS voxwhitelistnumbers " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "vox_whitelist_id INTEGER," 
					+ "vox_whitelist_number TEXT,"
					+ "vox_whitelist_name TEXT," 
					+ "vox_whitelist_channel TEXT,"
					+ "vox_whitelist_direction INTEGER"
					+ ");");

			// VOX communications
			db.execSQL("CREATE TABLE IF NOT EXISTS voxcommunications " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "vox_communication_id INTEGER," 
					+ "vox_communication_wl_num_id INTEGER,"
					+ "vox_communication_ipline INTEGER," 
					+ "vox_communication_type INTEGER,"
					+ "vox_communication_text TEXT," 
					+ "vox_communication_replied INTEGER,"
					+ "vox_communication_datetime TEXT," 
					+ "vox_communication_backend INTEGER,"
					+ "vox_communication_number TEXT"
					+ ");");
			
			// VOX merged contacts
			db.execSQL("CREATE TABLE IF NOT EXISTS voxmergedab " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "vox_merged_ab_firstname TEXT,"
					+ "vox_merged_ab_lastname TEXT," 
					+ "vox_merged_ab_smartphoneid INTEGER, "
					+ "vox_merged_ab_voxid INTEGER," //5
					+ "vox_merged_ab_smartphone_display_name TEXT,"
					+ "vox_merged_ab_smartphone_merged_contact INTEGER DEFAULT 0,"
					+ "vox_merged_title_char TEXT "
					+ ");");

			// VOX numbers of merged contacts
			db.execSQL("CREATE TABLE IF NOT EXISTS voxmergedabnum " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "vox_merged_number_ab_smartphone_id INTEGER," + "vox_merged_number_ab_vox_id INTEGER" + ");");
			
			// VOX_Last seen
			 db.execSQL("CREATE TABLE IF NOT EXISTS voxlastseen ("
		            	+ "vox_lastseen_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		            	+ "vox_lastseen_mac TEXT,"
		            	+ "vox_lastseen_lastseen DATETIME  DEFAULT CURRENT_TIMESTAMP,"
		            	+ "vox_lastseen_hosttype TEXT,"
		            	+ "vox_new_device INTEGER DEFAULT 0" //5  
		            + ");");
			 
				// NETWORK DEVICES TABLE
			 db.execSQL("CREATE TABLE IF NOT EXISTS voxnetworkdevice ("
		            	+ "vox_device_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		            	+ "vox_device_mac TEXT,"
		            	+ "vox_device_hostname TEXT,"
		            	+ "vox_device_hosttype INTEGER,"
		            	+ "vox_device_vendor TEXT"
		            + ");");
			
			// Camera hosts
			db.execSQL(
					"CREATE TABLE IF NOT EXISTS camerahosts (" 
							+ "camera_mac_address TEXT PRIMARY KEY," 
							+ "camera_hostname TEXT,"
							+ "camera_port INTEGER," 
							+ "camera_ip_address TEXT," 
							+ "camera_model TEXT,"
							+ "camera_user_id TEXT," 
							+ "camera_password TEXT," 
							+ "camera_sensitivity INTEGER,"
							+ "camera_resolutions TEXT," 
							+ "camera_resolution1 TEXT," //10
							+ "camera_resolution2 TEXT," 
							+ "camera_resolution3 TEXT," 
							+ "camera_curr_stream INTEGER," 
							+ "camera_type TEXT,"
							+ "camera_vox_serial_number TEXT," 
							+ "camera_vox_dns_alias TEXT,"
							+ "camera_rtsp_port INTEGER " 
							+ ");");
			

			// FON hotspot
			db.execSQL("CREATE TABLE IF NOT EXISTS fonthotspot " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "fon_lat TEXT," 
					+ "fon_lon TEXT," 
					+ "fon_address TEXT,"
					+ "fon_country TEXT," 
					+ "fon_location TEXT,"
					+ "zoom_level REAL"
					+ ");");
			
			// VOX  manage
			db.execSQL("CREATE TABLE IF NOT EXISTS voxs_manage "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ "voxmodel INTEGER," 
					+ "voxssid TEXT," 
					+ "voxlinkaccount TEXT," 
					+ "voxdnsalias TEXT,"
					+ "voxtoc TEXT," 
					+ "voxserialnumber TEXT,"
					+ "voxispreferred BOOLEAN,"
					+ "voxfonavailabile BOOLEAN,"
					+ "voxretesicuraactive BOOLEAN,"
					+ "voxwanport TEXT,"
					+ "voxsipdevice TEXT,"
					+ "voxactivelines INTEGER DEFAULT -1"
					+ ");");

			// My family profile
			db.execSQL("CREATE TABLE IF NOT EXISTS my_family_profile " + "(mfp_id INTEGER PRIMARY KEY AUTOINCREMENT," + "mfp_name TEXT NOT NULL," + "mfp_surname TEXT," 
					+ "mfp_mac TEXT NOT NULL," + "mfp_photo TEXT," + "mfp_voxserialnumber TEXT NOT NULL" + ");");
			
			// My family message 
			db.execSQL("CREATE TABLE IF NOT EXISTS my_family_message " + "(mfm_id TEXT PRIMARY KEY NOT NULL,"
					+ "mfm_text TEXT NOT NULL," 
					+ "mfm_timestamp DATETIME NOT NULL," 
					+ "mfm_mac TEXT NOT NULL," 
					+ "mfm_voxserialnumber TEXT NOT NULL" 
					+ ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Any version change drops voxcalllogs, so call log rows never survive an upgrade.
			if (oldVersion != newVersion) {
				db.execSQL("DROP TABLE IF EXISTS voxcalllogs");
			}
			// Trace for oldVersion 30: voxcalllogs is dropped, voxs_manage gains two columns, the
			// other listed tables are dropped or emptied, and onCreate recreates them empty. For
			// oldVersion 41 the else-if branch below adds only voxactivelines.
			if (oldVersion < 40) {
				// Below 20 voxs_manage is dropped as well, so its rows are lost. From 20 to 39 it
				// is kept and gains the voxsipdevice and voxactivelines columns.
				if (oldVersion < 20) {
					db.execSQL("DROP TABLE IF EXISTS voxmergedab");
					db.execSQL("DROP TABLE IF EXISTS accounts");
					// Rows are deleted before the table is dropped a few lines below; the drop
					// removes the table either way.
					db.delete("voxcontacts", null, null);
					db.delete("voxnumbers", null, null);
					db.execSQL("DROP TABLE IF EXISTS voxlastseen");
					db.execSQL("DROP TABLE IF EXISTS voxcontacts");
					db.execSQL("DROP TABLE IF EXISTS voxs_manage");
				} else {
					db.execSQL("ALTER TABLE voxs_manage ADD COLUMN voxsipdevice TEXT");
					db.execSQL("ALTER TABLE voxs_manage ADD COLUMN voxactivelines INTEGER DEFAULT -1");
					db.execSQL("DROP TABLE IF EXISTS voxmergedab");
					db.execSQL("DROP TABLE IF EXISTS accounts");
					db.delete("voxcontacts", null, null);
					db.delete("voxnumbers", null, null);
					db.execSQL("DROP TABLE IF EXISTS voxlastseen");
					db.execSQL("DROP TABLE IF EXISTS voxcontacts");
				}
			}
			else if (oldVersion <= 41 ) {
				// Versions 40 and 41 already have voxsipdevice and lack only voxactivelines.
				db.execSQL("ALTER TABLE voxs_manage ADD COLUMN voxactivelines INTEGER DEFAULT -1");
			}
			
			// Recreates every table dropped above, empty, so the readers below always find the
			// expected tables.
			onCreate(db);
		}
	}
	
	/**
	 * Returns a new adapter only on the first call made while the old file exists. Any later call
	 * returns null, as does a call when the file is absent.
	 */
	public static synchronized SahDBMigrationAdapter getDatabaseInstance(Context context)
	{
		File dbFile = context.getDatabasePath("eu.reply.cordless.db");

		// Check if db exists
		if (dbFile.exists() && mDatabase == null) {
			mDatabase = new SahDBMigrationAdapter(context);
			return mDatabase;
		}

		return null;
	}
	
	/** Gets FonThePlace fav hotspots from old DB */
	private Cursor getFavoriteFonHotspots(){
		// A null result means nothing to copy; migrateFonHotspotTable treats it as success.
		SQLiteDatabase database = SahDBMigrationAdapter.getDatabase();
		if (database == null)
			return null;
		String selectQuery ="SELECT * FROM fonthotspot";
		// SELECT * gives columns in onCreate order: 0 is _id, then 1 to 6 are fon_lat, fon_lon,
		// fon_address, fon_country, fon_location and zoom_level. migrateFonHotspotTable reads them
		// by these positions and must close the cursor.
		return database.rawQuery(selectQuery, null);
	}

	/**
	 * Get MyFamily List from old DB
	 */
	private List<MyFamilyProfile> getMyFamilyProfiles(String voxSerialNumber) {
		List<MyFamilyProfile> myFamilyProfilesList = new ArrayList<MyFamilyProfile>();
		SQLiteDatabase database = SahDBMigrationAdapter.getDatabase();
		if (database == null)
			return myFamilyProfilesList;
		
		Cursor cursor;
		// A null serial number selects profiles of every VOX; migrateMyFamilyTable passes null.
		if (voxSerialNumber != null) {
			cursor = database.query("my_family_profile", VoxDataConstants.MY_FAMILY_PROFILE_PROJ, "mfp_voxserialnumber = ?",
					new String[] { voxSerialNumber }, null, null, null);
		} else {
			cursor = database.query("my_family_profile", VoxDataConstants.MY_FAMILY_PROFILE_PROJ, null, null, null, null, null);
		}

		// An empty table leaves moveToFirst false and the list empty.
		if (cursor.moveToFirst()) {
			do {
				MyFamilyProfile myFamilyProfile = new MyFamilyProfile();

				myFamilyProfile.setId(cursor.getInt(cursor.getColumnIndex("mfp_id")));
				myFamilyProfile.setName(cursor.getString(cursor.getColumnIndex("mfp_name")));
				myFamilyProfile.setSurname(cursor.getString(cursor.getColumnIndex("mfp_surname")));
				myFamilyProfile.setMacAddress(cursor.getString(cursor.getColumnIndex("mfp_mac")));
				myFamilyProfile.setPhotoUri(cursor.getString(cursor.getColumnIndex("mfp_photo")));
				myFamilyProfile.setVoxSerialNumber(cursor.getString(cursor.getColumnIndex("mfp_voxserialnumber")));

				myFamilyProfilesList.add(myFamilyProfile);
			} while (cursor.moveToNext());
		}
		if (null != cursor && !cursor.isClosed())
			cursor.close();

		return myFamilyProfilesList;
	}
	
	/**
	 * Get VOX list from old DB
	 */
	private List<VoxElement> getVoxElementListDB() {

		List<VoxElement> mVoxElementList = new ArrayList<VoxElement>();
		SQLiteDatabase database = SahDBMigrationAdapter.getDatabase();
		if (database == null)
			return mVoxElementList;
		
		// A null projection reads all columns, including voxsipdevice and voxactivelines, which
		// onUpgrade adds for older files.
		Cursor cursor = database.query("voxs_manage", null, null, null, null, null, null);
		try {

			if (cursor.moveToFirst()) {
				do {
					VoxElement voxElem = new VoxElement();
					voxElem.setModel(cursor.getInt(cursor.getColumnIndex("voxmodel")));
					voxElem.setSSID(cursor.getString(cursor.getColumnIndex("voxssid")));
					voxElem.setLinkAccount(cursor.getString(cursor.getColumnIndex("voxlinkaccount")));
					voxElem.setDnsAlias(cursor.getString(cursor.getColumnIndex("voxdnsalias")));
					// The TOC is stored Base64-encoded; the decoded bytes become a String in the
					// platform default charset.
					voxElem.setTOC(new String(Base64.decode(cursor.getString(cursor.getColumnIndex("voxtoc")),
							Base64.DEFAULT)));
					voxElem.setSerialNumber(cursor.getString(cursor.getColumnIndex("voxserialnumber")));
					// Flags are read as text; any value other than "0" counts as true, the same
					// rule for all three flags.
					voxElem.setIsPreferredVox(!cursor.getString(cursor.getColumnIndex("voxispreferred")).equals("0"));
					voxElem.setIsFonAvailable(!cursor.getString(cursor.getColumnIndex("voxfonavailabile")).equals("0"));
					voxElem.setIsSafeNetworkEnabled(!cursor.getString(cursor.getColumnIndex("voxretesicuraactive"))
							.equals("0"));
					voxElem.setWanPort(cursor.getString(cursor.getColumnIndex("voxwanport")));
					String sipDeviceJson =cursor.getString(cursor.getColumnIndex("voxsipdevice"));
					// A null or empty JSON value yields a null SipDevice.
					voxElem.setSipDevice(SipDevice.getSipDeviceFromJsonString(sipDeviceJson));
					voxElem.setActiveLinesNumber(cursor.getInt(cursor.getColumnIndex("voxactivelines")));
				
					mVoxElementList.add(voxElem);
				} while (cursor.moveToNext());
			}
		} finally {
			// Any exception while reading a row leaves through this finally with the cursor
			// closed, and migrateVoxsTable turns it into false.
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}
		return mVoxElementList;
	}
	
	/**
	 * Gets Fon hotspots data from old database into new sah database
	 * @param sahDBAdapter
	 * @return true on success
	 */
	private boolean migrateFonHotspotTable(SahDBAdapter sahDBAdapter){
		Cursor fonHotspotCursor = null;
		try {
			fonHotspotCursor = getFavoriteFonHotspots(); 
			if(fonHotspotCursor != null ){
				if(fonHotspotCursor.moveToFirst()){
					while (!fonHotspotCursor.isAfterLast()){
						// Latitude and longitude are stored as TEXT and parsed to float.
						// Unparsable text throws, ending the loop with false, and rows already
						// passed to insertFonHotspotInFavorite are not undone here.
						sahDBAdapter.insertFonHotspotInFavorite(Float.parseFloat( fonHotspotCursor.getString(1)), 
								Float.parseFloat( fonHotspotCursor.getString(2)), 
								fonHotspotCursor.getString(3), 
								fonHotspotCursor.getString(4), 
								fonHotspotCursor.getString(5), 
								fonHotspotCursor.getFloat(6));
						
						fonHotspotCursor.moveToNext();
					}
				}
			}
			// A null cursor, when the old database can't be opened, still counts as success.
			return true;
		}
		catch (Exception e) {
			return false;
		}
		finally{
			if(fonHotspotCursor != null && !fonHotspotCursor.isClosed())
				fonHotspotCursor.close();
		}
	}
	
	
	/**
	 * Copies MyFamily profiles from old database into new sah database
	 * @param sahDBAdapter
	 * @return true on success
	 */
	private boolean migrateMyFamilyTable(SahDBAdapter sahDBAdapter) {
		try {
			List<MyFamilyProfile> myFamilyProfileList = getMyFamilyProfiles(null);
			if (myFamilyProfileList != null && !myFamilyProfileList.isEmpty()) {
				for (MyFamilyProfile myFamilyProfile : myFamilyProfileList) {
					// Profiles are inserted one by one. An exception stops the loop and returns
					// false, leaving earlier inserts in place.
					sahDBAdapter.insertMyFamilyProfile(myFamilyProfile);
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Migrates values from SharedPrefs to fileDB
	 */
	private void migrateSharedPrefssInAppValues(Context context){
		// priv key from Shared Prefs
		SharedPreferences sharedPrefs = context.getSharedPreferences("eu.reply.cordless.PREFERENCE_FILE_KEY",Context.MODE_PRIVATE);
		// The three values are read, written to the SahDBAdapter and then overwritten in
		// preferences. privKey is set to an empty string; the other two get null, which Android's
		// editor treats as removing the key. Nothing is caught here, so failures reach
		// manageMigrationToCipheredDB.
		String privKey = sharedPrefs.getString("privKey", null);
		SahDBAdapter.getDatabaseInstance(context).insertAppSecureValue("privKey", privKey);
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		prefsEditor.putString("privKey", "");
		prefsEditor.commit();
		
		// pem certificate from Shared Prefs
		sharedPrefs = context.getSharedPreferences(X509CertificateGenerator.class.getName(), Context.MODE_PRIVATE);
		String cert = sharedPrefs.getString("SHARED_PREFS_CERT_PEM_CERTIFICATE", null);
		SahDBAdapter.getDatabaseInstance(context).insertAppSecureValue("pem_certificate", cert);
		prefsEditor = sharedPrefs.edit();
		prefsEditor.putString("SHARED_PREFS_CERT_PEM_CERTIFICATE", null);
		prefsEditor.commit();
		
		// certificate password from Shared Prefs
		String certPw = sharedPrefs.getString("SHARED_PREFS_CERT_PASSWORD", null);
		// The password is read from the same preferences after the certificate key was cleared,
		// which doesn't touch this key; each value is committed separately.
		SahDBAdapter.getDatabaseInstance(context).insertAppSecureValue("certificate_password", certPw);
		prefsEditor = sharedPrefs.edit();
		prefsEditor.putString("SHARED_PREFS_CERT_PASSWORD", null);
		prefsEditor.commit();
	}
	
	/**
	 * Copies VOX elements from old database into new sah database
	 * @param sahDBAdapter
	 * @return true on success
	 */
	private boolean migrateVoxsTable(SahDBAdapter sahDBAdapter) {
		try {
			List<VoxElement> voxElementList = getVoxElementListDB();
			if (voxElementList != null && !voxElementList.isEmpty()) {
				for (VoxElement voxElement : voxElementList) {
					// Each element goes to addVoxElementDB; any exception there makes the whole
					// step return false.
					sahDBAdapter.addVoxElementDB(voxElement);
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Copies the old database content into the new sah database and deletes the old database files
	 * @param sahDBAdapter
	 * @return true if migration and deletion succeeded
	 */
	public boolean manageMigrationToCipheredDB(SahDBAdapter sahDBAdapter){
		File oldDBFile = mContext.getDatabasePath("eu.reply.cordless.db");
		if(!oldDBFile.exists())
			return false;
		
		boolean migrationResult, deleteResult;
		boolean journalDel;
		
		// The && chain short-circuits: with no usable database nothing is copied, and a failed VOX
		// copy skips the MyFamily copy and, through the check below, the Fon copy.
		migrationResult = getDatabase() != null && migrateVoxsTable(sahDBAdapter) && migrateMyFamilyTable(sahDBAdapter);
		
		if(migrationResult)
			migrationResult = migrateFonHotspotTable(sahDBAdapter);
		
		// Runs whatever the table results were, so preference values move even when the old file
		// is kept.
		migrateSharedPrefssInAppValues(mContext);
		
		// The old file is deleted only after every table copy succeeded; otherwise it stays and
		// the existence check above passes again on a later call.
		if(migrationResult)
			deleteResult = oldDBFile.delete();
		else
			deleteResult = false;
		
		// deleting journal file
		File oldDBJournal = mContext.getDatabasePath("eu.reply.cordless.db-journal");
		if(oldDBJournal.exists()){
			// Example: the main file is deleted but the journal delete fails, so the method
			// returns false. With no journal file the result is just the main delete.
			journalDel = deleteResult && oldDBJournal.delete();
			deleteResult = journalDel;
		}
		 
		return deleteResult;
	}
}

/*
 * Defines the SQLite schema for accounts, call logs, outgoing filters and messages, and migrates
 * older copies of the database up to version 40. DBAdapter only keeps a context and a
 * DatabaseHelper built from it. The SQLiteOpenHelper subclass does the work when the platform
 * opens the file. A new database runs onCreate, which issues four CREATE TABLE IF NOT EXISTS
 * statements. A database with a lower stored version runs onUpgrade instead: it applies each step
 * whose bound is above the old version, in ascending order, ignores SQLite errors within each
 * step, and finally calls onCreate again so that any missing table is created.
 */
package belnetor.dma.core.smart_at_home_migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter {
	
    /**
     * File name handed to SQLiteOpenHelper, which keeps the database under this name in the app's
     * private database directory.
     */
    private static final String DB_NAME = "eu.reply.cordless.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, and a lower stored
     * version triggers onUpgrade. The last upgrade step tests oldVersion < 40, so any new step
     * needs this value raised to match. Otherwise it never runs on databases already at 40.
     */
    private static final int DB_VERSION = 40;

    private final Context context;
    private DatabaseHelper databaseHelper;
    
    private boolean opened = false;

    /**
     * Only builds the helper. SQLiteOpenHelper does not open or create the file until a readable
     * or writable database is requested, so no schema work happens here.
     */
    public DBAdapter(Context ctx) {
        this.context = ctx;
        databaseHelper = new DatabaseHelper(this.context);
    }

    /**
     * Static nested class, so it holds no reference to an adapter instance. It can still call the
     * outer class's private static addColumn, because nested classes can see private members of
     * the enclosing class.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context ctx) {
            super(ctx, DB_NAME, null, DB_VERSION);
        }

        /**
         * Runs on a new database and again at the end of every upgrade. Each statement uses IF NOT
         * EXISTS, so the second run creates only tables that an upgrade step dropped or that never
         * existed. Existing tables and their columns are left unchanged.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql;
            // Full current accounts layout. A column added here also needs an addColumn step in
            // onUpgrade, because the IF NOT EXISTS rerun never alters a table that already exists.
            sql = "CREATE TABLE IF NOT EXISTS accounts ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "active INTEGER, "
                    + "wizard TEXT, "
                    + "display_name TEXT, "
                    + "priority INTEGER, "
                    
                    // SIP Server settings
                    + "acc_id TEXT NOT NULL, "
                    + "reg_uri TEXT, "
                    + "mwi_enabled BOOLEAN, "
                    + "publish_enabled INTEGER, "
                    + "reg_timeout INTEGER, "
                    + "ka_interval INTEGER, "
                    + "pidf_tuple_id TEXT, "
                    + "force_contact TEXT, "
                    + "allow_contact_rewrite INTEGER, "
                    + "contact_rewrite_method INTEGER, "
                    + "contact_params TEXT, "
                    + "contact_uri_params TEXT, "
                    + "transport INTEGER, "
                    + "default_uri_scheme TEXT, "

                    // Auth settings
                    + "use_srtp INTEGER, "
                    + "use_zrtp INTEGER, "
                    + "proxy TEXT, "
                    + "reg_use_proxy INTEGER, "
                    + ""
                    + "realm TEXT, "
                    + "scheme TEXT, "
                    + "username TEXT, "
                    + "datatype INTEGER, "
                    + "data TEXT, "
                    + "initial_auth INTEGER, "
                    + "auth_algo TEXT, "
                    
                    // Additional settings
                    + "sip_stack INTEGER, "
                    + "vm_nbr TEXT, "
                    + "reg_dbr INTEGER, " 
                    + "try_clean_reg INTEGER, "
                    
                    + "use_rfc5626 INTEGER DEFAULT 1, "
                    + "rfc5626_instance_id TEXT, "
                    + "rfc5626_reg_id TEXT, "
                   
                    + "vid_in_auto_show INTEGER DEFAULT -1, "
                    + "vid_out_auto_transmit INTEGER DEFAULT -1, "
                    + "rtp_port INTEGER DEFAULT -1, "
                    + "rtp_enable_qos INTEGER DEFAULT -1, "
                    + "rtp_qos_dscp INTEGER DEFAULT -1, "
                    + "rtp_bound_addr TEXT, "
                    + "rtp_public_addr TEXT, "
                    + "android_group TEXT, "
                    
                    + "allow_via_rewrite INTEGER DEFAULT 0, "
                    + "allow_sdp_nat_rewrite INTEGER  DEFAULT 0, "
                    
                    + "sip_stun_use INTEGER DEFAULT -1, "
                    + "media_stun_use INTEGER DEFAULT -1, "
                    + "ice_cfg_use INTEGER DEFAULT -1, "
                    + "ice_cfg_enable INTEGER DEFAULT 0, "
                    + "turn_cfg_use INTEGER DEFAULT -1, "
                    + "turn_cfg_enable INTEGER DEFAULT 0, "
                    + "turn_cfg_server TEXT, "
                    + "turn_cfg_user TEXT, "
                    + "turn_cfg_pwd TEXT, "
                    
                    + "ipv6_media_use INTEGER DEFAULT 0, "
                    
                    + "wizard_data TEXT"
                    + ");";                    
            db.execSQL(sql);
            sql = "CREATE TABLE IF NOT EXISTS calllogs ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "name TEXT, "
                    + "numberlabel TEXT, "
                    + "numbertype INTEGER, "
                    + "date INTEGER, "
                    + "duration INTEGER, "
                    + "new INTEGER, "
                    + "number TEXT, "
                    + "type INTEGER,"
                    + "account_id INTEGER,"
                    + "status_code INTEGER,"
                    + "status_text TEXT" + ");";
            db.execSQL(sql);
            sql = "CREATE TABLE IF NOT EXISTS outgoing_filters ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "priority INTEGER, "
                    + "account INTEGER, "
                    + "matches TEXT, "
                    + "replace TEXT, "
                    + "action INTEGER" + ");";
            db.execSQL(sql);
            sql = "CREATE TABLE IF NOT EXISTS messages ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "sender TEXT, "
                    + "receiver TEXT, "
                    + "contact TEXT, "
                    + "body TEXT, "
                    + "mime_type TEXT, "
                    + "type INTEGER, "
                    + "date INTEGER, "
                    + "status INTEGER, "
                    + "read BOOLEAN, "
                    + "full_sender TEXT" + ");";
            db.execSQL(sql);
        }

        /**
         * The steps are separate if-blocks ordered by version, with no else, so every block whose
         * bound is above oldVersion runs, in ascending order. For example, oldVersion 33 runs the
         * blocks for 34 through 40. Each block's statements share one try. The first statement
         * that fails, such as adding a column that already exists, skips the rest of that block,
         * and the upgrade moves on to the next block.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            new StringBuilder().append("Upgrading database from version ").append(oldVersion)
                    .append(" to ").append(newVersion);
            // The closing onCreate call rebuilds the dropped accounts table with the full schema.
            // Until then, later ALTER and UPDATE statements on accounts throw because the table is
            // missing, and those exceptions are caught.
            if (oldVersion < 1) {
                String sql = "DROP TABLE IF EXISTS accounts";
                db.execSQL(sql);
            }
            if (oldVersion < 5) {
                String sql0 = "ALTER TABLE accounts ADD ka_interval INTEGER";
                try {
                    db.execSQL(sql0);
                } catch (SQLiteException e) {}
            }
            // The table is dropped with all its rows and recreated empty by the onCreate call at
            // the end of the upgrade.
            if (oldVersion < 6) {
                String sql = "DROP TABLE IF EXISTS outgoing_filters";
                db.execSQL(sql);
            }
            if (oldVersion < 10) {
                String sql0 = "ALTER TABLE accounts ADD allow_contact_rewrite INTEGER";
                String sql1 = "ALTER TABLE accounts ADD contact_rewrite_method INTEGER";
                try {
                    db.execSQL(sql0);
                    db.execSQL(sql1);
                } catch (SQLiteException e) {}
            }
            // Derives transport from the older flag columns in this order: prevent_tcp=1 gives 1,
            // then use_tcp=1 gives 2, then both flags at 0 give 0. A row with both flags set ends
            // at 2, because the use_tcp update runs later. The version 18 step then turns 0 into
            // 1, so a row with both flags clear, upgraded from below 13, ends with transport 1.
            if (oldVersion < 13) {
                String sql0 = "ALTER TABLE accounts ADD transport INTEGER";
                String sql1 = "UPDATE accounts SET transport=1 WHERE prevent_tcp=1";
                String sql2 = "UPDATE accounts SET transport=2 WHERE use_tcp=1";
                String sql3 = "UPDATE accounts SET transport=0 WHERE use_tcp=0 AND prevent_tcp=0";
                try {
                    db.execSQL(sql0);
                    db.execSQL(sql1);
                    db.execSQL(sql2);
                    db.execSQL(sql3);
                } catch (SQLiteException e) {}
            }
            if (oldVersion < 17) {
                // Reset the keep-alive interval
                String sql = "UPDATE accounts SET ka_interval=0";
                try {
                    db.execSQL(sql);
                } catch (SQLiteException e) {}
            }
            if (oldVersion < 18) {
                String sql = "UPDATE accounts SET transport=1 WHERE transport=0";
                try {
                    db.execSQL(sql);
                } catch (SQLiteException e) {}
            }
            // The added columns start as NULL, so each UPDATE fills every existing row:
            // reg_use_proxy becomes 3 and sip_stack becomes 0.
            if (oldVersion < 22) {
                String sql0 = "ALTER TABLE accounts ADD reg_use_proxy INTEGER";
                String sql1 = "UPDATE accounts SET reg_use_proxy=3";
                String sql2 = "ALTER TABLE accounts ADD sip_stack INTEGER";
                String sql3 = "UPDATE accounts SET sip_stack=0";
                try {
                    db.execSQL(sql0);
                    db.execSQL(sql1);
                    db.execSQL(sql2);
                    db.execSQL(sql3);
                } catch (SQLiteException e) {}
            }
            if (oldVersion < 23) {
                String sql0 = "ALTER TABLE accounts ADD use_zrtp INTEGER";
                String sql1 = "UPDATE accounts SET use_zrtp=-1";
                try {
                    db.execSQL(sql0);
                    db.execSQL(sql1);
                } catch (SQLiteException e) {}
            }
            if (oldVersion < 24) {
                String sql0 = "ALTER TABLE accounts ADD vm_nbr TEXT";
                String sql1 = "UPDATE accounts SET vm_nbr=''";
                try {
                    db.execSQL(sql0);
                    db.execSQL(sql1);
                } catch (SQLiteException e) {}
            }
            if (oldVersion < 25) {
                String sql0 = "ALTER TABLE messages ADD full_sender TEXT";
                String sql1 = "UPDATE messages SET full_sender=sender";
                try {
                    db.execSQL(sql0);
                    db.execSQL(sql1);
                } catch (SQLiteException e) {}
            }
            // The column is added through addColumn with a DEFAULT clause, and the UPDATE then
            // writes that same value into every row already present.
            if (oldVersion < 26) {
                String sql1 = "UPDATE accounts SET reg_dbr=-1";
                try {
                    addColumn(db, "accounts", "reg_dbr", "INTEGER DEFAULT -1");
                    db.execSQL(sql1);
                } catch (SQLiteException e) {}
            }
            if (oldVersion < 27) {
                String sql1 = "UPDATE accounts SET try_clean_reg=0";
                try {
                    addColumn(db, "accounts", "try_clean_reg", "INTEGER DEFAULT 0");
                    db.execSQL(sql1);
                } catch (SQLiteException e) {}
            }
            // status_code is set to 200 for all existing call logs after that column is added and
            // before status_text is added. If account_id already exists, the first addColumn
            // throws and none of the later statements in this block run.
            if (oldVersion < 28) {
                String sql2 = "UPDATE calllogs SET status_code=200";
                try {
                    addColumn(db, "calllogs", "account_id", "INTEGER");
                    addColumn(db, "calllogs", "status_code", "INTEGER");
                    db.execSQL(sql2);
                    addColumn(db, "calllogs", "status_text", "TEXT");
                } catch (SQLiteException e) {}
            }
            // All ten accounts columns share one try, so the first one that already exists stops
            // the remaining additions in this block.
            if (oldVersion < 30) {
                try {
                    addColumn(db, "accounts", "use_rfc5626", "INTEGER DEFAULT 1");
                    addColumn(db, "accounts", "rfc5626_instance_id", "TEXT");
                    addColumn(db, "accounts", "rfc5626_reg_id", "TEXT");
                    addColumn(db, "accounts", "vid_in_auto_show", "INTEGER DEFAULT -1");
                    addColumn(db, "accounts", "vid_out_auto_transmit", "INTEGER DEFAULT -1");
                    addColumn(db, "accounts", "rtp_port", "INTEGER DEFAULT -1");
                    addColumn(db, "accounts", "rtp_enable_qos", "INTEGER DEFAULT -1");
                    addColumn(db, "accounts", "rtp_qos_dscp", "INTEGER DEFAULT -1");
                    addColumn(db, "accounts", "rtp_public_addr", "TEXT");
                    addColumn(db, "accounts", "rtp_bound_addr", "TEXT");
                } catch (SQLiteException e) {}
            }
            // This step runs when upgrading from version 30 or earlier.
            if (oldVersion < 31) {
                // Once the mime_type column exists, every existing message is marked text/plain.
                String sql1 = "UPDATE messages SET mime_type='text/plain'";
                try {
                    addColumn(db, "messages", "mime_type", "TEXT");
                    db.execSQL(sql1);
                } catch (SQLiteException e) {}
            }
            if (oldVersion < 32) {
                try {
                    addColumn(db, "accounts", "android_group", "TEXT");
                } catch (SQLiteException e) {}
            }
            if (oldVersion < 33) {
                String sql1 = "UPDATE accounts SET allow_via_rewrite=0";
                try {
                    addColumn(db, "accounts", "allow_via_rewrite", "INTEGER DEFAULT 0");
                    db.execSQL(sql1);
                } catch (SQLiteException e) {}
            }
            if (oldVersion < 34) {
                String upd0 = "UPDATE accounts SET sip_stun_use=-1";
                String upd1 = "UPDATE accounts SET media_stun_use=-1";
                String upd2 = "UPDATE accounts SET ice_cfg_use=-1";
                String upd3 = "UPDATE accounts SET ice_cfg_enable=0";
                String upd4 = "UPDATE accounts SET turn_cfg_use=-1";
                String upd5 = "UPDATE accounts SET turn_cfg_enable=0";
                try {
                	addColumn(db, "accounts", "sip_stun_use", "INTEGER DEFAULT -1");
                	addColumn(db, "accounts", "media_stun_use", "INTEGER DEFAULT -1");
                	addColumn(db, "accounts", "ice_cfg_use", "INTEGER DEFAULT -1");
                	addColumn(db, "accounts", "ice_cfg_enable", "INTEGER DEFAULT 0");
                	addColumn(db, "accounts", "turn_cfg_use", "INTEGER DEFAULT -1");
                	addColumn(db, "accounts", "turn_cfg_enable", "INTEGER DEFAULT 0");
                	addColumn(db, "accounts", "turn_cfg_server", "TEXT");
                	addColumn(db, "accounts", "turn_cfg_user", "TEXT");
                	addColumn(db, "accounts", "turn_cfg_pwd", "TEXT");
                	db.execSQL(upd0);
                	db.execSQL(upd1);
                	db.execSQL(upd2);
                	db.execSQL(upd3);
                	db.execSQL(upd4);
                	db.execSQL(upd5);
                } catch (SQLiteException e) {}
            }
            if (oldVersion < 35) {
                String sql1 = "UPDATE accounts SET ipv6_media_use=0";
                try {
                	addColumn(db, "accounts", "ipv6_media_use", "INTEGER DEFAULT 0");
                	db.execSQL(sql1);
                } catch (SQLiteException e) {}
            }
            // The order matters. Every row is first set to 1, then rows with
            // contact_rewrite_method 1 go back to 0. A row with method 1 ends at 0 and a row with
            // method 2 ends at 1. Swapping the two statements would leave every row at 1.
            if (oldVersion < 36) {
                String sql0 = "UPDATE accounts SET try_clean_reg=1 WHERE 1";
                String sql1 = "UPDATE accounts SET try_clean_reg=0 WHERE contact_rewrite_method=1";
                try {
                	db.execSQL(sql0);
                	db.execSQL(sql1);
                } catch (SQLiteException e) {}
            }
            if (oldVersion < 37) {
                try {
                	addColumn(db, "accounts", "initial_auth", "INTEGER DEFAULT 0");
                	addColumn(db, "accounts", "auth_algo", "TEXT");
                } catch (SQLiteException e) {}
            }
            if (oldVersion < 38) {
                try {
                	addColumn(db, "accounts", "wizard_data", "TEXT");
                } catch (SQLiteException e) {}
            }
            // Uses a raw ALTER instead of addColumn. It has the same form addColumn builds, and
            // with no default the existing rows get NULL.
            if (oldVersion < 39) {
                String sql0 = "ALTER TABLE accounts ADD default_uri_scheme TEXT";
                try {
                    db.execSQL(sql0);
                } catch (SQLiteException e) {}
            }
            
            // Highest step, matching DB_VERSION. onCreate declares allow_sdp_nat_rewrite with the
            // same DEFAULT 0, so new and upgraded databases agree.
            if (oldVersion < 40) {
                String sql1 = "UPDATE accounts SET allow_sdp_nat_rewrite=0";
                try {
                    addColumn(db, "accounts", "allow_sdp_nat_rewrite",
                            "INTEGER DEFAULT 0");
                    db.execSQL(sql1);
                } catch (SQLiteException e) {
                }
            }
            
            // Create any tables that are still missing
            this.onCreate(db);
        }
    
    
    }
    
    /**
     * Joins table, name and type into one ALTER TABLE ... ADD statement. For example, (accounts,
     * reg_dbr, INTEGER DEFAULT -1) gives ALTER TABLE accounts ADD reg_dbr INTEGER DEFAULT -1. It
     * does not check whether the column exists, so SQLite throws SQLiteException on a duplicate,
     * and every caller catches it.
     */
    private static void addColumn(SQLiteDatabase db, String table, String name,
            String type) {
        String sql = "ALTER TABLE " + table + " ADD " + name + " " + type;
        db.execSQL(sql);
    }	

}

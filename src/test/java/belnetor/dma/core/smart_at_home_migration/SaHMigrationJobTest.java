/*
 * The test launches the app so it is configured. It then writes a version-3 SQLCipher database in
 * the previous app's layout, holding one router row and one device row. Next it runs the migration
 * directly. Last, it checks that the router, its model, the default serial and the device name can
 * be found through DBManager and AppConfigurator.
 */
package belnetor.dma.core.smart_at_home_migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.util.Base64;

import net.sqlcipher.database.SQLiteDatabase;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The previous app's ciphered database (version 3), written through SQLCipher's calls, is
 * migrated on the app's start into the app's own database. The DE build does not run it
 * (hasSmartAtHomeMigrationSupport is for the full builds), so the test makes the call BaseApplication
 * makes on those builds.
 */
@RunWith(AppTestRunner.class)
public class SaHMigrationJobTest {

    @Test
    public void routersAndDeviceNamesOfThePreviousAppAreReadBack() throws Exception {
        // The app is started first so the application and its configuration exist before the
        // migration is called by hand.
        new AppSession().launch(SplashScreen.class);
        Context context = RuntimeEnvironment.getApplication();
        // The file lives in the app's database directory. The platform's CREATE_IF_NECESSARY flag
        // is or-ed with SQLCipher's read-write flag, both plain ints, so the file is created when
        // it is absent.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(context.getDatabasePath("eu.reply.CordlessCyphered.db").getPath(),
                "old-app-key", null, SQLiteDatabase.OPEN_READWRITE | android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY);
        // The column names, misspellings included, are those the migration is tested against; the
        // row below leaves voxsipdevice null.
        old.execSQL("CREATE TABLE voxs_manage (_id INTEGER PRIMARY KEY AUTOINCREMENT,voxmodel INTEGER,voxssid TEXT,"
                + "voxlinkaccount TEXT,voxdnsalias TEXT,voxtoc TEXT,voxserialnumber TEXT,voxispreferred BOOLEAN,"
                + "voxfonavailabile BOOLEAN,voxretesicuraactive BOOLEAN,voxwanport TEXT,voxsipdevice TEXT,"
                + "voxactivelines INTEGER DEFAULT -1,voxmarket TEXT DEFAULT '')");
        old.execSQL("CREATE TABLE voxnetworkdevice (vox_device_id INTEGER PRIMARY KEY AUTOINCREMENT,vox_device_mac TEXT,"
                + "vox_device_hostname TEXT,vox_device_hosttype INTEGER,vox_device_vendor TEXT,vox_device_modified INTEGER DEFAULT 0)");
        old.execSQL("CREATE TABLE appvalues (appkey TEXT PRIMARY KEY,appvalue TEXT)");
        ContentValues vox = new ContentValues();
        vox.put("voxmodel", 3);
        vox.put("voxssid", "Home");
        vox.put("voxlinkaccount", "0612345678");
        vox.put("voxdnsalias", "vox.remote.invalid");
        // voxtoc holds Base64 text of a short byte string, not the raw bytes.
        vox.put("voxtoc", Base64.encodeToString("toc".getBytes(), Base64.DEFAULT));
        vox.put("voxserialnumber", "SAH0001");
        // The boolean columns get the strings "1" and "0", since SQLite keeps whatever type is
        // bound.
        vox.put("voxispreferred", "1");
        vox.put("voxfonavailabile", "0");
        vox.put("voxretesicuraactive", "0");
        vox.put("voxwanport", "DSL");
        // An explicit 1 replaces the column's default of -1.
        vox.put("voxactivelines", 1);
        vox.put("voxmarket", "CONSUMER");
        old.insert("voxs_manage", null, vox);
        ContentValues device = new ContentValues();
        device.put("vox_device_mac", "aa:bb:cc:00:11:22");
        device.put("vox_device_hostname", "Kitchen tablet");
        device.put("vox_device_hosttype", 2);
        // Set to 1 instead of the column's default of 0.
        device.put("vox_device_modified", 1);
        old.insert("voxnetworkdevice", null, device);
        // The user version is set last, once the tables and rows are in place.
        old.execSQL("PRAGMA user_version = 3");

        // The assertions follow with no wait, so they rely on the migration being done when this
        // call returns.
        AppConfigurator.trySaTMigration();

        assertTrue(AppConfigurator.isSaHMigration());
        // The router is looked up by the serial written to voxserialnumber.
        CPE_Info router = DBManager.getCpeInfo("SAH0001");
        assertNotNull(router);
        assertEquals("0612345678", router.getLinkAccount());
        // The previous app counted its models otherwise: its 3 is model 2 here.
        assertEquals(2, DBManager.getCpeDiscovery("SAH0001").getModelId());
        // The only router row, which was inserted with voxispreferred "1", is the one reported as
        // the default serial.
        assertEquals("SAH0001", AppConfigurator.getDefaulVoxSerial());
        // The device is found by its MAC, and its name comes from the old vox_device_hostname
        // column.
        assertEquals("Kitchen tablet", DBManager.getCpeLocalDeviceInfo("aa:bb:cc:00:11:22").getDeviceName());
    }
}

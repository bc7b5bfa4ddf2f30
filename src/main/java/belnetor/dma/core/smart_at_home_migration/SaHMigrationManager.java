/*
 * Moves data from an older app's SQLCipher database and its default SharedPreferences into the
 * current storage through DBManager. certificateAndVoxesMigrationFromSaH reads the client
 * certificate and the VOX rows, falls back to a preference-only VOX when the table gives none, and
 * stores per-serial certificate files and client configs. Its returned list is the input that
 * migrateAllVoiceLines needs, so it must run first. migrateNetworkDevices and
 * migrateSaHSharedPreferences work on their own, copying modified device names and app, call and
 * notification settings. The manager holds no state besides its lazily created single instance.
 */
package belnetor.dma.core.smart_at_home_migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.conf.DmaAnalytics;
import belnetor.dma.core.util.SecureUtil;
import belnetor.dma.cpe.CpeInitWrp;
import belnetor.dma.models.obj_.backend.VoxNotifications;
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLineContainer;
import belnetor.dma.models.obj_.db.CpeClientConfig;
import belnetor.dma.models.obj_.util.DeviceType;

/**
 * Class that manages the migration of data from SaH
 */
public class SaHMigrationManager {

    // Single instance
    private static SaHMigrationManager mInstance = null;

    /**
     * Adds one fallback element built only from the stored default serial number, marked as
     * preferred and with active lines -1. It adds nothing when that key is absent, leaving the
     * list empty.
     */
    private void checkSharedPreferencesDefaultVox(List<VoxElement> voxElements) {
        Context context = AppConfigurator.getAppContext();
        String defaultVoxSerialNumber = PreferenceManager.getDefaultSharedPreferences(context).getString("eu.reply.cordless.VOX_SERIAL_NUMBER", null);
        if(defaultVoxSerialNumber == null) return;
        VoxElement voxElement = new VoxElement();
        voxElement.setSerialNumber(defaultVoxSerialNumber);
        // Model 2 means migrateAllVoiceLines later gives this element's lines protocol index 0,
        // because only model 3 maps to 1.
        voxElement.setModel(2); // Default VOX model
        voxElement.setSSID(null);
        voxElement.setMarket(null);
        voxElement.setLinkAccount(null);
        voxElement.setDnsAlias(null);
        voxElement.setTOC(null);
        voxElement.setIsPreferredVox(true);
        voxElement.setIsFonAvailable(false);
        voxElement.setIsSafeNetworkEnabled(false);
        voxElement.setWanPort(null);
        voxElement.setSipDevice(null);
        voxElement.setActiveLinesNumber(-1);
        voxElements.add(voxElement);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SaHMigrationManager getInstance() {
        if (mInstance == null) {
            mInstance = new SaHMigrationManager();
        }
        return mInstance;
    }

    /**
     * Scans every key in the default preferences and keeps those that fully match the line-name
     * prefix, at least one character, then "_" and the serial. The TreeSet returns them sorted as
     * strings with no duplicates.
     */
    private Set<String> getLinesSharedReferences(String sn) {
        Set<String> result = new TreeSet<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppConfigurator.getAppContext());
        Set<String> preferencesKeySet = sharedPreferences.getAll().keySet();
        // matches() needs the whole key to fit, so a key that only contains the serial inside a
        // longer suffix is left out.
        String roughRegexLineKey = "^eu\\.reply\\.cordless\\.VOX\\_CUSTOM\\_LINE\\_NAME.*.\\_" + sn;
        Pattern pattern = Pattern.compile(roughRegexLineKey);
        for(String k : preferencesKeySet) {
            Matcher matcher = pattern.matcher(k);
            if(matcher.matches()) result.add(k);
        }

        return result;

    }

    /**
     * Reads every row and column of voxs_manage into elements, one per row. An exception ends the
     * read, and the rows already added are still returned.
     */
    private static List<VoxElement> getSaHVoxElements(SQLiteDatabase sqLiteDatabase) {
        List<VoxElement> vox_elements = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query("voxs_manage",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
            // An empty table skips the loop and yields an empty list, which triggers the
            // preference fallback in the caller.
            if(cursor.moveToFirst()) {
                do {
                    VoxElement v = new VoxElement();
                    v.setModel(cursor.getInt(cursor.getColumnIndex("voxmodel")));
                    v.setSSID(cursor.getString(cursor.getColumnIndex("voxssid")));
                    v.setLinkAccount(cursor.getString(cursor.getColumnIndex("voxlinkaccount")));
                    v.setDnsAlias(cursor.getString(cursor.getColumnIndex("voxdnsalias")));
                    // The stored TOC is Base64 text, decoded to bytes and turned into a String
                    // with the platform default charset.
                    v.setTOC(new String(Base64.decode(cursor.getString(cursor.getColumnIndex("voxtoc")), Base64.DEFAULT)));
                    v.setSerialNumber(cursor.getString(cursor.getColumnIndex("voxserialnumber")));
                    // Flag columns hold strings: "0" becomes false and any other value becomes
                    // true. A null value throws here and stops the read.
                    v.setIsPreferredVox(!cursor.getString(cursor.getColumnIndex("voxispreferred")).equals("0"));
                    v.setIsFonAvailable(!cursor.getString(cursor.getColumnIndex("voxfonavailabile")).equals("0"));
                    v.setIsSafeNetworkEnabled(!cursor.getString(cursor.getColumnIndex("voxretesicuraactive")).equals("0"));
                    v.setWanPort(cursor.getString(cursor.getColumnIndex("voxwanport")));
                    v.setSipDevice(SipDevice.getSipDeviceFromJsonString(cursor.getString(cursor.getColumnIndex("voxsipdevice"))));
                    v.setActiveLinesNumber(cursor.getInt(cursor.getColumnIndex("voxactivelines")));
                    v.setMarket(cursor.getString(cursor.getColumnIndex("voxmarket")));
                    vox_elements.add(v);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
                Log.e("SaHMigrationManager", "Failed to read voxs_manage", e);
        } finally {
            // Closing in finally releases the cursor on both the success path and the failure
            // path.
            if(cursor != null && !cursor.isClosed()) cursor.close();
        }
        return vox_elements;
    }

    /**
     * Reads the certificate PEM and the password from the database, then takes the private key
     * from "client_key.p12" with that password. The list returned here, fallback included, is what
     * migrateAllVoiceLines consumes.
     */
    public List<VoxElement> certificateAndVoxesMigrationFromSaH(SQLiteDatabase sqLiteDatabase) {
        String certPEMRawData = MigrationUtils.getPEMCertificate(sqLiteDatabase);
        String keyPEMRawData = MigrationUtils.getCertificatePrivateKey("client_key.p12","eu.reply.cordless", MigrationUtils.getCertificatePassword(sqLiteDatabase));
        List<VoxElement> saHVoxElements = getSaHVoxElements(sqLiteDatabase);
        if(saHVoxElements.isEmpty()) {
            checkSharedPreferencesDefaultVox(saHVoxElements);
        }
        // Save SaH Vox info
        DBManager.migrateVoxElementToCpeInfo(saHVoxElements);
        DBManager.migrateVoxElementToCpeDiscovery(saHVoxElements);

        for (VoxElement e : saHVoxElements) {
            // Each serial gets its own folder under the app files directory. If the folder can't
            // be made, that element gets no certificate or client config but stays in the returned
            // list.
            final File dir = new File(AppConfigurator.getAppContext().getFilesDir().getAbsolutePath() + "/" + e.getSerialNumber());
            if (!dir.exists()) {
                if (!dir.mkdir())
                    continue;
            }

            String pubCertPath = dir.getAbsolutePath() + "/pubcert.pem";
            String priKeyPath = dir.getAbsolutePath() + "/prikey.key";
            // The same certificate and key are written for every element. Any non-zero result
            // skips the client config for that serial.
            int res = saveCertificate(certPEMRawData, keyPEMRawData, pubCertPath, priKeyPath);
            if (res != 0)
                continue;

            CpeClientConfig cpeClientConfig = new CpeClientConfig(e.getSerialNumber(), "1",pubCertPath,priKeyPath);
            DBManager.addToRealm(cpeClientConfig);
        }

        return saHVoxElements;
    }

    /**
     * For each element this builds one container of voice lines named in preferences and picks its
     * default call line. Elements with no matching keys get no container.
     */
    public void migrateAllVoiceLines(List<VoxElement> saHVoxElements) {
        //Here we need to:
        // 1) Take the lines
        // 2) Decide which one is the default call line (it can be none)
        // 3) Decide which vox is the default one

        if(saHVoxElements.size() == 0) return;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppConfigurator.getAppContext());
        // Falls back to -1 when no default call line was stored.
        int oldDefaultCallLine = sharedPreferences.getInt("eu.reply.cordless.VOX_DEFAULT_CALL_LINE", -1);
        String oldDefaultVoxSerialNumber = sharedPreferences.getString("eu.reply.cordless.VOX_SERIAL_NUMBER","");
        for (VoxElement e : saHVoxElements) {
            int finalDefaultLine = -1;
            List<CPE_VoiceLine> voiceLineList = new ArrayList<>();
            Set<String> linesShRef = getLinesSharedReferences(e.getSerialNumber());
            if (linesShRef.size() == 0) continue;
            for (String lineNameKey : linesShRef) {
                String lName = sharedPreferences.getString(lineNameKey, "");
                // The line id is whatever remains after removing the prefix and the "_serial"
                // suffix. For example, the prefix plus "2_SN9" with serial SN9 leaves "2", so the
                // id is 2. A remainder that isn't numeric throws NumberFormatException and stops
                // the remaining elements.
                int lId = Integer.valueOf(lineNameKey.replace("eu.reply.cordless.VOX_CUSTOM_LINE_NAME", "").replace("_" + e.getSerialNumber(), ""));
                // Model 3 maps to protocol index 1, and every other model maps to 0.
                int protocolIndex = (e.getModel() == 3) ? 1 : 0;
                voiceLineList.add(new CPE_VoiceLine(protocolIndex, lId, lName, true, ""));
            }
            // A stored 0 is treated as no default and becomes -1. Once changed, it stays -1 for
            // the later loop passes.
            if(oldDefaultCallLine == 0) oldDefaultCallLine = -1;
            if(oldDefaultVoxSerialNumber != null && oldDefaultVoxSerialNumber.equals(e.getSerialNumber())) {
                finalDefaultLine = oldDefaultCallLine;
            }
            DBManager.addVoiceLinesContainer(new CPE_VoiceLineContainer(e.getSerialNumber(), finalDefaultLine, voiceLineList));
        }
    }

    /**
     * Migrate the modified SaH network devices
     * @param saHDB The SaH DB that will be searched for migration
     */
    public void migrateNetworkDevices(SQLiteDatabase saHDB) {
        // A null database skips the migration with no error.
        if(saHDB == null) return;
        // Only rows with vox_device_modified = 1 are read. The values are then read by position,
        // so the order of VOX_DEVICE_PROJ must keep MAC at 1, name at 2 and host type at 3.
        Cursor cursor = saHDB.query("voxnetworkdevice",
                VoxDataConstants.VOX_DEVICE_PROJ,
                "vox_device_modified = ?",
                new String[]{String.valueOf(1)},
                null,
                null,
                null);
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    CPE_Device_Name_And_Type deviceNameAndType = new CPE_Device_Name_And_Type();
                    deviceNameAndType.setMACAddress(cursor.getString(1));
                    deviceNameAndType.setDeviceName(cursor.getString(2));
                    // The stored integer becomes a legacy host type first, and that is then mapped
                    // to the current DeviceType.
                    MigrationUtils.HostTypeSaH hostType = MigrationUtils.HostTypeSaH.getHostType(cursor.getInt(3));
                    DeviceType migratedType = MigrationUtils.mapHostTypeToPhoenix(hostType);
                    // The enum ordinal is what gets stored, so reordering DeviceType changes
                    // the meaning of rows already migrated.
                    deviceNameAndType.setDeviceTypeIndex(migratedType.ordinal());
                    DBManager.addToRealm(deviceNameAndType);
                } while(cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public void migrateSaHSharedPreferences() {
        VoxPreferences sahvoxPreferences = VoxPreferences.getInstance(AppConfigurator.getAppContext());
        // App Usage
        boolean saHAppUsageCheck = sahvoxPreferences.getAppUsageEnabled();
        DmaAnalytics.INSTANCE.updateAnalytics(saHAppUsageCheck);

        // Migrate private calls info
        if (sahvoxPreferences.existsAnonymousCallForLine(1)) {
            boolean sipShowCallerMainLine = !sahvoxPreferences.getAnonymousCallSetting(1);
            AppConfigurator.setSipShowCallerNumber(sipShowCallerMainLine, true);
        }
        if (sahvoxPreferences.existsAnonymousCallForLine(2)) {
            boolean sipShowCallerMainLine2 = !sahvoxPreferences.getAnonymousCallSetting(2);
            AppConfigurator.setSipShowCallerNumber(sipShowCallerMainLine2, false);
        }

        // Incoming calls setting
        boolean enableIncomingCalls = sahvoxPreferences.getEnableIncomingCallsPref(true);
        AppConfigurator.getAppPrefsManager().putBooleanPref("SIP_ENABLE_INCOMING_CALLS",enableIncomingCalls);

        Context context = AppConfigurator.getAppContext();
        // The notification record is keyed by the stored default serial and added before the
        // per-type flags. It falls back to "" when no serial is stored.
        final String defaultVoxSerialNumber = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "eu.reply.cordless.VOX_SERIAL_NUMBER", "");
        VoxNotifications vox = new VoxNotifications(defaultVoxSerialNumber);
        DBManager.addToRealm(vox);

        //Alert (Notification)
        boolean missedCallNotification = sahvoxPreferences.getMissedCallNotification();
        DBManager.addSingleNotification(VoxNotifications.VoxNotificationType.MISSED_CALL, missedCallNotification);
        boolean newDeviceNotification = sahvoxPreferences.getConnectedDevicesNotification();
        DBManager.addSingleNotification(VoxNotifications.VoxNotificationType.NEW_CONNECTED_DEVICE, newDeviceNotification);
        boolean guestWifiExpirationNotification = sahvoxPreferences.getWifiNotification();
        DBManager.addSingleNotification(VoxNotifications.VoxNotificationType.GUEST_WIFI_EXPIRATION, guestWifiExpirationNotification);
        // The VRS flag takes its value from isFirstSafeNetworkAccess rather than from a
        // notification preference.
        boolean vrsNotification = sahvoxPreferences.isFirstSafeNetworkAccess();
        DBManager.addSingleNotification(VoxNotifications.VoxNotificationType.VRS, vrsNotification);
    }

    /**
     * Runs the store inside SecureUtil.runWithAppSecret, passing the app secret, both paths and
     * the PEM data to CpeInitWrp.storeClientCertificate. It returns that call's int, which the
     * caller treats as success only when it is 0.
     */
    private static int saveCertificate(final String certRawData , final String keyRawData, final String pubCertPath, final String priKeyPath) {
        return SecureUtil.runWithAppSecret(appSecret -> CpeInitWrp.storeClientCertificate(pubCertPath, priKeyPath, certRawData, keyRawData, appSecret));
    }

}

/*
 * Serves as the app's single static gateway to one encrypted Realm database, covering CPE device
 * records, Wi-Fi details, voice lines, notifications, Swat credentials and onboarding data, and
 * cached Wi-Fi doctor values. Every public method goes through a few private generic helpers, and
 * each helper opens a Realm from the shared lazily built configuration, does one read or write,
 * and closes it again. Reads return detached copies (or null when nothing matches), so a changed
 * copy only reaches the database when it is passed back to addToRealm. A few setters instead edit
 * the managed row directly inside a transaction. initAndTryToUnlockAppDatabase must run first,
 * because Realm.init has to be called before any Realm instance is opened.
 */
package belnetor.dma.core.conf;

import android.content.Context;

import androidx.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.pjsip.CallLogManager;
import belnetor.dma.core.smart_at_home_migration.VoxElement;
import belnetor.dma.core.util.SecureUtil;
import belnetor.dma.models.obj_.backend.VoxNotifications;
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type;
import belnetor.dma.models.obj_.cpe.CPE_Discovery;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.cpe.CpeSWStatusDB;
import belnetor.dma.models.obj_.cpe.PairedCPE;
import belnetor.dma.models.obj_.cpe.athena.AthenaDiscount;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_CallLog;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLineContainer;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiPremiumDetail;
import belnetor.dma.models.obj_.db.CPE_SpeedTestResult;
import belnetor.dma.models.obj_.db.CpeClientConfig;
import belnetor.dma.models.obj_.fonSdk.FonSdkCredentials;
import belnetor.dma.models.obj_.superwifi.onboarding.SWOnboardingInfo;
import belnetor.dma.models.obj_.swat.SWATTenant;
import belnetor.dma.models.obj_.swat.SwatAuthCredentials;
import belnetor.dma.models.obj_.swat.SwatExtenderLocalInfo;
import belnetor.dma.models.obj_.swat.SwatOnboardInfo;
import belnetor.dma.models.obj_.swat.homeCure.uiObjs.SwatHomeImprovement;
import belnetor.dma.models.obj_.swat.homeCure.uiObjs.SwatImprovementFrequency;
import belnetor.dma.models.obj_.util.CPEModel;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorCashDataComparison;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorCashDataQualityLevel;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorCashDataTimestamp;

public class DBManager {

    /**
     * Cached configuration shared by every database call; it is built on the first
     * getEncryptedRealm call and then reused, so every later instance opens the same file with the
     * same key.
     */
    private static RealmConfiguration encryptedRealmConfiguration;

    /*
      generic Realm build operations
     */
    public static <T extends RealmObject> void addToRealm(T obj) {
        // Saves obj through copyToRealmOrUpdate, which inserts a new row or overwrites the row
        // with the same primary key. The caller's object stays unmanaged, so later changes to it
        // are not stored unless it is passed in again.
        Realm realm = getEncryptedRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(obj);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns detached copies of every row of the class, or null (never an empty list) when there
     * are none. Because of this, callers that get a non-null list can safely read element 0.
     */
    @Nullable
    private static <T extends RealmObject> List<T> getFromRealm(Class<T> domainClass) {
        Realm realm = getEncryptedRealm();
        List<T> result = null;
        RealmResults<T> elementsWithParam = realm.where(domainClass).findAll();
        if (elementsWithParam.size() != 0)
            result = realm.copyFromRealm(elementsWithParam);
        realm.close();
        return result;
    }

    /**
     * Same as getFromRealm but keeps only rows whose string field equals param; it also returns
     * null on no match, so a result of zero rows and a missing table look the same to callers.
     */
    @Nullable
    private static <T extends RealmObject> List<T> getFromRealmFilteredByString(String field, String param, Class<T> domainClass) {
        Realm realm = getEncryptedRealm();
        List<T> result = null;
        RealmResults<T> elementsWithParam = realm.where(domainClass)
                .equalTo(field, param)
                .findAll();
        if (elementsWithParam.size() != 0)
            result = realm.copyFromRealm(elementsWithParam);
        realm.close();
        return result;
    }

    /**
     * Boolean counterpart of the string filter, used to select CPE_Info rows by their isPaired
     * flag; it returns null when no row matches.
     */
    @Nullable
    private static <T extends RealmObject> List<T> getFromRealmFilteredByBoolean(String field, boolean param, Class<T> domainClass) {
        Realm realm = getEncryptedRealm();
        List<T> result = null;
        RealmResults<T> elementsWithParam = realm.where(domainClass)
                .equalTo(field, param)
                .findAll();
        if (elementsWithParam.size() != 0)
            result = realm.copyFromRealm(elementsWithParam);
        realm.close();
        return result;
    }

    /**
     * Picks element 0 of the copied results, so when several rows exist only one is returned, and
     * null means no rows.
     */
    @Nullable
    public static <T extends RealmObject> T getObjectFromRealm(Class<T> domainClass) {
        T result = null;
        List<T> realmResult = getFromRealm(domainClass);
        if (realmResult != null)
            result = realmResult.get(0);
        return result;
    }

    /**
     * Single-object lookup by a string field; it is the base for almost every public getter below
     * and gives a detached copy or null.
     */
    @Nullable
    private static <T extends RealmObject> T getObjectFromRealmFilteredByString(String field, String param, Class<T> domainClass) {
        T result = null;
        List<T> realmResult = getFromRealmFilteredByString(field, param, domainClass);
        if (realmResult != null)
            result = realmResult.get(0);
        return result;
    }

    /**
     * Opens a new Realm instance on each call; each caller is responsible for closing it, which
     * the helpers do before returning.
     */
    private static Realm getEncryptedRealm() {
        if (DBManager.encryptedRealmConfiguration == null) {
            // The configuration needs the encryption key, so it is built inside
            // SecureUtil.runWithAppSecret, which passes a byte array key to getSyncEncryptedConfig
            // and returns the resulting configuration.
            encryptedRealmConfiguration = SecureUtil.runWithAppSecret(DBManager::getSyncEncryptedConfig);
        }

        return Realm.getInstance(encryptedRealmConfiguration);
    }

    /**
     * Try to get the config of the realm DB,
     * if the config is not present builds the realm implementation
     *
     * @return realmConfiguration
     */
    private synchronized static RealmConfiguration getSyncEncryptedConfig(byte[] encryptionKey) {
        // This second null check runs under the class lock, so the configuration is built only
        // once even if two threads reach this point with the cached field still null.
        if (encryptedRealmConfiguration == null) {
            // The file name, schema version and migration fix how an existing database is opened.
            // Realm runs EncryptedRealmMigration when the stored schema is older than 14, so a
            // model change needs both a higher number here and a matching migration step.
            encryptedRealmConfiguration = new RealmConfiguration.Builder()
                    .name("encrypted.realm")
                    .schemaVersion(14) //version of db
                    .migration(new EncryptedRealmMigration())
                    .encryptionKey(encryptionKey)
                    .build();
        }

        return encryptedRealmConfiguration;
    }

    /**
     * Deletes only the first row that matches field == param. If nothing matches, the transaction
     * still opens and commits without any change.
     */
    private static <T extends RealmObject> void deleteFromRealm(String field, String param, Class<T> domainClass) {
        Realm realm = getEncryptedRealm();
        realm.beginTransaction();
        T result = realm.where(domainClass).equalTo(field, param).findFirst();
        if (result != null)
            result.deleteFromRealm();
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Opening and closing one instance makes Realm open the encrypted file with the configured key
     * and run any pending migration at startup instead of on the first real query.
     */
    private static void tryUnlockEncryptedRealm() {
        Realm realm = getEncryptedRealm();
        realm.close();
    }

    /**
     * Init the realm dependency and try to unlock the encrypted realm
     *
     * @param appContext application context
     */
    public static void initAndTryToUnlockAppDatabase(Context appContext) {
        // Realm.init must come before the first getInstance call, which the unlock step makes.
        Realm.init(appContext);
        DBManager.tryUnlockEncryptedRealm();
    }

    /*
      Services desc stuff
     */
    public static void addCpeWifiDetails(CPE_WifiDetails CpeWifiDetails) {
        // Overwrites any serial the caller set, so the stored details are always keyed by the
        // current default vox.
        CpeWifiDetails.setSerialNumber(AppConfigurator.getDefaulVoxSerial());
        addToRealm(CpeWifiDetails);
    }

    /**
     * Returns a detached copy, so the update methods below must save it again after changing it.
     */
    @Nullable
    public static CPE_WifiDetails getCpeWifiDetails(String voxSerial) {
        return getObjectFromRealmFilteredByString("serialNumber", voxSerial, CPE_WifiDetails.class);
    }

    public static void updateCpeMainWifiDetails(CPE_WifiMainDetail wifiDetails) {
        // The update is applied only when details already exist for the default vox; otherwise
        // nothing is written and the new main details are dropped. The same rule applies to the
        // guest and premium variants.
        CPE_WifiDetails realmCpeWifiDetails = getCpeWifiDetails(AppConfigurator.getDefaulVoxSerial());
        if (realmCpeWifiDetails != null) {
            realmCpeWifiDetails.setMainDetails(wifiDetails);
            addToRealm(realmCpeWifiDetails);
        }
    }

    public static void updateCpeGuestWifiDetails(CPE_WifiGuestDetail guestWifiDetails) {
        CPE_WifiDetails realmCpeWifiDetails = getCpeWifiDetails(AppConfigurator.getDefaulVoxSerial());
        if (realmCpeWifiDetails != null) {
            realmCpeWifiDetails.setGuestDetails(guestWifiDetails);
            addToRealm(realmCpeWifiDetails);
        }
    }

    public static void updateCpePremiumWifiDetails(CPE_WifiPremiumDetail premiumWifiDetails) {
        CPE_WifiDetails realmCpeWifiDetails = getCpeWifiDetails(AppConfigurator.getDefaulVoxSerial());
        if (realmCpeWifiDetails != null) {
            realmCpeWifiDetails.setPremiumDetails(premiumWifiDetails);
            addToRealm(realmCpeWifiDetails);
        }
    }

    /**
     * Returns the first stored credentials row, or null when none has been saved.
     */
    public static FonSdkCredentials getFonSdkCredentials() {
        return getObjectFromRealm(FonSdkCredentials.class);
    }

    /**
     * Save into db the vox info
     *
     * @param voxInfo vox info
     */
    public static CPE_Info addCpeInfo(CPE_Info voxInfo) {
        // Merges with any stored record for the same serial. The stored display name always wins,
        // and the stored MAC address is used only when the incoming one is null. For example, an
        // incoming record with MAC null, over a stored row named "Kitchen" with a known MAC, is
        // saved named "Kitchen" with that MAC. The merged object is returned to the caller.
        CPE_Info voxInfoDB = getCpeInfo(voxInfo.getSerialNumber());
        if (voxInfoDB != null) {
            voxInfo.setName(voxInfoDB.getName());
            if (voxInfo.getMyMACAddress() == null) {
                voxInfo.setMyMACAddress(voxInfoDB.getMyMACAddress());
            }
        }
        addToRealm(voxInfo);
        return voxInfo;
    }


    /**
     * Get all saved vox info
     *
     * @return list of saved vox
     */
    @Nullable
    public static List<CPE_Info> getAllCpeInfo() {
        return getFromRealm(CPE_Info.class);
    }

    /**
     * Each paired CPE is looked up by serial. A known one has its isPaired flag set to true, and
     * an unknown one is created from the PairedCPE through addCpeInfo.
     */
    public static CPE_Info mergePairedCPEsWithDB(List<PairedCPE> cpes) {
        CPE_Info realmCpe;
        for(int i=0; i<cpes.size(); i++) {
            realmCpe = getEncryptedRealm().where(CPE_Info.class).equalTo("serialNumber", cpes.get(i).getSerialNumber()).findFirst();
            if (realmCpe != null) {
                setCpeInfoIsPaired(realmCpe.getSerialNumber(), true);
            } else {
                addCpeInfo(new CPE_Info(cpes.get(i)));
            }
        }

        // Returns the first CPE_Info flagged as paired. This is a managed object bound to the
        // instance opened for this query, unlike the detached copies the other getters return.
        return getEncryptedRealm().where(CPE_Info.class).equalTo("isPaired", true).findFirst();
    }

    /**
     * Never returns null: an empty table gives an empty list. Each copy has setupDeviceType run on
     * it before it is returned.
     */
    public static List<CPE_Device_Name_And_Type> getAllCpeLocalDevicesInfo(){
        List<CPE_Device_Name_And_Type> result = getFromRealm(CPE_Device_Name_And_Type.class);
        if(result != null){
            for(CPE_Device_Name_And_Type cpeDeviceNaType: result){
                cpeDeviceNaType.setupDeviceType();
            }
        }
        else
            result = new ArrayList<>();
        return result;
    }

    /**
     * Get local device name and type stored on db filtering by mac address
     *
     * @param macAddress mac of the device
     * @return device name and type if any
     */
    @Nullable
    public static CPE_Device_Name_And_Type getCpeLocalDeviceInfo(String macAddress) {
        // Matches on the MACAddress field exactly as given, so the caller's MAC format must match
        // the stored one.
        CPE_Device_Name_And_Type result = getObjectFromRealmFilteredByString("MACAddress", macAddress, CPE_Device_Name_And_Type.class);
        if(result != null){
            result.setupDeviceType();
        }
        return result;
    }

    /**
     * Get vox info from db filtering by serial
     *
     * @param voxSerial vox serial
     * @return saved vox info if found otherwise null
     */
    @Nullable
    public static CPE_Info getCpeInfo(@Nullable String voxSerial) {
        // A null serial returns null without opening the database.
        return voxSerial == null ? null :
                getObjectFromRealmFilteredByString("serialNumber", voxSerial, CPE_Info.class);
    }

    @Nullable
    public static List<CPE_Info> getAllPairedCpeInfo() {
        // With the Cocus backend only records flagged isPaired are returned. Otherwise every
        // stored CPE_Info counts as paired. Both branches return null when nothing matches.
        if (AppConfigurator.isCocusBackend()) {
            return getFromRealmFilteredByBoolean("isPaired", true, CPE_Info.class);
        } else {
            return getFromRealm(CPE_Info.class);
        }
    }

    /**
     * Get vox auth info
     *
     * @return cpe auth info
     */
    @Nullable
    public static CpeClientConfig getCpeAuthInfo(String serial) {
        // Client config rows are keyed by cpeSerial, not serialNumber as CPE_Info is.
        return getObjectFromRealmFilteredByString("cpeSerial", serial, CpeClientConfig.class);
    }

    public static void setCpeInfoName(String serial, String name) {
        if (serial == null) return;
        // Edits the managed row directly inside the transaction, so no re-save is needed. An
        // unknown serial commits an empty transaction and changes nothing.
        Realm realm = getEncryptedRealm();
        realm.beginTransaction();
        CPE_Info info = realm.where(CPE_Info.class).equalTo("serialNumber", serial).findFirst();
        if (info != null) {
            info.setName(name);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Set the cpe remote access status
     * @param serial serial Number of device
     * @param enabled is Enabled?
     */
    public static void updateRemoteAccessEnabled(String serial, boolean enabled) {
        // Follows the same in-transaction pattern as setCpeInfoName; a null serial returns before
        // any database access.
        if (serial == null) return;
        Realm realm = getEncryptedRealm();
        realm.beginTransaction();
        CPE_Info info = realm.where(CPE_Info.class).equalTo("serialNumber", serial).findFirst();
        if (info != null) {
            info.setRemoteAccessEnabled(enabled);
        }
        realm.commitTransaction();
        realm.close();
    }

    /*
      Athena stuff
     */

    public static void addAthenaDiscount(AthenaDiscount athena) {
        // Replaces any stored discount that has the same primary key.
        addToRealm(athena);
    }

    @Nullable
    public static AthenaDiscount getAthenaDiscountStatus(String serial) {
        return getObjectFromRealmFilteredByString("serial", serial, AthenaDiscount.class);
    }

    /*
      Operator (Swat) stuff
     */
    @Nullable
    public static SWATTenant getSwatTenant() {
        // Only one tenant is read back: the first stored row, or null.
        return getObjectFromRealm(SWATTenant.class);
    }

    public static void addSwatTenant(SWATTenant tenant) {
        addToRealm(tenant);
    }

    /**
     * Add voice lines container into database
     *
     * @param voiceLineContainer voice lines container
     */
    public static void addVoiceLinesContainer(CPE_VoiceLineContainer voiceLineContainer) {
        // Stores the container as given, without the line-name and default-ID merge done by
        // addOrUpdateVoiceLinesContainer.
        addToRealm(voiceLineContainer);
    }

    /**
     * Get Logs from specific vox
     *
     * @param voxSerial Vox Serial
     * @return Vox call log
     */
    @Nullable
    public static CPE_CallLog getCpeCallLog(String voxSerial) {
        // Call logs are looked up by serialNumber, which addCpeCallLog sets to the default vox.
        return getObjectFromRealmFilteredByString("serialNumber", voxSerial, CPE_CallLog.class);
    }

    public static void addCpeCallLog(CPE_CallLog callLog) {
        // The log is always stored under the current default vox, whatever serial it carried.
        callLog.setSerialNumber(AppConfigurator.getDefaulVoxSerial());
        addToRealm(callLog);
    }

    /**
     * Get notification settings from database, if saved
     *
     * @return notification settings if found otherwise null
     */
    @Nullable
    public static VoxNotifications getVoxNotificationInfo() {
        // Reads the first stored notification row; addSingleNotification relies on this to find
        // the row to change.
        return getObjectFromRealm(VoxNotifications.class);
    }

    /**
     * When a container already exists for the same serial, the stored and new containers are
     * passed to CallLogManager.updateLinesNames before the new one replaces the stored one.
     */
    public static void addOrUpdateVoiceLinesContainer(CPE_VoiceLineContainer newVoiceLineContainer, boolean shouldCheckId) {
        CPE_VoiceLineContainer realmVoiceLineContainer = getVoiceLineContainer(newVoiceLineContainer.getSerialNumber());
        if (realmVoiceLineContainer != null){
            CallLogManager.updateLinesNames(realmVoiceLineContainer, newVoiceLineContainer);
            // Keep the stored default line ID unless the caller provides its own
            if (!shouldCheckId) {
                newVoiceLineContainer.setDefaultLineID(realmVoiceLineContainer.getDefaultLineID());
            }
        }
        addToRealm(newVoiceLineContainer);
    }

    @Nullable
    public static CPE_VoiceLineContainer getVoiceLineContainer(String serialNumber) {
        return getObjectFromRealmFilteredByString("serialNumber", serialNumber, CPE_VoiceLineContainer.class);
    }

    /**
     * Changes one flag on the stored notification settings and saves them. Nothing is written when
     * no settings row exists.
     */
    public static void addSingleNotification(VoxNotifications.VoxNotificationType type, boolean value) {
        VoxNotifications notifications = getVoxNotificationInfo();
        if (null != notifications) {
            // VOICE_MAIL and MISSED_CALL share one branch, so setting either one changes both
            // flags together.
            switch (type) {
                case VRS:
                    notifications.setVrs(value);
                    break;
                case VOICE_MAIL:
                case MISSED_CALL:
                    notifications.setVoiceMail(value);
                    notifications.setMissed_call(value);
                    break;
                case WIFI_EXPIRED:
                    notifications.setWifi_expired(value);
                    break;
                case NEW_CONNECTED_DEVICE:
                    notifications.setNew_device(value);
                    break;
                case VRS_ADMIN:
                    notifications.setVrsAdmin(value);
                    break;
                case GUEST_WIFI_EXPIRATION:
                    notifications.setGuestWifiExpiration(value);
                    break;
                // Any other type clears the local reference, so the check below skips the save and
                // the stored settings stay unchanged.
                default:
                    notifications = null;
                    break;
            }
        }
        if (null != notifications) {
            addToRealm(notifications);
        }
    }

    /**
     * Returns -1 when no voice line container exists for the serial, so callers can tell "no
     * container" apart from a stored ID.
     */
    public static int getDefaultLineID(String voxSerial) {
        CPE_VoiceLineContainer voiceLineContainer = getObjectFromRealmFilteredByString("serialNumber", voxSerial, CPE_VoiceLineContainer.class);
        int defaultLineID = -1;
        if (null != voiceLineContainer) {
            defaultLineID = voiceLineContainer.getDefaultLineID();
        }
        return defaultLineID;
    }

    public static boolean currentCpeInfoHasAlreadyMacAddressInfo() {
        // Looks up the record by the discovery serial, not the default vox serial. It returns
        // false both when there is no record and when the record has no MAC.
        CPE_Info voxInfo = getCpeInfo(AppConfigurator.getDiscoverySerialNumber());
        if (voxInfo != null && voxInfo.getMyMACAddress() != null) {
            return true;
        }
        return false;
    }

    /**
     * Refreshes tokens on the managed row inside a transaction. A null token leaves the stored
     * value as it is, so either token can be updated on its own. An unknown serial changes
     * nothing.
     */
    public static void updateSwatRefreshToken(String serial, @Nullable String refreshTokenBE, @Nullable String refreshTokenVS) {
        Realm realm = getEncryptedRealm();
        realm.beginTransaction();
        SwatAuthCredentials swatAuthCredentials = realm.where(SwatAuthCredentials.class).equalTo("serial", serial).findFirst();
        if (swatAuthCredentials != null) {
            if (refreshTokenBE != null) {
                swatAuthCredentials.setRefreshToken(refreshTokenBE);
            }
            if (refreshTokenVS != null) {
                swatAuthCredentials.setRefreshTokenVS(refreshTokenVS);
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    @Nullable
    public static SwatAuthCredentials getSwatAuthCredentials(@Nullable String serial) {
        // A null serial returns null without opening the database.
        return (serial == null)
                ? null
                : getObjectFromRealmFilteredByString("serial", serial, SwatAuthCredentials.class);
    }

    @Nullable
    public static String getSwatExtenderNameFromDB(String nodeId) {
        // Returns the stored friendly name for the node, or null when the node was never saved.
        SwatExtenderLocalInfo swatExtenderLocalInfo = getObjectFromRealmFilteredByString("nodeId", nodeId, SwatExtenderLocalInfo.class);
        return (swatExtenderLocalInfo != null) ? swatExtenderLocalInfo.getFriendlyName() : null;
    }

    public static boolean isSwatExtenderSavedIntoDB(String nodeId) {
        return getObjectFromRealmFilteredByString("nodeId", nodeId, SwatExtenderLocalInfo.class) != null;
    }

    /**
     * Removes both the onboarding info and the auth credentials for the serial. Each delete runs
     * in its own transaction, so a failure in the second one leaves the first already committed.
     */
    public static void cleanAllSwatOnboardInformation(@Nullable String serial) {
        if (serial == null) return;
        deleteFromRealm("serial", serial, SwatOnboardInfo.class);
        deleteFromRealm("serial", serial, SwatAuthCredentials.class);
    }

    public static void cleanSwatOnboardCompleted(@Nullable String serial) {
        // Unlike cleanAllSwatOnboardInformation, this keeps the auth credentials.
        if (serial == null) return;
        deleteFromRealm("serial", serial, SwatOnboardInfo.class);
    }

    public static void cleanAllSwatImprovementInformation(@Nullable String serial) {
        // Home improvement rows use serialNumber as the key field, while Swat onboarding rows use
        // serial.
        if (serial == null) return;
        deleteFromRealm("serialNumber", serial, SwatHomeImprovement.class);
    }

    public static boolean isSwatOnboardCompleted(String serial) {
        boolean isCompleted = false;
        // A null serial or a missing record both count as not completed.
        if(serial == null) return isCompleted;
        SwatOnboardInfo swatOnboardInfo = getObjectFromRealmFilteredByString("serial", serial, SwatOnboardInfo.class);
        return (swatOnboardInfo != null && swatOnboardInfo.getCompleted());
    }

    /**
     * Get Wifidoctor cash timestamp
     *
     * @return Wifidoctor cash timestamp
     */
    public static long getWifiDoctorCashDataTimestamp(String cpeSerialNumber) {
        // Returns -1 when nothing has been cached for the serial.
        WifiDoctorCashDataTimestamp obj = getObjectFromRealmFilteredByString("cpeSerialNumber", cpeSerialNumber, WifiDoctorCashDataTimestamp.class);
        return (obj != null) ? obj.getLastTimestamp() : -1L;
    }

    /**
     * Set Wifidoctor cash timestamp
     *
     * @param lastTimestamp Wifidoctor cash timestamp
     */
    public static void setWifiDoctorCashDataTimestamp(String cpeSerialNumber, long lastTimestamp) {
        // Updates the stored entry, or creates one for the serial when none exists.
        List<WifiDoctorCashDataTimestamp> objs = getFromRealmFilteredByString("cpeSerialNumber", cpeSerialNumber, WifiDoctorCashDataTimestamp.class);
        if(objs != null) {
            // Only the first matching entry is updated, and other entries for the same serial keep
            // their old values.
            WifiDoctorCashDataTimestamp obj = objs.get(0);
            obj.setLastTimestamp(lastTimestamp);
            // the object is an unmanaged copy, so it has to be stored again
            addToRealm(obj);
        } else {
            WifiDoctorCashDataTimestamp newObj = new WifiDoctorCashDataTimestamp(cpeSerialNumber);
            newObj.setLastTimestamp(lastTimestamp);
            addToRealm(newObj);
        }
    }

    /**
     * Get Wifidoctor cash quality level
     *
     * @return Wifidoctor cash quality level
     */
    public static int getWifiDoctorCashDataQualityLevel(String cpeSerialNumber) {
        WifiDoctorCashDataQualityLevel obj = getObjectFromRealmFilteredByString("cpeSerialNumber", cpeSerialNumber, WifiDoctorCashDataQualityLevel.class);
        // Returns -1 when there is no cached quality level for the serial.
        return (obj != null) ? obj.getLastQualityLevel() : -1;
    }

    /**
     * Set Wifidoctor cash quality level
     *
     * @param lastQualityLevel Wifidoctor cash quality level
     */
    public static void setWifiDoctorCashDataQualityLevel(String cpeSerialNumber, int lastQualityLevel) {
        // Same update-or-create flow as the timestamp setter, applied to the quality level.
        List<WifiDoctorCashDataQualityLevel> objs = getFromRealmFilteredByString("cpeSerialNumber", cpeSerialNumber, WifiDoctorCashDataQualityLevel.class);
        if(objs != null) {
            WifiDoctorCashDataQualityLevel obj = objs.get(0);
            obj.setLastQualityLevel(lastQualityLevel);
            // the object is an unmanaged copy, so it has to be stored again
            addToRealm(obj);
        } else {
            WifiDoctorCashDataQualityLevel newObj = new WifiDoctorCashDataQualityLevel(cpeSerialNumber);
            newObj.setLastQualityLevel(lastQualityLevel);
            addToRealm(newObj);
        }
    }

    /**
     * Get Wifidoctor cash comparison
     *
     * @return Wifidoctor cash comparison
     */
    public static int getWifiDoctorCashDataComparison(String cpeSerialNumber) {
        WifiDoctorCashDataComparison obj = getObjectFromRealmFilteredByString("cpeSerialNumber", cpeSerialNumber, WifiDoctorCashDataComparison.class);
        // Returns -1 when there is no cached comparison for the serial.
        return (obj != null) ? obj.getLastComparison() : -1;
    }

    /**
     * Set Wifidoctor cash comparison
     *
     * @param lastComparison Wifidoctor comparison
     */
    public static void setWifiDoctorCashDataComparison(String cpeSerialNumber, int lastComparison) {
        // Same update-or-create flow as the timestamp setter, applied to the comparison value.
        List<WifiDoctorCashDataComparison> objs = getFromRealmFilteredByString("cpeSerialNumber", cpeSerialNumber, WifiDoctorCashDataComparison.class);
        if(objs != null) {
            WifiDoctorCashDataComparison obj = objs.get(0);
            obj.setLastComparison(lastComparison);
            // the object is an unmanaged copy, so it has to be stored again
            addToRealm(obj);
        } else {
            WifiDoctorCashDataComparison newObj = new WifiDoctorCashDataComparison(cpeSerialNumber);
            newObj.setLastComparison(lastComparison);
            addToRealm(newObj);
        }
    }

    public static boolean existAtLeastOneSupportedVox() {
        // Returns true only when the default vox has both an info row and a discovery row, and at
        // least one stored vox has a discovery row whose model is not CPE_V15. For example, with a
        // default V25 plus a V15, the loop finds the V25 and returns true. With a lone stored V15,
        // the result is false.
        String defaultVoxSerial = AppConfigurator.getDefaulVoxSerial();
        if (defaultVoxSerial == null) return false;
        CPE_Info defaultVox = DBManager.getCpeInfo(defaultVoxSerial);
        CPE_Discovery defaultVoxDiscovery = DBManager.getCpeDiscovery(defaultVoxSerial);
        boolean result = false;
        if (defaultVox != null && defaultVoxDiscovery != null) {
            List<CPE_Info> voxs = DBManager.getAllCpeInfo();
            CPE_Discovery discovery;
            if (voxs != null) {
                // Loop vox models
                for (CPE_Info vox : voxs) {
                    discovery = DBManager.getCpeDiscovery(vox.getSerialNumber());
                    // A vox with no discovery row is skipped rather than counted.
                    if (discovery != null && discovery.getModelId() != CPEModel.CPE_V15) {
                        result = true;
                        break;  // Only one is needed
                    }
                }
            }
        }
        return result;
    }

    public static CPE_Discovery getCpeDiscovery(@Nullable String voxSerial) {
        // A null serial returns null without opening the database.
        return voxSerial == null ? null :
                getObjectFromRealmFilteredByString("serialNumber", voxSerial, CPE_Discovery.class);
    }

    public static SWOnboardingInfo getSWOnboardingInfo() {
        // Onboarding info is always read for the current default vox.
        return getObjectFromRealmFilteredByString("serialNumber", AppConfigurator.getDefaulVoxSerial(), SWOnboardingInfo.class);
    }

    /**
     * @param cpes list to be stored into database
     *
     * Migrates SmartAtHome pairs from VoxElement format to CPE_Info format
     */
    public static void migrateVoxElementToCpeInfo(List<VoxElement> cpes) {
        // Every migrated entry gets accessType "ACTIVE" and connectionStatus "NOT_CONNECTED",
        // whatever its state in the old format.
        String paired = "ACTIVE";
        String connected = "NOT_CONNECTED";
        for (VoxElement element : cpes) {
            // The null arguments leave those fields unset on the new record.
            CPE_Info cpeInfo = new CPE_Info(paired, //accessType
                    connected,  //connectionStatus
                    null,       // hw version
                    element.getFirmwareVersion(),
                    String.valueOf(element.getModel()),
                    element.getSerialNumber(),
                    null,    // SendUpdateLogs
                    null,       // security Notifications
                    null,    // second line
                    element.getMarket(),
                    element.getDnsAlias(),  //device name
                    element.getLinkAccount(),   //email
                    null,   //sendSpeedInfo
                    element.getConnectivityMode(),
                    element.getWanPort(),
                    element.getIsSafeNetworkEnabled(),
                    null);      // Remote Access
            // The name is set to the serial. addCpeInfo then replaces it with the stored name if a
            // record for this serial already exists.
            cpeInfo.setName(element.getSerialNumber());
            // An entry marked as preferred becomes the default vox. If several are marked, the
            // last one processed wins.
            if (element.getIsPreferredVox())
                AppConfigurator.setDefaultVox(element.getSerialNumber());
            addCpeInfo(cpeInfo);
        }
    }

    /**
     * @param cpes list to be stored into database
     *
     * Migrates SmartAtHome Discovery Info  from VoxElement format to CPE_discovery format
     */
    public static void migrateVoxElementToCpeDiscovery(List<VoxElement> cpes) {
        for (VoxElement vox : cpes) {
            CPE_Discovery cpe_discovery = new CPE_Discovery();
            cpe_discovery.setSerialNumber(vox.getSerialNumber());
            cpe_discovery.setApiVersion(vox.getFirmwareVersion());
            int modelId;
            // Maps the old numeric model codes 2 to 5 onto CPEModel constants. For example, code 3
            // stores CPE_V25.
            switch (vox.getModel()) {
                case 2:
                    modelId = CPEModel.CPE_V15; break;
                case 3:
                    modelId = CPEModel.CPE_V25; break;
                case 4:
                    modelId = CPEModel.CPE_V30_SERCOM; break;
                case 5:
                    modelId = CPEModel.V3_0_TC_MODEL; break;
                // This continue applies to the enclosing for loop, so a vox with any other model
                // code gets no discovery row at all.
                default:
                    continue;
            }
            cpe_discovery.setModelId(modelId);
            addToRealm(cpe_discovery);
        }
    }

    /**
     * @param serial serial number of the device
     * @param isPaired true if the device is paired, false otherwise
     *
     * Updates the DB to assign a isPaired (CPE Client Access type) property to the Unpaired device "SerialNumber"
     */
    public static void setCpeInfoIsPaired(String serial, Boolean isPaired){
        // Sets the flag on the managed row inside a transaction. A null serial returns early, and
        // an unknown serial changes nothing.
        if (serial == null) return;
        Realm realm = getEncryptedRealm();
        realm.beginTransaction();
        CPE_Info info = realm.where(CPE_Info.class).equalTo("serialNumber", serial).findFirst();
        if (info != null) {
            info.setPaired(isPaired);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * @param serial serial number of the Vox whose Stored auth credentials will be removed
     *
     * Remove all cpe related data from the database and deletes the vox public and private key
     */
    public static void unpairDevice(String serial){
        // Each delete removes only the first matching row and runs in its own transaction.
        // CPE_Info and CPE_Discovery are keyed by serialNumber, while CpeClientConfig is keyed by
        // cpeSerial.
        deleteFromRealm("serialNumber", serial, CPE_Info.class);
        deleteFromRealm("serialNumber", serial, CPE_Discovery.class);
        deleteFromRealm("cpeSerial", serial, CpeClientConfig.class);

        // The certificate and key are expected in a folder named after the serial inside the app's
        // files directory.
        File pub = new File(AppConfigurator.getAppContext().getFilesDir().getAbsolutePath()+"/"+serial+"/pubcert.pem");
        File priv = new File(AppConfigurator.getAppContext().getFilesDir().getAbsolutePath()+"/"+serial+"/prikey.key");

        // Deletion is attempted only when the file exists, so a missing file is not treated as an
        // error.
        if(pub.exists() && !pub.delete()){
            String message = "Error, Public Certificate for vox "+ serial +" not deleted";
        }

        if(priv.exists() && !priv.delete()) {
            String message = "Error, Private Key for vox "+ serial +" not deleted";
        }
    }

    /**
     * Returns a detached copy of the stored speed test result, or null when none exists.
     */
    public static CPE_SpeedTestResult getSpeedTestResults(String serialNumber) {
        return getObjectFromRealmFilteredByString("serialNumber", serialNumber, CPE_SpeedTestResult.class);
    }

    /**
     * A null serial returns null without opening the database.
     */
    public static CpeSWStatusDB getSuperWifiStatus(@Nullable String serialNumber) {
        return (serialNumber == null) ? null :
                getObjectFromRealmFilteredByString("serialNumber", serialNumber, CpeSWStatusDB.class);
    }

    /**
     * A null serial returns null. Otherwise a detached copy is returned, which must go back
     * through updateSwatHomeImprovement for any change to be stored.
     */
    public static SwatHomeImprovement getSwatHomeImprovement(@Nullable String serialNumber) {
        return (serialNumber == null) ? null :
                getObjectFromRealmFilteredByString("serialNumber", serialNumber, SwatHomeImprovement.class);
    }

    /**
     * Replaces the stored row that has the same primary key, or inserts a new one.
     */
    public static void updateSwatHomeImprovement(SwatHomeImprovement swatHomeImprovement) {
        addToRealm(swatHomeImprovement);
    }

    public static SwatImprovementFrequency getSwatImprovementFrequency(@Nullable String serialNumber) {
        return (serialNumber == null) ? null :
                getObjectFromRealmFilteredByString("serialNumber", serialNumber, SwatImprovementFrequency.class);
    }

    /**
     * Replaces the stored frequency row that has the same primary key, or inserts it when absent.
     */
    public static void updateSwatImprovementFrequency(SwatImprovementFrequency swatImprovementFrequency) {
        addToRealm(swatImprovementFrequency);
    }

}

/*
 * Holds the app's process-wide configuration as static state and answers feature questions from
 * it. initApplication records the application context, app version and build OPCO, then picks a
 * mobile services provider. Many has* and is* checks branch on that OPCO, on the router held in
 * currentCPE, or on the default router's records, which are looked up by a stored serial in
 * DBManager. Router state comes in through setModelDetails, updateCurrentCpeInfo and the setters.
 * User choices persist through the SharedPrefsManager held in sPrefsMngr. The resource helpers
 * turn typed-array resources into id lists, string lists and model lists for onboarding, wizard
 * and tutorial screens.
 */
package belnetor.dma.core.conf;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import belnetor.dma.core.R;
import belnetor.dma.core.comm.CpeCommunicationManager;
import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.notification.DMAAirshipConfig;
import belnetor.dma.core.notification.NotificationRegistrationManager;
import belnetor.dma.core.pjsip.PjsipManager;
import belnetor.dma.core.smart_at_home_migration.MigrationUtils;
import belnetor.dma.core.smart_at_home_migration.SahDBAdapter;
import belnetor.dma.core.smart_at_home_migration.VoxPreferences;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.core.swat.SwatUIHandler;
import belnetor.dma.models.obj_.cpe.CPE_Discovery;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine;
import belnetor.dma.models.obj_.native_responses.CocusResponseCode;
import belnetor.dma.models.obj_.ui.RouterSelection;
import belnetor.dma.models.obj_.ui.SocketSelection;
import belnetor.dma.models.obj_.ui.onboarding.RouterIllustration;
import belnetor.dma.models.obj_.ui.tutorial.TutorialPageInfo;
import belnetor.dma.models.obj_.util.CPEModel;
import belnetor.dma.models.obj_.util.CommMode;
import belnetor.dma.models.obj_.util.SuperWifiProvider;
import belnetor.dma.models.obj_.util.WifiBandType;

public class AppConfigurator {

    /**
     * getPhoenixLiteFlavor returns one of these. isPhoenixLiteOTT and isPhoenixLiteIntegrated test
     * the same two OPCOs, so an enabled Lite build resolves to IntegratedAndOTT.
     */
    public enum PhoenixLiteFlavor {
        OTT, Integrated, IntegratedAndOTT
    }

    public enum Service {
        Google, Huawei, None
    }

    /**
     * getFoundedVoxStatus returns one of these. It classifies the discovered router by comparing
     * it with the stored default serial and with the records in DBManager.
     */
    public enum CpeStatus {

        DEFAULT,
        NEW,
        NOT_DEFAULT
    }

    /**
     * setBuildAirShipConfig picks one of these from the build type. It sends debug and demo to
     * DEV, whereas getBuildIDTMConfig sends them to PREPROD.
     */
    public enum AirShipConfig {
        DEV,
        PROD,
        PREPROD
    }

    public enum IDTMConfig {
        DEV,
        PROD,
        PREPROD
    }

    /**
     * setBuildOPCO turns the opco string given to initApplication into one of these. It needs the
     * exact, case-sensitive constant name.
     */
    public enum OPCO {
        IT, UK, DE, IE, LITE, ES, GR
    }

    /**
     * The constant names are lower case, so AppBuildType.valueOf only accepts lower-case spellings
     * such as "release".
     */
    public enum AppBuildType {
        release, prod, preprod, preprodWithObfuscation, debug, demo
    }

    /**
     * Set once in initApplication. getBuildOpcoToString and getBuildOpcoToStringLowerCase call
     * name() on it, so they need initApplication to have run first.
     */
    private static OPCO buildOPCO;
    /**
     * Assigned only inside initNotifications, and only when hasAirshipNotifications is true. For
     * every other build getBuildAirShipConfig returns null.
     */
    private static AirShipConfig buildAirShipConfig;
    /**
     * The Application passed to initApplication. It is the context for the prefs manager, the
     * services checks, resource lookups that take no caller context, and file paths.
     */
    private static Application mContext;
    /**
     * getAppPrefsManager creates this on first use. Methods that read sPrefsMngr directly, such as
     * getDefaulVoxSerial and isSaHMigration, rely on that creation having already happened.
     */
    private static SharedPrefsManager sPrefsMngr;
    private static Service service;
    private static String notificationToken;
    private static boolean isPublicWifiAvailable;
    /**
     * The router the app is working with. It is null until setModelDetails or clearModelDetails
     * runs, so the current-router getters check for null and fall back to NO_VOX, OFFLINE or null.
     */
    private static CPEModel currentCPE;
    /**
     * Cache for getSaHEncryptionAppKey. While it is still null, each call repeats the migration
     * check and the decryption.
     */
    private static String smartAtHomeEncryptionKey;
    private static String appVersion;

    /**
     * Voice lines kept by setLines after null and inactive entries are removed. It stays null
     * until setLines is called.
     */
    private static List<CPE_VoiceLine> lines;
    private static int hardwareModelUserSelection;

    /**
     * Starts true, so the first setAppInBackground(false) counts as a real transition and
     * increments the session index.
     */
    private static boolean isAppInBackground = true;

    /**
     * Only DE builds get response codes, taken from the native fatal-error table. Every other OPCO
     * gets an empty array rather than null, so callers can loop over the result without a null
     * check.
     */
    public static int[] apiRequestWithFatalError() {
        int[] apiRequestList;
        switch (getBuildOpco()) {
            case DE:
                apiRequestList = CocusResponseCode.nativeResponsesForFatalError();
                break;
            default:
                apiRequestList = new int[]{};
                break;
        }
        return apiRequestList;
    }

    /**
     * The result starts false and only the OPCO branches can set it to true. DE, ES, LITE and GR
     * take the default branch and return true. The firmware version can be null when no CPE info
     * is loaded, and the SwatUIHandler checks receive it as it is.
     */
    public static boolean areCurrentHardwareAndSoftwareSupportingSwat() {
        boolean cpeSupportingSwat = false;
        String currentVoxFirmwareVersion = getCurrentVoxFirmwareVersion();
        switch (getBuildOpco()) {
            // UK tests the default router's model: both isVox3Technicolor and isGigahubTechnicolor
            // read getDefaultVoxModel. IT and IE instead test the current router's model.
            case UK:
                if (isVox3Technicolor() || isGigahubTechnicolor()) {
                    cpeSupportingSwat = true;
                }
                break;
            case IT:
                if (isCurrentVoxASercomm30WithSwatSupport(currentVoxFirmwareVersion)
                        || isCurrentVoxACisco25WithSwatSupport(currentVoxFirmwareVersion)
                        || isCurrentVoxASercomm30WiFi6WithSwatSupport(currentVoxFirmwareVersion)) {
                    cpeSupportingSwat = true;
                }
                break;
            case IE:
                if (isCurrentVoxASercomm30WithSwatSupport(currentVoxFirmwareVersion)) {
                    cpeSupportingSwat = true;
                }
                break;
            default:
                cpeSupportingSwat = true;
                break;
        }

        return cpeSupportingSwat;
    }

    /**
     * Replaces currentCPE with a NO_VOX, OFFLINE model first, so isAppOffline reports true. It
     * then releases the communication manager's resources and resets the device manager singleton.
     */
    public static void clearCurrentStatus() {
        clearModelDetails();
        CpeCommunicationManager.releaseResources();
        CpeDeviceManager.getInstance().resetCpeDeviceManager();
    }

    public static SharedPrefsManager getAppPrefsManager() {
        // Lazily builds the manager with mContext, so the first call must come after
        // initApplication has set the context. Later calls return the same instance.
        if (sPrefsMngr == null) {
            sPrefsMngr = new SharedPrefsManager(mContext);
        }
        return sPrefsMngr;
    }

    /**
     * Builds a new mutable list (2, 4, 8) on each call, so callers can change it without affecting
     * later calls.
     */
    @NonNull
    @WorkerThread
    public static ArrayList<Integer> getBoostTimesValues() {
        ArrayList<Integer> boostTimesValues = new ArrayList<>();

        boostTimesValues.add(2);
        boostTimesValues.add(4);
        boostTimesValues.add(8);

        return boostTimesValues;
    }

    public static IDTMConfig getBuildIDTMConfig() {
        IDTMConfig config;
        try {
            switch (getCurrentApplicationBuildType()) {
                case release:
                case prod:
                    config = IDTMConfig.PROD;
                    break;
                case preprod:
                case preprodWithObfuscation:
                default:
                    config = IDTMConfig.PREPROD;
                    break;
            }
        } catch (IllegalArgumentException e) {
            config = IDTMConfig.DEV;
        }
        return config;
    }

    /**
     * Reads the current router's info, not the default router's; getDefaultVoxFirmwareVersion
     * reads the default router. Returns null when no CPE info is loaded.
     */
    @Nullable
    public static String getCurrentVoxFirmwareVersion() {
        CPE_Info cpeInfo = getCurrentCpeInfo();
        String firmwareVersion = null;
        if (cpeInfo != null) {
            firmwareVersion = cpeInfo.getFirmwareVersion();
        }
        return firmwareVersion;
    }

    /**
     * Looks up the CPE_Info that DBManager stores under the last default serial. Returns the
     * literal "NO VENDOR" when no serial is stored or no record exists. When a record exists, it
     * returns whatever getHardwareModel gives.
     */
    @NonNull
    public static String getDefaultHardwareModel() {
        String vendor = "NO VENDOR";
        String defaultVoxSerial = getLastDefaultVoxSerial();
        if (defaultVoxSerial != null) {
            CPE_Info cpeInfo = DBManager.getCpeInfo(defaultVoxSerial);
            vendor = cpeInfo != null ? cpeInfo.getHardwareModel() : vendor;
        }
        return vendor;
    }

    /**
     * Keys the lookup on the current default serial. The other default-router lookups here use the
     * last default serial instead.
     */
    @Nullable
    private static String getDefaultMacAddress() {
        String macAddress = null;
        CPE_Info cpeInfo = DBManager.getCpeInfo(getDefaulVoxSerial());
        if (cpeInfo != null) {
            macAddress = cpeInfo.getMyMACAddress();
        }

        return macAddress;
    }

    /**
     * Same lookup as getDefaultHardwareModel, but returns null instead of a placeholder when the
     * serial or the record is missing.
     */
    @Nullable
    public static String getDefaultVoxFirmwareVersion() {
        String defaultVoxSerial = getLastDefaultVoxSerial();
        String firmware = null;
        if (defaultVoxSerial != null) {
            CPE_Info cpeInfo = DBManager.getCpeInfo(defaultVoxSerial);
            firmware = cpeInfo != null ? cpeInfo.getFirmwareVersion() : firmware;
        }
        return firmware;
    }

    /**
     * Reads the model id from the discovery record of the last default serial.
     * isGigahubTechnicolor, isVox3Technicolor and hasGuestTimeoutFeature use this, so they follow
     * the default router even while a different router is current.
     */
    public static int getDefaultVoxModel() {
        int defaultCpeModel = CPEModel.NO_VOX;
        String defaultVoxSerial = getLastDefaultVoxSerial();
        if (defaultVoxSerial != null) {
            CPE_Discovery cpeDiscoveryInfo = DBManager.getCpeDiscovery(defaultVoxSerial);
            if (cpeDiscoveryInfo != null) {
                defaultCpeModel = cpeDiscoveryInfo.getModelId();
            }
        }
        return defaultCpeModel;
    }

    public static int getDefaultGuestTimerDuration() {
        return -1;
    }

    /**
     * This getter, getDiscoveryLocalId and getDiscoverySerialNumber all return null when
     * currentCPE or its discovery info is missing, so callers must handle null.
     */
    public static String getDiscoveryApiPrefix() {
        String apiPrefix = null;
        CPE_Discovery discoveryInfo = getCurrentDiscoveryInfo();
        if (discoveryInfo != null) {
            apiPrefix = discoveryInfo.getAPIPrefix();
        }
        return apiPrefix;
    }

    public static String getDiscoveryLocalId() {
        String localId = null;
        CPE_Discovery cpeDiscoveryInfo = getCurrentDiscoveryInfo();
        if (cpeDiscoveryInfo != null) {
            localId = cpeDiscoveryInfo.getLocalId();
        }
        return localId;
    }

    public static String getDiscoverySerialNumber() {
        String serialNumber = null;
        CPE_Discovery discovery = getCurrentDiscoveryInfo();
        if (discovery != null) {
            serialNumber = discovery.getSerialNumber();
        }
        return serialNumber;
    }

    /**
     * Returns DEFAULT when no default serial is stored or the build lacks hasRemoteFeature, which
     * only IT and DE have. Otherwise it checks the discovered serial: a match with the stored
     * default gives DEFAULT, a known DBManager record gives NOT_DEFAULT, anything else gives NEW.
     * Example: with default "A", discovered "B" with a stored record gives NOT_DEFAULT, while "C"
     * with no record gives NEW.
     */
    public static CpeStatus getFoundedVoxStatus() {
        CpeStatus status;
        if (hasNoDefaultVoxSet() || !hasRemoteFeature()) {
            status = CpeStatus.DEFAULT;
        } else {
            String serialFromDiscovery = getDiscoverySerialNumber();
            if (isDefaultVox(serialFromDiscovery)) {
                status = CpeStatus.DEFAULT;
            } else if (DBManager.getCpeInfo(serialFromDiscovery) != null) {
                status = CpeStatus.NOT_DEFAULT;
            } else {
                status = CpeStatus.NEW;
            }
        }
        return status;
    }

    /**
     * Copies each int of the guest-durations array resource into a boxed list, keeping resource
     * order.
     */
    @NonNull
    public static List<Integer> getGuestWifiDurations(Resources resources) {
        int[] durations = resources.getIntArray(R.array.guest_durations_IT);
        List<Integer> items = new ArrayList<>();

        for (int duration : durations) {
            items.add(duration);
        }

        return items;
    }

    /**
     * Returns false when no discovery info is loaded.
     */
    public static boolean getIsDefaultPassword() {
        boolean isDefaultPassword = false;
        CPE_Discovery cpeDiscoveryInfo = getCurrentDiscoveryInfo();
        if (cpeDiscoveryInfo != null) {
            isDefaultPassword = cpeDiscoveryInfo.isDefaultPassword();
        }
        return isDefaultPassword;
    }

    /**
     * Prefers the current router's MAC. Only when there is no CPE info does it fall back to the DB
     * record of the stored default serial. CPE info whose MAC is null returns null, with no
     * fallback.
     */
    @Nullable
    public static String getMyMacAddress() {
        String macAddress;
        CPE_Info cpeInfo = getCurrentCpeInfo();
        if (cpeInfo != null) {
            macAddress = cpeInfo.getMyMACAddress();
        } else {
            macAddress = getDefaultMacAddress();
        }
        return macAddress;
    }

    /**
     * IT builds get two request codes in a new mutable list. Every other OPCO gets an empty list.
     */
    public static ArrayList<Integer> getOnboardingPermissionsRequests() {
        if (isITBuild()) {
            return new ArrayList<>(Arrays.asList(
                    301,
                    302
            ));
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Builds a new mutable list each call, in the order 1, 2, 4, 8, -1.
     */
    @NonNull
    @WorkerThread
    public static ArrayList<Integer> getPauseTimesValues() {
        ArrayList<Integer> pauseTimesValues = new ArrayList<>();

        pauseTimesValues.add(1);
        pauseTimesValues.add(2);
        pauseTimesValues.add(4);
        pauseTimesValues.add(8);
        pauseTimesValues.add(-1);

        return pauseTimesValues;
    }

    /**
     * Throws IllegalStateException outside ES and LITE builds, so callers such as
     * isPhoenixLiteIntegratedAndOTT must only run on those builds. isPhoenixLiteIntegrated and
     * isPhoenixLiteOTT test the same two OPCOs, so an enabled build takes the first branch and
     * gets IntegratedAndOTT.
     */
    public static PhoenixLiteFlavor getPhoenixLiteFlavor() throws IllegalStateException {
        if (!isPhoenixLiteEnabled()) {
            throw new IllegalStateException("Phoenix Lite is not enabled");
        }

        if (isPhoenixLiteIntegrated() && isPhoenixLiteOTT()) {
            return PhoenixLiteFlavor.IntegratedAndOTT;
        } else if (isPhoenixLiteIntegrated()) {
            return PhoenixLiteFlavor.Integrated;
        } else {
            return PhoenixLiteFlavor.OTT;
        }
    }

    /**
     * IT and DE get fixed-size lists from Arrays.asList, which throw on add or remove. Other OPCOs
     * get an empty ArrayList.
     */
    public static List<String> getPublicInterfaceSSIDs() {
        switch (getBuildOpco()) {
            case IT:
                return Arrays.asList("Vodafone-WiFi");
            case DE:
                return Arrays.asList("Vodafone Homespot", "Vodafone Hotspot");
            default:
                return new ArrayList<>(0);
        }
    }

    /**
     * Returns null when no CPE info is loaded. isRemoteAvailable checks the alias's availability
     * separately.
     */
    @Nullable
    public static String getRemoteDNSAlias() {
        String dnsAlias = null;
        CPE_Info cpeInfo = getCurrentCpeInfo();
        if (cpeInfo != null) {
            dnsAlias = cpeInfo.getDnsAlias();
        }
        return dnsAlias;
    }

    /**
     * Resolves each id in the typed array as a string resource. An entry that is not a resource
     * reference becomes id 0 in retrieveIds, and getString rejects that id with
     * Resources.NotFoundException.
     */
    @NonNull
    public static ArrayList<String> getResourceArrayToStringList(@NonNull Context ctx, int resourceArrayId) {
        Resources res = ctx.getResources();
        ArrayList<String> stringList = new ArrayList<>();

        for (int resourceId : retrieveIds(res, resourceArrayId)) {
            stringList.add(ctx.getResources().getString(resourceId));
        }

        return stringList;
    }

    /**
     * Returns the raw resource ids, boxed, without resolving them. The caller looks up the text
     * later.
     */
    public static List<Integer> getResourceArrayToTextList(Context ctx, int textIdsArrayId) {
        Resources res = ctx.getResources();

        List<Integer> textList = new ArrayList<>();
        int[] textIds = retrieveIds(res, textIdsArrayId);
        for (int resourceId : textIds) {
            textList.add(resourceId);
        }

        return textList;
    }

    /*
        Returns a list of RouterIllustration.
        In method's params are passed pairs of resources.
        First element of pair is a resource id of the image,
        Second element of pair is a string resource id of the text
     */
    public static ArrayList<RouterIllustration> getRouterIllustrations(
            int wanConnectionRouterImagesArrayId,
            int wanConnectionRouterTextsArrayId,
            int lanConnectionRouterImagesArrayId,
            int lanConnectionRouterTextsArrayId) {
        // Uses the application context rather than a caller's context, so it needs initApplication
        // to have run. getWizardRouterList and getWizardSocketList follow the same rule.
        Resources resources = mContext.getResources();
        return RouterIllustration.Companion.createIllustrationList(
                retrieveIds(resources, wanConnectionRouterImagesArrayId),
                retrieveIds(resources, wanConnectionRouterTextsArrayId),
                retrieveIds(resources, lanConnectionRouterImagesArrayId),
                retrieveIds(resources, lanConnectionRouterTextsArrayId)
        );
    }

    /**
     * Calls the keystore migration helper before reading and decrypting the stored key. Once
     * decryption returns non-null, the value is cached and later calls skip all three steps.
     * getAppContext must already be set by initApplication.
     */
    public static String getSaHEncryptionAppKey() {
        if (smartAtHomeEncryptionKey == null) {
            MigrationUtils.handleMigrationToKeystoreIfNeeded(AppConfigurator.getAppContext());
            String encrytpedKey = VoxPreferences.getInstance(AppConfigurator.getAppContext()).getEncryptedAppKey();
            smartAtHomeEncryptionKey = MigrationUtils.decryptAppKey(encrytpedKey, AppConfigurator.getAppContext());
        }
        return smartAtHomeEncryptionKey;
    }

    /**
     * Reads with the application context. Each array entry is taken as a string, not as a resource
     * id.
     */
    @NonNull
    public static ArrayList<String> getStringArrayToStringList(int resourceArrayId) {
        Resources res = getAppContext().getResources();

        return new ArrayList<>(Arrays.asList(retrieveStrings(res, resourceArrayId)));
    }

    /**
     * The result's size comes from the ids array. The images, titles and descriptions arrays must
     * have at least as many entries, or indexing throws ArrayIndexOutOfBoundsException; extra
     * entries are ignored. Example: 3 ids and 4 titles give 3 pages.
     */
    public static TutorialPageInfo[] getTutorials(Context ctx,
                                                  int tutorialPageIdsArrayId,
                                                  int tutorialPageImagesArrayId,
                                                  int tutorialPageTitlesArrayId,
                                                  int tutorialPageDescriptionsArrayId) {
        Resources resources = ctx.getResources();
        int[] ids = retrieveIds(resources, tutorialPageIdsArrayId);
        int[] images = retrieveIds(resources, tutorialPageImagesArrayId);
        String[] titles = retrieveStrings(resources, tutorialPageTitlesArrayId);
        String[] descriptions = retrieveStrings(resources, tutorialPageDescriptionsArrayId);

        TutorialPageInfo[] tutorials = new TutorialPageInfo[ids.length];
        for (int i = 0; i < ids.length; i++) {
            tutorials[i] = new TutorialPageInfo(ids[i], images[i], titles[i], descriptions[i]);
        }

        return tutorials;
    }

    /**
     * DE builds share one directory: the files dir with a trailing slash. Other builds get a
     * subdirectory named after the default router's serial.
     */
    public static String getVoxBackupDirectory() {
        String backupPathDirectory;

        if (isCocusBackend()) {
            backupPathDirectory = getAppBackupDirectory();
        } else {
            backupPathDirectory = getVoxBackupDirectoryBasedOnSerial();
        }

        return backupPathDirectory;
    }

    /**
     * Returns null when the context or the default serial is missing. Example: files dir "/files"
     * and serial "SN1" give "/files/SN1", with no trailing slash.
     */
    private static String getVoxBackupDirectoryBasedOnSerial() {
        String backupPathDirectory = null;

        String applicationDataPath = null;
        if (mContext != null) {
            applicationDataPath = mContext.getFilesDir().getAbsolutePath();
        }
        String serialNumber = getDefaulVoxSerial();

        if (applicationDataPath != null && serialNumber != null) {
            backupPathDirectory = applicationDataPath + "/" + serialNumber;
        }

        return backupPathDirectory;
    }

    @Nullable
    public static String getVoxLinkAccount() {
        String linkAccount = null;
        CPE_Info cpeInfo = getCurrentCpeInfo();
        if (cpeInfo != null) {
            linkAccount = cpeInfo.getLinkAccount();
        }
        return linkAccount;
    }

    /**
     * Looks the serial up in DBManager's discovery records. With no record, NO_VOX goes to
     * voxModelToString.
     */
    public static String getVoxModel(String serialNumber) {
        int modelID = CPEModel.NO_VOX;
        CPE_Discovery cpeDiscoveryInfo = DBManager.getCpeDiscovery(serialNumber);
        if (cpeDiscoveryInfo != null) {
            modelID = cpeDiscoveryInfo.getModelId();
        }

        return voxModelToString(modelID);
    }

    @Nullable
    public static String getVoxName() {
        String voxName = null;
        CPE_Info info = getCurrentCpeInfo();
        if (info != null) {
            voxName = info.getName();
        }
        return voxName;
    }

    /**
     * Uses the current router's name when one is set, then the stored default serial, then an
     * empty string, so the result is never null.
     */
    @NonNull
    @UiThread
    public static String getVoxNameOrSerial() {
        String voxName = null;
        CPE_Info info = getCurrentCpeInfo();
        if (info != null && info.getName() != null) {
            voxName = info.getName();
        } else {
            voxName = getDefaulVoxSerial();
        }
        return voxName != null ? voxName : "";
    }

    @Nullable
    public static String getVoxNumber() {
        String vodafoneNumber = null;
        CPE_Info cpeInfo = getCurrentCpeInfo();
        if (cpeInfo != null) {
            vodafoneNumber = cpeInfo.getPhoneNumber();
        }
        return vodafoneNumber;
    }

    /**
     * The first element holds the cable text ids and the second the cable image ids, in that
     * parameter order.
     */
    public static Pair<int[], int[]> getWizardCableConnections(Context ctx,
                                                               int cableTextsArrayId,
                                                               int cableImagesArrayId) {
        Resources resources = ctx.getResources();
        return new Pair<>(
                retrieveIds(resources, cableTextsArrayId),
                retrieveIds(resources, cableImagesArrayId)
        );
    }

    public static List<RouterSelection> getWizardRouterList(
            int wifiAllInOneImagesArrayId,
            int wifiAllInOneTextsArrayId,
            int wifiExceptOneImagesArrayId,
            int wifiExceptOneTextsArrayId) {
        Resources resources = mContext.getResources();
        return RouterSelection.createRouterList(
                retrieveIds(resources, wifiAllInOneImagesArrayId),
                retrieveIds(resources, wifiAllInOneTextsArrayId),
                retrieveIds(resources, wifiExceptOneImagesArrayId),
                retrieveIds(resources, wifiExceptOneTextsArrayId)
        );
    }

    public static List<SocketSelection> getWizardSocketList(
            int wallSocketAllInOneImagesArrayId,
            int wallSocketAllInOneTextsArrayId,
            int wallSocketExceptOneImagesArrayId,
            int wallSocketExceptOneTextsArrayId) {
        Resources resources = mContext.getResources();
        return SocketSelection.createSocketList(
                retrieveIds(resources, wallSocketAllInOneImagesArrayId),
                retrieveIds(resources, wallSocketAllInOneTextsArrayId),
                retrieveIds(resources, wallSocketExceptOneImagesArrayId),
                retrieveIds(resources, wallSocketExceptOneTextsArrayId)
        );
    }

    /**
     * True only for IT, UK and IE. isPhoenixFullVersion covers IT, UK, IE and GR, and GR is
     * excluded first.
     */
    public static boolean hasAirshipNotifications() {
        if (isGRBuild()) {
            return false;
        }
        return isPhoenixFullVersion();
    }

    /**
     * UK has beamforming unless the default router is the Gigahub model. IT, IE and GR always have
     * it. DE, ES and LITE fall to the default and never do.
     */
    public static boolean hasBeamformingFeature() {
        boolean isBeamfomingPresent;

        switch (getBuildOpco()) {
            case UK:
                isBeamfomingPresent = !isGigahubTechnicolor();
                break;
            case IT:
            case IE:
            case GR:
                isBeamfomingPresent = true;
                break;
            default:
                isBeamfomingPresent = false;
                break;
        }

        return isBeamfomingPresent;
    }

    /**
     * Three checks run in order and each one disables blocking: a Lite build, a DE build, or an
     * active isSWPlumeActive. Otherwise only full-version builds whose default router is not the
     * Gigahub model qualify.
     */
    public static boolean hasBlockFeature() {
        if (isPhoenixLiteEnabled()) {
            return false;
        } else if (AppConfigurator.isCocusBackend()) {
            return false;
        } else if (SuperWifiManager.INSTANCE.isSWPlumeActive()) {
            return false;
        }

        return AppConfigurator.isPhoenixFullVersion() && !AppConfigurator.isGigahubTechnicolor();
    }

    /**
     * Returns false early when isSWPlumeActive is true or the build is Lite. UK then excludes a
     * Gigahub default router. IT excludes current V3_0_WIFI6 and CPE_V30_SERCOM routers. Other
     * OPCOs have no boost.
     */
    public static boolean hasBoostFeature() {
        boolean isThereBoostFeature;

        if (SuperWifiManager.INSTANCE.isSWPlumeActive()) {
            return false;
        } else if (isPhoenixLiteEnabled()) {
            return false;
        }

        switch (getBuildOpco()) {
            case UK:
                isThereBoostFeature = !isGigahubTechnicolor();
                break;
            case IT:
                isThereBoostFeature = !isVox3Wifi6() && !isVox3Sercomm();
                break;
            default:
                isThereBoostFeature = false;
                break;
        }

        return isThereBoostFeature;
    }

    /**
     * UK and GR always have diagnostics. IT needs a current router in the consumer market whose
     * WAN is not FWA. With no CPE info, isVoxMarketConsumer is false, so IT gets false.
     */
    public static boolean hasDiagnosticFeature() {
        boolean isThereDiagnostics;

        switch (getBuildOpco()) {
            case UK:
            case GR:
                isThereDiagnostics = true;
                break;
            case IT:
                isThereDiagnostics = isVoxMarketConsumer() && !isFWAConnectionActive();
                break;
            default:
                isThereDiagnostics = false;
                break;
        }

        return isThereDiagnostics;
    }

    /**
     * UK has LED management unless the default router is the Gigahub model. DE never has it. Every
     * other OPCO always has it.
     */
    public static boolean hasLedManagementInRouterDetails() {
        boolean hasLedSupport;

        switch (getBuildOpco()) {
            case UK:
                hasLedSupport = !isGigahubTechnicolor();
                break;
            case DE:
                hasLedSupport = false;
                break;
            default:
                hasLedSupport = true;
                break;
        }

        return hasLedSupport;
    }

    /**
     * Both flags come from SuperWifiManager: super WiFi must be active and its onboarding
     * completed.
     */
    public static boolean hasMyExtendersInSettings() {
        boolean hasSWCompatibleCpe = SuperWifiManager.INSTANCE.isSuperWifiActive();
        return hasSWCompatibleCpe && SuperWifiManager.INSTANCE.isSuperWifiOnboardCompleted();
    }

    public static boolean hasPdfTermsAndConditionUrl() {
        if (AppConfigurator.isCocusBackend()) {
            return true;
        }
        return AppConfigurator.isITBuild();
    }

    /**
     * DE builds return true through the early isCocusBackend check, before the switch runs.
     */
    public static boolean hasSWAirties4960WiFi6Extender() {
        boolean hasSWCompatibleExtender;

        if (isCocusBackend()) {
            return true;
        }
        switch (getBuildOpco()) {
            case IT:
            case IE:
            case ES:
            case LITE:
                hasSWCompatibleExtender = true;
                break;
            default:
                hasSWCompatibleExtender = false;
                break;
        }

        return hasSWCompatibleExtender;
    }

    /**
     * The Lite check first excludes ES and LITE. Of the rest, only IT, GR and DE have the speed
     * test.
     */
    public static boolean hasSpeedTestFeature() {
        boolean isSpeedTestPresent;

        if (isPhoenixLiteEnabled()) {
            return false;
        } else {
            switch (getBuildOpco()) {
                case IT:
                case GR:
                case DE:
                    isSpeedTestPresent = true;
                    break;
                default:
                    isSpeedTestPresent = false;
                    break;
            }
        }

        return isSpeedTestPresent;
    }

    /**
     * getSuperWifiProvider returns AIRTIES, so that term always holds. The result then needs a
     * non-GR build and hardware and firmware support from
     * areCurrentHardwareAndSoftwareSupportingSwat. It excludes IT builds whose current router is
     * in the corporate market.
     */
    public static boolean hasSwatFeature() {
        return hasSuperWifiFeature() && getSuperWifiProvider() == SuperWifiProvider.AIRTIES
                && AppConfigurator.areCurrentHardwareAndSoftwareSupportingSwat()
                && !(AppConfigurator.isITBuild() && AppConfigurator.isVoxMarketCorporate());
    }

    /**
     * All four must hold. SuperWifiManager must report passive plus. The button must not have been
     * hidden through hideSwatPassivePlusWifiImprovementsButton, which writes the same pref key.
     * The build must not be DE. The default router must not be the Gigahub model.
     */
    public static boolean hasSwatPassivePlusWifiImprovementsButton() {
        return SuperWifiManager.INSTANCE.isSwatPassivePlus() && canSwatPassivePlusWifiImprovementsButtonBeShown() && !hasPassivePlusAuthenticationFlow() && !AppConfigurator.isGigahubTechnicolor();
    }

    public static boolean hasSwatPreActivationFeature() {
        return AppConfigurator.isITBuild() && hasSwatFeature() && !SwatUIHandler.INSTANCE.isSwatActive();
    }

    /**
     * Only IT can return true, and only when the current model is CPE_V25, CPE_V30_SERCOM,
     * V3_0_RA1 or V3_0_WIFI6. Every other case, and any exception from these checks, leaves the
     * initial false.
     */
    public static boolean hasWifiDoctorFeature() {
        boolean isThereWifiDoctor = false;
        try {
            switch (getBuildOpco()) {
                case IT:
                    isThereWifiDoctor = isVox25Cisco() || isVox3Sercomm() || isVox3RemoteAdapter() || isVox3Wifi6();
                    break;
                case UK:
                case IE:
                case GR:
                case DE:
                default:
                    break;
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        return isThereWifiDoctor;
    }

    /**
     * Installs a global RxJava error handler. Without one, RxJava passes errors that cannot be
     * delivered to a subscriber on to the thread's uncaught exception handler.
     */
    public static void initApplication(Application application, String opco, String appVersion) {
        RxJavaPlugins.setErrorHandler(throwable -> {
            // Undeliverable RxJava errors are ignored
        });
        try {
            WebView.setWebContentsDebuggingEnabled(false);
        } catch (Exception e) {
            // Silent catch
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Order matters: the context and the OPCO must be set before setupAvailableService. It
        // checks services against getAppContext and reads the OPCO through
        // hasHuaweiImplementation.
        setAppVersion(appVersion);
        setAppContext(application);
        setBuildOPCO(opco);
        setupAvailableService();
    }

    /**
     * Always initializes the registration token. Airship takes off only for IT, UK and IE builds,
     * after buildAirShipConfig is set. The same key and secret go into both the development and
     * production slots, and setInProduction picks which slot Airship uses. After takeOff, Airship
     * analytics is switched to match the data-gathering setting.
     */
    public static void initNotifications(Application application, UAirship.OnReadyCallback readyCallback) {
        NotificationRegistrationManager.getInstance().initializeToken(application);
        if (hasAirshipNotifications()) {
            setBuildAirShipConfig();
            DMAAirshipConfig config = new DMAAirshipConfig();
            UAirship.takeOff(
                    application,
                    new AirshipConfigOptions.Builder()
                            .setDevelopmentAppKey(config.getKey())
                            .setDevelopmentAppSecret(config.getSecret())
                            .setProductionAppKey(config.getKey())
                            .setProductionAppSecret(config.getSecret())
                            .setInProduction(config.getInProduction())
                            .setDevelopmentLogLevel(Log.VERBOSE)
                            .setProductionLogLevel(Log.DEBUG)
                            .build(), readyCallback);
            boolean isAirshipTrackingActive = DmaAnalytics.INSTANCE.isDataGatheringEnabled();
            UAirship.shared().getAnalytics().setEnabled(isAirshipTrackingActive);
        }
    }

    /**
     * Only IT builds qualify. The default router's DB record must then report full remote-access
     * support; without a record the result is false.
     */
    public static boolean isCheckRemoteAccessFullySupportedByOpcoAndCpe() {
        if (!isITBuild())
            return false;

        CPE_Info cpeInfo = DBManager.getCpeInfo(getDefaulVoxSerial());
        return cpeInfo != null && cpeInfo.isCpeFullySupportingRemoteAccess();
    }

    /**
     * getCurrentApplicationBuildType returns release, so this is false and the next method is
     * true. hasDebugMenu, hasSecureFlagSwitch and hasExportIdtmLogsTool follow from this.
     */
    public static boolean isCurrentApplicationBuildTypeDebugOrPreprod() {
        AppBuildType appBuildType = AppConfigurator.getCurrentApplicationBuildType();
        return appBuildType == AppBuildType.debug || appBuildType == AppBuildType.preprod || appBuildType == AppBuildType.preprodWithObfuscation;
    }

    public static boolean isCurrentApplicationBuildTypeProdOrRelease() {
        AppBuildType appBuildType = AppConfigurator.getCurrentApplicationBuildType();
        return appBuildType == AppBuildType.prod || appBuildType == AppBuildType.release;
    }

    // DOCSIS 3.1 models (see voxModelToString)
    public static boolean isCurrentVoxDocsis() {
        return getCurrentVoxModel() == CPEModel.DOCSIS_TECH_WIFI6 ||
                getCurrentVoxModel() == CPEModel.DOCSIS_TECH_WIFI5 ||
                getCurrentVoxModel() == CPEModel.DOCSIS_COMMSCOPE_WIFI6 ||
                getCurrentVoxModel() == CPEModel.DOCSIS_COMMSCOPE_WIFI5;
    }

    /**
     * Uses the last default serial. A missing serial or a missing DB record gives false.
     */
    public static boolean isDefaultCpeRemoteAccessEnabled() {
        boolean isRemoteAccess = false;
        String defaultVoxSerial = getLastDefaultVoxSerial();
        if (defaultVoxSerial == null) {
            return false;
        }
        CPE_Info cpeInfo = DBManager.getCpeInfo(defaultVoxSerial);
        if (cpeInfo != null) {
            isRemoteAccess = cpeInfo.isRemoteAccessEnabled();
        }
        return isRemoteAccess;
    }

    private static boolean isFWAConnectionActive() {
        boolean mobileNetwork = false;
        CPE_Info info = getCurrentCpeInfo();
        if (info != null) {
            mobileNetwork = info.isWanConnectionTypeFWA();
        }
        return mobileNetwork;
    }

    private static boolean isFirmwareRecentForSpeedTest() {
        if (getCurrentCpeInfo() != null) {

            try {
                String lastFwVoxVersion = "5.4.8.1.316.1.21";
                String[] firmwareSplit = getCurrentCpeInfo().getFirmwareVersion().split("\\.");
                String[] firmwareLastNumber = lastFwVoxVersion.split("\\.");
                // Stops at the shorter of the two arrays. If every compared part is equal,
                // including a prefix such as "5.4.8", the result is true.
                for (int i = 0; i < firmwareSplit.length && i < firmwareLastNumber.length; i++) {
                    int currentNumber = Integer.parseInt(firmwareSplit[i]);
                    int lastNumber = Integer.parseInt(firmwareLastNumber[i]);
                    if (currentNumber > lastNumber) {
                        return true;
                    } else if (currentNumber < lastNumber) {
                        return false;
                    }
                }
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Only SUCCESS counts as available. Any other status, for example one that asks for an update,
     * is treated as unavailable.
     */
    private static boolean isGoogleServicesAvailable() {
        GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
        int statusCode = gApi.isGooglePlayServicesAvailable(getAppContext());
        return statusCode == ConnectionResult.SUCCESS;
    }

    private static boolean isHuaweiServicesAvailable() {
        HuaweiApiAvailability hApi = HuaweiApiAvailability.getInstance();
        int statusCode = hApi.isHuaweiMobileServicesAvailable(getAppContext());
        return statusCode == com.huawei.hms.api.ConnectionResult.SUCCESS;
    }

    private static boolean isHybridNetworkActive() {
        boolean hybridNetwork = false;
        CPE_Info info = getCurrentCpeInfo();
        if (info != null) {
            hybridNetwork = info.isHybridNetworkActive();
        }
        return hybridNetwork;
    }

    /**
     * DE builds always report remote as available. Others use the current router's DNS-alias flag,
     * which is false when no CPE info is loaded.
     */
    public static boolean isRemoteAvailable() {
        boolean isRemoteAvailable = false;
        if (isCocusBackend()) {
            return true;
        }
        CPE_Info info = getCurrentCpeInfo();
        if (info != null) {
            isRemoteAvailable = info.isDnsAliasAvailable();
        }
        return isRemoteAvailable;
    }

    private static boolean isSafeNetworkActive() {
        boolean safeNetwork = false;
        CPE_Info info = getCurrentCpeInfo();
        if (info != null) {
            safeNetwork = info.isVrs_active();
        }
        return safeNetwork;
    }

    /**
     * DE and GR allow the speed test whatever the connection. Otherwise the current model decides.
     * CPE_V25 needs ADSL, VDSL or FTTC and firmware at or above the threshold. The four VOX 3
     * variants need one of those connections or an IT corporate hybrid network. Every other model
     * is excluded. Example: V3_0_RA1 on another connection type, with hybrid inactive, gives
     * false.
     */
    public static boolean isSpeedTestEnable(CPE_NetworkSummary.ConnectionType connection) {
        boolean isEnabled;
        if (isDEBuild() || isGRBuild()) {
            isEnabled = true;
        } else {
            switch (getCurrentVoxModel()) {
                case CPEModel.CPE_V25:
                    isEnabled = isConnectionTypeSupportedForSpeedTest(connection) && isFirmwareRecentForSpeedTest();
                    break;
                case CPEModel.CPE_V30_SERCOM:
                case CPEModel.V3_0_TC_MODEL:
                case CPEModel.V3_0_RA1:
                case CPEModel.V3_0_WIFI6_DSL:
                    isEnabled = isConnectionTypeSupportedForSpeedTest(connection) || hasHybridNetworkFeatureActive();
                    break;
                default:
                    isEnabled = false;
                    break;
            }
        }
        return isEnabled;
    }

    /**
     * Only Lite builds can return true. IntegratedAndOTT, which is what ES and LITE resolve to,
     * follows the stored market choice, and that choice defaults to OTT. The switch has no
     * Integrated case, so that flavor falls through to false.
     */
    public static boolean isTheAppConfiguredToWorkInOTTScenario() {
        if (AppConfigurator.isPhoenixLiteEnabled()) {
            AppConfigurator.PhoenixLiteFlavor flavor = AppConfigurator.getPhoenixLiteFlavor();

            switch (flavor) {
                case IntegratedAndOTT:
                    return AppConfigurator.userDidSelectOTTMarket();
                case OTT:
                    return true;
            }
        }

        return false;
    }

    private static boolean isVoxMarketConsumer() {
        boolean isConsumer = false;
        CPE_Info info = getCurrentCpeInfo();
        if (info != null) {
            isConsumer = info.isVoxConsumer();
        }
        return isConsumer;
    }

    private static boolean isVoxMarketCorporate() {
        boolean isCorporate = false;
        CPE_Info info = getCurrentCpeInfo();
        if (info != null) {
            isCorporate = info.isVoxCorporate();
        }
        return isCorporate;
    }

    /**
     * Reconciles the default serial with the last default serial. Nothing changes when no default
     * is stored. With no last default stored, the default is removed. When both exist and differ,
     * the default is overwritten. Example: default "B" and last "A" leave default "A".
     */
    public static void resetDefaultVoxSerialIfRequired() {
        String serial = getDefaulVoxSerial();
        String lastDefaultVoxSerial = getLastDefaultVoxSerial();
        if (serial != null) {
            if (lastDefaultVoxSerial == null) {
                removeDefaultVox();
            } else if (!serial.equals(lastDefaultVoxSerial)) {
                setDefaultVox(lastDefaultVoxSerial);
            }
        }
    }

    /**
     * Returns 0 for any entry that is not a resource reference. The TypedArray is recycled after
     * reading, so it must not be used after that point; only the copied ints escape.
     */
    @NonNull
    private static int[] retrieveIds(@NonNull Resources resources, int resourceArrayId) {
        TypedArray rawIds = resources.obtainTypedArray(resourceArrayId);
        int[] ids = new int[rawIds.length()];
        for (int i = 0; i < rawIds.length(); i++) {
            ids[i] = rawIds.getResourceId(i, 0);
        }
        rawIds.recycle();

        return ids;
    }

    /**
     * Entries are read with getString, so string literals and string references both work. An
     * entry with no value comes back as null in the array.
     */
    @NonNull
    private static String[] retrieveStrings(@NonNull Resources resources, int resourceArrayId) {
        TypedArray nameResources = resources.obtainTypedArray(resourceArrayId);
        String[] names = new String[nameResources.length()];
        for (int i = 0; i < nameResources.length(); i++) {
            names[i] = nameResources.getString(i);
        }
        nameResources.recycle();

        return names;
    }

    /**
     * Calls that do not change the state return early, so only real transitions count. A move to
     * the foreground increments the session index, which is stored as a string. Example: "4"
     * becomes "5", and an absent pref reads as "0" and becomes "1".
     */
    public static void setAppInBackground(boolean inBackground) {
        if (inBackground == isAppInBackground)
            return;

        isAppInBackground = inBackground;

        if (!inBackground) {

            long value = Long.parseLong(getAppPrefsManager().getStringPref("SMAPI_KPI_SESSION_INDEX", "0"));
            getAppPrefsManager().putStringPref("SMAPI_KPI_SESSION_INDEX", String.valueOf(value + 1));

        }
    }

    /**
     * release and prod map to PROD, and the two preprod variants to PREPROD. debug and demo reach
     * the default and get DEV. getBuildIDTMConfig instead maps them to PREPROD.
     */
    private static void setBuildAirShipConfig() {
        try {
            switch (getCurrentApplicationBuildType()) {
                case release:
                case prod:
                    buildAirShipConfig = AirShipConfig.PROD;
                    break;
                case preprod:
                case preprodWithObfuscation:
                    buildAirShipConfig = AirShipConfig.PREPROD;
                    break;
                default:
                    buildAirShipConfig = AirShipConfig.DEV;
                    break;
            }
        } catch (IllegalArgumentException e) {
            buildAirShipConfig = AirShipConfig.DEV;
        }
    }

    /**
     * Needs the exact constant name. "de" or any unknown name falls back to IT.
     */
    private static void setBuildOPCO(String opco) {
        try {
            buildOPCO = OPCO.valueOf(opco);
        } catch (IllegalArgumentException e) {
            buildOPCO = OPCO.IT;
        }
    }

    /**
     * Removes null and inactive lines from the caller's list in place and stores that same list.
     * The list must be mutable, and later changes the caller makes show through getLines. Example:
     * [active, null, inactive] becomes [active].
     */
    public static void setLines(List<CPE_VoiceLine> lines) {
        // Walks backwards so that each removal only shifts entries that have already been checked.
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i) == null || !lines.get(i).getLineStatus()) {
                lines.remove(i);
            }
        }
        AppConfigurator.lines = lines;
    }

    /**
     * Does nothing when there is no current router or the MAC is null. A router without CPE_Info
     * gets a new one holding just the MAC, through updateCurrentCpeInfo. Otherwise the existing
     * object is changed in place.
     */
    public static void setMyMacAddress(String myMacAddress) {
        if (currentCPE != null && myMacAddress != null) {
            CPE_Info cpeInfo = currentCPE.getCpeInfo();
            if (cpeInfo == null) {
                CPE_Info newInfo = new CPE_Info();
                newInfo.setMyMACAddress(myMacAddress);
                updateCurrentCpeInfo(newInfo);
            } else {
                cpeInfo.setMyMACAddress(myMacAddress);
            }
        }
    }

    /**
     * Saves the flag under the key that hasSipFeatureActive reads. It then pushes STARTED or
     * STOPPED to PjsipManager's status subject so that observers update.
     */
    public static void setSipFeatureActive(boolean isActive) {
        getAppPrefsManager().putBooleanPref("SIP_ENABLE_INCOMING_CALLS", isActive);
        PjsipManager.updateSipServiceStatusBehaviourSubject(isActive ? PjsipManager.SIP_SERVICE_STATUS.STARTED : PjsipManager.SIP_SERVICE_STATUS.STOPPED);
    }

    public static void setVoxName(String name) {
        CPE_Info info = getCurrentCpeInfo();
        if (info != null) {
            info.setName(name);
        }
    }

    /**
     * Google comes first. Huawei is chosen only when its services report success and the OPCO is
     * UK, IT or IE. Otherwise Google is set even if Play services are missing, so service is never
     * None here.
     */
    private static void setupAvailableService() {
        if (isGoogleServicesAvailable()) {
            setAvailableService(Service.Google);
        } else if (isHuaweiServicesAvailable() && hasHuaweiImplementation()) {
            setAvailableService(Service.Huawei);
        } else {
            setAvailableService(Service.Google);
        }
    }

    /**
     * Returns false, and drops the info, when there is no current router. Otherwise the given info
     * replaces any existing one.
     */
    public static boolean updateCurrentCpeInfo(CPE_Info info) {
        boolean isUpdated = false;
        if (currentCPE != null) {
            currentCPE.setCpeInfo(info);
            isUpdated = true;
        }
        return isUpdated;
    }

    /**
     * Changes the in-memory record and saves the flag through DBManager, but only when the default
     * serial has a record. A missing record leaves both untouched.
     */
    public static void updateDefaultCpeRemoteAccessEnabled(boolean isEnabled) {
        CPE_Info cpeInfo = DBManager.getCpeInfo(getDefaulVoxSerial());
        if (cpeInfo != null) {
            cpeInfo.setRemoteAccessEnabled(isEnabled);
            DBManager.updateRemoteAccessEnabled(getDefaulVoxSerial(), isEnabled);
        }
    }

    public static void updateDiscoveryLocalId(String localId) {
        CPE_Discovery cpeDiscovery = getCurrentDiscoveryInfo();
        if (cpeDiscovery != null) {
            cpeDiscovery.setLocalId(localId);
        }
    }

    /**
     * Writes the key that isSaHMigration reads. It uses sPrefsMngr directly, so getAppPrefsManager
     * must have run first.
     */
    public static void SaHMigrationPerformed() {
        sPrefsMngr.putBooleanPref("sah_migration_performed", true);
    }

    /**
     * Reads the flag that hideSwatPassivePlusWifiImprovementsButton sets. The button can be shown
     * until that has been called.
     */
    private static boolean canSwatPassivePlusWifiImprovementsButtonBeShown() {
        return !sPrefsMngr.getBooleanPref("swat_passive_plus_wifi_improvement_hidden", false);
    }

    public static boolean canTenantBeChangedForDebugPurpose() {
        return isCurrentApplicationBuildTypeDebugOrPreprod() && hasSwatFeature();
    }

    /**
     * Leaves currentCPE non-null with NO_VOX and OFFLINE. The current-router checks then report no
     * router and offline through the model itself, not through their null branch.
     */
    private static void clearModelDetails() {
        currentCPE = new CPEModel(CPEModel.NO_VOX, CommMode.OFFLINE);
    }

    public static boolean diagnosticFeatureNeedsNativeNavBar() {
        return isUKBuild();
    }

    public static void enableMockedVfLogin(boolean enableMockedVfLogin) {
        getAppPrefsManager().putBooleanPref("user_did_select_skip_vf_login", enableMockedVfLogin);
    }

    // 5Ghz channels list
    public static Integer[] get5GhzChannelsList() {
        // Returns a new array on each call, so callers may change it.
        return new Integer[]{36, 40, 44, 48};
    }

    /**
     * Returns null without a context. Otherwise it returns the files dir with a trailing slash,
     * unlike the per-serial path, which has none.
     */
    private static String getAppBackupDirectory() {
        String applicationDataPath = null;
        if (mContext != null) {
            applicationDataPath = mContext.getFilesDir().getAbsolutePath() + "/";
        }
        return applicationDataPath;
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static Service getAvailableService() {
        return service;
    }

    public static AirShipConfig getBuildAirShipConfig() {
        return buildAirShipConfig;
    }

    public static OPCO getBuildOpco() {
        return buildOPCO;
    }

    public static String getBuildOpcoToString() {
        return buildOPCO.name();
    }

    public static String getBuildOpcoToStringLowerCase() {
        return buildOPCO.name().toLowerCase(Locale.ROOT);
    }

    /**
     * valueOf with the fixed name "release" returns AppBuildType.release on every call. Every
     * build-type check in this class follows from this.
     */
    public static AppBuildType getCurrentApplicationBuildType() {
        return AppBuildType.valueOf("release");
    }

    @Nullable
    private static CPE_Info getCurrentCpeInfo() {
        CPE_Info info = null;
        if (currentCPE != null) {
            info = currentCPE.getCpeInfo();
        }
        return info;
    }

    @Nullable
    private static CPE_Discovery getCurrentDiscoveryInfo() {
        CPE_Discovery discoveryInfo = null;
        if (currentCPE != null) {
            discoveryInfo = currentCPE.getCpeDiscoveryInfo();
        }
        return discoveryInfo;
    }

    /**
     * Reads the current router's info. Without it the result is the literal "NO VENDOR".
     */
    @NonNull
    public static String getCurrentHardwareModel() {
        return getCurrentCpeInfo() != null ? getCurrentCpeInfo().getHardwareModel() : "NO VENDOR";
    }

    /**
     * Falls back to OFFLINE when there is no current router. isAppOffline, isAppLocallyConnected,
     * isAppRemoteConnected and isAppConnected all derive from this value.
     */
    private static CommMode getCurrentVoxCommunicationMode() {
        CommMode currentVoxCommunicationMode = CommMode.OFFLINE;
        if (currentCPE != null) {
            currentVoxCommunicationMode = currentCPE.getCommunicationMode();
        }
        return currentVoxCommunicationMode;
    }

    /**
     * Falls back to NO_VOX when there is no current router. The isVox* helpers that use the
     * current model compare against this value.
     */
    public static int getCurrentVoxModel() {
        int currentNeutralCPEModel = CPEModel.NO_VOX;
        if (currentCPE != null) {
            currentNeutralCPEModel = currentCPE.getCpeModel();
        }
        return currentNeutralCPEModel;
    }

    /**
     * Wraps the single code in an ArrayList, so the result is mutable, unlike
     * Collections.singletonList.
     */
    public static ArrayList<Integer> getDataGatheringPermissionRequest() {
        return new ArrayList<>(Collections.singletonList(
                306
        ));
    }

    /**
     * Two keys are kept: DEFAULT_ROUTER_SERIAL_NUMBER here and LAST_DEFAULT_ROUTER_SERIAL_NUMBER
     * below. resetDefaultVoxSerialIfRequired aligns them. Both read sPrefsMngr directly.
     */
    @Nullable
    public static String getDefaulVoxSerial() {
        return sPrefsMngr.getStringPref("DEFAULT_ROUTER_SERIAL_NUMBER");
    }

    public static int getHardwareModelUserSelection() {
        return hardwareModelUserSelection;
    }

    @Nullable
    private static String getLastDefaultVoxSerial() {
        return sPrefsMngr.getStringPref("LAST_DEFAULT_ROUTER_SERIAL_NUMBER");
    }

    public static List<CPE_VoiceLine> getLines() {
        return lines;
    }

    /**
     * Divides by 1000 as a float and drops the sign. Example: 25500 gives 25.5 and -800 gives 0.8.
     */
    public static float getMbsNetworkSpeed(final int speedKbps) {
        return Math.abs(speedKbps / 1000f);
    }

    public static CPEModel getModelDetails() {
        return currentCPE;
    }

    @Nullable
    public static String getNotificationToken() {
        return notificationToken;
    }

    /**
     * Always AIRTIES. hasSwatFeature's provider term therefore holds, and hasPlumeSuperWifiFeature
     * evaluates to false.
     */
    private static SuperWifiProvider getSuperWifiProvider() {
        return SuperWifiProvider.AIRTIES;
    }

    public static boolean hasAccessibilityPreferencesFeature() {
        return false;
    }

    public static boolean hasAccountButton() {
        return isUKBuild();
    }

    public static boolean hasAdvancedSettings() {
        return SuperWifiManager.INSTANCE.isAdvancedSettingsAvailable();
    }

    public static boolean hasAirTiesOfflineDevicesWorkaround() {
        return isPhoenixFullVersion() || AppConfigurator.isCocusBackend();
    }

    public static boolean hasApiFatalErrorHandling() {
        return isCocusBackend();
    }

    public static boolean hasAppFactoryResetButtonsInSetting() {
        return isCocusBackend();
    }

    public static boolean hasAppLogoutButtonInSetting() {
        return isCocusBackend();
    }

    public static boolean hasAppOfflinePopup() {
        return true;
    }

    /**
     * True for UK, IT, IE, GR and DE. ES and LITE reach the default and get false.
     * hasAppTermsAndConditionsFeature below uses the same split.
     */
    public static boolean hasAppPrivacyStatementFeature() {
        boolean hasAppPrivacyStatement;

        switch (getBuildOpco()) {
            case UK:
            case IT:
            case IE:
            case GR:
            case DE:
                hasAppPrivacyStatement = true;
                break;
            default:
                hasAppPrivacyStatement = false;
                break;
        }

        return hasAppPrivacyStatement;
    }

    /**
     * Adds an OPCO filter that leaves out IT, which hasAppPrivacyStatementFeature itself includes.
     */
    public static boolean hasAppPrivacyStatementInTermsAndConditionsFragment() {
        return hasAppPrivacyStatementFeature() && (isUKBuild() || isDEBuild() || isIEBuild() || isGRBuild());
    }

    public static boolean hasAppTermsAndConditionsFeature() {
        boolean hasAppTermsAndConditionsFeatureEnabled;

        switch (getBuildOpco()) {
            case UK:
            case IT:
            case IE:
            case GR:
            case DE:
                hasAppTermsAndConditionsFeatureEnabled = true;
                break;
            default:
                hasAppTermsAndConditionsFeatureEnabled = false;
                break;
        }

        return hasAppTermsAndConditionsFeatureEnabled;
    }

    /**
     * Every OPCO except IE gets the review prompt.
     */
    public static boolean hasAskingForReviewFeature() {
        boolean hasAskingForReview;
        switch (getBuildOpco()) {
            case UK:
            case IT:
            case GR:
            case DE:
            case ES:
            case LITE:
                hasAskingForReview = true;
                break;
            default:
                hasAskingForReview = false;
                break;
        }
        return hasAskingForReview;
    }

    public static boolean hasAthenaFeature() {
        return AppConfigurator.isUKBuild() && !AppConfigurator.isGigahubTechnicolor();
    }

    public static Boolean hasAutomaticPairing() {
        return AppConfigurator.isPhoenixFullVersion();
    }

    public static boolean hasBadgesInNetworkTopologyMap() {
        return !AppConfigurator.isIEBuild() && !AppConfigurator.isGRBuild();
    }

    public static boolean hasBandButton() {
        return SuperWifiManager.INSTANCE.isBandButtonVisible();
    }

    public static boolean hasBillsFeature() {
        return AppConfigurator.isITBuild();
    }

    public static boolean hasBottomDescriptionInGuestEditWiFi() {
        return false;
    }

    public static boolean hasBottomDescriptionInMainEditWiFi() {
        return false;
    }

    public static boolean hasBottomLed() {
        return true;
    }

    public static boolean hasBottomLedIntensity() {
        return isVox25Cisco();
    }

    public static boolean hasCallLogVoiceMailSupport() {
        return isVox25Cisco();
    }

    public static boolean hasChannelSelection() {
        return SuperWifiManager.INSTANCE.isChannelSelectionAvailable();
    }

    public static boolean hasChatFeature() {
        return AppConfigurator.isITBuild() || AppConfigurator.isGRBuild();
    }

    public static boolean hasChatForReviewFeature() {
        return false;
    }

    public static boolean hasClientCertificateUsage() {
        return isPhoenixFullVersion();
    }

    public static boolean hasCommonIssueButtonInPairingFailed() {
        return AppConfigurator.isPhoenixFullVersion();
    }

    public static boolean hasCopyToolFeature() {
        return true;
    }

    public static boolean hasDashboardLatencyAnimation() {
        return true;
    }

    public static boolean hasDashboardRouterList() {
        return !AppConfigurator.isPhoenixLiteEnabled();
    }

    public static boolean hasDebugMenu() {
        return AppConfigurator.isCurrentApplicationBuildTypeDebugOrPreprod();
    }

    public static Boolean hasDiagnosticSelfServe() {
        return isUKBuild();
    }

    public static boolean hasExportIdtmLogsTool() {
        return isCocusBackend() && isCurrentApplicationBuildTypeDebugOrPreprod();
    }

    /**
     * Needs an IT build whose current router is neither V3_0_WIFI6 nor V3_0_WIFI6_DSL and is in
     * the consumer market. With no CPE info the market check is false.
     */
    public static boolean hasFONFeature() {
        return AppConfigurator.isITBuild() && !AppConfigurator.isVox3Wifi6() && !AppConfigurator.isVox3Wifi6Dsl() && AppConfigurator.isVoxMarketConsumer();
    }

    public static boolean hasFaqInBrowserFeature() {
        return isCocusBackend() || isESBuild();
    }

    public static boolean hasForcedUpdateFeature() {
        return AppConfigurator.isPhoenixFullVersion();
    }

    public static boolean hasGenieFeature() {
        return AppConfigurator.isUKBuild() && !AppConfigurator.isGigahubTechnicolor();
    }

    public static boolean hasGuestPasswordProtectionSwitchFeature() {
        return false;
    }

    public static boolean hasGuestTimeoutExpirationDateFeature() {
        return AppConfigurator.isCocusBackend();
    }

    /**
     * Both conditions read the default router's model, not the current one.
     */
    public static boolean hasGuestTimeoutFeature() {
        return getDefaultVoxModel() != CPEModel.V3_0_WIFI6 && !AppConfigurator.isGigahubTechnicolor();
    }

    public static boolean hasGuestWiFiFeature() {
        return !isESBuild();
    }

    public static boolean hasGuestWiFiNetworkMap() {
        return true;
    }

    public static boolean hasHideNetworkFeature() {
        return false;
    }

    /**
     * Limits Huawei selection in setupAvailableService to UK, IT and IE.
     */
    private static boolean hasHuaweiImplementation() {
        switch (getBuildOpco()) {
            case UK:
            case IT:
            case IE:
                return true;
            default:
                return false;
        }
    }

    public static boolean hasHybridNetworkFAQ() {
        return AppConfigurator.isITBuild() && AppConfigurator.isVoxMarketCorporate();
    }

    /**
     * isSpeedTestEnable uses this as an alternative to a supported connection for the VOX 3
     * models.
     */
    public static boolean hasHybridNetworkFeatureActive() {
        return AppConfigurator.isITBuild() && AppConfigurator.isVoxMarketCorporate() && AppConfigurator.isHybridNetworkActive();
    }

    public static boolean hasImpressumInSettings() {
        return AppConfigurator.isDEBuild();
    }

    public static boolean hasLatencyInSetMainGuest() {
        return hasVodafoneSpinnerFeature() && AppConfigurator.isDEBuild();
    }

    public static boolean hasLocalPairingFeature() {
        return AppConfigurator.isPhoenixFullVersion();
    }

    public static boolean hasMICCodeFeature() {
        return AppConfigurator.isCocusBackend();
    }

    public static boolean hasMainWifiTurnOnOffFeature() {
        return !(isIEBuild() || isESBuild());
    }

    public static boolean hasMyRoutersInSettings() {
        return isTheAppConfiguredToWorkInOTTScenario() == false;
    }

    public static boolean hasNegativeRedirectSelectTopicFeature() {
        return isUKBuild() || isITBuild();
    }

    /**
     * Only API level 29 (Android 10) is excluded.
     */
    public static boolean hasNetworkConnectionWithCameraFeature() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.Q;
    }

    public static boolean hasNetworkHealth() {
        return !AppConfigurator.isPhoenixLiteEnabled();
    }

    /**
     * Only UK, IE and GR get the preview. All other OPCOs keep the initial false.
     */
    public static boolean hasNetworkHealthDashboardPreview() {
        boolean hasNetworkHealthPreview;

        hasNetworkHealthPreview = false;
        switch (getBuildOpco()) {
            case UK:
            case IE:
            case GR:
                hasNetworkHealthPreview = true;
                break;
            default:
                break;
        }
        return hasNetworkHealthPreview;
    }

    public static boolean hasNetworkHealthInDebugMenu() {
        return false;
    }

    public static boolean hasNewRulesSSIDPasswordValidation() {
        return true;
    }

    private static boolean hasNoDefaultVoxSet() {
        return getDefaulVoxSerial() == null;
    }

    /**
     * Excludes DE and both Lite OPCOs, which leaves IT, UK, IE and GR.
     */
    public static boolean hasNotificationServerSupport() {
        return !isCocusBackend() && !isPhoenixLiteEnabled();
    }

    public static boolean hasNotificationsInSettings() {
        return AppConfigurator.hasPushNotifications();
    }

    public static boolean hasOCRScanner() {
        return isDEBuild();
    }

    public static boolean hasOnboardingPermissionsRequestShown() {
        return getAppPrefsManager().getBooleanPref("FIRST_ONBOARDING_PERMISSIONS", false);
    }

    public static boolean hasPassivePlusAuthenticationFlow() {
        return AppConfigurator.isDEBuild();
    }

    public static boolean hasPdfPrivacyStatementUrl() {
        return AppConfigurator.isCocusBackend();
    }

    /**
     * hasSplitWifiFeature is false only for DE. Outside DE, the result therefore comes down to
     * SuperWifiManager's performance-section flag.
     */
    public static boolean hasPerformanceSection() {
        return (hasChannelSelection() || hasSplitWifiFeature()) && SuperWifiManager.INSTANCE.isPerformanceSectionAvailable();
    }

    public static boolean hasPhoneFeature() {
        return AppConfigurator.isITBuild();
    }

    public static boolean hasPlumeSuperWifiFeature() {
        return hasSuperWifiFeature() && getSuperWifiProvider() == SuperWifiProvider.PLUME;
    }

    /**
     * Every one of the seven OPCO constants is listed, so any set OPCO gets true.
     * hasTermsAndConditionsInSettings has the same shape.
     */
    public static boolean hasPrivacyStatementInSettings() {
        boolean hasPrivacyStatement;

        switch (getBuildOpco()) {
            case UK:
            case IT:
            case IE:
            case GR:
            case DE:
            case ES:
            case LITE:
                hasPrivacyStatement = true;
                break;
            default:
                hasPrivacyStatement = false;
        }

        return hasPrivacyStatement;
    }

    /**
     * This method and hasNotificationsInSettings both come down to hasAirshipNotifications, which
     * is true for IT, UK and IE.
     */
    public static boolean hasPushNotifications() {
        return hasAirshipNotifications();
    }

    public static boolean hasRechtlichesFeature() {
        return isDEBuild();
    }

    public static boolean hasRemoteConnectionCheck() {
        return AppConfigurator.isDEBuild();
    }

    /**
     * True for IT and for DE, the latter through isCocusBackend. getFoundedVoxStatus depends on
     * this.
     */
    public static boolean hasRemoteFeature() {
        return AppConfigurator.isITBuild() || isCocusBackend();
    }

    /**
     * isDebugBuild returns false, so remote logging is off.
     */
    public static boolean hasRemoteLoggingEnabled() {
        return AppConfigurator.isDebugBuild();
    }

    public static boolean hasRepeatWifiPassword() {
        return AppConfigurator.isCocusBackend();
    }

    public static boolean hasRestrictionPasswordVisibilityFeature() {
        return AppConfigurator.isCocusBackend();
    }

    public static boolean hasRouterBackUpAvailable() {
        return false;
    }

    public static boolean hasRouterGatewayAvailable() {
        return false;
    }

    public static boolean hasRouterSettingsButtonInDashboard() {
        return AppConfigurator.isUKBuild();
    }

    public static boolean hasRoutersNameAvailable() {
        return true;
    }

    public static boolean hasSWAirties4960WiFi6MasterExtender() {
        return isGenericLITEBuild() || isESBuild();
    }

    public static boolean hasSWAirties6EExtender() {
        return isGigahubTechnicolor();
    }

    public static boolean hasSafeNetworkFeature() {
        return AppConfigurator.isITBuild() && AppConfigurator.isVoxMarketConsumer() && AppConfigurator.isSafeNetworkActive();
    }

    public static boolean hasSagemcomMasterExtender() {
        return isGenericLITEBuild();
    }

    public static boolean hasSaveButtonInToolbar() {
        return true;
    }

    public static boolean hasScheduleFeature() {
        return AppConfigurator.isPhoenixFullVersion() && !AppConfigurator.isGigahubTechnicolor();
    }

    public static boolean hasScheduleNameAvailable() {
        return true;
    }

    public static boolean hasScheduleStatusManagementFeature() {
        return false;
    }

    public static boolean hasScheduleTab() {
        return isPhoenixFullVersion() && !isGigahubTechnicolor();
    }

    public static boolean hasSecureFlagSwitch() {
        return AppConfigurator.isCurrentApplicationBuildTypeDebugOrPreprod();
    }

    public static boolean hasSecuritySection() {
        return SuperWifiManager.INSTANCE.isSecuritySectionAvailable();
    }

    public static boolean hasShowCredentialsInSucceedMergeSsid() {
        return !AppConfigurator.isCocusBackend();
    }

    public static boolean hasShowPasswordIconInGuestEditWiFi() {
        return true;
    }

    public static boolean hasShowPasswordIconInMainEditWiFi() {
        return true;
    }

    private static boolean hasSipFeature() {
        return AppConfigurator.hasPhoneFeature();
    }

    /**
     * Only IT builds have the SIP feature. The pref defaults to true until
     * setSipFeatureActive(false) writes it.
     */
    public static boolean hasSipFeatureActive() {
        boolean hasSipFeature = hasSipFeature();

        return hasSipFeature && getAppPrefsManager().getBooleanPref("SIP_ENABLE_INCOMING_CALLS", true);
    }

    public static boolean hasSmartAtHomeMigrationSupport() {
        return AppConfigurator.isPhoenixFullVersion();
    }

    public static boolean hasSmsNotificationEnabled() {
        return isVox25Cisco();
    }

    public static boolean hasSpeedTestToolbarIconInNetworkMap() {
        return !AppConfigurator.isDEBuild() && hasSpeedTestFeature();
    }

    public static boolean hasSplitWifiFeature() {
        return !AppConfigurator.isCocusBackend();
    }

    public static boolean hasStartPassivePlusAuthFlowPopupBeenSeen() {
        return sPrefsMngr.getBooleanPref("swat_passive_plus_auth_flow_popup_shown", false);
    }

    public static boolean hasSuperWiFiSwitch() {
        return SuperWifiManager.INSTANCE.isSuperWiFiSwitchVisible();
    }

    /**
     * Every OPCO except GR.
     */
    public static boolean hasSuperWifiFeature() {
        return isGRBuild() == false;
    }

    public static boolean hasSwatActiveImprovementFlow() {
        return AppConfigurator.isDEBuild();
    }

    public static boolean hasSwatAgentDiscoveryMessageFeature() {
        return AppConfigurator.isDEBuild();
    }

    public static boolean hasSwatMergeSsidFeature() {
        return !AppConfigurator.isGigahubTechnicolor();
    }

    public static boolean hasSwatMergeSsidInApp() {
        return !isCocusBackend();
    }

    public static boolean hasSwatOfflineDevices() {
        return true;
    }

    public static SwatConfigurationCustomViews getSwatConfigurationCustomViews() {
        return SWAT_CONFIGURATION_CUSTOM_VIEWS;
    }

    /**
     * One instance is shared by every caller of getSwatConfigurationCustomViews. Its fields are
     * final, so callers cannot change the values.
     */
    private static final SwatConfigurationCustomViews SWAT_CONFIGURATION_CUSTOM_VIEWS = new SwatConfigurationCustomViews();

    /**
     * Super WiFi screen settings. The activation check looks for the extender up to 60 times,
     * 5 seconds apart.
     */
    public static class SwatConfigurationCustomViews {
        public final Activation activation = new Activation();

        public static class Activation {
            /**
             * With the documented spacing, the activation check covers up to 60 × 5 = 300 seconds.
             */
            public final int checkExtenderNumberAttempts = 60;
            public final long checkExtenderInterval = 5L;
        }
    }

    /**
     * Lite builds other than ES, which leaves LITE only.
     */
    public static boolean hasSwatPauseFeature() {
        return isPhoenixLiteEnabled() && !isESBuild();
    }

    public static boolean hasSwatPrivacyStatementFeature() {
        return false;
    }

    public static boolean hasSwatPrivacyStatementInSettings() {
        return isPhoenixLiteEnabled();
    }

    public static boolean hasSwatPrivacyStatementInTermsAndConditionsFragment() {
        return isPhoenixLiteEnabled();
    }

    public static boolean hasSwatPublicInterfacesManagement() {
        return AppConfigurator.isDEBuild();
    }

    /**
     * True for LITE and IT, and for UK unless the default router is the Gigahub model.
     */
    public static boolean hasSwatSagemcomExtender() {
        return isGenericLITEBuild() ||
                isITBuild() ||
                (AppConfigurator.isUKBuild() && !AppConfigurator.isGigahubTechnicolor());
    }

    public static boolean hasSwatTenantSelection() {
        return hasSwatFeature();
    }

    public static boolean hasSwatTermsAndConditionsFeature() {
        return isPhoenixLiteEnabled();
    }

    public static boolean hasSwatTermsAndConditionsInSettings() {
        return isPhoenixLiteEnabled();
    }

    public static boolean hasTOBi() {
        return isDEBuild() || isUKBuild();
    }

    public static boolean hasTOBiCommunity() {
        return isDEBuild();
    }

    public static boolean hasTOBiDiscussButton() {
        return isUKBuild();
    }

    public static boolean hasTOBiFAQ() {
        return isDEBuild();
    }

    public static boolean hasTOBiHotLine() {
        return isDEBuild();
    }

    public static boolean hasTOBiRouterSettingsButton() {
        return isUKBuild();
    }

    public static boolean hasTOBiWhatsapp() {
        return isDEBuild();
    }

    public static boolean hasTOBiWiFiDoctorButton() {
        return isUKBuild();
    }

    public static boolean hasTermsAndConditionsInSettings() {
        boolean hasTermsAndConditions;

        switch (getBuildOpco()) {
            case UK:
            case IT:
            case IE:
            case GR:
            case DE:
            case ES:
            case LITE:
                hasTermsAndConditions = true;
                break;
            default:
                hasTermsAndConditions = false;
                break;
        }

        return hasTermsAndConditions;
    }

    public static boolean hasTimeoutAndNetworkCheckWhileDetectingSWAT() {
        return isPhoenixLiteEnabled();
    }

    public static boolean hasTopLed() {
        return AppConfigurator.isVox25Cisco();
    }

    public static boolean hasTutorialInSettings() {
        return !AppConfigurator.isPhoenixLiteEnabled();
    }

    public static boolean hasTutorialNavigationButtons() {
        return !AppConfigurator.isPhoenixLiteEnabled();
    }

    public static boolean hasUsbFeature() {
        return AppConfigurator.isDEBuild() == false;
    }

    /**
     * Becomes true after userCompletePassivePlusAuthFlow and stays false before that.
     */
    public static boolean hasUserCompletedPassivePlusAuthFlow() {
        return sPrefsMngr.getBooleanPref("swat_passive_plus_auth_flow_completed", false);
    }

    public static boolean hasVodafoneDeOptionInDebugMenu() {
        return AppConfigurator.isCocusBackend();
    }

    public static boolean hasVodafoneIDLogin() {
        return AppConfigurator.isCocusBackend();
    }

    public static boolean hasVodafoneSpinnerFeature() {
        return true;
    }

    public static boolean hasVodafoneStartFeature() {
        return false;
    }

    public static boolean hasWebViewForPrivacyStatement() {
        return isITBuild() || isUKBuild() || isDEBuild() || isIEBuild() || isESBuild() || isGenericLITEBuild() || isGRBuild();
    }

    public static boolean hasWebViewForUrlInAppFeature() {
        return true;
    }

    public static boolean hasWebViewTobi() {
        return isUKBuild();
    }

    public static boolean hasWiFiAndPremiumSupport() {
        return isGigahubTechnicolor();
    }

    public static boolean hasWifiChannelsEditing() {
        return AppConfigurator.isDEBuild() == false;
    }

    /**
     * The band argument is not read. The result depends on the current model being CPE_V25 or the
     * default model being V3_0_TC_MODEL.
     */
    public static boolean hasWpsEnabled(WifiBandType band) {
        return isVox25Cisco() || isVox3Technicolor();
    }

    public static void hideSwatPassivePlusWifiImprovementsButton() {
        sPrefsMngr.putBooleanPref("swat_passive_plus_wifi_improvement_hidden", true);
    }

    /**
     * True for both LOCAL and REMOTE modes, and false only for OFFLINE.
     */
    public static boolean isAppConnected() {
        return !isAppOffline();
    }

    public static boolean isAppInBackground() {
        return isAppInBackground;
    }

    public static boolean isAppLocallyConnected() {
        return getCurrentVoxCommunicationMode() == CommMode.LOCAL;
    }

    public static boolean isAppOffline() {
        return getCurrentVoxCommunicationMode() == CommMode.OFFLINE;
    }

    public static boolean isAppRemoteConnected() {
        return getCurrentVoxCommunicationMode() == CommMode.REMOTE;
    }

    /**
     * Equals isDEBuild, so every backend-specific branch in this class is a DE branch.
     */
    public static boolean isCocusBackend() {
        return isDEBuild();
    }

    private static boolean isConnectionTypeSupportedForSpeedTest(CPE_NetworkSummary.ConnectionType connection) {
        return connection == CPE_NetworkSummary.ConnectionType.ADSL ||
                connection == CPE_NetworkSummary.ConnectionType.VDSL ||
                connection == CPE_NetworkSummary.ConnectionType.FTTC;
    }

    private static boolean isCurrentVoxACisco25WithSwatSupport(String firmwareVersion) {
        return AppConfigurator.isVox25Cisco()
                && SwatUIHandler.INSTANCE.isCiscoVox25FirmwareSupportingSwat(firmwareVersion);
    }

    private static boolean isCurrentVoxASercomm30WiFi6WithSwatSupport(String firmwareVersion) {
        return AppConfigurator.isVox3Wifi6()
                && SwatUIHandler.INSTANCE.isSercommVox30Wifi6FirmwareSupportingSwat(firmwareVersion);
    }

    private static boolean isCurrentVoxASercomm30WithSwatSupport(String firmwareVersion) {
        return AppConfigurator.isVox3Sercomm()
                && SwatUIHandler.INSTANCE.isSercommVox30FirmwareSupportingSwat(firmwareVersion);
    }

    public static boolean isCurrentVoxSupported() {
        return getCurrentVoxModel() != CPEModel.CPE_V15;
    }

    public static boolean isDEBuild() {
        return getBuildOpco() == OPCO.DE;
    }

    public static boolean isDebugBuild() {
        return false;
    }

    /**
     * A null serial never matches, even when no default serial is stored.
     */
    public static boolean isDefaultVox(String sn) {
        return sn != null && sn.equals(getDefaulVoxSerial());
    }

    public static boolean isESBuild() {
        return getBuildOpco() == OPCO.ES;
    }

    public static boolean isEasyboxVox() {
        return getCurrentVoxModel() == CPEModel.EASYBOX;
    }

    public static boolean isFirstTimePermissionsRequest(int permissionCode) {
        return getAppPrefsManager().isFirstTimePermissionRequest(permissionCode);
    }

    public static boolean isGRBuild() {
        return getBuildOpco() == OPCO.GR;
    }

    public static boolean isGenericLITEBuild() {
        return getBuildOpco() == OPCO.LITE;
    }

    /**
     * Reads the default router's model, so the result stays the same while a different router is
     * current.
     */
    public static boolean isGigahubTechnicolor() {
        return getDefaultVoxModel() == CPEModel.GIGAHUB_TECH_MODEL;
    }

    public static boolean isGoogle() {
        return getAvailableService() == Service.Google;
    }

    public static boolean isHuawei() {
        return getAvailableService() == Service.Huawei;
    }

    public static boolean isIEBuild() {
        return getBuildOpco() == OPCO.IE;
    }

    public static boolean isITBuild() {
        return getBuildOpco() == OPCO.IT;
    }

    private static boolean isOnBoardingVodafoneStartRequired() {
        switch (getBuildOpco()) {
            case IE:
            case GR:
            case DE:
                return false;
            default:
                return true;
        }
    }

    /**
     * hasVodafoneStartFeature returns false, so this is false and the onboarding pref is never
     * read.
     */
    public static boolean isOnboardingVodafoneStartNeeded() {
        return hasVodafoneStartFeature() && isOnBoardingVodafoneStartRequired() && getAppPrefsManager().getBooleanPref("IS_THE_FIRST_ONBOARDING", true);
    }

    /**
     * Full version covers IT, UK, IE and GR, while isPhoenixLiteEnabled covers ES and LITE. DE
     * belongs to neither group.
     */
    public static boolean isPhoenixFullVersion() {
        return AppConfigurator.isITBuild() ||
                AppConfigurator.isUKBuild() ||
                AppConfigurator.isIEBuild() ||
                AppConfigurator.isGRBuild();
    }

    public static boolean isPhoenixLiteEnabled() {
        return isPhoenixLiteOTT() || isPhoenixLiteIntegrated();
    }

    private static boolean isPhoenixLiteIntegrated() {
        return isGenericLITEBuild() || isESBuild();
    }

    /**
     * Inherits getPhoenixLiteFlavor's IllegalStateException on builds that are not Lite.
     */
    public static boolean isPhoenixLiteIntegratedAndOTT() {
        return AppConfigurator.getPhoenixLiteFlavor() == PhoenixLiteFlavor.IntegratedAndOTT;
    }

    private static boolean isPhoenixLiteOTT() {
        return isGenericLITEBuild() || isESBuild();
    }

    /**
     * Public WiFi auto-connect stays on by default until the pref is written false.
     */
    public static boolean isPublicWifiAutoConnectEnabled() {
        return getAppPrefsManager().getBooleanPrefTrueAsDefault("FON_AUTOCONNECT_STATUS");
    }

    public static boolean isPublicWifiAvailable() {
        return isPublicWifiAvailable;
    }

    public static boolean isSaHMigration() {
        return sPrefsMngr.getBooleanPref("sah_migration_performed", false);
    }

    /**
     * Needs an IT build with the app connected in LOCAL mode.
     */
    public static boolean isSipFeatureUpdatable() {
        boolean hasSipFeature = hasSipFeature();
        boolean appConnectedInLocal = isAppLocallyConnected();

        return hasSipFeature && appConnectedInLocal;
    }

    /**
     * Starts highlighted and stays so until unhighlightStartPassivePlusAuthFlowButton writes
     * false.
     */
    public static boolean isStartPassivePlusAuthFlowHighlighted() {
        return sPrefsMngr.getBooleanPref("start_passive_plus_auth_highlighted_improvement", true);
    }

    public static boolean isUKBuild() {
        return getBuildOpco() == OPCO.UK;
    }

    public static boolean isVox25Cisco() {
        return getCurrentVoxModel() == CPEModel.CPE_V25;
    }

    public static boolean isVox3RemoteAdapter() {
        return getCurrentVoxModel() == CPEModel.V3_0_RA1;
    }

    private static boolean isVox3Sercomm() {
        return getCurrentVoxModel() == CPEModel.CPE_V30_SERCOM;
    }

    /**
     * Uses the default router's model, unlike isVox3Sercomm and isVox3Wifi6, which use the current
     * router.
     */
    private static boolean isVox3Technicolor() {
        return getDefaultVoxModel() == CPEModel.V3_0_TC_MODEL;
    }

    public static boolean isVox3Wifi6() {
        return getCurrentVoxModel() == CPEModel.V3_0_WIFI6;
    }

    public static boolean isVox3Wifi6Dsl() {
        return getCurrentVoxModel() == CPEModel.V3_0_WIFI6_DSL;
    }

    public static boolean isWebViewSpeedTest() {
        return AppConfigurator.isDEBuild() || AppConfigurator.isGRBuild();
    }

    /**
     * Lite builds never show the page. Other builds show it while data gathering is disabled.
     */
    public static boolean mustUserShowDataGatheringPageDuringInAppSwatOnboarding() {
        boolean showIt = false;

        if (!isPhoenixLiteEnabled()) {
            showIt = !DmaAnalytics.INSTANCE.isDataGatheringEnabled();
        }

        return showIt;
    }

    /**
     * Never shown for DE builds. Elsewhere it is shown until
     * setOnboardingPermissionsRequestAsShown writes the flag.
     */
    public static boolean mustUserShowFirstPermissionsRequestsAfterPairing() {
        return !isCocusBackend() && !hasOnboardingPermissionsRequestShown();
    }

    /**
     * True for a Gigahub default router or a DE build.
     */
    public static boolean needsParticularRulesSSIDPasswordValidation() {
        return isGigahubTechnicolor() || isCocusBackend();
    }

    public static void onboardingVodafoneStartShown() {
        getAppPrefsManager().putBooleanPref("IS_THE_FIRST_ONBOARDING", false);
    }

    /**
     * Removes only the current default key. The last default serial is kept, so
     * resetDefaultVoxSerialIfRequired can restore it later.
     */
    private static void removeDefaultVox() {
        sPrefsMngr.removeStringPref("DEFAULT_ROUTER_SERIAL_NUMBER");
    }

    private static void setAppContext(Application application) {
        mContext = application;
    }

    private static void setAppVersion(String version) {
        appVersion = version;
    }

    private static void setAvailableService(Service service) {
        AppConfigurator.service = service;
    }

    public static void setDefaultVox(String sn) {
        sPrefsMngr.putStringPref("DEFAULT_ROUTER_SERIAL_NUMBER", sn);
    }

    public static void setFirstTimePermissionsRequest(int permissionCode) {
        getAppPrefsManager().setFirstTimePermissionRequest(permissionCode);
    }

    public static void setHardwareModelUserSelection(int userSelection) {
        AppConfigurator.hardwareModelUserSelection = userSelection;
    }

    public static void setLastDefaultVoxSerial(String sn) {
        sPrefsMngr.putStringPref("LAST_DEFAULT_ROUTER_SERIAL_NUMBER", sn);
    }

    public static void setModelDetails(CPEModel cpeModel) {
        currentCPE = cpeModel;
    }

    public static void setNotificationToken(String token) {
        notificationToken = token;
    }

    public static void setOnboardingPermissionsRequestAsShown() {
        getAppPrefsManager().putBooleanPref("FIRST_ONBOARDING_PERMISSIONS", true);
    }

    public static void setPublicWifiAvailability(boolean isPublicWifiAvailable) {
        AppConfigurator.isPublicWifiAvailable = isPublicWifiAvailable;
    }

    /**
     * Each line has its own key. showSipCallerNumber reads the same key and defaults to true.
     */
    public static void setSipShowCallerNumber(boolean showNumber, boolean isLine1) {
        getAppPrefsManager().putBooleanPref(isLine1 ? "PHONE_SHOW_CALLER_ID_LINE_1" : "PHONE_SHOW_CALLER_ID_LINE_2", showNumber);
    }

    public static boolean shouldUseMockedVfLogin() {
        return getAppPrefsManager().getBooleanPref("user_did_select_skip_vf_login", false);
    }

    public static boolean showSipCallerNumber(boolean isLine1) {
        return getAppPrefsManager().getBooleanPref(isLine1 ? "PHONE_SHOW_CALLER_ID_LINE_1" : "PHONE_SHOW_CALLER_ID_LINE_2", true);
    }

    /**
     * Only calls SahDBAdapter.getDatabaseInstance with the application context; the returned
     * instance is not kept here.
     */
    public static void trySaTMigration() {
        SahDBAdapter.getDatabaseInstance(mContext);
    }

    public static void unhighlightStartPassivePlusAuthFlowButton() {
        sPrefsMngr.putBooleanPref("start_passive_plus_auth_highlighted_improvement", false);
    }

    public static void userCompletePassivePlusAuthFlow() {
        sPrefsMngr.putBooleanPref("swat_passive_plus_auth_flow_completed", true);
    }

    /**
     * Defaults to OTT. userSelectIntegratedMarket writes false and userSelectOTTMarket writes
     * true.
     */
    public static boolean userDidSelectOTTMarket() {
        return getAppPrefsManager().getBooleanPref("user_did_select_OTT_market", true);
    }

    public static void userSelectIntegratedMarket() {
        getAppPrefsManager().putBooleanPref("user_did_select_OTT_market", false);
    }

    public static void userSelectOTTMarket() {
        getAppPrefsManager().putBooleanPref("user_did_select_OTT_market", true);
    }

    public static void userShownStartPassivePlusAuthFlowPopup() {
        sPrefsMngr.putBooleanPref("swat_passive_plus_auth_flow_popup_shown", true);
    }

    /**
     * The default label comes first, but Java still checks every case label. Only values matching
     * none of them give "VOX-UNKNOWN".
     */
    private static String voxModelToString(int voxModel) {
        String voxModelName;
        switch (voxModel) {
            default:
                voxModelName = "VOX-UNKNOWN";
                break;
            case CPEModel.CPE_V15:
                voxModelName = "VOX-1.5";
                break;
            case CPEModel.CPE_V25:
                voxModelName = "VOX-2.5";
                break;
            case CPEModel.CPE_V30_SERCOM:
                voxModelName = "VOX-3.0_SERCOMM";
                break;
            case CPEModel.EASYBOX:
                voxModelName = "EASYBOX_805";
                break;
            case CPEModel.SWAT_LITE:
                voxModelName = "SWAT_LITE";
                break;
            case CPEModel.V3_0_RA1:
                voxModelName = "VOX-3.0_RA1";
                break;
            case CPEModel.V3_0_TC_MODEL:
                voxModelName = "VOX-3.0_TCH";
                break;
            case CPEModel.V3_0_WIFI6:
                voxModelName = "VOX-3.0_WIFI6";
                break;
            case CPEModel.V3_0_WIFI6_DSL:
                voxModelName = "VOX-3.0_WIFI6_DSL";
                break;
            case CPEModel.DOCSIS_COMMSCOPE_WIFI5:
                voxModelName = "DOCSIS_3.1_COMMSCOPE_WIFI5";
                break;
            case CPEModel.DOCSIS_COMMSCOPE_WIFI6:
                voxModelName = "DOCSIS_3.1_COMMSCOPE_WIFI6";
                break;
            case CPEModel.DOCSIS_TECH_WIFI5:
                voxModelName = "DOCSIS_3.1_TECH_WIFI5";
                break;
            case CPEModel.DOCSIS_TECH_WIFI6:
                voxModelName = "DOCSIS_3.1_TECH_WIFI6";
                break;
            case CPEModel.GIGAHUB_TECH_MODEL:
                voxModelName = "GIGAHUB_TECH_MODEL";
                break;
        }

        return voxModelName;
    }
}

/*
 * Holds the Super WiFi screen state in a lazily created singleton and turns SWPlumeManager
 * requests into values the dashboard, network map, device and extender screens use.
 * checkSWCardPresence runs the status and location requests together; the status result updates
 * superWifiStatus and the stored onboarding step, and the location result stores the current
 * location. Later calls pass that location's id (null until one is stored) and the Realm-backed
 * passwordless token to the manager. Node details and device list results replace superDeviceList,
 * which getSuperDeviceDetails searches.
 */
package belnetor.dma.core.swplume;

import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.models.obj_.connection.SuperWifiCommunicationException;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type;
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus;
import belnetor.dma.models.obj_.native_responses.HttpResponseCode;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.superwifi.SWPasswordLessTokenByEmail_DB;
import belnetor.dma.models.obj_.superwifi.devices.SWDeviceList;
import belnetor.dma.models.obj_.superwifi.location.SWLocation;
import belnetor.dma.models.obj_.superwifi.nodes.SWNode;
import belnetor.dma.models.obj_.superwifi.nodes.SWNodesList;
import belnetor.dma.models.obj_.superwifi.onboarding.SWOnboardingInfo;
import belnetor.dma.models.obj_.util.SuperWifiProvider;

public class SWPlumeUIHandler {
    /**
     * Created by the first getInstance call; clearSuperWifiUIHandler drops it so the next call
     * starts from default state.
     */
    private static SWPlumeUIHandler manager;

    /**
     * Starts Off. updateSWCurrentStatus sets it from each status result, and the dashboard
     * combiner can change it to SignIn.
     */
    private SWStatus superWifiStatus = SWStatus.Off;
    /**
     * Stays null while Realm holds no token, so the lookup is repeated on every later call until
     * one is found.
     */
    private SWPasswordLessTokenByEmail_DB passwordLessToken = null;
    /**
     * First element of the last non-empty location list; while null, every manager call gets a
     * null location id.
     */
    private SWLocation superWifiLocation = null;
    private ArrayList<SWNodesList.ExtendersInfo> extendersList = new ArrayList<>();
    private SWOnboardingInfo onboardingInfo = null;
    /**
     * Once set it stays true until the singleton is cleared, and it turns the activate and sign-in
     * cards into NOT_SHOW.
     */
    private boolean didUserClosedSWCard = false;
    private boolean isMainWifiSplit = false;
    /**
     * Replaced by each node details or device list result, so getSuperDeviceDetails only finds
     * devices from the most recent of those.
     */
    private ArrayList<CPE_Device> superDeviceList = new ArrayList<>(0);

    private SWPlumeUIHandler() {}

    public static SWPlumeUIHandler getInstance() {
        if (manager == null) {
            manager = new SWPlumeUIHandler();
        }
        return manager;
    }

    /**
     * Clears the manager singleton as well, so all cached state here, including the closed-card
     * flag, is lost.
     */
    public static void clearSuperWifiUIHandler() {
        SWPlumeManager.clearSuperWifiManager();
        manager = null;
    }

    private String getCurrentLocationId() {
        if (superWifiLocation != null)
            return superWifiLocation.getId();
        return null;
    }

    // Passwordless token

    private SWPasswordLessTokenByEmail_DB getLocalPasswordLessToken() {
        // Cached after the first successful read for the life of this instance.
        if (passwordLessToken == null) {
            passwordLessToken = DBManager.getObjectFromRealm(SWPasswordLessTokenByEmail_DB.class);
        }
        return passwordLessToken;
    }

    // Onboarding methods

    public boolean didUserCompletedSWOnboarding() {
        // Safe to dereference because getSWOnboardingInfo creates and stores a record when none
        // exists.
        return getSWOnboardingInfo().getOnboardingStep() == SWOnboardingInfo.SWOnboardingStep.OnboardingCompleted;
    }

    public void userCompleteSWOnboarding() {
        updateOnboardingStatus(SWOnboardingInfo.SWOnboardingStep.OnboardingCompleted);
    }

    private boolean didSWOnboardingShouldBeStarted() {
        return getSWOnboardingInfo().getOnboardingStep() == SWOnboardingInfo.SWOnboardingStep.ToBeStarted;
    }

    /**
     * Does nothing until getSWOnboardingInfo has loaded onboardingInfo.
     */
    private void resetOnboardingStatus() {
        if (onboardingInfo != null) {
            onboardingInfo.resetOnboardingStep();
            DBManager.addToRealm(onboardingInfo);
        }
    }

    /**
     * Only moves to SignUpCompleted when onboarding is not finished, so a completed step is never
     * lowered by a location fetch.
     */
    private void userPerformSWSignIn() {
        if (!didUserCompletedSWOnboarding()) {
            updateOnboardingStatus(SWOnboardingInfo.SWOnboardingStep.SignUpCompleted);
        }
    }

    /**
     * Like the reset, this is a no-op while onboardingInfo is still null, so completing onboarding
     * before any load is lost.
     */
    private void updateOnboardingStatus(SWOnboardingInfo.SWOnboardingStep status) {
        if (onboardingInfo != null) {
            onboardingInfo.setOnboardingStep(status);
            DBManager.addToRealm(onboardingInfo);
        }
    }

    /**
     * Looks in the field first, then the database, and finally creates a record with the default
     * serial and persists it, so the result is never null.
     */
    public SWOnboardingInfo getSWOnboardingInfo() {
        if (onboardingInfo == null) {
            onboardingInfo = DBManager.getSWOnboardingInfo();
        }
        if (onboardingInfo == null) {
            onboardingInfo = new SWOnboardingInfo();
            onboardingInfo.setSerialNumber(AppConfigurator.getDefaulVoxSerial());
            DBManager.addToRealm(onboardingInfo);
        }
        return onboardingInfo;
    }

    /********************** Dashboard methods ***************************/

    private boolean updateSWLocation(ArrayList<SWLocation> locations) {
        // Only the first location is kept; storing one also marks sign-up as done.
        if ((locations != null) && locations.size() > 0) {
            superWifiLocation = locations.get(0);
            userPerformSWSignIn();
            return true;
        }
        return false;
    }

    private SWCardPresent updateSWCurrentStatus(CPE_SuperWifiStatus status) {
        // Refreshed before the switch, on every status result.
        SWPlumeManager.getInstance().refreshSuperWifiBehaviorSubject();
        // Active completes onboarding and hides the card; Passive moves to Onboarding and offers
        // activation unless the card was closed; any other status means Off.
        switch (status.getCurrentStatus()) {
            case Active:
                userCompleteSWOnboarding();
                superWifiStatus = SWStatus.Active;
                return SWCardPresent.NOT_SHOW;
            case Passive:
                superWifiStatus = SWStatus.Onboarding;
                if (didUserCompletedSWOnboarding()) {
                    // A completed step is reset here so a passive device goes back through
                    // onboarding.
                    resetOnboardingStatus();
                }
                return didUserClosedSWCard ? SWCardPresent.NOT_SHOW : SWCardPresent.SHOW_ACTIVATE;
            default:
                superWifiStatus = SWStatus.Off;
                return SWCardPresent.NOT_SHOW;
        }

    }

    /**
     * Maps a location failure to a status code for updatedSWDashboardCardStatus. A
     * NullPointerException becomes 401; the combiner treats it as sign in again once onboarding is
     * completed and otherwise keeps the status card. Any other error becomes 400 and hides the
     * card.
     */
    private Pair<Integer, ArrayList<SWLocation>> onGetLocationFailed(Throwable t) {
        if (t instanceof NullPointerException) {
            return new Pair<>(HttpResponseCode.UNAUTHORIZED, null);
        }
        return new Pair<>(HttpResponseCode.BAD_REQUEST, null);
    }

    /**
     * On 401 the card from the status request is kept unless onboarding is completed; otherwise the
     * status becomes SignIn unless it is already Off. On 200 the card from the status
     * request is kept, and the stored location changes only for a non-empty list. Any other code
     * hides the card.
     */
    private SWCardPresent updatedSWDashboardCardStatus(SWCardPresent currentStatus, Pair<Integer, ArrayList<SWLocation>> locationIdPair) {
        // The zip calls this only after both requests emit, so superWifiStatus already reflects
        // this round's status result unless that request failed.
        switch (locationIdPair.first) {
            case HttpResponseCode.UNAUTHORIZED:
                if (!didUserCompletedSWOnboarding()) {
                    return currentStatus;
                }
                // Off here means the status request just reported neither Active nor Passive.
                if (superWifiStatus == SWStatus.Off) { // User is offboarded.
                    return SWCardPresent.NOT_SHOW;
                }
                superWifiStatus = SWStatus.SignIn;
                if (!didUserClosedSWCard) {
                    return didSWOnboardingShouldBeStarted() ? SWCardPresent.SHOW_ACTIVATE : SWCardPresent.SHOW_SIGN_IN;
                }
                return SWCardPresent.NOT_SHOW;
            case HttpResponseCode.OK:
                // An empty or null list leaves the previously stored location in place.
                if ((locationIdPair.second != null) && (locationIdPair.second.size() != 0)) {
                    updateSWLocation(locationIdPair.second);
                }
                return currentStatus;
            default:
                return SWCardPresent.NOT_SHOW;
        }
    }

    /**
     * The status and location requests both run on the io scheduler and are paired by zip. The
     * combiner runs on whichever thread emits last, and nothing here moves the result to the main
     * thread. Example, with onboarding info already loaded: status Active completes onboarding and
     * yields NOT_SHOW. A NullPointerException from the location request then gives 401, the status
     * is not Off, so it becomes SignIn. The step is completed, not ToBeStarted, so the card is
     * SHOW_SIGN_IN.
     */
    public Observable<SWCardPresent> checkSWCardPresence() {
        // The token is read when this method is called, not when the Observable is subscribed, and
        // a status failure still refreshes the behavior subject.
        return Observable.zip(SWPlumeManager.getInstance().getVoxSuperWifiStatus(SuperWifiProvider.PLUME).map(this::updateSWCurrentStatus).onErrorReturn(_t -> {
            SWPlumeManager.getInstance().refreshSuperWifiBehaviorSubject();
            return SWCardPresent.NOT_SHOW;
        }).subscribeOn(Schedulers.io()), SWPlumeManager.getInstance().getLocationIdForCustomer(getLocalPasswordLessToken()).map(list -> new Pair<Integer, ArrayList<SWLocation>>(HttpResponseCode.OK, list)).onErrorReturn(this::onGetLocationFailed).subscribeOn(Schedulers.io()), this::updatedSWDashboardCardStatus).onErrorReturnItem(SWCardPresent.NOT_SHOW);
    }

    /******************** Network map methods *****************************/

    public void setDidUserClosedSWCard() {
        didUserClosedSWCard = true;
    }

    /**
     * SignIn counts as active, so a session needing sign-in is still treated as a running Super
     * WiFi network.
     */
    public boolean isSuperWifiActive() {
        return (superWifiStatus == SWStatus.Active) || (superWifiStatus == SWStatus.SignIn);
    }

    /**
     * No scheduler is applied, so the caller decides threads; the device list in each result
     * replaces superDeviceList.
     */
    public Observable<SWNode.SWNodeDetailsForUi> getNetworkMapNodeDetailsObservable(String id) {
        return SWPlumeManager.getInstance().getPlumeNodeDetails(getLocalPasswordLessToken(), id, getCurrentLocationId()).map(node -> {
            SWNode.SWNodeDetailsForUi nodeForUi = node.getNodeDetailsUI(DBManager.getAllCpeLocalDevicesInfo());
            superDeviceList = nodeForUi.getDevices();
            return nodeForUi;
        });
    }

    /**
     * This function is used in network map screen to obtain the connection of nodes represented by UI models.
     *
     * @param onSuccess receives the connection summary on the main thread
     * @param onFailure receives the error on the main thread
     * @return Disposable that will allow cancel the request.
     */
    public Disposable getNetworkMapConnectionSummary(Consumer<ArrayList<SWNode.SWNetMapNodeForUi>> onSuccess, Consumer<Throwable> onFailure) {
        // Subscribes at once; the token and location id are read at call time and both callbacks
        // run on the main thread.
        return SWPlumeManager.getInstance().getPlumeExtendersListForAccount(getLocalPasswordLessToken(), getCurrentLocationId()).map(SWNodesList::createNetMapConnectionsSummary).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onFailure);
    }

    /***************** Devices methods ***********************/

    public Observable<CPE_DeviceList> getDevicesListObservable(CPE_DeviceList existingDeviceList) {
        // Merges the manager's devices into the given list using locally stored names and types,
        // and caches the merged device list.
        return SWPlumeManager.getInstance().getPlumeDevices(getLocalPasswordLessToken(), getCurrentLocationId()).map(devices -> {
            CPE_DeviceList list = devices.mergeVoxAndSuperWifiPlumeDevices(existingDeviceList, DBManager.getAllCpeLocalDevicesInfo());
            superDeviceList = list.getDeviceList();
            return list;
        });
    }

    /**
     * Searches the cached list on the io scheduler and compares MAC addresses without regard to
     * case; an empty list or no match sends a NOT_FOUND SuperWifiCommunicationException to
     * onFailure.
     */
    public Disposable getSuperDeviceDetails(String macAddress, Consumer<CPE_Device> onSuccess, Consumer<Throwable> onFailure) {
        return Observable.fromCallable(() -> {
            CPE_Device_Name_And_Type localDeviceName = DBManager.getCpeLocalDeviceInfo(macAddress);
            for (CPE_Device device : superDeviceList) {
                if (device.getMACAddress().equalsIgnoreCase(macAddress)) {
                    if (localDeviceName != null) {
                        // Writes the local name and type onto the cached device object itself, so
                        // later reads of superDeviceList see them too.
                        device.setName(localDeviceName.getDeviceName());
                        device.setDeviceType(localDeviceName.getDeviceType());
                    }
                    return device;
                }
            }
            throw new SuperWifiCommunicationException(HttpResponseCode.NOT_FOUND, Native_Response.GET_DEVICE_DETAILS);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onFailure);
    }

    /************* Extender rename and unclaiming methods ***********************/

    public Disposable renameExtenderNameForAccount(String nodeId, String nameForExtender, Consumer<Boolean> onSuccess, Consumer<Throwable> onFailure) {
        // Sends the rename with the current token and location id; the Boolean result and any
        // error arrive on the main thread.
        return SWPlumeManager.getInstance().renamePlumeNode(nodeId, nameForExtender, getLocalPasswordLessToken(), getCurrentLocationId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onFailure);
    }

    /**
     * Same threading as the rename; the location id is null if no location has been stored yet.
     */
    public Disposable unclaimExtenderFromAccount(String extenderToUnclaim, Consumer<Boolean> onSuccess, Consumer<Throwable> onFailure) {
        return SWPlumeManager.getInstance().unclaimPlumeExtenderForAccount(extenderToUnclaim, getLocalPasswordLessToken(), getCurrentLocationId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onFailure);
    }

    /**
     * Onboarding follows a Passive status, Active an Active one, SignIn a 401 location failure
     * after completed onboarding, and Off anything else.
     */
    public enum SWStatus {
        Onboarding,
        SignIn,
        Active,
        Off
    }

    /**
     * Enum class used to determine whether the dashboard should display the card about onboarding the customer on Superwifi.
     */
    public enum SWCardPresent {
        SHOW_ACTIVATE, SHOW_SIGN_IN, NOT_SHOW
    }
}

/*
 * Drives the app's startup and connection flow as a state machine whose current position is a
 * StartUpStep held in a BehaviorSubject. UI code subscribes through registerNavigation and moves
 * the machine forward by calling the public user* and callback methods. Heavy flows such as
 * discovery, local or remote access, pairing and error recovery are queued on one worker thread
 * behind a single-permit semaphore, so only one such flow runs at a time. A flow that takes the
 * permit keeps it across asynchronous callbacks. It releases it only at a terminal step:
 * dashboard, error, a choice left to the user, or a failed pairing.
 */
package belnetor.dma.core.nav;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.app_update.ForceAppUpdateManager;
import belnetor.dma.core.cocous.DmaIdtmManager;
import belnetor.dma.core.comm.BackendManager;
import belnetor.dma.core.comm.CpeCommunicationManager;
import belnetor.dma.core.comm.CpePairingManager;
import belnetor.dma.core.comm.NetworkManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.conf.SharedPrefsManager;
import belnetor.dma.core.loco.LocoManager;
import belnetor.dma.core.pjsip.PjsipManager;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.core.superwifi.SwatConnectivityManager;
import belnetor.dma.core.swat.SwatUIHandler;
import belnetor.dma.core.swat.TenantsUtils;
import belnetor.dma.core.terms_and_conditions.TermsAndConditionsManager;
import belnetor.dma.core.util.AppTimer;
import belnetor.dma.cpe.CpeBackendWrp;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.backend.VoxNotifications;
import belnetor.dma.models.obj_.cpe.CPE_Discovery;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.util.CPEModel;
import belnetor.dma.models.obj_.util.CommMode;

/**
 * Startup navigation state machine of the app.
 */
public class DMANavigationCL {

    /**
     * Lazily created by getInstance; the constructor refuses to run again once it is set.
     */
    private static DMANavigationCL instance;

    /**
     * Each value is pushed through updateNavBehaviourSubjectStatus; isHomeShown,
     * isCpeInfoInProgress and isDiscoveryOnboardingInProgress test the latest one.
     */
    public enum StartUpStep {
        INIT,
        CHECK_FOR_LOCO,
        APP_UPDATE,
        CHECK_FOR_APP_UPDATE,
        TUTORIAL,
        WELCOME_PAGE,
        DATA_GATHERING,
        FIRST_ONBOARD,
        FIRST_PERMISSIONS,
        WAITING_CONNECTIVITY_STATUS,
        START_DISCOVERY,
        CHANGE_CPE_REQUEST,
        CHANGE_CPE_REQUEST_NEW,
        SETUP_REMOTE_ACCESS,
        PAIRING_REQUEST,
        PAIRING_SUCCESS,
        CHECK_PAIRING,
        CHECK_PAIRING_SUCCESS,
        REMOTE_ACCESS_CHECK,
        BACKEND_REGISTRATION,
        START_APP_ERROR,
        ONE_VOX15_LOCALLY,
        ONE_VOX15_REMOTELY,
        VOX15_MULTIPLE_VOX_LOCALLY,
        VOX15_MULTIPLE_VOX_REMOTELY,
        PHOENIX_LITE_ONBOARD, PHOENIX_LITE_DATA_GATHERING, PHOENIX_LITE_ONBOARD_IN_PROGRESS,
        VODAFONE_LOGIN,//user has started the authentication process with idtm
        VODAFONE_LOGIN_ERROR,//user has cancelled or a generic error has occurred during the authentication process
        VODAFONE_LOGOUT,
        MIC_CODE_ACTIVATION,
        UBUS_ERROR,
        COCUS_SERVER_ERROR,
        COCUS_ROUTER_UNREACHABLE,
        TIMEOUT_ON,
        TIMEOUT_OFF,
        PAIRED_CPES_CHECK,
    }

    /**
     * One permit: a queued flow acquires it at its start, and it stays held until a terminal
     * method calls unlockNavigationSemaphore, possibly from another thread. Because service has a
     * single thread, a task blocked on acquire also holds back every task queued after it.
     */
    private final Semaphore navSemaphore;
    /**
     * Keeps the latest step, so a new subscriber receives the current step at once, followed by
     * later ones.
     */
    private final BehaviorSubject<StartUpStep> startUpBehaviourSubj;
    /**
     * Single worker thread that runs the queued navigation tasks one after another in submission
     * order, off the caller's thread.
     */
    private final ExecutorService service;

    /**
     * Runs once, from getInstance: the communication layer is initialised before the first
     * navigation task is queued, and that task runs on the worker thread, not inside getInstance.
     */
    private DMANavigationCL() {
        if(instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        startUpBehaviourSubj = BehaviorSubject.create();
        navSemaphore = new Semaphore(1);
        service = Executors.newSingleThreadScheduledExecutor();
        int code = CpeCommunicationManager.initCommunicationLayer();
        new StringBuilder().append("Init communication layer: ").append(code).toString();
        startMainStateMachine();
    }

    /**
     * Double-checked creation under the class lock; the first call constructs the instance and,
     * through the constructor, starts the startup flow.
     */
    public static DMANavigationCL getInstance() {
        if(instance == null) {
            synchronized (DMANavigationCL.class) {
                if(instance == null) {
                    instance = new DMANavigationCL();
                }
            }
        }
        return instance;
    }

    private void acquireNavigationSemaphore() throws InterruptedException {
        navSemaphore.acquire();
    }

    private void unlockNavigationSemaphore() {
        navSemaphore.release();
    }
    /**
     * Blocks until the permit is free; returns false only if the worker thread is interrupted
     * while waiting, in which case the calling task skips its flow and holds no permit.
     */
    private boolean lockNavigationSemaphore() {
        try {
            acquireNavigationSemaphore();
        }catch (InterruptedException e) {
            return false;
        }
        return true;
    }
    private void startMainStateMachine() {
        submitNavigationEvent(this::startAppNavigationLogic);
    }

    /**
     * The show_wizard preference defaults to true, so on a fresh install this returns false until
     * userCompleteTheFirstOnBoard stores false.
     */
    public boolean hasUserCompletedTheFirstOnBoard() {
        return !AppConfigurator.getAppPrefsManager().getBooleanPref("show_wizard", true);
    }

    public void restoreFirstOnboard() {
        AppConfigurator.getAppPrefsManager().putBooleanPref("show_wizard", true);
    }

    /**
     * Same pattern with show_tutorial: false on a fresh install, true once userCompleteTutorial or
     * userSkipFirstOnboard stores false.
     */
    public boolean hasUserShownTutorial() {
        return !AppConfigurator.getAppPrefsManager().getBooleanPref("show_tutorial", true);
    }

    /**
     * Defaults to true: the data gathering step is offered until userCompleteDataGatheringRequest
     * or userSkipFirstOnboard clears the flag.
     */
    private boolean mustUserCompleteDataGatheringRequest() {
        return AppConfigurator.getAppPrefsManager().getBooleanPref("data_gathering", true);
    }

    /**
     * Returns false without emitting anything when the forced-update feature is off; otherwise
     * emits CHECK_FOR_APP_UPDATE first, and any answer other than ALL_GOOD means an update is
     * required.
     */
    private boolean isRequiredAnAppUpdate() {
        if(!AppConfigurator.hasForcedUpdateFeature()) {
            return false;
        }
        updateNavBehaviourSubjectStatus(StartUpStep.CHECK_FOR_APP_UPDATE);
        return ForceAppUpdateManager.INSTANCE.getAppUpdateNeeded()!=ForceAppUpdateManager.UpdateType.ALL_GOOD;
    }

    /**
     * Checks the latest step against INIT, START_APP_ERROR, CHECK_PAIRING_SUCCESS and TIMEOUT_OFF;
     * with nothing emitted yet the status reads as INIT, so this returns true.
     */
    public boolean isHomeShown() {
        StartUpStep startUpStep = getNavBehaviourSubjectStatus();
        return startUpStep == StartUpStep.INIT ||
                startUpStep == StartUpStep.START_APP_ERROR ||
                startUpStep == StartUpStep.CHECK_PAIRING_SUCCESS ||
                startUpStep == StartUpStep.TIMEOUT_OFF;
    }

    /**
     * Marks tutorial, data gathering and first onboarding as done and accepts the current terms
     * version, so the next startPhoenixFullStateMachine skips the TUTORIAL and WELCOME_PAGE steps.
     */
    public void userSkipFirstOnboard() {
        SharedPrefsManager manager = AppConfigurator.getAppPrefsManager();
        manager.putBooleanPref("show_tutorial", false);
        manager.putBooleanPref("data_gathering", false);
        userCompleteTheFirstOnBoard();
        TermsAndConditionsManager.INSTANCE.userAcceptNewAppTermsAndConditionsVersion();
    }

    /**
     * Every step change goes through here; subscribers receive it on the main thread via
     * registerNavigation.
     */
    private void updateNavBehaviourSubjectStatus(StartUpStep step) {
        new StringBuilder().append("updateNavBehaviourSubjectStatus: ").append(step).toString();
        startUpBehaviourSubj.toSerialized().onNext(step);
    }

    /**
     * Subscribers receive the latest step immediately and each later one, delivered on the Android
     * main thread; the caller must dispose the returned Disposable to stop receiving.
     */
    public Disposable registerNavigation(Consumer<StartUpStep> consumer) {
        return startUpBehaviourSubj.serialize().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Queues the task on the single worker thread; it runs only after every earlier queued task,
     * including one still waiting for the permit.
     */
    private void submitNavigationEvent(Runnable run) {
        service.submit(run);
    }

    /**
     * Returns INIT before the first step is emitted, since the BehaviorSubject holds no value
     * then.
     */
    public StartUpStep getNavBehaviourSubjectStatus() {
        StartUpStep val = startUpBehaviourSubj.getValue();
        return val == null ? StartUpStep.INIT : val;
    }

    /**
     * Each setup method here queues a task that takes the permit first; the flow it starts is then
     * responsible for releasing it.
     */
    public void setupDiscoveryProcess() {
        submitNavigationEvent(() -> {
            if(lockNavigationSemaphore()) {
                startDiscoveryProcess();
            }
        });
    }

    public void setupLocalAccessProcess() {
        submitNavigationEvent(() -> {
            if(lockNavigationSemaphore()) {
                startLocalCPECommunication();
            }
        });
    }

    /**
     * Clears the current status before trying remote access, whereas the local path overwrites the
     * default serial instead.
     */
    public void setupRemoteAccessProcess() {
        submitNavigationEvent(() -> {
            if(lockNavigationSemaphore()) {
                AppConfigurator.clearCurrentStatus();
                startRemoteCPECommunication();
            }
        });
    }

    /**
     * The permit is not released here; it stays held while pairing runs, until
     * userPerformPairing(false), checkPairingSuccess or completeInitialSetupAndGoToDashboard
     * releases it.
     */
    public void startPairingProcessWithPassword(String password) {
        submitNavigationEvent(() -> {
            if(lockNavigationSemaphore()) {
                CpePairingManager.getInstance().performPairing(password);
            }
        });
    }

    /**
     * Switching the preferred device: super-wifi state is cleared and the SIP status set to
     * STOPPED, the new serial becomes both last default and default, then discovery runs under the
     * permit this task took.
     */
    public void changeCurrentPreferredVox(String voxSerial) {
        submitNavigationEvent(() -> {
            if(lockNavigationSemaphore()) {
                SuperWifiManager.INSTANCE.clearSuperWifiManager();
                PjsipManager.updateSipServiceStatusBehaviourSubject(PjsipManager.SIP_SERVICE_STATUS.STOPPED);
                AppConfigurator.setLastDefaultVoxSerial(voxSerial);
                AppConfigurator.setDefaultVox(voxSerial);
                startDiscoveryProcess();
            }
        });
    }

    /**
     * Queued variant: it waits for the permit, then clearCurrentStatusAndStartAppError emits
     * START_APP_ERROR and gives the permit back, so the error appears only after any running flow
     * has released.
     */
    public void clearCurrentStatusAndStartAppErrorProcess() {
        submitNavigationEvent(() -> {
            if(lockNavigationSemaphore()) {
                clearCurrentStatusAndStartAppError();
            }
        });
    }

    /**
     * Resumes startup after the timeout animation, skipping the loco and timer checks that
     * startAppNavigationLogic performs; it runs on the caller's thread.
     */
    public void startStateMachineStrategyAfterWaitingTime() {
        checkAppUpdateOrProceedWithStateMachineStrategy();
    }

    public void startAppErrorWithNoInternetConnection() {
        clearCurrentStatusAndStartAppError();
    }

    /**
     * Ends a flow: clears current status, emits START_APP_ERROR and releases the permit taken by
     * the task that started the flow.
     */
    public void clearCurrentStatusAndStartAppError() {
        clearAppStatusAndStartAppError();
        unlockNavigationSemaphore();
    }

    /**
     * Pairing result: on success the permit stays held and a forced pairing check follows; on
     * failure the permit is released and the step is left unchanged.
     */
    public void userPerformPairing(boolean success) {
        new StringBuilder().append("Pairing result: ").append(success).toString();
        if(success) {
            checkPairingAfterPairing();
        }else {
            unlockNavigationSemaphore();
        }
    }

    /**
     * Result of the pairing check: true emits PAIRING_SUCCESS and releases the permit; false
     * completes setup and goes to the dashboard, which releases it too.
     */
    public void checkPairingSuccess(boolean status) {
        if(status) {
            updateNavBehaviourSubjectStatus(StartUpStep.PAIRING_SUCCESS);
            //Clean all the Swat onboard info of the default device
            DBManager.cleanAllSwatOnboardInformation(AppConfigurator.getDefaulVoxSerial());
            unlockNavigationSemaphore();
        }else {
            completeInitialSetupAndGoToDashboard();
        }
    }

    /**
     * After pairing, either shows FIRST_PERMISSIONS and waits for
     * userCompleteFirstPermissionsRequests, or continues straight into it.
     */
    public void checkFirstPermissionsNeeded() {
        if(AppConfigurator.mustUserShowFirstPermissionsRequestsAfterPairing()) {
            updateNavBehaviourSubjectStatus(StartUpStep.FIRST_PERMISSIONS);
        }else {
            userCompleteFirstPermissionsRequests();
        }
    }

    /**
     * BACKEND_REGISTRATION is emitted at once on the caller's thread, while the setup itself is
     * queued and waits for the permit.
     */
    public void userCompleteFirstPermissionsRequests() {
        updateNavBehaviourSubjectStatus(StartUpStep.BACKEND_REGISTRATION);
        submitNavigationEvent(() -> {
            if(lockNavigationSemaphore()) {
                completeInitialSetupAndGoToDashboard();
            }
        });
    }

    public void userAcceptDiscoveredRouter() {
        setupLocalAccessProcess();
    }

    /**
     * With local pairing, the permit stays held while pairing retries with the last password used;
     * otherwise idtm authentication starts and the permit is released at once.
     */
    public void clientIsUnauthenticated() {
        submitNavigationEvent(() -> {
            if(lockNavigationSemaphore()) {
                if(AppConfigurator.hasLocalPairingFeature()) {
                    CpePairingManager.getInstance().performPairingWithLatestPasswordUsed();
                }else {
                    cocusUserIsUnauthenticated();
                    unlockNavigationSemaphore();
                }
            }
        });
    }

    public void clientCertificateIsInvalid() {
        //When the remote connection is established we receive the following error if the certificate is not valid
        //User should start pairing process again
        if(hasUserCompletedTheFirstOnBoard()) {
            clientIsUnauthenticated();
        }else {//When the user skip the pairing process for onboarding or is retrying the first time to connect the device
            //We should stop the retry and start an error
            clearCurrentStatusAndStartAppError();
        }
    }

    /**
     * Unpairs and cleans the given serial, then always emits FIRST_ONBOARD. The onboarding flag is
     * reset only when no stored CPE remains (a null list counts as empty), so with other devices
     * left hasUserCompletedTheFirstOnBoard stays true.
     */
    public void removeCpeAndRestartDiscovery(String serialCpe) {
        DBManager.unpairDevice(serialCpe);
        //Clean all the Swat onboard info if the user has removed the paired device
        DBManager.cleanAllSwatOnboardInformation(serialCpe);
        CpeCommunicationManager.getCpeRequestManager().clearCocusErrors();
        List<CPE_Info> cpe_infos_all = DBManager.getAllCpeInfo();
        if(cpe_infos_all == null || cpe_infos_all.isEmpty()) {
            restoreFirstOnboard();
        }
        showFirstOnBoard();
    }

    public void userStartPairingProcess() {
        updateNavBehaviourSubjectStatus(StartUpStep.PAIRING_REQUEST);
    }

    /**
     * Emits REMOTE_ACCESS_CHECK and, when a record exists for the default serial, stores its
     * remote-access status read from the link account. It then ends in the error step, releasing
     * the permit like clearCurrentStatusAndStartAppError.
     */
    public void checkDDUAndStartAppError() {
        updateNavBehaviourSubjectStatus(StartUpStep.REMOTE_ACCESS_CHECK);
        CPE_Info cpe_info = DBManager.getCpeInfo(AppConfigurator.getDefaulVoxSerial());
        if(cpe_info != null) {
            boolean isExternalAccessEnable = CpeBackendWrp.isDDURemoteAccessEnable(cpe_info.getLinkAccount());
            new StringBuilder().append("DDU status is: ").append(isExternalAccessEnable).toString();
            AppConfigurator.updateDefaultCpeRemoteAccessEnabled(isExternalAccessEnable);
        }
        getInstance().clearCurrentStatusAndStartAppError();
    }

    /**
     * Startup order: an enabled loco switch stops at CHECK_FOR_LOCO, a pending timer shows the
     * timeout animation, otherwise the update check runs. For example, a remaining time of 3000
     * starts AppTimer with 3000 and emits TIMEOUT_ON, and
     * startStateMachineStrategyAfterWaitingTime continues later.
     */
    public void startAppNavigationLogic() {
        if(LocoManager.isAtLeastOneSwitchEnabled()) {
            updateNavBehaviourSubjectStatus(StartUpStep.CHECK_FOR_LOCO);
            return;
        }
        if(AppTimer.getRemainingTime() > 0) {
            int remainingTime = AppTimer.getRemainingTime();
            new StringBuilder().append("need to show waiting time, remining time is ").append(remainingTime).toString();
            showTimeoutAnimation(remainingTime);
        }else {
            checkAppUpdateOrProceedWithStateMachineStrategy();
        }

    }

    /**
     * A required update stops at APP_UPDATE; userDismissForceAppUpdate later resumes at
     * startStateMachineStrategy.
     */
    public void checkAppUpdateOrProceedWithStateMachineStrategy() {
        if(isRequiredAnAppUpdate()) {
            updateNavBehaviourSubjectStatus(StartUpStep.APP_UPDATE);
        }else {
            startStateMachineStrategy();
        }
    }

    /**
     * Resets the step to INIT, then queues the strategy on the worker thread without taking the
     * permit.
     */
    public void userDismissForceAppUpdate() {
        updateNavBehaviourSubjectStatus(StartUpStep.INIT);
        submitNavigationEvent(this::startStateMachineStrategy);
    }

    /**
     * Chooses the lite or full state machine; only the full one sets the token refresh callback
     * first.
     */
    private void startStateMachineStrategy() {
        if(AppConfigurator.isPhoenixLiteEnabled()) {
            startPhoenixLiteStateMachine();
        }else {
            CpeCommunicationManager.getCpeRequestManager().setTokenRefreshCallback();
            startPhoenixFullStateMachine();
        }
    }

    /**
     * The fixed lite environment is set before any step. Tutorial comes first, then the welcome
     * page until the Swat onboarding is done, then the status check.
     */
    private void startPhoenixLiteStateMachine() {
        initPhoenixLiteAppEnvironment();
        if(!hasUserShownTutorial()) {
            updateNavBehaviourSubjectStatus(StartUpStep.TUTORIAL);
            return;
        }
        if(!SwatUIHandler.INSTANCE.isSwatOnboardCompleted()) {
            updateNavBehaviourSubjectStatus(StartUpStep.WELCOME_PAGE);
        }else {
            checkPhoenixLiteStatusAndGoToDashboard();
        }
    }

    /**
     * Stores the onboarding as done; with the cocus backend the idtm login is also marked
     * completed.
     */
    public void userCompleteTheFirstOnBoard() {
        AppConfigurator.getAppPrefsManager().putBooleanPref("show_wizard", false);
        if(AppConfigurator.isCocusBackend()) {
            DmaIdtmManager.INSTANCE.vfLoginCompleted();
        }
    }

    public void userCompleteTutorial() {
        AppConfigurator.getAppPrefsManager().putBooleanPref("show_tutorial", false);
        updateNavBehaviourSubjectStatus(StartUpStep.WELCOME_PAGE);
    }

    /**
     * Shows the data gathering step matching the active mode while its flag is still set;
     * otherwise proceeds as if the user had completed it.
     */
    public void userShowWelcomePage() {
        if(mustUserCompleteDataGatheringRequest()) {
            if(AppConfigurator.isPhoenixLiteEnabled()) {
                updateNavBehaviourSubjectStatus(StartUpStep.PHOENIX_LITE_DATA_GATHERING);
            }else {
                updateNavBehaviourSubjectStatus(StartUpStep.DATA_GATHERING);
            }
        }else {
            userCompleteDataGatheringRequest();
        }
    }

    /**
     * Called when the user completes the data gathering request
     */
    public void userCompleteDataGatheringRequest() {
        // The flag is cleared first so the step is not offered again; the cocus backend check is
        // made before the lite check, so it wins when both are true.
        AppConfigurator.getAppPrefsManager().putBooleanPref("data_gathering", false);
        if(AppConfigurator.isCocusBackend()) {
            cocusUserCompleteDataGatheringRequest();
        }else if(AppConfigurator.isPhoenixLiteEnabled()){
            phoenixLiteUserCompleteDataGatheringRequest();
        }else {
            fullUserCompleteDataGatheringRequest();
        }
    }

    private void phoenixLiteUserCompleteDataGatheringRequest() {
        updateNavBehaviourSubjectStatus(StartUpStep.PHOENIX_LITE_ONBOARD);
    }

    private void fullUserCompleteDataGatheringRequest() {
        //For the migrated tenants with a supported vox the first onboarding is marked as completed
       if(AppConfigurator.isSaHMigration() && DBManager.existAtLeastOneSupportedVox()) {
           userCompleteTheFirstOnBoard();
       }
        startAndWaitConnectivityStatus();
    }

    /**
     * Without internet it waits for connectivity; with it, idtm authentication starts directly.
     */
    private void cocusUserCompleteDataGatheringRequest() {
        if(!NetworkManager.isClientConnectToInternet()) {
            startAndWaitConnectivityStatus();
        }else {
            cocusUserIsUnauthenticated();
        }
    }

    /**
     * The endpoint is updated first; with a mocked login the authentication call is skipped, but
     * VODAFONE_LOGIN is still emitted.
     */
    public void cocusUserIsUnauthenticated() {
        DmaIdtmManager.INSTANCE.changeEndpointIfNeeded();
        if(!AppConfigurator.shouldUseMockedVfLogin()) {
            DmaIdtmManager.INSTANCE.startIdtmAuthenticate();
        }
        updateNavBehaviourSubjectStatus(StartUpStep.VODAFONE_LOGIN);
    }

    /**
     * The specific error step is emitted first; the queued error task then replaces it with
     * START_APP_ERROR once it gets the permit.
     */
    public void cocusRouterUnreachable() {
        updateNavBehaviourSubjectStatus(StartUpStep.COCUS_ROUTER_UNREACHABLE);
        clearCurrentStatusAndStartAppErrorProcess();
    }

    public void cocusServerError() {
        updateNavBehaviourSubjectStatus(StartUpStep.COCUS_SERVER_ERROR);
        clearCurrentStatusAndStartAppErrorProcess();
    }

    public void cocusUbusFatalErrorOccurred() {
        updateNavBehaviourSubjectStatus(StartUpStep.UBUS_ERROR);
        clearCurrentStatusAndStartAppErrorProcess();
    }

    /**
     * Logs out of idtm and clears Swat UI state, marks every stored CPE unpaired without deleting
     * data, and resets the onboarding flag and login. It then waits for connectivity.
     */
    public void cocusUserLogout() {
        updateNavBehaviourSubjectStatus(StartUpStep.VODAFONE_LOGOUT);
        DmaIdtmManager.INSTANCE.idtmLogout();
        SwatUIHandler.INSTANCE.clearSwatUIHandler();
        resetToFirstOnBoard(false);
        DmaIdtmManager.INSTANCE.resetVfLogin();
        startAndWaitConnectivityStatus();
    }


    /**
     * Accepts the new terms version and moves to DATA_GATHERING whatever the mode; the lite
     * counterpart is phoenixLiteUserCompleteTermsAndConditions.
     */
    public void userCompleteTermsAndConditions() {
        TermsAndConditionsManager.INSTANCE.userAcceptNewAppTermsAndConditionsVersion();
        updateNavBehaviourSubjectStatus(StartUpStep.DATA_GATHERING);
    }

    private void startAppError() {
        updateNavBehaviourSubjectStatus(StartUpStep.START_APP_ERROR);
    }

    /**
     * True while discovery or the pairing check is the latest step.
     */
    public boolean isCpeInfoInProgress() {
        StartUpStep step = getNavBehaviourSubjectStatus();
        return step == StartUpStep.START_DISCOVERY || step == StartUpStep.CHECK_PAIRING;
    }

    public void checkInternetConnectivityAndStartAppError() {
        NetworkManager.checkInternetConnectivityAndStartAppError();
    }

    /**
     * The lite retry goes through the worker queue without taking the permit.
     */
    private void setupPhoenixLiteRetryReconnectionProcess() {
        submitNavigationEvent(SwatUIHandler.INSTANCE::onNewNetworkConnectionIsAvailable);
    }

    /**
     * Emits WAITING_CONNECTIVITY_STATUS before starting the reachability listener.
     */
    private void startAndWaitConnectivityStatus() {
        updateNavBehaviourSubjectStatus(StartUpStep.WAITING_CONNECTIVITY_STATUS);
        NetworkManager.startNetworkReachabilityListener();
    }

    /**
     * Full mode: tutorial first, then the welcome page until first onboarding is done. After that,
     * cocus goes to authentication and other backends wait for connectivity.
     */
    private void startPhoenixFullStateMachine() {
        if(!hasUserShownTutorial()) {
            updateNavBehaviourSubjectStatus(StartUpStep.TUTORIAL);
        }else if(!hasUserCompletedTheFirstOnBoard()) {
            updateNavBehaviourSubjectStatus(StartUpStep.WELCOME_PAGE);
        }else {
            if(AppConfigurator.isCocusBackend()) {
                cocusUserIsUnauthenticated();
            }else {
                startAndWaitConnectivityStatus();
            }
        }
    }

    /**
     * Emits CHECK_PAIRING and hands over to CpePairingManager while the permit is still held.
     */
    private void checkPairing(boolean forced) {
        updateNavBehaviourSubjectStatus(StartUpStep.CHECK_PAIRING);
        CpePairingManager.getInstance().checkPairingStatus(forced);
    }

    /**
     * The current default serial is saved as last default before the discovered serial replaces
     * it. Vox 1.5 devices end here with their own step and release the permit; others go on to
     * authentication.
     */
    private void startLocalCPECommunication() {
        AppConfigurator.setLastDefaultVoxSerial(AppConfigurator.getDefaulVoxSerial());
        AppConfigurator.setDefaultVox(AppConfigurator.getDiscoverySerialNumber());
        if(Vox15Manager.isCurrentVox15()) {
            manageVox15UI(true);
            unlockNavigationSemaphore();
        }else {
            startAuthenticationProcessWithVox();
        }
    }

    /**
     * A zero result from initializeAndSetupCurrentVoxParams starts the pairing check with the
     * permit still held; any other value is tracked as an internal setup error and ends in
     * START_APP_ERROR.
     */
    private void startAuthenticationProcessWithVox() {
        if(CpePairingManager.getInstance().initializeAndSetupCurrentVoxParams() == 0) {
            checkPairingStatus();
        }else {
            SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Discovery, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SetupInternalErrors, null), SmapiManager.UIeventElement.NA);
            clearCurrentStatusAndStartAppError();
        }
    }

    /**
     * Remote access needs the feature and a stored discovery record for the default serial. Models
     * other than 1.5 also need stored CPE info and remote availability. Each missing piece is
     * tracked with its own KPI reason and ends in the error step, which releases the permit.
     */
    private void startRemoteCPECommunication() {
        if(!AppConfigurator.hasRemoteFeature()) {
            SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Discovery, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.RemoteFeatureNotAvailable, null), SmapiManager.UIeventElement.NA);
            clearCurrentStatusAndStartAppError();
            return;
        }
        String serial = AppConfigurator.getDefaulVoxSerial();
        new StringBuilder().append("Init remote connection for vox: ").append(serial).toString();
        CPE_Discovery discovery = DBManager.getCpeDiscovery(serial);
        if(discovery == null) {
            SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Discovery, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.MissingRemoteInformation, null), SmapiManager.UIeventElement.NA);
            clearCurrentStatusAndStartAppError();
            return;
        }
        new StringBuilder().append("Remote setup: CPE_Discovery: ").append(discovery).toString();

        //Model 4 is handled by the Vox 1.5 UI
        if(discovery.getModelId() == CPEModel.CPE_V15) {
            manageVox15UI(false);
            unlockNavigationSemaphore();
            return;
        }

        // Model details are set in REMOTE mode before the CPE info is applied and availability is
        // checked.
        AppConfigurator.setModelDetails(new CPEModel(discovery.getModelId(), discovery, CommMode.REMOTE));
        CPE_Info cpe_info = DBManager.getCpeInfo(serial);
        boolean availableInfo = AppConfigurator.updateCurrentCpeInfo(cpe_info);
        new StringBuilder().append("Remote setup: CPE_Info: ").append(cpe_info).toString();
        if(AppConfigurator.isRemoteAvailable() && availableInfo) {
            startAuthenticationProcessWithVox();
        }else {
            SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Discovery, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.MissingRemoteInformation, null), SmapiManager.UIeventElement.NA);
            clearCurrentStatusAndStartAppError();
        }
    }

    /**
     * Resets state, then runs discovery. On a local hit, DEFAULT goes local, NEW asks the user and
     * releases the permit, and any other status tries remote. With no local hit, first onboarding
     * is shown (releasing the permit) if not yet done; otherwise remote access is tried.
     */
    private void startDiscoveryProcess() {
        AppConfigurator.resetDefaultVoxSerialIfRequired();
        updateNavBehaviourSubjectStatus(StartUpStep.START_DISCOVERY);
        AppConfigurator.clearCurrentStatus();
        CpePairingManager.getInstance().clearLatestPassword();
        if(AppConfigurator.isCocusBackend()) {
            CpeCommunicationManager.getCpeRequestManager().clearCocusErrors();
        }
        if(CpeCommunicationManager.discoveryCPEModel() == CpeCommunicationManager.SetUpCPEDiscoveryStep.OK_LOCAL) {
            AppConfigurator.CpeStatus cpeStatus = AppConfigurator.getFoundedVoxStatus();
            if(cpeStatus == AppConfigurator.CpeStatus.DEFAULT) {
                startLocalCPECommunication();
            }else if(cpeStatus == AppConfigurator.CpeStatus.NEW) {
                updateNavBehaviourSubjectStatus(StartUpStep.CHANGE_CPE_REQUEST_NEW);
                unlockNavigationSemaphore();
            }else {
                startRemoteCPECommunication();
            }
        }else {
            if(!hasUserCompletedTheFirstOnBoard()) {
                //Start first onboarding
                showFirstOnBoard();
                unlockNavigationSemaphore();
            }else {
                startRemoteCPECommunication();
            }
        }
    }

    /**
     * Vox15Manager decides the step for local or remote use; this method only emits it.
     */
    public void manageVox15UI(boolean forLocal) {
        StartUpStep step = Vox15Manager.getVox15NavigationStatus(forLocal);
        updateNavBehaviourSubjectStatus(step);
    }

    /**
     * Final success path: CPE subjects are initialised and SIP is set to STOPPED when connected
     * remotely, STARTED otherwise. Backend registration runs when supported. The pairing is then
     * stored, CHECK_PAIRING_SUCCESS emitted and the permit released.
     */
    private void completeInitialSetupAndGoToDashboard() {
        CpeCommunicationManager.getCpeRequestManager().initCpeBehaviorSubjects();
        PjsipManager.SIP_SERVICE_STATUS pjsipStatus = AppConfigurator.isAppRemoteConnected() ?
                PjsipManager.SIP_SERVICE_STATUS.STOPPED : PjsipManager.SIP_SERVICE_STATUS.STARTED;
        PjsipManager.updateSipServiceStatusBehaviourSubject(pjsipStatus);
        if(AppConfigurator.hasNotificationServerSupport()) {
            updateNavBehaviourSubjectStatus(StartUpStep.BACKEND_REGISTRATION);
            checkVoxRegistrationOnBackend();
        }
        SuperWifiManager.INSTANCE.initSuperWifiStatusFromDB();
        NetworkManager.setInternetConnection(true);
        startAppOk();
        unlockNavigationSemaphore();
    }

    /**
     * Keeps the stored notification record in step with the default serial. Example: stored serial
     * A, default B: the serial becomes B and registered becomes false, so a register call runs,
     * and a return of 0 marks it registered. A registered record is updated instead; a non-zero
     * update result triggers a fresh registration. The record is saved either way.
     */
    private void checkVoxRegistrationOnBackend() {
        VoxNotifications vox = DBManager.getVoxNotificationInfo();
        if(vox == null) {
            vox = new VoxNotifications(AppConfigurator.getDefaulVoxSerial());
        }
        if(!vox.getSerialNumber().equals(AppConfigurator.getDefaulVoxSerial())) {
            vox.setSerialNumber(AppConfigurator.getDefaulVoxSerial());
            vox.setRegisteredOnBackend(false);
        }
        if(!vox.isRegisteredOnBackend()) {
            vox.setRegisteredOnBackend(BackendManager.registerVoxOnBackend(vox) == 0);
        }else {
            if(BackendManager.updateVoxOnBackend(vox)!=0) {
                vox.setRegisteredOnBackend(false);
                //Update failed, register the vox again
                vox.setRegisteredOnBackend(BackendManager.registerVoxOnBackend(vox) == 0);
            }
        }
        DBManager.addToRealm(vox);
    }

    /**
     * Marks the default CPE as paired in the database before emitting CHECK_PAIRING_SUCCESS.
     */
    private void startAppOk() {
        DBManager.setCpeInfoIsPaired(AppConfigurator.getDefaulVoxSerial(), true);
        updateNavBehaviourSubjectStatus(StartUpStep.CHECK_PAIRING_SUCCESS);
    }

    /**
     * Forces the check while first onboarding is incomplete; once it is complete, a non-forced
     * check is used.
     */
    private void checkPairingStatus() {
        checkPairing(!hasUserCompletedTheFirstOnBoard());
    }

    private void checkPairingAfterPairing() {
        checkPairing(true);
    }

    public void showFirstOnBoard() {
        updateNavBehaviourSubjectStatus(StartUpStep.FIRST_ONBOARD);
    }

    /**
     * Every stored CPE is marked unpaired; with removeData its Swat onboard data is also removed
     * and the device unpaired. The onboarding flag is reset even when no CPE is stored.
     */
    public void resetToFirstOnBoard(boolean removeData) {
        List<CPE_Info> cpe_infos_all = DBManager.getAllCpeInfo();
        if(cpe_infos_all != null) {
            for(int i = 0; i < cpe_infos_all.size(); i++) {
                CPE_Info cpe = cpe_infos_all.get(i);
                DBManager.setCpeInfoIsPaired(cpe.getSerialNumber(), false);
                if(removeData) {
                    DBManager.cleanAllSwatOnboardInformation(cpe.getSerialNumber());
                    DBManager.unpairDevice(cpe.getSerialNumber());
                }
            }
        }
        restoreFirstOnboard();
    }

    /**
     * Lite mode uses a fixed serial and the SWAT_LITE model in local mode as both default and last
     * default device, then refreshes the request manager environment. When the tenant may be
     * changed for debugging, the stored tenant is loaded too.
     */
    private void initPhoenixLiteAppEnvironment() {
        String serialNumber = "D1234567890";
        int modelId = CPEModel.SWAT_LITE;
        AppConfigurator.setDefaultVox(serialNumber);
        AppConfigurator.setLastDefaultVoxSerial(serialNumber);
        AppConfigurator.setModelDetails(new CPEModel(modelId, CommMode.LOCAL));
        CpeCommunicationManager.getCpeRequestManager().updateEnvironmentConfiguration();
        if(AppConfigurator.canTenantBeChangedForDebugPurpose()) {
            TenantsUtils.INSTANCE.setSelectedTenantFromDatabaseIfAvailable();
        }
    }

    /**
     * Ends the PAIRED_CPES_CHECK branch of userCompleteCocusLogin by waiting for connectivity.
     */
    public void checkPairedCPEsCompleted() {
        startAndWaitConnectivityStatus();
    }

    public void phoenixLiteOnboardingInProgress() {
        updateNavBehaviourSubjectStatus(StartUpStep.PHOENIX_LITE_ONBOARD_IN_PROGRESS);
    }

    /**
     * Lite mode retries through the Swat handler; full mode reruns discovery under the permit.
     */
    public void onUserRetryToConnectTheApp() {
        if(AppConfigurator.isPhoenixLiteEnabled()) {
            setupPhoenixLiteRetryReconnectionProcess();
        }else {
            setupDiscoveryProcess();
        }
    }

    /**
     * This callback is called when an error occurred during the onboard flow of the Phoenix Lite tenant
     * We should ask to the user if the must try again the onboard flow
     */
    public void anErrorOccurredDuringPhoenixLiteFirstOnboard() {
        updateNavBehaviourSubjectStatus(StartUpStep.WELCOME_PAGE);
    }

    /**
     * Stores onboarding as done, then runs the same status check as a later lite startup.
     */
    public void userCompletePhoenixLiteOnboardFlow() {
        userCompleteTheFirstOnBoard();
        checkPhoenixLiteStatusAndGoToDashboard();
    }

    /**
     * Each MQTT connection event decides the outcome: connected starts the app as OK, disconnected
     * as an error. The step can therefore change every time the status does.
     */
    private void onPhoenixLiteConfigured() {
        SwatConnectivityManager.INSTANCE.startSwatNetworkReachabilityListener();
        SwatUIHandler.INSTANCE.observeMqttConnectionEvents(status ->{
            new StringBuilder().append("New status MqttConnected: ").append(status).toString();
            if(status) {
               startPhoenixLiteAppOk();
            }else {
                startPhoenixLiteAppError();
            }
        });
    }

    /**
     * The tile check result is not used: success and error both continue to the same configuration
     * step.
     */
    private void checkPhoenixLiteStatusAndGoToDashboard() {
        updateNavBehaviourSubjectStatus(StartUpStep.CHECK_PAIRING);
        SwatUIHandler.INSTANCE.checkSWTilePresence(status -> {
            onPhoenixLiteConfigured();
        }, error -> {
            onPhoenixLiteConfigured();
        });
    }

    /**
     * Marks the Phoenix Lite app as successfully started
     */
    private void startPhoenixLiteAppOk() {
        initPhoenixLiteAppEnvironment();//Ensure that serial number and model is available when app is ok
        startAppOk();
        SwatUIHandler.INSTANCE.userCompletePhoenixLiteOnBoarding();
    }

    private void startPhoenixLiteAppError() {
        clearAppStatusAndStartAppError();
    }

    /**
     * Unlike clearCurrentStatusAndStartAppError, this leaves the permit alone, which fits the lite
     * paths that never take it.
     */
    private void clearAppStatusAndStartAppError() {
        AppConfigurator.clearCurrentStatus();
        startAppError();
    }

    public void showIDTMError() {
        updateNavBehaviourSubjectStatus(StartUpStep.VODAFONE_LOGIN_ERROR);
    }

    /**
     * When the idtm login is not yet marked completed and the CPE list is non-null, the paired
     * CPEs are checked first; otherwise startup waits for connectivity.
     */
    public void userCompleteCocusLogin() {
        DmaIdtmManager mgr = DmaIdtmManager.INSTANCE;
        if(!mgr.isVfLoginCompleted() && DBManager.getAllCpeInfo() != null) {
            updateNavBehaviourSubjectStatus(StartUpStep.PAIRED_CPES_CHECK);
            mgr.checkPairedCPEs();
        }else {
            startAndWaitConnectivityStatus();
        }
    }

    public void showMicCodeActivationWebView() {
        updateNavBehaviourSubjectStatus(StartUpStep.MIC_CODE_ACTIVATION);
    }

    /**
     * True only while FIRST_ONBOARD is the latest step.
     */
    public boolean isDiscoveryOnboardingInProgress() {
        StartUpStep step = getNavBehaviourSubjectStatus();
        return (step == StartUpStep.FIRST_ONBOARD);
    }

    public void phoenixLiteUserCompleteTermsAndConditions() {
        updateNavBehaviourSubjectStatus(StartUpStep.PHOENIX_LITE_DATA_GATHERING);
    }

    /**
     * Starts AppTimer with the given milliseconds and emits TIMEOUT_ON; disableTimeoutAnimation
     * later emits TIMEOUT_OFF, which isHomeShown counts as home.
     */
    public void showTimeoutAnimation(int timeoutMillsec) { //timeout wait resume animation
        new StringBuilder().append("timeout animation start with waiting time:  = ").append(timeoutMillsec).toString();
        AppTimer.startTimer(timeoutMillsec);
        updateNavBehaviourSubjectStatus(StartUpStep.TIMEOUT_ON);
    }

    public void disableTimeoutAnimation() {
        updateNavBehaviourSubjectStatus(StartUpStep.TIMEOUT_OFF);
    }
}

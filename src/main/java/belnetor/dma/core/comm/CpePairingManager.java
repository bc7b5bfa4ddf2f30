/*
 * Drives pairing the app with a CPE and checking whether a pairing already exists, and publishes
 * progress as PairingSteps on a BehaviorSubject that screens subscribe to through
 * registerPairingObservable. Each pairing or status check starts one request through
 * CpeCommunicationManager; its callbacks turn status and error codes into steps and report the
 * final outcome to DMANavigationCL. The single instance holds shared state: an in-progress flag
 * that the callbacks and backgrounding clear, the container holding the running request, and the
 * last password so pairing can be retried. Client certificates are written under the app files
 * directory, recorded in the database, then loaded from that record.
 */
package belnetor.dma.core.comm;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.connection.CPECommunicationException;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.db.CpeClientConfig;
import belnetor.dma.models.obj_.native_responses.HttpResponseCode;
import belnetor.dma.models.obj_.native_responses.InternalErrorCode;

public class CpePairingManager {

    /**
     * INIT is the default and reset value, PRESS_BUTTON is published while the CPE waits for its
     * button, and the error values are produced by getPairingError.
     */
    public enum PairingSteps {INIT,PASSWORD_REQUIRED,PRESS_BUTTON,WRONG_PASSWORD,TIMEOUT,OTHER_FASTER,TOO_MANY_DEVICES, GENERIC_ERROR}

    /**
     * A BehaviorSubject replays its latest step to each new subscriber, so a screen that registers
     * mid-flow still sees the current state.
     */
    private BehaviorSubject<PairingSteps> pairingBehaviourSubj;

    /**
     * Holds the subscription of the running pairing or status request; it is cleared before each
     * new request so only one request's callbacks stay live.
     */
    private CompositeDisposable pairingDisposables;

    private static CpePairingManager instance;

    /**
     * Stored by checkPairingStatus and handed to checkPairingSuccess both on success and on the
     * cached-info fallback in the error path.
     */
    private boolean checkPairingAfterPairing = false;

    /**
     * Set when a request starts and reset by every callback that ends the flow;
     * userPutAppInBackgroundDuringFirstOnBoard reads it to decide whether a failed pairing still
     * has to be reported.
     */
    private boolean pairingOrCheckPairingInProgress = false;

    /**
     * Kept for performPairingWithLatestPasswordUsed; it is overwritten only by a non-null
     * password, so a call with null keeps the previous one.
     */
    private char[] latestPairingPassword = null;


    private CpePairingManager(){
        // Refuses to build a second object once the singleton exists.
        if(instance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        pairingDisposables = new CompositeDisposable();
        // Starting at INIT gives subscribers a value immediately.
        pairingBehaviourSubj = BehaviorSubject.createDefault(PairingSteps.INIT);
    }

    /**
     * Returns false if the discovery serial or local id is null, if the per-serial folder cannot
     * be made, or if certificate generation fails. For serial "ABC" the files are
     * files/ABC/pubcert.pem and files/ABC/prikey.key. The config is saved only after generation
     * succeeds, so setupClientCertificate can find it by serial.
     */
    private boolean createClientCertificate(){
        String cpeSerial = AppConfigurator.getDiscoverySerialNumber();
        String localId = AppConfigurator.getDiscoveryLocalId();
        if(cpeSerial != null && localId != null){
            File certDir = new File(AppConfigurator.getAppContext().getFilesDir().getAbsolutePath() + "/"+cpeSerial);
            if(!certDir.exists()){
                if(!certDir.mkdir()){
                    return false;
                }
            }
            String certPath = certDir.getAbsolutePath()+"/pubcert.pem";
            String keyPath = certDir.getAbsolutePath()+"/prikey.key";
            CpeClientConfig cpeClientConfig = new CpeClientConfig(cpeSerial,localId,certPath,keyPath);
            if(!CpeCommunicationManager.createNewCPEClientCertificate(cpeClientConfig)){
                return false;
            }
            DBManager.addToRealm(cpeClientConfig);
            return true;
        }
        return false;
    }

    /**
     * The lock is taken only while no instance exists; the second null check stops two threads
     * that both passed the first one from creating two objects.
     */
    public static CpePairingManager getInstance() {
        if (instance == null) {
            synchronized (CpePairingManager.class) {
                if (instance == null) {
                    instance = new CpePairingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Codes 96, 97 and 98 all give TOO_MANY_DEVICES; any unlisted code, success codes included,
     * gives GENERIC_ERROR. A null code throws NullPointerException when the switch unboxes it.
     */
    private PairingSteps getPairingError(Integer errorCode){
        switch (errorCode){
            case HttpResponseCode.USERNAME_OR_PASSWORD_MISSING:{
                return PairingSteps.PASSWORD_REQUIRED;
            }
            case HttpResponseCode.OTHER_FASTER_ERROR: {
                return PairingSteps.OTHER_FASTER;
            }
            case InternalErrorCode.PAIRING_FAILED_INTERNAL_TIMEOUT: {
                return PairingSteps.TIMEOUT;
            }
            case 97: {
                return PairingSteps.TOO_MANY_DEVICES;
            }
            case 98: {
                return PairingSteps.TOO_MANY_DEVICES;
            }
            case 96: {
                return PairingSteps.TOO_MANY_DEVICES;
            }
            default: {
                return PairingSteps.GENERIC_ERROR;
            }
        }
    }

    /**
     * Every pairing outcome, success or failure, reaches navigation through here.
     */
    private void pairingFlowEnd(boolean success){
        DMANavigationCL.getInstance().userPerformPairing(success);
    }

    /**
     * Publishes the error step first, then ends the flow as failed.
     */
    private void pairingFlowFailed(PairingSteps pairingError){
        pairingBehaviourSubj.onNext(pairingError);
        pairingFlowEnd(false);
    }

    /**
     * Loads the stored cert and key for the current discovery serial and adopts the stored local
     * id only when loading succeeds; it returns false when nothing is stored or loading fails.
     */
    private boolean setupClientCertificate(){
        CpeClientConfig cpe = DBManager.getCpeAuthInfo(AppConfigurator.getDiscoverySerialNumber());
        boolean result = cpe != null;
        if(result){
            result = CpeCommunicationManager.SetUpCPEClientCertificate(cpe.getClientCertPath(),cpe.getClientPrivateKeyPath());
        }
        if(result){
            AppConfigurator.updateDiscoveryLocalId(cpe.getLocalId());
        }
        return result;
    }


    /*  PUBLIC METHODS  */

    public void checkPairingStatus(boolean checkPairingAfterPairing){
        // Asks the CPE for its info to learn whether the app is paired; any earlier request is
        // disposed first, and the flag is kept for the callbacks.
        CpeCommunicationManager cpeCommunicationManager = CpeCommunicationManager.getCpeRequestManager();
        this.checkPairingAfterPairing = checkPairingAfterPairing;
        clearPairingObservables();
        pairingOrCheckPairingInProgress = true;
        pairingDisposables.add(cpeCommunicationManager.getCpeInfo(getOnNextCheckPairing(),OnErrorCheckPairing()));
    }

    public int initializeAndSetupCurrentVoxParams(){
        // The environment result is returned as is unless certificates are used and it is 0; then
        // the stored certificate is tried, a new one is created if that fails, and -1 is returned
        // when both fail.
        int configResult = CpeCommunicationManager.getCpeRequestManager().updateEnvironmentConfiguration();
        if(AppConfigurator.hasClientCertificateUsage() && configResult == 0) {
            if(!setupClientCertificate()){
                if(!createAndSetupClientCertificate()){
                    configResult = -1;
                }
            }
        }
        return configResult;
    }

    public void performPairing(String providedPassword){
        // Pairing is refused while remotely connected: a KPI event is tracked and the app error
        // flow starts, and the subject is not touched.
        if(AppConfigurator.isAppRemoteConnected()){
            SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Discovery, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.RemotePairingNotAllowed,null), SmapiManager.UIeventElement.NA);
            DMANavigationCL.getInstance().clearCurrentStatusAndStartAppError();
            return;
        }
        // Resetting to INIT stops subscribers from seeing the previous attempt's error as current.
        resetPairingBehaviourSubject();
        DMANavigationCL.getInstance().userStartPairingProcess();
        CpeCommunicationManager cpeCommunicationManager = CpeCommunicationManager.getCpeRequestManager();
        try {
            if(providedPassword!=null){
                latestPairingPassword = providedPassword.toCharArray();
            }
            clearPairingObservables();
            pairingOrCheckPairingInProgress = true;
            // The password goes out as bytes in the platform default charset. onStartPairing
            // handles the first answer, onPairingResult the final one, and the last consumer
            // handles errors.
            pairingDisposables.add(cpeCommunicationManager.startPairing(providedPassword != null ? providedPassword.getBytes() : null, onStartPairing(), onPairingResult(), OnErrorPairingResult()));
        } catch (Exception e){
            // Any exception while starting ends the flow as GENERIC_ERROR.
            pairingOrCheckPairingInProgress = false;
            pairingFlowFailed(PairingSteps.GENERIC_ERROR);
        }
    }

    public Disposable registerPairingObservable(Consumer<PairingSteps> pairingResultConsumer){
        // Subscribers get the current step at once, and later steps, on the main thread.
        return pairingBehaviourSubj.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(pairingResultConsumer);
    }

    public void userPutAppInBackgroundDuringFirstOnBoard(){
        // Disposing the request stops its callbacks, so if it was still running the failure is
        // reported here instead, before first onboarding is shown.
        clearPairingObservables();
        if(pairingOrCheckPairingInProgress){
            pairingOrCheckPairingInProgress = false;
            pairingFlowEnd(false);
        }
        DMANavigationCL.getInstance().showFirstOnBoard();
    }

    /**
     * After this, a retry sends no password.
     */
    public void clearLatestPassword(){
        latestPairingPassword = null;
    }


    /*  PRIVATE METHODS */

    private Consumer<Throwable> OnErrorCheckPairing(){
        // Exceptions tied to pairing end the flow as a failed pairing. For error code 93 whose
        // inner code parses to 9001, cached info for the default serial becomes current and the
        // check counts as completed; a parse failure or missing cache falls through. Every other
        // error tracks a KPI event and opens an error screen.
        return throwable -> {
        pairingOrCheckPairingInProgress = false;
            if(throwable instanceof  CPECommunicationException){
                CPECommunicationException ex = (CPECommunicationException) throwable;
                if(ex.isCPEExceptionRelatedToThePairing()){
                    pairingFlowEnd(false);
                    return;
                }
                if(ex.getError_code() == 93 && ex.getError() != null){
                    try {
                        int errorCode = Integer.parseInt(ex.getError().getCode());
                        if (errorCode == 9001){
                            CPE_Info cpeInfo = DBManager.getCpeInfo(AppConfigurator.getDefaulVoxSerial());
                            if (cpeInfo != null) {
                                AppConfigurator.updateCurrentCpeInfo(cpeInfo);
                                checkPairingCompleted(checkPairingAfterPairing);
                                return;
                            }
                        }
                    }
                    catch (Exception ignored){
                    }
                }
            }
            SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Discovery, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.GetCpeInfoError,null), SmapiManager.UIeventElement.NA);
            // If isCocusBackend() holds and the error is not a special one, connectivity is
            // checked; otherwise a DDU check runs when remote access is fully supported, and the
            // plain app error is shown in the remaining cases.
            if(AppConfigurator.isCocusBackend() && throwable instanceof CPECommunicationException && ((CPECommunicationException)throwable).isNotASpecialCocusError()) {
                DMANavigationCL.getInstance().checkInternetConnectivityAndStartAppError();
            } else if(AppConfigurator.isCheckRemoteAccessFullySupportedByOpcoAndCpe()){
                DMANavigationCL.getInstance().checkDDUAndStartAppError();
            }
            else {
                DMANavigationCL.getInstance().clearCurrentStatusAndStartAppError();
            }

        };
    }

    private Consumer<Throwable> OnErrorPairingResult(){
        // Only a CPECommunicationException publishes a mapped step; other errors end the flow as
        // failed without one.
        return throwable -> {
            pairingOrCheckPairingInProgress = false;
            if(throwable instanceof  CPECommunicationException) {
                CPECommunicationException ex = (CPECommunicationException) throwable;
                pairingBehaviourSubj.onNext(getPairingError(ex.getError_code()));
            }
            pairingFlowEnd(false);
        };
    }



    private void checkPairingCompleted(boolean checkPairingAfterPairing) {
        DMANavigationCL.getInstance().checkPairingSuccess(checkPairingAfterPairing);
    }

    private void clearPairingObservables(){
        // clear() disposes and removes the requests but keeps the container usable, unlike
        // dispose().
        pairingDisposables.clear();
    }

    private Consumer<CPE_Info> getOnNextCheckPairing(){
        // Only when not remote-connected is the info saved and made current, a missing serial
        // filled with the default one, and first onboarding completed; checkPairingSuccess runs in
        // both cases.
        return cpe_info -> {
            pairingOrCheckPairingInProgress = false;
            if(!AppConfigurator.isAppRemoteConnected()) {
                if (cpe_info.getSerialNumber() == null) {
                    cpe_info.setSerialNumber(AppConfigurator.getDefaulVoxSerial());
                }
                //Keep in memory and on file the default vox info
                AppConfigurator.updateCurrentCpeInfo(DBManager.addCpeInfo(cpe_info));
                //Set the last default vox serial
                AppConfigurator.setLastDefaultVoxSerial(AppConfigurator.getDefaulVoxSerial());
                DMANavigationCL.getInstance().userCompleteTheFirstOnBoard();
            }
            checkPairingCompleted(checkPairingAfterPairing);
        };
    }

    private Consumer<Integer> onPairingResult(){
        return statusCode -> {
            pairingOrCheckPairingInProgress = false;
            // CREATED and OK both count as success; any other code fails through getPairingError.
            if (statusCode == HttpResponseCode.CREATED || statusCode == HttpResponseCode.OK) {
                pairingFlowEnd(true);
                return;
            }
            pairingFlowFailed(getPairingError(statusCode));
        };
    }

    private Consumer<Integer> onStartPairing(){
        return statusCode -> {
            // ACCEPTED leaves the flow running and the flag set, awaiting the final result;
            // NO_CONTENT ends it successfully at once.
            switch (statusCode) {
                case HttpResponseCode.ACCEPTED:
                    // awaiting status received.
                    pairingBehaviourSubj.onNext(PairingSteps.PRESS_BUTTON);
                    break;
                case HttpResponseCode.NO_CONTENT:
                    // pairing allowed received.
                    pairingOrCheckPairingInProgress = false;
                    pairingFlowEnd(true);
                    break;
                default:
                    // Error!!
                    pairingOrCheckPairingInProgress = false;
                    pairingFlowFailed(getPairingError(statusCode));
                    break;
            }
        };
    }

    private void resetPairingBehaviourSubject(){
        pairingBehaviourSubj.onNext(PairingSteps.INIT);
    }

    public boolean createAndSetupClientCertificate(){
        // The && skips loading when creation fails.
        return createClientCertificate() && setupClientCertificate();
    }

    public void performPairingWithLatestPasswordUsed() {
        // A null stored password starts pairing without a password.
        performPairing(latestPairingPassword == null ? null : String.valueOf(latestPairingPassword));
    }
}

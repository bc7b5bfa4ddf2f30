/*
 * Routes every router request the app makes through one lazily created singleton.
 * updateEnvironmentConfiguration picks a model-specific CPEInterface and registers this object for
 * its responses. Each request method subscribes the caller to a BehaviorSubject inherited from
 * CpeCommBehaviourSubjects and runs the native call on CpeThreadPool. nativeResponseCallback later
 * maps the response id back to that subject, casts the payload, checks for errors and emits a
 * value or an error. Static state shared by all calls holds the last failed discovery response, an
 * in-flight map that suppresses duplicate requests, and the Cocus reachability and fatal-error
 * flags.
 */
package belnetor.dma.core.comm;

import android.content.Context;

import com.google.android.gms.common.util.ArrayUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.cocous.DmaIdtmInterface;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.conf.DmaAnalytics;
import belnetor.dma.core.conf.SecureConfigurationsManager;
import belnetor.dma.core.error.ComErrorManager;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.core.swat.TenantsUtils;
import belnetor.dma.core.util.SecureUtil;
import belnetor.dma.cpe.CpeBackendWrp;
import belnetor.dma.cpe.CpeInitWrp;
import belnetor.dma.cpe.cpe_impl.CpeGigahubJrpcWrp;
import belnetor.dma.cpe.cpe_impl.CpeV25SoapWrp;
import belnetor.dma.cpe.cpe_impl.CpeV30JrpcWrp;
import belnetor.dma.cpe.cpe_impl.CpeV30Ra1JrpcWrp;
import belnetor.dma.cpe.cpe_impl.CpeV3_sercom.CpeV3SercomRestWrp;
import belnetor.dma.cpe.cpe_impl.swatlite.SwatLiteWrp;
import belnetor.dma.models.interface_.CPEInterface;
import belnetor.dma.models.interface_.NativeCallbackListener;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIError;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.connection.CPECommunicationException;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type;
import belnetor.dma.models.obj_.cpe.CPE_Discovery;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.cpe.CPE_LEDsInfo;
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSpeedTestResult;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_CallLog;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLineContainer;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceServices;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiChannel;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiPremiumDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiScheduleDetails;
import belnetor.dma.models.obj_.db.CpeClientConfig;
import belnetor.dma.models.obj_.native_responses.CocusResponseCode;
import belnetor.dma.models.obj_.native_responses.HttpResponseCode;
import belnetor.dma.models.obj_.native_responses.InternalErrorCode;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.util.CPEModel;
import belnetor.dma.models.obj_.util.CommMode;
import belnetor.dma.models.obj_.util.DeviceType;
import belnetor.dma.models.obj_.util.InterfaceType;
import belnetor.dma.models.obj_.util.SuperWifiProvider;
import belnetor.dma.models.obj_.util.VoiceServiceId;
import belnetor.dma.models.obj_.util.WifiType;

public class CpeCommunicationManager extends CpeCommBehaviourSubjects implements NativeCallbackListener, CPEInterface.TokenRefreshListener {
    /**
     * Kept so releaseResources can cancel a connectivity check that is still sleeping between
     * retries.
     */
    private static Disposable internetCheckDisposable;
    /**
     * True while a connectivity check runs. While it is set, further communication errors skip a
     * new check and go straight to their subject, so onResponseReceived starts at most one check
     * at a time.
     */
    private static boolean isInternetConnectionCheckInProgress = false;
    /**
     * Singleton instance, created by getCpeRequestManager and dropped by releaseResources.
     */
    private static CpeCommunicationManager cpeRequestManager;
    /**
     * Model-specific transport chosen by updateEnvironmentConfiguration. It is null until that
     * succeeds, and again after it fails; while it is null every request ends with an unknown-CPE
     * error instead of being sent.
     */
    private CPEInterface cpe;
    /**
     * Last failed discovery response. Only discoveryCPEModel writes it, when discovery fails with
     * a non-null response. The contract, subscription and router-support checks read it.
     */
    private static Native_Response discoveryResponse;
    /**
     * Maps a response id to whether a request with that id is in flight. Only ids present as keys
     * are deduplicated. createSimpleCPERequest sets the flag to true when sending, and
     * nativeResponseCallback sets it back to false when a response for that id arrives.
     */
    private static HashMap<Integer, Boolean> requestsMap = getUniqueRequestsMap();
    /**
     * Cleared by setCocusBackendOffline after a Cocus server-side error; only clearCocusErrors
     * restores it.
     */
    private static boolean cocusBackendReachable = true;
    /**
     * Cleared by setCocusRouterUnreachable after a router-unreachable response; only
     * clearCocusErrors restores it.
     */
    private static boolean cocusRouterReachable = true;
    /**
     * Set to LocalKO or RemoteKO on a Cocus fatal error and back to None by clearCocusErrors.
     * isCocusFatalErrorOccurred reports true for any value other than None.
     */
    private static CocusFatalErrorStatus cocusFatalErrorStatus = CocusFatalErrorStatus.None;


    /**
     * Result of discoveryCPEModel. OK_LOCAL means a discovery with a serial number was parsed;
     * DISCOVERY_FAILED covers every other outcome.
     */
    public enum SetUpCPEDiscoveryStep {
        OK_LOCAL,
        DISCOVERY_FAILED
    }

    /**
     * Records where a Cocus fatal error happened: LocalKO when the app was locally connected at
     * that moment, RemoteKO otherwise.
     */
    public enum CocusFatalErrorStatus {
        None, LocalKO, RemoteKO
    }

    /**
     * Hands the certificate path, the private key and the app secret supplied by SecureUtil to the
     * native configuration. The native layer returns 0 for success, so any other value yields
     * false.
     */
    public static boolean SetUpCPEClientCertificate(String path, String privateKey) {
        int ok = SecureUtil.runWithAppSecret(appSecret ->  CpeInitWrp.configureCertificate(path, privateKey, appSecret));
        return ok == 0;
    }

    /**
     * Classifies an error response for onResponseReceived. The checks run in this order and only
     * the first match is handled, so a response that is both fatal and a server error is treated
     * as fatal. Anything the Cocus-specific predicates do not match falls through to generic
     * communication error handling. An exception thrown by the chosen handler propagates to the
     * caller.
     */
    private void checkErrors(Native_Response nativeResponse) throws CPECommunicationException {
        if (isCocusFatalError(nativeResponse)) {
            ComErrorManager.manageCocusFatalError(nativeResponse);
        } else if (isCocusServerSideError(nativeResponse)) {
            ComErrorManager.manageCocusServerError(nativeResponse);
        }else if (isCocusRouterNotReachableError(nativeResponse)) {
            ComErrorManager.manageCocusRouterUnreachableError(nativeResponse);
        } else {
            ComErrorManager.manageCommunicationErrors(nativeResponse);
        }
    }

    /**
     * Decides whether a communication error comes from a lost internet connection. On an io thread
     * it probes Google DNS up to three times, one second apart. As soon as a probe succeeds, the
     * connection is marked available and the original error is forwarded to the subject. After
     * three failed probes, about three seconds, the connection is marked lost, the error is
     * forwarded and the no-internet error screen starts.
     */
    private static <T> Disposable checkInternetConnectivityAndStartAppErrorIfNeeded(BehaviorSubject<T> behaviorSubject, int requestId,
                                                                                    CPECommunicationException cpeCommunicationException) {
        // The flag is set on the calling thread before the io task starts, so an error that
        // arrives meanwhile already sees a check in progress.
        isInternetConnectionCheckInProgress = true;
        return Observable.fromCallable(() -> {
            for(int i = 0; i < 3; i++) {
                if (NetworkManager.isGoogleDnsReachable()) {
                    NetworkManager.setInternetConnection(true);
                    isInternetConnectionCheckInProgress = false;
                    behaviorSubject.onError(cpeCommunicationException);
                    return true;
                }

                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    isInternetConnectionCheckInProgress = false;
                    return false;
                }
            }

            NetworkManager.setInternetConnection(false);
            isInternetConnectionCheckInProgress = false;
            behaviorSubject.onError(cpeCommunicationException);
            DMANavigationCL.getInstance().startAppErrorWithNoInternetConnection();
            return false;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Asks the native layer to create a fresh client certificate for the build operator, using the
     * configured local id and writing the certificate and key to the configured paths. Like
     * SetUpCPEClientCertificate, it reports success only when the native result is 0.
     */
    public static boolean createNewCPEClientCertificate(CpeClientConfig appSettings) {
        int ok = SecureUtil.runWithAppSecret(appSecret -> CpeInitWrp.createNewCertificate(AppConfigurator.getBuildOpcoToString(), appSettings.getLocalId(), appSettings.getLocalId(), appSettings.getClientCertPath(), appSettings.getClientPrivateKeyPath(), appSecret));
        return ok == 0;
    }

    /**
     * Shared path for the single-response requests. Without a transport, the caller gets an
     * asynchronous unknown-CPE error and nothing is sent. Otherwise, under reactiveMutex, the
     * caller is subscribed to the subject before the request starts, so a response cannot be
     * emitted before anyone listens. nativeResponseCallback takes the same lock, so the subject
     * field cannot be swapped in between.
     */
    private <T> Disposable createSimpleCPERequest(BehaviorSubject<T> requestObservable, Consumer<T> onSuccess,
                                                  Consumer<Throwable> onError, Runnable request, int uniqueRequestId, boolean subscribeOnMainThread) {
        Disposable d = null;
        if (cpe != null) {
            synchronized (CpeCommBehaviourSubjects.reactiveMutex) {
                //subscribe request
                d = subscribeToSubject(requestObservable, onSuccess, onError, subscribeOnMainThread);

                // Only ids registered in requestsMap are deduplicated. If such an id is already in
                // flight, the caller stays subscribed to the shared subject and gets the pending
                // response, but no second request is sent. For example, two quick device-list
                // requests on a Cocus backend send one native call and both callers receive its
                // result. Ids not in the map are sent every time.
                if (requestsMap.containsKey(uniqueRequestId)) {
                    //already exists a request like this
                    if (requestsMap.get(uniqueRequestId)) {
                        //still proceeding previous
                        return d;
                    }

                    // Marks the id as in flight; nativeResponseCallback clears the mark when the
                    // response arrives.
                    requestsMap.put(uniqueRequestId, true);
                }

                //send request command
                sendRequestInBG(request);
            }
        } else {
            d = throwUnknownCpeException(onError, uniqueRequestId);
        }
        return d;
    }

    /**
     * Same as the full overload, with results delivered on the main thread.
     */
    private <T> Disposable createSimpleCPERequest(BehaviorSubject<T> requestObservable, Consumer<T> onSuccess,
                                                  Consumer<Throwable> onError, Runnable request, int uniqueRequestId) {
        return createSimpleCPERequest(requestObservable, onSuccess, onError, request, uniqueRequestId, true);
    }

    /**
     * Runs a cached-data lookup on an io thread and passes its value or exception to the
     * callbacks, observed on the main thread or an io thread as requested. getVoxCallLog and
     * getWifiInfo use it to show stored data before the router answers.
     */
    private <T> Disposable createSimpleDBRequest(Consumer<T> onSuccess, Consumer<Throwable> onError, Callable<T> callable, boolean subscribeOnMainThread) {
        return Observable.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(subscribeOnMainThread ? AndroidSchedulers.mainThread() : Schedulers.io())
                .subscribe(onSuccess, onError);
    }

    /**
     * Runs native discovery against the gateway of the current subnet, with the trusted store path
     * and the device's formatted IPv4 and IPv6 addresses. Failure means the response does not
     * parse as CPE_Discovery or parses without a serial number. On failure a KPI error is tracked,
     * the model becomes NO_VOX in OFFLINE mode, and the raw response is kept for the contract and
     * subscription checks. On success the discovery is stored and the model is set from its model
     * id in LOCAL mode.
     */
    public static SetUpCPEDiscoveryStep discoveryCPEModel() {
        Native_Response nat = CpeInitWrp.discoveryCPE(SSLTrustedStoreManager.getInstance().getSSLTrustedStorePath(), NetworkManager.getGatewayIpAddressForTheCurrentSubnet(), NetworkManager.getFormattedIpv4Ipv6Addresses());
        CPE_Discovery discovery;
        try {
            discovery = ComErrorManager.checkCastToObject(nat, CPE_Discovery.class);
            if(discovery.getSerialNumber() == null){
                throw CPECommunicationException.getMissingDiscoverySerialNumber();
            }
        } catch (CPECommunicationException e) {
            SmapiManager.trackEvent(new KPIError(SmapiManager.getFilledKPIEvent(), nat),
                    SmapiManager.UIeventElement.NA);
            AppConfigurator.setModelDetails(new CPEModel(CPEModel.NO_VOX, CommMode.OFFLINE));
            // A null response leaves the previously stored discovery response as it was.
            if(nat != null){
                discoveryResponse = nat;
            }
            return SetUpCPEDiscoveryStep.DISCOVERY_FAILED;
        }
        DBManager.addToRealm(discovery);
        AppConfigurator.setModelDetails(new CPEModel(discovery.getModelId(), discovery, CommMode.LOCAL));
        return SetUpCPEDiscoveryStep.OK_LOCAL;
    }

    /**
     * Lazily creates the singleton. The method is synchronized on the class and creation is also
     * guarded by reactiveMutex, so creating the instance never overlaps with subject work done
     * under that lock. A new instance has no transport until updateEnvironmentConfiguration runs.
     */
    public static synchronized CpeCommunicationManager getCpeRequestManager() {
        if (cpeRequestManager == null) {
            synchronized (CpeCommBehaviourSubjects.reactiveMutex) {
                if (cpeRequestManager == null) {
                    cpeRequestManager = new CpeCommunicationManager();
                }
            }
        }
        return cpeRequestManager;
    }

    /**
     * Builds the in-flight map with every registered id marked as not in flight. Only a Cocus
     * backend registers ids, these five. On any other backend the map is empty and no request is
     * deduplicated.
     */
    private static HashMap<Integer, Boolean> getUniqueRequestsMap() {
        HashMap<Integer, Boolean> map = new HashMap<>();
        if (AppConfigurator.isCocusBackend()) {
            map.put(Native_Response.GET_DEVICES_LIST, false);
            map.put(Native_Response.GET_SUPER_WIFI_STATUS_ID, false);
            map.put(Native_Response.WIFI_INFO_ID, false);
            map.put(Native_Response.GET_NETWORK_SUMMARY_ID, false);
            map.put(Native_Response.GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD, false);
        }
        return  map;
    }

    /**
     * Loads the secure configurations into the native layer. On a Cocus backend it also passes the
     * app version to the Ra1 jsonrpc wrapper, then sets up backend connections with the trusted
     * store. The returned value is the backend setup result; the status from loading
     * configurations is overwritten.
     */
    public static int initCommunicationLayer() {
        int result = CpeInitWrp.loadSecureConfigurations(SecureConfigurationsManager.getInstance().getSecureConfigurations());

        if (AppConfigurator.isCocusBackend()) {
            CpeV30Ra1JrpcWrp.setAppVersion(AppConfigurator.getAppVersion());
        }

        result = CpeBackendWrp.setupBackendConnections(SSLTrustedStoreManager.getInstance().getSSLTrustedStorePath());
        return result;
    }

    /**
     * True only when the last failed discovery carried an error response whose code equals the
     * missing-subscription code.
     */
    public static boolean isApixMissingSubscriptionError() {
        return discoveryResponse != null && discoveryResponse.getError_response() != null
                && CocusResponseCode.APIX_MISSING_SUBSCRIPTION.equals(discoveryResponse.getError_response().getCode());
    }

    /**
     * A server-timeout HTTP status counts as a server-side error only on a Cocus backend.
     */
    private boolean isApixTimeoutError(Native_Response response) {
        return AppConfigurator.isCocusBackend() && response.getHttp_code() == HttpResponseCode.SERVER_TIMEOUT_ERROR;
    }

    /**
     * True when the err value of the last failed discovery's error response is one of the
     * contract-not-found codes.
     */
    public static boolean isCPEExceptionContractNotFound() {
        return discoveryResponse != null && discoveryResponse.getError_response() != null
                && ArrayUtils.contains(CocusResponseCode.COCUS_EXCEPTION_CONTRACT_NOT_FOUND, discoveryResponse.getError_response().getErr());
    }

    /**
     * Same test as the contract check, against the router-not-supported codes.
     */
    public static boolean isCPEExceptionRouterNotSupported() {
        return discoveryResponse != null && discoveryResponse.getError_response() != null
                && ArrayUtils.contains(CocusResponseCode.COCUS_EXCEPTION_ROUTER_NOT_SUPPORTED, discoveryResponse.getError_response().getErr());
    }

    /**
     * A connectivity check runs before the error reaches the UI only when all of these hold: a
     * Cocus backend, a request other than CPE info or discovery, an error that is not one of the
     * special Cocus errors, and no check already running. In every other case the error goes
     * straight to the subject.
     */
    private boolean needToCheckInternetConnectivityBeforeToSendErrorToUI(Native_Response nativeResponse, CPECommunicationException cpeCommunicationException) {
        return AppConfigurator.isCocusBackend() && (nativeResponse.getId() != Native_Response.CPE_INFO_ID && nativeResponse.getId() != Native_Response.DISCOVERY_ID
                && cpeCommunicationException.isNotASpecialCocusError() && !isInternetConnectionCheckInProgress);
    }

    /**
     * Static helpers for responses handled outside nativeResponseCallback. Generic error handling
     * runs first, then the payload is cast to the requested type or list. Unlike the instance
     * variants, they involve no subject and no Cocus-specific handling.
     */
    public static <T> T onCompositeResponseReceived(Class<T> type, Native_Response nativeResponse) throws CPECommunicationException {
        ComErrorManager.manageCommunicationErrors(nativeResponse);
        return ComErrorManager.checkCastToObject(nativeResponse, type);
    }

    public static <T> List<T> onListResponseReceived(Class<T> type, Native_Response nativeResponse) throws CPECommunicationException {
        ComErrorManager.manageCommunicationErrors(nativeResponse);
        return ComErrorManager.checkCastToList(nativeResponse, type);
    }

    /**
     * Common completion path for responses routed by nativeResponseCallback. A positive Cocus wait
     * time first starts the timeout animation with that value. checkErrors then decides whether
     * the response is an error. A clean response with a payload is emitted with onNext; a clean
     * response without a payload emits nothing. An error is tracked as a KPI, triggers a
     * navigation action for known codes, and then goes to the subject directly or after the
     * connectivity check.
     */
    private <T> void onResponseReceived(BehaviorSubject<T> sub, T objReceived, Native_Response nativeResponse) {
        if (isCocusTimeoutAvailable(nativeResponse)) {
            int timeout = nativeResponse.getWaitTime();
            DMANavigationCL.getInstance().showTimeoutAnimation(timeout);
        }

        try {
            checkErrors(nativeResponse);
            if (objReceived != null) {
                sub.onNext(objReceived);
            }
        } catch (CPECommunicationException cpeCommunicationException) {
            sendSmapiError(cpeCommunicationException.getError_code());
            switch (cpeCommunicationException.getError_code()) {
                case CPECommunicationException.CPE_UNAUTHENTICATED:
                    DMANavigationCL.getInstance().clientIsUnauthenticated();
                    break;
                // The certificate is recreated before the navigation layer is told it was invalid.
                case CPECommunicationException.CPE_BAD_CERTIFICATE:
                    //recreate new certificate
                    recreateClientCertificateIfPossible();
                    DMANavigationCL.getInstance().clientCertificateIsInvalid();
                    break;
                // Waiting for an activation reboot ends handling here; the subject receives
                // neither a value nor an error.
                case CPECommunicationException.CPE_WAITING_ACTIVATION_REBOOT:
                    return;
                case CPECommunicationException.COCUS_FATAL_ERROR:
                    setCocusFatalErrorStatus();
                    DMANavigationCL.getInstance().cocusUbusFatalErrorOccurred();
                    break;
                case CPECommunicationException.COCUS_SERVER_ERROR:
                    setCocusBackendOffline();
                    DMANavigationCL.getInstance().cocusServerError();
                    break;
                case CPECommunicationException.COCUS_ROUTER_NOT_REACHABLE:
                    setCocusRouterUnreachable();
                    DMANavigationCL.getInstance().cocusRouterUnreachable();
                    break;
            }

            // internetCheckDisposable holds only the latest check. The predicate starts a new
            // check only when none is in progress.
            if (needToCheckInternetConnectivityBeforeToSendErrorToUI(nativeResponse, cpeCommunicationException)) {
                CpeCommunicationManager.internetCheckDisposable = checkInternetConnectivityAndStartAppErrorIfNeeded(sub, nativeResponse.getId(), cpeCommunicationException);
            } else {
                sub.onError(cpeCommunicationException);
            }
        }
    }

    /**
     * Acts only when locally connected. It tracks a certificate-creation usage KPI and asks the
     * pairing manager to create and set up a new client certificate, logging to Crashlytics if
     * that fails. When not locally connected, nothing happens.
     */
    private void recreateClientCertificateIfPossible() {
        if(AppConfigurator.isAppLocallyConnected()){
            SmapiManager.trackEvent(
                    new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Pairing, KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.Created_New_Certificate, null),
                    SmapiManager.UIeventElement.NA
            );
            if(!CpePairingManager.getInstance().createAndSetupClientCertificate()){
                DmaAnalytics.INSTANCE.logOnCrashlytics("Panic error, failed to re-create client certificate");
            }
        }
    }

    /**
     * Detaches the native wrapper from the current transport and drops the singleton. It resets
     * every dedupe flag so no id stays marked in flight for the next instance, and cancels a
     * running connectivity check. The null check is repeated inside reactiveMutex so the wrapper
     * is not detached while a response is being dispatched.
     */
    public static void releaseResources() {
        if (cpeRequestManager != null && cpeRequestManager.cpe != null) {
            synchronized (CpeCommBehaviourSubjects.reactiveMutex) {
                if (cpeRequestManager != null && cpeRequestManager.cpe != null) {
                    cpeRequestManager.cpe.initNativeWrapper(null);
                }
            }
        }

        cpeRequestManager = null;
        requestsMap = getUniqueRequestsMap();

        if (internetCheckDisposable != null && !internetCheckDisposable.isDisposed()) {
            internetCheckDisposable.dispose();
        }
    }

    /**
     * Tracks a usage KPI for unauthenticated and expired-certificate errors, and only once CPE
     * info for the discovered serial is stored. Other codes, or a missing CPE info record, produce
     * no event.
     */
    private void sendSmapiError(int error_code) {
        if (DBManager.getCpeInfo(AppConfigurator.getDiscoverySerialNumber()) != null) {
            KPIAppUsage currentAppUsage = null;
            switch (error_code) {
                case CPECommunicationException.CPE_UNAUTHENTICATED:
                    currentAppUsage = new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Discovery, KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.GetCpeInfoErrorUnauthorized, null);
                    break;
                case CPECommunicationException.CPE_BAD_CERTIFICATE:
                    currentAppUsage = new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Discovery, KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.GetCpeInfoErrorCertExpired, null);
                    break;
            }
            if (currentAppUsage != null) {
                SmapiManager.trackEvent(
                        currentAppUsage,
                        SmapiManager.UIeventElement.NA
                );
            }
        }
    }

    /**
     * A local connection at the time of the error selects LocalKO; any other state selects
     * RemoteKO.
     */
    private static void setCocusFatalErrorStatus() {
        if (AppConfigurator.isAppLocallyConnected()) {

            cocusFatalErrorStatus = CocusFatalErrorStatus.LocalKO;
        } else {
            cocusFatalErrorStatus = CocusFatalErrorStatus.RemoteKO;
        }
    }

    /**
     * Subscription work goes to an io thread, and results are observed on the main thread or an io
     * thread. The returned disposable lets this caller stop listening without affecting other
     * subscribers of the same subject.
     */
    private <T> Disposable subscribeToSubject(BehaviorSubject<T> requestObservable, Consumer<T> onSuccess,
                                              Consumer<Throwable> onError, boolean subscribeOnMainThread) {
        return requestObservable.subscribeOn(Schedulers.io()).observeOn(subscribeOnMainThread ? AndroidSchedulers.mainThread() : Schedulers.io()).subscribe(onSuccess, onError);
    }

    /**
     * Produces the unknown-CPE error for the given request id and hands it to onError on the main
     * thread. Callers therefore see the same asynchronous error delivery as for a real failed
     * request.
     */
    private Disposable throwUnknownCpeException(Consumer<Throwable> onError, int requestId) {
        return Observable.error(() -> CPECommunicationException.getUnknownCPEException(requestId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
        }, onError);
    }

    /**
     * The new name and type are written to the local database before the request is sent, so the
     * local record changes whether or not the router accepts the change.
     */
    public Disposable changeDeviceInfo(String macAddress, String newDeviceName, DeviceType newDeviceType, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        DBManager.addToRealm(new CPE_Device_Name_And_Type(macAddress, newDeviceName, newDeviceType));
        return createSimpleCPERequest(this.mChangeDeviceInfo, onSuccess, onError, () -> cpe.changeDeviceInfo(macAddress, newDeviceName, newDeviceType), Native_Response.CHANGE_DEVICE_INFO);
    }

    /**
     * Resets both reachability flags and the fatal error status together.
     */
    public void clearCocusErrors(){
        cocusBackendReachable = true;
        cocusRouterReachable = true;
        cocusFatalErrorStatus = CocusFatalErrorStatus.None;
    }

    /**
     * The local IPv4 address is sent only when the stored CPE info lacks MAC address information;
     * otherwise null is passed. If getting the address throws IllegalArgumentException, this
     * returns null and sends nothing, so callers must handle a null disposable. Results are
     * delivered on an io thread, and this id is not deduplicated.
     */
    public Disposable getCpeInfo(Consumer<CPE_Info> onSuccess, Consumer<Throwable> onError) {
        String ipv4 = null;
        try{
            if(!DBManager.currentCpeInfoHasAlreadyMacAddressInfo()){
                ipv4 = NetworkManager.getLocalIpv4Address();
            }
        }catch(IllegalArgumentException e){
            return null;
        }
        final String finalIpv4 = ipv4;
        return createSimpleCPERequest(this.mCpeInfo, onSuccess, onError,
                () -> cpe.getCPEInfo(finalIpv4, AppConfigurator.getVoxBackupDirectory()), Native_Response.CPE_INFO_ID, false);
    }

    public Disposable getNetworkSummary(Consumer<CPE_NetworkSummary> onSuccess, Consumer<Throwable> onError, boolean fromDashboard) {
        // Dashboard and non-dashboard summaries use separate ids and subjects. Each gets its own
        // dedupe slot on a Cocus backend, and a response for one is never emitted to subscribers
        // of the other.
        int requestId = fromDashboard ? Native_Response.GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD : Native_Response.GET_NETWORK_SUMMARY_ID;
        return createSimpleCPERequest(fromDashboard ? this.mGetNetworkSummaryFromDashboard : this.mGetNetworkSummary, onSuccess, onError,
                () -> cpe.getNetworkSummary(fromDashboard), requestId);
    }

    public Disposable getSpeedTestStatus(Consumer<CPE_NetworkSpeedTestResult> onSuccess, Consumer<Throwable> onError) {
        // A fresh subject is created on every call because the SPEEDTEST_STATUS branch of
        // nativeResponseCallback does not replace it. Without this, a new subscriber would get the
        // previous status replayed.
        this.mSpeedTestStatus = BehaviorSubject.create();
        return createSimpleCPERequest(this.mSpeedTestStatus, onSuccess, onError, () -> cpe.getSpeedTestStatus(), Native_Response.SPEEDTEST_STATUS);
    }

    /**
     * Emits the cached call log from the database first, then asks the router, so onSuccess can
     * run twice with the stale data first. When nothing is cached, onError receives an unknown-DB
     * error even though the router request still runs. Disposing the returned composite cancels
     * both.
     */
    public Disposable getVoxCallLog(Consumer<CPE_CallLog> onSuccess, Consumer<Throwable> onError) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();

        compositeDisposable.add(createSimpleDBRequest(onSuccess, onError, getCallLogFromBd(), true));

        compositeDisposable.add(createSimpleCPERequest(this.mGetCallLog, onSuccess, onError,
                () -> cpe.getCallLog(), Native_Response.GET_CALL_LOG_ID));

        return compositeDisposable;
    }

    /**
     * Works like getVoxCallLog, but the cached read is optional, and both the cached and the live
     * results are delivered on an io thread.
     */
    public Disposable getWifiInfo(WifiType wifiType, boolean fetchFromDbAsFirst, Consumer<CPE_WifiDetails> onSuccess, Consumer<Throwable> onError) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        if (fetchFromDbAsFirst) {
            compositeDisposable.add(createSimpleDBRequest(onSuccess, onError, getWifiInfoFromBd(), false));
        }
        compositeDisposable.add(createSimpleCPERequest(this.mWifiInfo, onSuccess, onError,
                () -> cpe.getWifiInfo(wifiType), Native_Response.WIFI_INFO_ID, false));
        return compositeDisposable;
    }

    /**
     * Resets all subjects, then seeds the Wi-Fi subject with the stored details of the default
     * device. Because it is a BehaviorSubject, the next subscriber receives the cached Wi-Fi data
     * at once.
     */
    public void initCpeBehaviorSubjects() {
        resetCommunicationBehaviorSubjects();

        //Get Wifi Information from DB, if available
        CPE_WifiDetails wifiDetails= DBManager.getCpeWifiDetails(AppConfigurator.getDefaulVoxSerial());
        if (wifiDetails != null) {
            mWifiInfo.onNext(wifiDetails);
        }
    }

    /**
     * Native entry point for every response. Under reactiveMutex, the response id selects the
     * subject and the expected payload type, the result is emitted, and for most ids the subject
     * is then replaced with a new one. The replacement matters because a BehaviorSubject replays
     * its last value to new subscribers and cannot emit again after onError. Without it, a later
     * request would get a stale value or a terminated stream.
     */
    @Override
    public void nativeResponseCallback(Native_Response nativeResponse) {
        synchronized (CpeCommBehaviourSubjects.reactiveMutex) {
            switch (nativeResponse.getId()) {
                case Native_Response.START_PAIRING_ID:
                    // Pairing responses emit their HTTP status code rather than a parsed payload.
                    // These subjects are replaced only when a new pairing starts.
                    this.onResponseReceived(this.mStartPairing, nativeResponse.getHttp_code(), nativeResponse);
                    break;
                case Native_Response.PAIRING_RESULT_ID:
                    this.onResponseReceived(this.mPairingResult, nativeResponse.getHttp_code(), nativeResponse);
                    break;
                // These ids need no handling here; they still reach the in-flight reset below.
                case Native_Response.ACTIVATION_STATUS:
                case Native_Response.START_ACTIVATION:
                case Native_Response.DONGLE_SIM_INFO_ID:
                case Native_Response.DONGLE_SIM_PIN_STATUS_ID:
                case Native_Response.DONGLE_SIM_CONNECTION_INFO_ID:
                    break;
                case Native_Response.CPE_INFO_ID:
                    this.onCompositeResponseReceived(this.mCpeInfo, CPE_Info.class, nativeResponse);
                    this.mCpeInfo = BehaviorSubject.create();
                    break;
                case Native_Response.WIFI_INFO_ID:
                    CPE_WifiDetails wifiDetails = this.onCompositeResponseReceived(this.mWifiInfo, CPE_WifiDetails.class, nativeResponse);
                    // Details are cached only when both the guest and the main parts are present,
                    // so a partial response never overwrites the stored Wi-Fi data.
                    if (wifiDetails != null && (wifiDetails.getGuestDetails() != null) && wifiDetails.getMainDetails() != null) {
                        DBManager.addCpeWifiDetails(wifiDetails);
                    }
                    this.mWifiInfo = BehaviorSubject.create();
                    break;
                case Native_Response.SET_WIFI_MAIN_ID:
                    this.onCompositeResponseReceived(this.mSetMainWifi, Boolean.class, nativeResponse);
                    this.mSetMainWifi = BehaviorSubject.create();
                    break;
                case Native_Response.WIFI_CHANNELS_ID:
                    this.onListResponseReceived(this.mGetWifiChannels, CPE_WifiChannel.class, nativeResponse);
                    this.mGetWifiChannels = BehaviorSubject.create();
                    break;
                case Native_Response.LED_INFO_ID:
                    this.onCompositeResponseReceived(this.mHardwareInfo, CPE_LEDsInfo.class, nativeResponse);
                    this.mHardwareInfo = BehaviorSubject.create();
                    break;
                case Native_Response.SET_LED_STATUS_ID:
                    this.onCompositeResponseReceived(this.mSetHardwareStatus, Boolean.class, nativeResponse);
                    this.mSetHardwareStatus = BehaviorSubject.create();
                    break;
                case Native_Response.WIFI_SCHEDULES_ID:
                    this.onCompositeResponseReceived(this.mGetWifiScheduler, CPE_WifiScheduleDetails.class, nativeResponse);
                    this.mGetWifiScheduler = BehaviorSubject.create();
                    break;
                case Native_Response.ADD_WIFI_SCHEDULES_ID:
                    this.onCompositeResponseReceived(this.mAddNewWifiSchedule, Integer.class, nativeResponse);
                    this.mAddNewWifiSchedule = BehaviorSubject.create();
                    break;
                case Native_Response.MODIFY_WIFI_SCHEDULES_ID:
                    this.onCompositeResponseReceived(this.mModifyWifiSchedule, Boolean.class, nativeResponse);
                    this.mModifyWifiSchedule = BehaviorSubject.create();
                    break;
                case Native_Response.DELETE_WIFI_SCHEDULES_ID:
                    this.onCompositeResponseReceived(this.mDeleteWifiSchedule, Boolean.class, nativeResponse);
                    this.mDeleteWifiSchedule = BehaviorSubject.create();
                    break;
                case Native_Response.WPS_NEW_DEVICE_ID:
                    this.onCompositeResponseReceived(this.mWpsNewDevice, String.class, nativeResponse);
                    this.mWpsNewDevice = BehaviorSubject.create();
                    break;
                case Native_Response.SET_WIFI_GUEST_ID:
                    this.onCompositeResponseReceived(this.mSetGuestWifi, Boolean.class, nativeResponse);
                    this.mSetGuestWifi = BehaviorSubject.create();
                    break;
                case Native_Response.SET_WIFI_SCHEDULER_STATUS_ID:
                    this.onCompositeResponseReceived(this.mSetWifiSchedulerStatus, Boolean.class, nativeResponse);
                    this.mSetWifiSchedulerStatus = BehaviorSubject.create();
                    break;
                case Native_Response.GET_NETWORK_SUMMARY_ID:
                    this.onCompositeResponseReceived(this.mGetNetworkSummary, CPE_NetworkSummary.class, nativeResponse);
                    this.mGetNetworkSummary = BehaviorSubject.create();
                    break;
                case Native_Response.GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD:
                    this.onCompositeResponseReceived(this.mGetNetworkSummaryFromDashboard, CPE_NetworkSummary.class, nativeResponse);
                    this.mGetNetworkSummaryFromDashboard = BehaviorSubject.create();
                    break;
                case Native_Response.START_SPEEDTEST:
                    this.onCompositeResponseReceived(this.mStartSpeedTest, Boolean.class, nativeResponse);
                    this.mStartSpeedTest = BehaviorSubject.create();
                    break;
                case Native_Response.SPEEDTEST_STATUS:
                    // This subject is not replaced here; getSpeedTestStatus creates a new one for
                    // each request.
                    this.onCompositeResponseReceived(this.mSpeedTestStatus, CPE_NetworkSpeedTestResult.class, nativeResponse);
                    break;
                case Native_Response.STOP_WPS_ID:
                    this.onCompositeResponseReceived(this.mStopWps, Boolean.class, nativeResponse);
                    this.mStopWps = BehaviorSubject.create();
                    break;
                case Native_Response.GET_DEVICES_LIST:
                    this.onCompositeResponseReceived(this.mGetDevicesList, CPE_DeviceList.class, nativeResponse);
                    this.mGetDevicesList = BehaviorSubject.create();
                    break;
                case Native_Response.GET_DEVICE_DETAILS:
                    this.onCompositeResponseReceived(this.mGetDeviceDetails, CPE_Device.class, nativeResponse);
                    this.mGetDeviceDetails = BehaviorSubject.create();
                    break;
                case Native_Response.BLOCK_UNLOCK_DEVICE:
                    this.onCompositeResponseReceived(this.mBlockDevice, Boolean.class, nativeResponse);
                    this.mBlockDevice = BehaviorSubject.create();
                    break;
                case Native_Response.CHANGE_DEVICE_INFO:
                    this.onCompositeResponseReceived(this.mChangeDeviceInfo, Boolean.class, nativeResponse);
                    this.mChangeDeviceInfo = BehaviorSubject.create();
                    break;
                case Native_Response.BOOST_UNBOOST_DEVICE:
                    this.onCompositeResponseReceived(this.mBoostDevice, Boolean.class, nativeResponse);
                    this.mBoostDevice = BehaviorSubject.create();
                    break;
                case Native_Response.GET_REPEATER_DEVICES_LIST:
                    this.onCompositeResponseReceived(this.mGetRepeaterDevicesList, CPE_DeviceList.class, nativeResponse);
                    this.mGetRepeaterDevicesList = BehaviorSubject.create();
                    break;
                case Native_Response.SET_FON_STATUS_ID:
                    this.onCompositeResponseReceived(this.mPublicInternet, Boolean.class, nativeResponse);
                    this.mPublicInternet = BehaviorSubject.create();
                    break;
                case Native_Response.GET_CALL_LOG_ID:

                    // A parsed call log is cached so the next getVoxCallLog can show it before the
                    // router answers.
                    CPE_CallLog callLog = this.onCompositeResponseReceived(this.mGetCallLog, CPE_CallLog.class, nativeResponse);
                    if (callLog != null) {
                        DBManager.addCpeCallLog(callLog);
                    }

                    this.mGetCallLog = BehaviorSubject.create();
                    break;
                case Native_Response.CANCEL_CALL_LOG_ID:
                    this.onCompositeResponseReceived(this.mCancelCallLog, Boolean.class, nativeResponse);
                    this.mCancelCallLog = BehaviorSubject.create();
                    break;
                case Native_Response.SET_CALL_DISPLAYED_ID:
                    this.onCompositeResponseReceived(this.mSetCallDisplayed, Boolean.class, nativeResponse);
                    this.mSetCallDisplayed = BehaviorSubject.create();
                    break;
                case Native_Response.UPDATE_VOICE_SERVICES:
                    this.onCompositeResponseReceived(this.mUpdateVoiceServicesStatus, Boolean.class, nativeResponse);
                    this.mUpdateVoiceServicesStatus = BehaviorSubject.create();
                    break;
                case Native_Response.GET_VOICE_SERVICES:
                    this.onCompositeResponseReceived(this.mGetVoiceServicesStatus, CPE_VoiceServices.class, nativeResponse);
                    this.mGetVoiceServicesStatus = BehaviorSubject.create();
                    break;
                case Native_Response.GET_VOICE_LINES:
                    //store the received voice lines for the discovered CPE
                    List<CPE_VoiceLine> voiceLinesLists = this.onListResponseReceived(this.mGetVoiceLinesStatus, CPE_VoiceLine.class, nativeResponse);
                    // Lines are cached only when the list parsed and a discovery serial number is
                    // known; the container is keyed by that serial.
                    if(voiceLinesLists != null){
                        final String discoverySN = AppConfigurator.getDiscoverySerialNumber();
                        if(discoverySN != null) {
                            DBManager.addOrUpdateVoiceLinesContainer(new CPE_VoiceLineContainer(discoverySN, -1, voiceLinesLists), false);
                        }
                    }
                    this.mGetVoiceLinesStatus = BehaviorSubject.create();
                    break;
                case Native_Response.SET_DEFAULT_LINE_NUMBER:
                    this.onCompositeResponseReceived(this.mSetDefaultLineNumber, Boolean.class, nativeResponse);
                    this.mSetDefaultLineNumber = BehaviorSubject.create();
                    break;
                case Native_Response.GET_SYNC_SPEED_ID:
                    this.onCompositeResponseReceived(this.mGetSyncSpeed, Integer.class, nativeResponse);
                    this.mGetSyncSpeed = BehaviorSubject.create();
                    break;
                case Native_Response.GET_SUPER_WIFI_STATUS_ID:
                    this.onCompositeResponseReceived(this.mGetSuperWifi, CPE_SuperWifiStatus.class, nativeResponse);
                    this.mGetSuperWifi = BehaviorSubject.create();
                    break;
                case Native_Response.ACTIVATE_SUPER_WIFI_ID:
                    this.onCompositeResponseReceived(this.mActivateSuperWifi, Boolean.class, nativeResponse);
                    this.mActivateSuperWifi = BehaviorSubject.create();
                    break;
                case Native_Response.START_WIFI_DR_ONBOARDING:
                    this.onCompositeResponseReceived(this.mStartWiFiDrOnBoarding, Boolean.class, nativeResponse);
                    this.mStartWiFiDrOnBoarding = BehaviorSubject.create();
                    break;
                // Unknown ids are ignored, but they still release their dedupe flag below.
                default:
                    break;
            }

            //available a new request for this id now
            if (requestsMap.containsKey(nativeResponse.getId())) {
                requestsMap.put(nativeResponse.getId(), false);
            }
        }
    }

    /**
     * Called by the Ra1 jsonrpc wrapper to get a new token. It asks the application context for a
     * synchronous authentication when the context implements DmaIdtmInterface. It returns null
     * when the context does not implement it or when any exception is thrown.
     */
    @Override
    public String onTokenRefresh() {
        try {
            Context appContext = AppConfigurator.getAppContext();
            if(appContext instanceof DmaIdtmInterface){
                return ((DmaIdtmInterface)appContext).authenticateIdtmLibSynch();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Registration happens only on a Cocus backend, the same condition under which
     * initCommunicationLayer configures the Ra1 jsonrpc wrapper.
     */
    public void setTokenRefreshCallback(){
        if(AppConfigurator.isCocusBackend()){
            CpeV30Ra1JrpcWrp.setCallback(this);
        }
    }

    /**
     * Starts pairing with the given code and the discovery local id. Both pairing subjects are
     * recreated before subscribing, so earlier results are not replayed. onStart receives the HTTP
     * code of the start response and onSuccess that of the pairing result, both on an io thread.
     * Pairing is never deduplicated; without a transport, onError gets an unknown-CPE error.
     */
    public Disposable startPairing(byte[] pairingCode, Consumer<Integer> onStart, Consumer<Integer> onSuccess, Consumer<Throwable> onError) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        if (cpe != null) {
            synchronized (CpeCommBehaviourSubjects.reactiveMutex) {
                this.mPairingResult = BehaviorSubject.create();
                this.mStartPairing = BehaviorSubject.create();

                compositeDisposable.add(subscribeToSubject(mStartPairing, onStart, onError, false));
                compositeDisposable.add(subscribeToSubject(mPairingResult, onSuccess, onError, false));
                //send pairing request
                sendRequestInBG(() -> cpe.startPairing(pairingCode, AppConfigurator.getDiscoveryLocalId()));
            }
        } else {
            compositeDisposable.add(throwUnknownCpeException(onError, Native_Response.START_PAIRING_ID));
        }

        return compositeDisposable;
    }

    /**
     * Sent directly on the calling thread with no response subject; does nothing without a
     * transport.
     */
    public void stopSpeedTest() {
        if (cpe != null) {
            cpe.stopSpeedTest();
        }
    }

    /**
     * @return 0 if ok
     */
    public int updateEnvironmentConfiguration() {
        // Picks the transport for the current model and makes it active. Most models get a
        // transport only while the app is connected; SWAT_LITE always gets one. Native connections
        // are then set up with the discovery prefix, model, trusted store, remote flag, DNS alias
        // and backup directory, unless Phoenix Lite is enabled, which counts as success. Only a
        // result of 0 activates the transport; any other outcome clears it. Example: a V3_0_RA1
        // model with no connection returns -1 and leaves no transport.
        CPEModel selectedCpe = AppConfigurator.getModelDetails();
        CPEInterface cpeInterface = null;

        if (selectedCpe != null) {
            int currentCpeModelId = AppConfigurator.getCurrentVoxModel();
            switch (currentCpeModelId) {
                case CPEModel.CPE_V25:
                    if (AppConfigurator.isAppConnected()) {
                        cpeInterface = new CpeV25SoapWrp();
                    }
                    break;
                case CPEModel.CPE_V30_SERCOM:
                case CPEModel.V3_0_WIFI6:
                case CPEModel.V3_0_WIFI6_DSL:
                    if (AppConfigurator.isAppConnected()) {
                        cpeInterface = new CpeV3SercomRestWrp();
                    }
                    break;
                case CPEModel.V3_0_TC_MODEL:
                    if (AppConfigurator.isAppConnected()) {
                        cpeInterface = new CpeV30JrpcWrp();
                    }
                    break;
                case CPEModel.SWAT_LITE:
                    cpeInterface = new SwatLiteWrp();
                    break;
                case CPEModel.EASYBOX:
                case CPEModel.DOCSIS_COMMSCOPE_WIFI5:
                case CPEModel.DOCSIS_COMMSCOPE_WIFI6:
                case CPEModel.DOCSIS_TECH_WIFI5:
                case CPEModel.DOCSIS_TECH_WIFI6:
                    // The tenant is set even when the app is not connected and no transport is
                    // created afterwards.
                    TenantsUtils.INSTANCE.setSwatTenantBasedOnCurrentRouterModel(currentCpeModelId);
                    // fall through: these models use the Ra1 jsonrpc backend as well
                case CPEModel.V3_0_RA1:
                    if (AppConfigurator.isAppConnected()) {
                        cpeInterface = new CpeV30Ra1JrpcWrp();
                    }
                    break;
                case CPEModel.GIGAHUB_TECH_MODEL:
                    if (AppConfigurator.isAppConnected()) {
                        cpeInterface = new CpeGigahubJrpcWrp();
                    }
                    break;
                default:
                    break;
            }
        }

        // Stays -1 when no transport was selected for the model and connection state.
        int result = -1;
        if (cpeInterface != null) {
            if (!AppConfigurator.isPhoenixLiteEnabled()) {
                result = CpeInitWrp.setupCPEConnections(
                        AppConfigurator.getDiscoveryApiPrefix(),
                        AppConfigurator.getCurrentVoxModel(),
                        SSLTrustedStoreManager.getInstance().getSSLTrustedStorePath(),
                        AppConfigurator.isAppRemoteConnected(),
                        AppConfigurator.getRemoteDNSAlias(),
                        AppConfigurator.getVoxBackupDirectory());
            } else {
                result = 0;
            }
            if (result == 0) {
                //init native wrapper
                cpeInterface.initNativeWrapper(this);
                cpe = cpeInterface;
            } else {
                cpe = null;
            }
        } else {
            cpe = null;
        }

        return result;
    }

    /**
     * Casts the payload, when present, to the expected type and passes it to onResponseReceived. A
     * missing payload is not an error in itself: the error checks still run, and a clean response
     * simply emits nothing. A payload that fails to cast goes straight to the subject as an error,
     * skipping Cocus handling and navigation. The parsed object is returned so
     * nativeResponseCallback can cache it; null means nothing usable arrived.
     */
    private <T> T onCompositeResponseReceived(BehaviorSubject<T> sub, Class<T> type, Native_Response nativeResponse) {
        T objReceived = null;
        if (nativeResponse.getResponse() != null) {
            try {
                objReceived = ComErrorManager.checkCastToObject(nativeResponse, type);
            } catch (CPECommunicationException cpeCommunicationException) {
                sub.onError(cpeCommunicationException);
                return null;
            }
        }
        this.onResponseReceived(sub, objReceived, nativeResponse);

        return objReceived;
    }

    /**
     * List counterpart of the composite variant. The subject receives the parsed list while the
     * caller gets a separate copy, so caching it does not share one list instance with
     * subscribers.
     */
    private <T> List<T> onListResponseReceived(BehaviorSubject<List<T>> sub, Class<T> type, Native_Response nativeResponse) {
        List<T> objReceivedList = null;
        List<T> resultList = null;
        if (nativeResponse.getResponse() != null) {
            try {
                objReceivedList = ComErrorManager.checkCastToList(nativeResponse, type);
            } catch (CPECommunicationException cpeCommunicationException) {
                sub.onError(cpeCommunicationException);
                return null;
            }
        }

        if(objReceivedList != null){
            resultList = new ArrayList<>(objReceivedList);
        }

        this.onResponseReceived(sub, objReceivedList, nativeResponse);

        return resultList;
    }

    /**
     * Direct pass-through to the native backend.
     */
    public static String createDiagnosticURL(String httpsString, String authString, String bodyString, int requestMethod) {
        return CpeBackendWrp.createDiagnosticURL(httpsString, authString, bodyString, requestMethod);
    }

    /**
     * Returns a lookup of the cached call log for the default device, run under reactiveMutex.
     * When nothing is cached, it throws an unknown-DB error for the call log id, which reaches
     * onError.
     */
    private Callable<CPE_CallLog> getCallLogFromBd() {
        return () -> {
            synchronized (CpeCommBehaviourSubjects.reactiveMutex) {
                CPE_CallLog callLog = DBManager.getCpeCallLog(AppConfigurator.getDefaulVoxSerial());
                if (callLog == null) {
                    throw CPECommunicationException.getUnknownDBInformation(Native_Response.GET_CALL_LOG_ID);
                } else {
                    return callLog;
                }
            }
        };
    }

    public static CocusFatalErrorStatus getCocusFatalErrorStatus() {
        return cocusFatalErrorStatus;
    }

    public static Native_Response getDiscoveryResponse() {
        return discoveryResponse;
    }

    /**
     * Same as the call log lookup, for the Wi-Fi details of the default device.
     */
    private Callable<CPE_WifiDetails> getWifiInfoFromBd() {
        return () -> {
            synchronized (CpeCommBehaviourSubjects.reactiveMutex) {
                CPE_WifiDetails baseWifiDetails = DBManager.getCpeWifiDetails(AppConfigurator.getDefaulVoxSerial());
                if (baseWifiDetails == null) {
                    throw CPECommunicationException.getUnknownDBInformation(Native_Response.WIFI_INFO_ID);
                } else {
                    return baseWifiDetails;
                }
            }
        };
    }

    /**
     * True when the last failed discovery shows either a missing contract or a missing
     * subscription.
     */
    public static boolean isCPEExceptionContractOrSubscriptionNotFound() {
        return isCPEExceptionContractNotFound() || isApixMissingSubscriptionError();
    }

    public static boolean isCocusBackendOffline() {
        return !cocusBackendReachable;
    }

    public static boolean isCocusFatalErrorOccurred() {
        return cocusFatalErrorStatus != CocusFatalErrorStatus.None;
    }

    public static boolean isCocusRouterUnreachable() {
        return !cocusRouterReachable;
    }

    /**
     * A response is fatal only when all three conditions hold: API fatal-error handling is
     * enabled, the request id is in the configured fatal-error request list, and the err value is
     * one of the Cocus fatal codes.
     */
    private boolean isCocusFatalError(Native_Response response) {
        return AppConfigurator.hasApiFatalErrorHandling() && ArrayUtils.contains(AppConfigurator.apiRequestWithFatalError(), response.getId()) &&
                response.getError_response() != null && ArrayUtils.contains(CocusResponseCode.cocusFatalErrorCodes(), response.getError_response().getErr());
    }

    /**
     * Recognized from the internal err code on a Cocus backend, not from the server's error
     * response.
     */
    private boolean isCocusRouterNotReachableError(Native_Response response) {
        return AppConfigurator.isCocusBackend() && response.getErr_code() == InternalErrorCode.COCUS_ROUTER_UNREACHABLE_ERROR;
    }

    /**
     * Uses the same request id list as the fatal check, but compares the error response code with
     * the server error code.
     */
    private boolean isCocusServerError(Native_Response response) {
        return AppConfigurator.isCocusBackend() && ArrayUtils.contains(AppConfigurator.apiRequestWithFatalError(), response.getId()) &&
                response.getError_response() != null && CocusResponseCode.COCUS_SERVER_ERROR.equals(response.getError_response().getCode());
    }

    /**
     * Covers either a Cocus server error or a server timeout on Cocus; both lead
     * onResponseReceived to mark the backend offline.
     */
    private boolean isCocusServerSideError(Native_Response response) {
        return isCocusServerError(response) || isApixTimeoutError(response);
    }

    /**
     * A positive wait time on a Cocus backend triggers the timeout animation in
     * onResponseReceived.
     */
    private boolean isCocusTimeoutAvailable(Native_Response response) {
        return AppConfigurator.isCocusBackend() && response.getWaitTime() > 0;
    }

    /**
     * Sends the new schedule together with the current list; the subject emits the Integer payload
     * of the response.
     */
    public Disposable addNewWifiSchedule(CPE_WifiSchedule wifiSchedule, List<CPE_WifiSchedule> schedules, Consumer<Integer> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mAddNewWifiSchedule, onSuccess, onError,
                () -> cpe.addNewWifiSchedule(wifiSchedule, schedules), Native_Response.ADD_WIFI_SCHEDULES_ID);
    }

    public Disposable blockDevice(String macAddress, boolean blocked, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mBlockDevice, onSuccess, onError, () -> cpe.blockDevice(macAddress, blocked), Native_Response.BLOCK_UNLOCK_DEVICE);
    }

    public Disposable boostDevice(String macAddress, boolean enabled, int priorityId, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mBoostDevice, onSuccess, onError, () -> cpe.boostDevice(macAddress, enabled, priorityId), Native_Response.BOOST_UNBOOST_DEVICE);
    }

    public Disposable cleanVoxCallLog(CPE_CallLog callLog, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mCancelCallLog, onSuccess, onError,
                () -> cpe.cancelCallLog(callLog), Native_Response.CANCEL_CALL_LOG_ID);
    }

    /**
     * The schedule to delete is identified by id and sent together with the current list.
     */
    public Disposable deleteWifiSchedule(int id, List<CPE_WifiSchedule> schedules, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mDeleteWifiSchedule, onSuccess, onError,
                () -> cpe.deleteWifiSchedule(id, schedules), Native_Response.DELETE_WIFI_SCHEDULES_ID);
    }

    public Disposable enableWPS(WifiType wifiType, Consumer<String> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mWpsNewDevice, onSuccess, onError, () -> cpe.startWPS(wifiType), Native_Response.WPS_NEW_DEVICE_ID);
    }

    /**
     * Emits the Integer payload of the sync speed response on the main thread.
     */
    public Disposable getAthenaSyncSpeed(Consumer<Integer> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mGetSyncSpeed, onSuccess, onError, () -> cpe.getAthenaSyncSpeed(), Native_Response.GET_SYNC_SPEED_ID);
    }

    public Disposable getDeviceDetails(String macAddress, Consumer<CPE_Device> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mGetDeviceDetails, onSuccess, onError, () -> cpe.getDeviceDetails(macAddress), Native_Response.GET_DEVICE_DETAILS);
    }

    /**
     * The stored local info of all devices is read when the request runs on the pool thread and is
     * passed along. Results arrive on an io thread, and on Cocus concurrent calls share one
     * request.
     */
    public Disposable getDevicesList(InterfaceType filter, Consumer<CPE_DeviceList> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mGetDevicesList, onSuccess, onError,
                () -> cpe.getDevicesList(filter, DBManager.getAllCpeLocalDevicesInfo()),
                Native_Response.GET_DEVICES_LIST, false);
    }

    public Disposable getLedsInfo(Consumer<CPE_LEDsInfo> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mHardwareInfo, onSuccess, onError, () -> cpe.getLEDsInfo(), Native_Response.LED_INFO_ID);
    }

    /**
     * Delivered on an io thread and deduplicated on a Cocus backend.
     */
    public Disposable getSuperWifiStatus(SuperWifiProvider provider, Consumer<CPE_SuperWifiStatus> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mGetSuperWifi, onSuccess, onError, () -> cpe.getSuperWifiStatus(provider), Native_Response.GET_SUPER_WIFI_STATUS_ID, false);
    }

   /**
    * The returned lines are also cached under the discovery serial by nativeResponseCallback.
    */
   public Disposable getVoiceLinesStatus(Consumer<List<CPE_VoiceLine>> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mGetVoiceLinesStatus, onSuccess, onError, () -> cpe.getVoiceLinesStatus(), Native_Response.GET_VOICE_LINES);
    }

    public Disposable getVoiceServicesStatus(int serviceNumber, int serviceIndex, Consumer<CPE_VoiceServices> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mGetVoiceServicesStatus, onSuccess, onError, () -> cpe.getVoiceServicesStatus(serviceNumber, serviceIndex),
                Native_Response.GET_VOICE_SERVICES);
    }

    public Disposable getWifiChannels(int wifiAttributesIndex, Consumer<List<CPE_WifiChannel>> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mGetWifiChannels, onSuccess, onError, () -> cpe.getWifiChannels(wifiAttributesIndex), Native_Response.WIFI_CHANNELS_ID);
    }

    public Disposable getWifiSchedules(Consumer<CPE_WifiScheduleDetails> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mGetWifiScheduler, onSuccess, onError, () -> cpe.getWifiSchedules(), Native_Response.WIFI_SCHEDULES_ID);
    }

    public Disposable modifyWifiSchedule(CPE_WifiSchedule wifiSchedule, List<CPE_WifiSchedule> schedules, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mModifyWifiSchedule, onSuccess, onError,
                () -> cpe.modifyWifiSchedule(wifiSchedule, schedules), Native_Response.MODIFY_WIFI_SCHEDULES_ID);
    }

    /**
     * The flag is static, so the offline state is shared and survives releaseResources until
     * clearCocusErrors.
     */
    public void setCocusBackendOffline() {
        this.cocusBackendReachable = false;
    }

    public void setCocusRouterUnreachable() {
        this.cocusRouterReachable = false;
    }

    public Disposable setDefaultLineNumber(int lineNumber, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mSetDefaultLineNumber, onSuccess, onError, () -> cpe.setDefaultLineNumber(lineNumber), Native_Response.SET_DEFAULT_LINE_NUMBER);
    }

    public Disposable setGuestWifi(CPE_WifiGuestDetail guestDetail, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mSetGuestWifi, onSuccess, onError, () -> cpe.setGuestWifi(guestDetail), Native_Response.SET_WIFI_GUEST_ID);
    }

    public Disposable setLedsStatus(String hardwareType, String hardwareStatus, int temporarily, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mSetHardwareStatus, onSuccess, onError, () -> cpe.setLEDsStatus(hardwareType, hardwareStatus, temporarily), Native_Response.SET_LED_STATUS_ID);
    }

    public Disposable setMainWifi(CPE_WifiMainDetail mainWifiDetail, boolean modifyEntireFields, CPE_WifiPremiumDetail premiumWifiDetail, boolean atomic, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mSetMainWifi, onSuccess, onError,
                () -> cpe.setMainWifi(mainWifiDetail, modifyEntireFields, premiumWifiDetail, atomic), Native_Response.SET_WIFI_MAIN_ID);
    }

    public Disposable setVoxCallDisplayed(CPE_CallLog callLog, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mSetCallDisplayed, onSuccess, onError, () -> cpe.setCallDisplayed(callLog), Native_Response.SET_CALL_DISPLAYED_ID);
    }

    public Disposable setWifiSchedulerStatus(String status, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mSetWifiSchedulerStatus, onSuccess, onError,
                () -> cpe.setWifiSchedulerStatus(status), Native_Response.SET_WIFI_SCHEDULER_STATUS_ID);
    }

    /**
     * Sends the device number and link account from the configuration; progress is read separately
     * through getSpeedTestStatus.
     */
    public Disposable startSpeedTest(Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mStartSpeedTest, onSuccess, onError,
                () -> cpe.startSpeedTest(AppConfigurator.getVoxNumber(), AppConfigurator.getVoxLinkAccount()), Native_Response.START_SPEEDTEST);
    }

    public Disposable startWiFiDrOnBoarding(boolean enable, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mStartWiFiDrOnBoarding, onSuccess, onError,
                () -> cpe.startWiFiDrOnBoarding(enable), Native_Response.START_WIFI_DR_ONBOARDING);
    }

    public Disposable stopWPS(WifiType wifiType, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mStopWps, onSuccess, onError, () -> cpe.stopWPS(wifiType), Native_Response.STOP_WPS_ID);
    }

    public Disposable updateVoiceServicesStatus(VoiceServiceId service, CPE_VoiceServices updatedServices, Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        return createSimpleCPERequest(this.mUpdateVoiceServicesStatus, onSuccess, onError,
                () -> cpe.updateVoiceServicesStatus(service, updatedServices), Native_Response.UPDATE_VOICE_SERVICES);
    }

    /**
     * Hands the native call to the shared pool and returns at once; the response comes back later
     * through nativeResponseCallback.
     */
    private void sendRequestInBG(Runnable run){
        CpeThreadPool.INSTANCE.startTask(run);
    }
}

/*
 * Gets an access token for a client id in one of three ways: it reuses a stored token that is
 * still valid, refreshes it with the stored refresh token, or runs a full ID Gateway webview
 * login, and it reports progress as an RxJava stream of AuthenticateProgress. Both start methods
 * first copy the call's flags and client id into fields, then subscribe to one shared observable
 * whose source is subscribe. subscribe takes the shared semaphore and checks the client id. It
 * refreshes pinned certificate hashes when they are old, then picks between the stored token,
 * refreshAccessToken and newAccessToken, and either of those can fall back to logoutAndLoginAgain.
 * Tokens, expiry, the retry counter and the hash date live in dataCrypt, and each run logs through
 * smapi under its own transaction id before turning failures into IDTMException types.
 */
package com.ixvoza.idtmlib.lib.rxjava;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nimbusds.jose.JOSEException;
import com.ixvoza.idtmlib.AccessToken;
import com.ixvoza.idtmlib.exceptions.AuthClientIdEmptyException;
import com.ixvoza.idtmlib.exceptions.ClientIdMismatchException;
import com.ixvoza.idtmlib.exceptions.IDTMException;
import com.ixvoza.idtmlib.exceptions.IdGatewayRequiredException;
import com.ixvoza.idtmlib.exceptions.IdtmInProgressException;
import com.ixvoza.idtmlib.exceptions.IdtmRetryException;
import com.ixvoza.idtmlib.exceptions.IdtmSSLPeerUnverifiedException;
import com.ixvoza.idtmlib.exceptions.IdtmServerException;
import com.ixvoza.idtmlib.exceptions.IdtmTemporaryIssueException;
import com.ixvoza.idtmlib.exceptions.NoNetworkConnectionException;
import com.ixvoza.idtmlib.exceptions.NotInitializedException;
import com.ixvoza.idtmlib.exceptions.SecureStorageException;
import com.ixvoza.idtmlib.exceptions.TimeOutRetriableException;
import com.ixvoza.idtmlib.exceptions.UserCanceledException;
import com.ixvoza.idtmlib.lib.network.BadStatusCodeException;
import com.ixvoza.idtmlib.lib.network.Environment;
import com.ixvoza.idtmlib.lib.network.IdtmApi;
import com.ixvoza.idtmlib.lib.network.JwtHelper;
import com.ixvoza.idtmlib.lib.network.Response;
import com.ixvoza.idtmlib.lib.network.RevokeTokens;
import com.ixvoza.idtmlib.lib.network.models.bodies.GetAccessTokenBody;
import com.ixvoza.idtmlib.lib.network.models.bodies.RefreshAccessTokenBody;
import com.ixvoza.idtmlib.lib.network.models.responses.AccessTokenResponse;
import com.ixvoza.idtmlib.lib.network.models.responses.ErrorResponse;
import com.ixvoza.idtmlib.lib.network.models.responses.JwtResponse;
import com.ixvoza.idtmlib.lib.network.models.responses.SetupResponse;
import com.ixvoza.idtmlib.lib.storage.DataCrypt;
import com.ixvoza.idtmlib.lib.storage.basic.AesException;
import com.ixvoza.idtmlib.lib.storage.basic.Preferences;
import com.ixvoza.idtmlib.lib.ui.IdGatewayActivity;
import com.ixvoza.idtmlib.lib.ui.elements.IdGatewaySyncer;
import com.ixvoza.idtmlib.lib.utils.Printer;
import com.ixvoza.idtmlib.lib.utils.Smapi;
import com.ixvoza.idtmlib.lib.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Acts as the ObservableOnSubscribe source of its own observable, so subscribe runs once for each
 * upstream connection made by the replay/refCount chain built in the constructor.
 */
public class AuthenticateObservable implements ObservableOnSubscribe<AuthenticateProgress> {

    /**
     * Log attributes shared by refreshAccessToken and logoutAndLoginAgain. This class only adds
     * entries to it, so keys written in one run stay in later runs unless they are overwritten.
     * newAccessToken, subscribe and several catch blocks declare a local dMap that hides this
     * field.
     */
    public Map<String, String> dMap = new HashMap<String, String>();

    /**
     * Supplied by the caller, so it can limit runs across instances that share it. subscribe takes
     * a permit with tryAcquire and gives it back on success and on every error except
     * IdtmInProgressException, which is thrown only when no permit was taken.
     */
    private Semaphore idtmSemaphore;
    private Context context;
    private Printer printer;
    private IdtmApi idtmApi;
    private Preferences preferences;
    /**
     * sdkId, sdkIdJwtToken and serverSymmetricKey are reloaded from dataCrypt by
     * checkForCertificateHashes and again before any server call in subscribe.
     * callGetClientDetailsApi and logoutAndLoginAgain read these fields directly, so they depend
     * on that loading having happened first.
     */
    private String sdkId;
    private String sdkIdJwtToken;
    private DataCrypt dataCrypt;
    private SecretKey serverSymmetricKey;

    /**
     * Certificate hashes are fetched again only when the day count from Utils.daysBetween is
     * strictly greater than this value. A count of 6 triggers a fetch and a count of 5 does not.
     */
    private static final int MAX_DAYS_FOR_HASH_CHECK = 5;
    /**
     * Limit on consecutive retriable refresh failures. Once it is reached, the failure is handled
     * as non-retriable, which means logout and login again.
     */
    private static final int MAX_RETRY_COUNT = 25;
    /**
     * allowIdGateway and invalidAccessToken are set by either start method just before
     * subscribing, and subscribe reads them while it runs.
     */
    private boolean allowIdGateway;
    private String invalidAccessToken;
    private Environment environment;
    private IdGatewaySyncer idGatewaySyncer;
    private Gson gson;
    private Observable<AuthenticateProgress> observable;
    private Smapi smapi;
    /**
     * Replaced by a new UUID at the start of each subscribe run, so all smapi calls made during
     * one run share the same id.
     */
    private String smapiTransactionId = UUID.randomUUID().toString();
    private String authClientId;
    /**
     * Passed on to the gateway URL and to the token and refresh request bodies.
     */
    private boolean isOpenIdConnectClient;

    /**
     * Stores the collaborators, builds the shared observable, reads the sdk id and installs a
     * process-wide RxJava error handler. The observable is built here, so every start call on this
     * instance goes through the same chain.
     */
    public AuthenticateObservable(Printer printer,
                                  Context context,
                                  DataCrypt dataCrypt,
                                  IdtmApi idtmApi,
                                  Environment environment,
                                  Gson gson,
                                  Preferences preferences,
                                  IdGatewaySyncer idGatewaySyncer,
                                  Smapi smapi,
                                  Semaphore idtmSemaphore) {

        this.printer = printer;
        this.context = context;
        this.dataCrypt = dataCrypt;
        this.idtmApi = idtmApi;
        this.environment = environment;
        this.gson = gson;
        this.preferences = preferences;
        this.idGatewaySyncer = idGatewaySyncer;
        this.smapi = smapi;
        this.idtmSemaphore = idtmSemaphore;

        // create(this) makes subscribe the source. subscribeOn(io) keeps network calls and the
        // blocking gateway waits off the main thread, and observeOn delivers progress on the main
        // thread. replay(1).refCount() shares one running flow among overlapping subscribers, and
        // a late subscriber first receives the latest progress item.
        observable = Observable
                .create(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .replay(1)
                .refCount();

        // If decryption fails, sdkId stays as it was, which is null for a new instance, and only a
        // stack trace is printed. It is read again later, before any request needs it.
        try {
            sdkId = dataCrypt.getString("sdk_id");
        } catch (AesException e) {
            e.printStackTrace();
        }
        printer.d("AuthenticateObservable: IDTMSemaphore set to: ", idtmSemaphore);

        // RxJavaPlugins holds a single global handler, so each construction replaces whatever
        // handler was set before. Errors that cannot reach a subscriber, for example after
        // disposal, end up here instead of the default RxJava handling. An UndeliverableException
        // is unwrapped to its cause before the type checks.
        RxJavaPlugins.setErrorHandler(e -> {
            printer.d("AuthenticateObservable: Entered error handler: ", e);
            if (e instanceof UndeliverableException) {
                e = e.getCause();
            }
            if ((e instanceof IOException) || (e instanceof SocketException)) {
            }
            else if (e instanceof InterruptedException) {
            }
            else if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
            }
            else if (e instanceof IllegalStateException) {
            }
        });
    }

    // Keeps only the last characters of a token so that it can be told apart in logs
    private static String maskToken(String token) {
        // A null or empty token is returned unchanged, so logging calls never hit substring on a
        // missing value.
        if (TextUtils.isEmpty(token)) {
            return token;
        }
        // Math.max stops the start index from going negative for tokens shorter than four
        // characters. "abcdef123" becomes "...f123" and "ab" becomes "...ab".
        return "..." + token.substring(Math.max(0, token.length() - 4));
    }

    /**
     * Fetches client details with the sdkIdJwtToken, sdkId and serverSymmetricKey fields, so
     * checkForCertificateHashes must set those fields first. Any failure propagates to that
     * caller, which logs it and continues.
     */
    private void callGetClientDetailsApi(String clientIdForAuth) throws Exception {
        printer.i("callGetClientDetailsApi to update hash");
        JwtResponse setupResponse = Response.retrieve(JwtResponse.class,
                idtmApi.getClientDetails(sdkIdJwtToken, clientIdForAuth, sdkId));
        // The payload arrives encrypted with the server symmetric key and must be decrypted before
        // Gson can parse it into SetupResponse.
        String jwtDecoded = JwtHelper.aesDecrypt(serverSymmetricKey, setupResponse.getData());
        SetupResponse setup = gson.fromJson(jwtDecoded, SetupResponse.class);
        // A response with no certificates stores null, which replaces any previously stored
        // hashes.
        dataCrypt.set("cert_pinning_hashes",
                setup.getCertificates() == null ? null : gson.toJson(setup.getCertificates()));

        // The stored date is in the format of Utils.formatDay, because the next check compares
        // it with Utils.daysBetween.
        String hashesStoredDate = Utils.formatDay(System.currentTimeMillis());
        printer.i("hashesStoredDate authenticate subscribe: " + hashesStoredDate);
        // Writing the date only after the hashes are stored means a failed fetch leaves the old
        // date in place. The next run then tries the fetch again.
        dataCrypt.set("new_hashes_stored_date", hashesStoredDate);
    }

    /**
     * Loads the sdk id, server key and encrypted sdk id token into fields, then fetches client
     * details when no hash date is stored or the stored date is too old. Every exception,
     * including one from loading the key, is logged through smapi and swallowed, so authentication
     * goes on with whatever hashes are already stored. The dMap parameter hides the field of the
     * same name.
     */
    private void checkForCertificateHashes(String clientIdForAuth, Map<String, String> dMap) {
        try {
            sdkId = dataCrypt.getString("sdk_id");
            serverSymmetricKey = dataCrypt.loadServerSymmetricKey();
            sdkIdJwtToken = JwtHelper.aesEncrypt(serverSymmetricKey, sdkId);
            String currentDay = Utils.formatDay(System.currentTimeMillis());
            String dateFromPrefs = dataCrypt.getString("new_hashes_stored_date");
            printer.i("dateFromPrefs : " + dateFromPrefs + " : currentDate : " + currentDay);
            // A missing date means hashes were never stored by this path, so the fetch runs
            // without a day comparison.
            if (TextUtils.isEmpty(dateFromPrefs)) {
                callGetClientDetailsApi(clientIdForAuth);
            } else {
                // Both dates use the Utils.formatDay form, so the comparison is per calendar day,
                // not per elapsed hour.
                int nDays = Utils.daysBetween(currentDay, dateFromPrefs);
                printer.i("No of days: " + nDays);
                if (TextUtils.isEmpty(dateFromPrefs) || nDays > MAX_DAYS_FOR_HASH_CHECK) {
                    callGetClientDetailsApi(clientIdForAuth);
                }
            }
        } catch (Exception e) {
            printer.e("Exception while fetching new certificate hashes");
            smapi.logExceptionWhileFetchingNewHashes(context, smapiTransactionId, ":" + e, dMap);
        }
    }

    /**
     * Revokes the current tokens first, so the old session ends whatever happens next. It then
     * either runs a full gateway login or, when the gateway is not allowed, throws
     * IdGatewayRequiredException carrying the server error text. It reads the sdkId,
     * serverSymmetricKey and sdkIdJwtToken fields, so subscribe must have loaded them before
     * either caller reaches it.
     */
    private AccessToken logoutAndLoginAgain(String clientIdForAuth, ObservableEmitter<AuthenticateProgress> observableEmitter, String nonRetriableErrorData)
            throws BadStatusCodeException, IOException, AesException, JOSEException, ParseException, JsonParseException, UserCanceledException, IdtmServerException, IdtmRetryException, IdGatewayRequiredException {
        final RevokeTokens revokeTokens = new RevokeTokens(context, preferences, printer, dataCrypt, smapi, environment, idtmApi);
        // startLogout runs before the allowIdGateway check, so tokens are revoked even on the
        // branch that then throws IdGatewayRequiredException.
        revokeTokens.startLogout("client-initiated");

        printer.d("allowIdGateway value: " + allowIdGateway);
        if (allowIdGateway) {
            printer.d("Ask customer to log in again");
            smapi.logCIAuthenticateRefreshTokenNewManualLogin(context, smapiTransactionId, nonRetriableErrorData, dMap);
            // Exceptions from the login, such as a user cancel, propagate unchanged to the caller.
            AccessToken accessToken = newAccessToken(clientIdForAuth, sdkId, serverSymmetricKey, sdkIdJwtToken, observableEmitter);

            if (accessToken != null) {
                return accessToken;
            } else {
                printer.d("Log in was not successful.");
                dMap.put("exceptionThrown", "IdtmServerException");
                smapi.logCIAuthenticateRefreshTokenManualLoginFailed(context, smapiTransactionId, dMap);
                printer.e("Throwing IdtmServerException");
                throw new IdtmServerException("Auth: Initiating new login as refresh failed as non-retriable");
            }
        } else {
            printer.e("Cannot handle non-retriable error gracefully because IDGateway is not allowed.");
            dMap.put("exceptionThrown", "IdGatewayRequiredException");
            smapi.logAuthenticateRefreshTokenNonRetriableNoGatewayAllowed(context, smapiTransactionId, "New login required, APIX return error while refreshing access token: " + nonRetriableErrorData, dMap);
            throw new IdGatewayRequiredException("CI auth:Cannot open IDGW webview as flag false by clientApp, New login required,APIX return while refreshing access token: " + nonRetriableErrorData);
        }
    }

    /**
     * Runs the interactive login in a fixed order: nonce request, foreground check, cookie
     * clearing, launch of IdGatewayActivity, three blocking waits on the syncer, then exchange of
     * the returned code for tokens. It emits one progress item when the webview has started and
     * another when it has finished. It either returns a non-null AccessToken or throws. It runs on
     * the io thread because the waits block.
     */
    private AccessToken newAccessToken(String clientIdForAuth, String sdkId, SecretKey serverSymmetricKey,
                                       String sdkIdJwtToken,
                                       ObservableEmitter<AuthenticateProgress> observableEmitter)
            throws BadStatusCodeException, IOException, AesException, JOSEException, ParseException, JsonParseException,
            UserCanceledException, IdtmServerException, IdtmRetryException {

        // The reset happens before the activity is launched, so the syncer is cleared before the
        // new activity can report any progress to it.
        idGatewaySyncer.reset();

        printer.i("Get nonce API");
        Map<String, String> dMap = new HashMap<>();
        dMap.put("className", "AuthenticateObservable");
        dMap.put("methodName", "newAccessToken()");
        dMap.put("sdkId", sdkId);

        smapi.logNonceRequest(context, smapiTransactionId, dMap);
        // The nonce is requested before the foreground check, so a backgrounded app still makes
        // this call before it is rejected.
        JwtResponse jwtResponse = Response.retrieve(JwtResponse.class,
                idtmApi.getNonce(clientIdForAuth, sdkIdJwtToken, sdkId));
        String nonce = jwtResponse.getData();
        printer.i("Nonce: ", nonce);

        // getMyMemoryState fills in the importance of the current process. Any value other than
        // IMPORTANCE_FOREGROUND counts as a user cancel, because the webview activity is not
        // opened from the background.
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        if (myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            // means we are in background
            dMap.put("exceptionThrown", "UserCanceledException");
            smapi.logAuthenticateUserCancelled(context, smapiTransactionId, "User put app in background,this is same as cancels login", IdGatewayActivity.authId, dMap);
            throw new UserCanceledException("IDTM SDK auth: User has put app in background, so webview cannot be triggered");
        }

        // The thread is started and not waited for, so cookie removal runs in parallel with
        // building the URL and launching the activity.
        RemoveCookiesThread removeCookiesThread = new RemoveCookiesThread();
        removeCookiesThread.start();

        printer.i("Opening the ID Gateway");
        // The redirect URL read here is also sent in the token request body later, and both must
        // be the same value for the code exchange.
        String callbackUrl = dataCrypt.getString("id_gateway_redirect_url");
        String mobileAcrValues = dataCrypt.getString("id_gateway_mobile_acr_values");
        String wifiAcrValues = dataCrypt.getString("id_gateway_wifi_acr_values");
        String scope = dataCrypt.getString("id_gateway_scope");
        String loginHint = dataCrypt.getString("login_hint");
        String urlforIdGateway = environment.getIdgatewayUrl(clientIdForAuth, nonce, callbackUrl, mobileAcrValues, wifiAcrValues, scope, loginHint, isOpenIdConnectClient);

        printer.i("URL: " + urlforIdGateway);
        // Starting the activity only launches it. The syncer waits that follow are what hold this
        // thread until the user finishes.
        IdGatewayActivity.start(context, urlforIdGateway);

        // An interrupt in each of the three waits is turned into IdtmServerException with its own
        // log call, so the logs show which stage of the login stopped.
        try {
            idGatewaySyncer.waitForStart();
        } catch (InterruptedException e) {
            dMap.put("exceptionThrown", "IdtmServerException");
            smapi.logNonceBackendFailure(context, smapiTransactionId, e.getMessage(), dMap);
            throw new IdtmServerException("Auth: backend failure for nonce - " + e.getMessage());
        }
        smapi.logWebviewStarted(context, smapiTransactionId, dMap);

        // The first argument is true between webview start and webview finish, and false in the
        // progress item emitted after the finish wait. Neither item carries a token.
        observableEmitter.onNext(new AuthenticateProgress(true, null));

        try {
            idGatewaySyncer.waitForRedirectToAuth();
            smapi.logWebviewRedirectedToAuth(context, smapiTransactionId, IdGatewayActivity.authId, dMap);
        } catch (InterruptedException e) {
            dMap.put("exceptionThrown", "IdtmServerException");
            smapi.logWebviewRedirectedToAuthFailure(context, smapiTransactionId, IdGatewayActivity.authId, e.getMessage(), dMap);
            throw new IdtmServerException("Auth: redirection to IDGW failed - " + e.getMessage());
        }
        try {
            idGatewaySyncer.waitForFinish();
        } catch (InterruptedException e) {
            dMap.put("exceptionThrown", "IdtmServerException");
            smapi.logIdGatewaySyncAuthFailure(context, smapiTransactionId, IdGatewayActivity.authId, e.getMessage(), dMap);
            throw new IdtmServerException("Auth: IDGW sync failed - " + e.getMessage());
        }
        smapi.logWebviewFinished(context, smapiTransactionId, IdGatewayActivity.authId, dMap);

        observableEmitter.onNext(new AuthenticateProgress(false, null));

        // Only a successful syncer result leads to the token request. Every other outcome is
        // classified in the else branch and ends in an exception.
        if (idGatewaySyncer.isSuccess()) {
            printer.i("Get token API");
            String code = idGatewaySyncer.getCode();
            // The code and nonce together bind this token request to the login just completed.
            smapi.logAccessTokenRequest(context, smapiTransactionId, null, code, nonce);
            GetAccessTokenBody getAccessTokenBody = new GetAccessTokenBody(sdkId, nonce, code, callbackUrl, isOpenIdConnectClient);
            jwtResponse = Response.retrieve(JwtResponse.class,
                    idtmApi.getAccessToken(clientIdForAuth, sdkIdJwtToken, sdkId, getAccessTokenBody));
            smapi.logAuthenticateBackendSuccess(context, smapiTransactionId, IdGatewayActivity.authId, dMap);
            // The token payload is AES-encrypted with the server key and has to be decrypted
            // before it is parsed as JSON.
            String decodedString = JwtHelper.aesDecrypt(serverSymmetricKey, jwtResponse.getData());
            printer.i("Decrypted response newAccessToken received");

            AccessTokenResponse accessTokenResponse = gson.fromJson(decodedString, AccessTokenResponse.class);
            AccessTokenResponse.OauthToken oauthToken = accessTokenResponse.getOauthToken();
            printer.i("Saving data newAccessToken");
            printer.i("Current refresh token: ", maskToken(oauthToken.getRefreshToken()));
            // An empty refresh token throws IdtmRetryException before anything is saved, so the
            // stored tokens from before this login stay as they were.
            if (TextUtils.isEmpty(oauthToken.getRefreshToken())) {
                smapi.logRefreshTokenEmptyOrNullFromApix(context, smapiTransactionId, dMap);
                throw new IdtmRetryException("IDTM SDK auth: Refresh token is null or empty from APIX while login");
            } else {
                // Save data
                dataCrypt.set("access_token", oauthToken.getAccessToken());
                dataCrypt.set("access_token_type", oauthToken.getTokenType());
                dataCrypt.set("refresh_token", oauthToken.getRefreshToken());
                // The refresh token is stored under two keys. refreshAccessToken reads the first
                // and falls back to the second when the first is empty.
                dataCrypt.set("access_token_refresh_token", oauthToken.getRefreshToken());
                // expires_in is given in seconds and turned into an absolute time in milliseconds.
                // For example, 3600 seconds gives the current time plus 3,600,000 ms.
                long expireTimeMs = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(oauthToken.getExpiresIn());
                dataCrypt.set("access_token_expire_time_ms", expireTimeMs);
                dataCrypt.set("access_token_sub", oauthToken.getSub());
                dataCrypt.set("access_token_acr", oauthToken.getAcr());
                // Save the date when the access token is retrieved
                String dateTime = Utils.getHumanReadableDate(System.currentTimeMillis());
                dataCrypt.set("refresh_token_generated_at", dateTime);
                printer.i("Refresh token generated at: ", dateTime);
                // Only the last six characters of the refresh token go into the log map.
                if (!TextUtils.isEmpty(oauthToken.getRefreshToken()))
                    dMap.put("refreshToken", oauthToken.getRefreshToken().substring(oauthToken.getRefreshToken().length() - 6));
                dMap.put("refreshToken-generatedAt", dateTime);
                smapi.logCIAuthenticateAccessTokenGenerated(context, smapiTransactionId, dateTime, IdGatewayActivity.authId, dMap);
                // The sub comes from this response here. The refresh path reads it back from
                // storage because it does not save a new one.
                return new AccessToken(oauthToken.getAccessToken(), oauthToken.getTokenType(), oauthToken.getSub());
            }
        } else {
            // Failures are checked in this order: cancel, failed user login, invalid scope, then
            // anything else as a server issue. The first two become UserCanceledException and the
            // last two IdtmServerException, each with the syncer's error text.
            if (idGatewaySyncer.isCanceled()) {
                dMap.put("exceptionThrown", "UserCanceledException");
                smapi.logAuthenticateUserCancelled(context, smapiTransactionId, idGatewaySyncer.getError(), IdGatewayActivity.authId, dMap);
                throw new UserCanceledException("IDTM SDK auth: User cancelled webview : " + idGatewaySyncer.getError());
            } else if (idGatewaySyncer.isUserFailedToLogin()) {
                dMap.put("exceptionThrown", "UserCanceledException");
                smapi.logAuthenticateUserFailedToLogin(context, smapiTransactionId, idGatewaySyncer.getError(), IdGatewayActivity.authId, dMap);
                throw new UserCanceledException("IDTM auth: User failed to login during webview : " + idGatewaySyncer.getError());
            } else if (idGatewaySyncer.invalidScope()) {
                dMap.put("exceptionThrown", "IdtmServerException: " + idGatewaySyncer.getError());
                smapi.logAuthenticateUserFailedToLogin(context, smapiTransactionId, idGatewaySyncer.getError(), IdGatewayActivity.authId, dMap);
                throw new IdtmServerException("IDTM auth: User failed to login during webview as : " + idGatewaySyncer.getError());
            }
            // Server error
            dMap.put("exceptionThrown", "IdtmServerException: " + idGatewaySyncer.getError());
            smapi.logAuthenticateServerIssue(context, smapiTransactionId, IdGatewayActivity.authId, "Issue on IDGW, Login result is neither success nor cancelled", dMap);
            throw new IdtmServerException("Auth: Issue on IDGW, Login result is neither success nor cancelled: "
                    + idGatewaySyncer.getError());
        }
    }

    /**
     * The non-blocking entry point. If a run is already connected, the observer joins it through
     * replay/refCount instead of starting another run. Results and errors arrive on the main
     * thread.
     */
    public void start(boolean allowIdGateway, String invalidAccessToken, Observer<AuthenticateProgress> observer, String authClientId, boolean isOpenIdConnectClient) {
        printer.i("start AuthenticateObservable");
        this.allowIdGateway = allowIdGateway;
        this.invalidAccessToken = invalidAccessToken;
        this.authClientId = authClientId;
        this.isOpenIdConnectClient = isOpenIdConnectClient;
        observable.subscribe(observer);
    }

    /**
     * Reads the stored refresh token, using the second key as a fallback. With no refresh token
     * stored, it goes straight to a full login when allowIdGateway is true. Server errors are sorted into retriable ones,
     * which throw IdtmRetryException, and non-retriable ones, which go to logout and login again.
     */
    private AccessToken refreshAccessToken(String clientIdForAuth, String sdkId, SecretKey serverSymmetricKey, String sdkIdJwtToken, ObservableEmitter<AuthenticateProgress> observableEmitter) throws BadStatusCodeException, IOException, AesException, JOSEException, ParseException, JsonParseException,
            UserCanceledException, IdtmServerException, IdtmRetryException, SecureStorageException, IdGatewayRequiredException, NoNetworkConnectionException{
        // dMap here is the shared field, so these keys also reach the logs made by
        // logoutAndLoginAgain.
        try {
            dMap.put("className", "AuthenticateObservable");
            dMap.put("methodName", "refreshAccessToken()");
            dMap.put("sdkId", sdkId);

            // The key "refresh_token" is read first. "access_token_refresh_token" is used only
            // when the first is empty.
            String refreshToken = dataCrypt.getString("refresh_token");
            printer.d("Stored refreshToken Prefs.REFRESH_TOKEN: " + maskToken(refreshToken));
            if (TextUtils.isEmpty(refreshToken)) {
                refreshToken = dataCrypt.getString("access_token_refresh_token");
                printer.d("Stored refreshToken Prefs.ACCESS_TOKEN_REFRESH_TOKEN: " + maskToken(refreshToken));
            }

            // Only the last six characters are logged, and only when a token was found.
            if (!TextUtils.isEmpty(refreshToken))
                dMap.put("refreshToken-used-for-this-call", refreshToken.substring(refreshToken.length() - 6));

            smapi.logCIRefreshToken(context, smapiTransactionId, dMap);

            // This branch calls newAccessToken only when allowIdGateway is true.
            if (TextUtils.isEmpty(refreshToken)) {
                smapi.logRefreshTokenEmptyOrNullInDataStore(context, smapiTransactionId, dMap);
                if (!allowIdGateway) {
                    throw new IdGatewayRequiredException("IDTM auth: Stored refresh token is empty, new login required: cannot open webview flag:" + allowIdGateway);
                }
                printer.d("Stored refreshToken is empty: login again");
                AccessToken accessToken = newAccessToken(clientIdForAuth, sdkId, serverSymmetricKey, sdkIdJwtToken, observableEmitter);
                if (accessToken != null)
                    return accessToken;
            }

            // The refresh request carries the sdk id and the stored refresh token. The refresh
            // token becomes invalid once the server issues a new one, which is why the new one is
            // saved below.
            RefreshAccessTokenBody refreshAccessTokenBody = new RefreshAccessTokenBody(sdkId, refreshToken, isOpenIdConnectClient);
            printer.i("Refresh token API");
            JwtResponse response = Response.retrieve(JwtResponse.class, idtmApi.refreshAccessToken(clientIdForAuth, sdkIdJwtToken, sdkId, refreshAccessTokenBody));
            String decodedString = JwtHelper.aesDecrypt(serverSymmetricKey, response.getData());
            printer.i("Decrypted response refreshAccessToken received");
            AccessTokenResponse accessTokenResponse = gson.fromJson(decodedString, AccessTokenResponse.class);
            AccessTokenResponse.OauthToken oauthToken = accessTokenResponse.getOauthToken();
            printer.i("Current refresh token in refreshAccessToken api: ", maskToken(oauthToken.getRefreshToken()));
            // An empty refresh token in the response throws IdtmRetryException and keeps the
            // previously stored tokens.
            if (TextUtils.isEmpty(oauthToken.getRefreshToken())) {
                smapi.logRefreshTokenEmptyOrNullFromApix(context, smapiTransactionId, dMap);
                throw new IdtmRetryException("IDTM SDK authentication: Refresh token is null or empty from APIX while fetching refreshToken");
            } else {
                printer.i("Saving data refreshAccessToken");
                // Token, type, refresh token and expiry are replaced. access_token_sub and
                // access_token_acr keep their values from the last full login.
                dataCrypt.set("access_token", oauthToken.getAccessToken());
                dataCrypt.set("access_token_type", oauthToken.getTokenType());
                dataCrypt.set("refresh_token", oauthToken.getRefreshToken());
                dataCrypt.set("access_token_refresh_token", oauthToken.getRefreshToken());
                long expireTimeMs = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(oauthToken.getExpiresIn());
                dataCrypt.set("access_token_expire_time_ms", expireTimeMs);

                String dateTime = Utils.getHumanReadableDate(System.currentTimeMillis());
                // Save the date when the access token is retrieved
                dataCrypt.set("refresh_token_generated_at", dateTime);
                dMap.put("refreshToken-generatedAt", dateTime);

                if (!TextUtils.isEmpty(oauthToken.getRefreshToken()))
                    dMap.put("refreshToken", oauthToken.getRefreshToken().substring(oauthToken.getRefreshToken().length() - 6));
                smapi.logAuthenticateCIRefreshTokenSuccess(context, smapiTransactionId, dateTime, dMap);
                // The sub is read from storage because the refresh path does not save it from the
                // response.
                return new AccessToken(oauthToken.getAccessToken(), oauthToken.getTokenType(), dataCrypt.getString("access_token_sub"));
            }
        } catch (BadStatusCodeException e) {
            int responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
            Response response = e.getResponse();
            String apixErrorString = "";
            String apixErrorBody = "";
            if (response != null) {
                responseCode = e.getResponse().getResponseCode();
                apixErrorBody = e.getResponse().getResponseErrorBodyString();
                apixErrorString = "Code: " + responseCode + ", Body: " + apixErrorBody;
            }
            printer.e("APIX returns error code while refreshing access token: ", apixErrorString);
            smapi.logCIAuthenticateRefreshTokenAPIXError(context, smapiTransactionId, apixErrorString, dMap);
            boolean nonRetriableError = false;
            if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                printer.e("APIX error is a non-retriable error");
                nonRetriableError = true;
                dMap.put("exceptionThrown", "APIX error is a non-retriable error code: 400");
                smapi.logCIAuthenticateRefreshTokenNonRetriableError(context, smapiTransactionId, apixErrorString, dMap);
            } else if (apixErrorBody != null
                    && apixErrorBody.contains("UserRedirectRequiredException")) {
                printer.e("APIX error is a non-retriable error");
                nonRetriableError = true;
                dMap.put("exceptionThrown", "APIX error is a non-retriable error: UserRedirectRequiredException");
                smapi.logCIAuthenticateRefreshTokenNonRetriableError(context, smapiTransactionId, apixErrorString, dMap);
            }
            if (!nonRetriableError) {
                //check if managed retry also reaches max count, then also handle as non-retriable error
                printer.e("APIX error is a retriable error");
                // Starts at -1 when nothing is stored, and subscribe sets it back to -1 after each
                // successful authentication.
                long currentRetryCount = dataCrypt.getLong("refresh_counter", -1L);
                if (currentRetryCount == -1) {
                    dataCrypt.set("refresh_counter", (long) 1);
                } else {
                    dataCrypt.set("refresh_counter", currentRetryCount + 1);
                }
                printer.d("Retry count: ", currentRetryCount);
                // The check uses the value read before this failure, plus one. After a reset,
                // failure 1 stores 1 and checks 0, failure 2 checks 2, and failure 25 checks 25,
                // so the 25th consecutive failure becomes non-retriable.
                if (currentRetryCount + 1 >= MAX_RETRY_COUNT) {
                    printer.e("APIX error is a retriable error, but retry counter has reached max attempts. Handling as non-retriable error, counter value: " + currentRetryCount);
                    dMap.put("exceptionThrown", "APIX retriable error, but retry counter reached max attempts: " + currentRetryCount);
                    smapi.logCIAuthenticateRefreshTokenRetriableErrorMaxRetryCount(context, smapiTransactionId, dMap);
                    nonRetriableError = true;
                }
            }

            // Retriable errors leave the stored tokens in place, so the caller can try again later
            // with the same refresh token.
            if (!nonRetriableError) {
                printer.e("Retriable error - inform container app");
                dMap.put("exceptionThrown", "IdtmRetryException");
                smapi.logCIAuthenticateRefreshTokenRetriableError(context, smapiTransactionId, apixErrorString, dMap);
                throw new IdtmRetryException();
            }

            printer.d("Invalidate tokens as nonRetriableError, logout & login again.");
            return logoutAndLoginAgain(clientIdForAuth, observableEmitter, apixErrorString);
        } catch (AesException e) {
            printer.e("Error AesException ", e);
            Map<String, String> dMap = new HashMap<>();
            dMap.put("className", "AuthenticateObservable");
            dMap.put("methodName", "refreshToken()");
            dMap.put("sdkId", sdkId);
            dMap.put("exceptionThrown", "SecureStorageException");
            smapi.logCIAuthenticateRefreshTokenAESException(context, smapiTransactionId, dMap);
            throw new SecureStorageException("CI auth: AESException during token refresh : " + e.getMessage() + " ,Perform login again.");
        } catch (SSLPeerUnverifiedException | SocketTimeoutException e) {
            throw e;
        } catch (IOException e) {
            printer.e("Error during refresh", e);
            Map<String, String> dMap = new HashMap<>();
            dMap.put("className", "AuthenticateObservable");
            dMap.put("methodName", "refreshToken()");
            dMap.put("sdkId", sdkId);
            smapi.logNoNetworkConnectionAuth(context, smapiTransactionId, dMap);
            throw new NoNetworkConnectionException("IDTM auth: Internet connection issue: " + e.getMessage());
        } catch (IDTMException e) {
            throw e;
        } catch (Exception e) {
            printer.e("Error during refresh", e);
            Map<String, String> dMap = new HashMap<>();
            dMap.put("className", "AuthenticateObservable");
            dMap.put("methodName", "refreshToken()");
            dMap.put("sdkId", sdkId);
            dMap.put("exceptionThrown", "IdtmRetryException");
            smapi.logAuthenticateServerIssue(context, smapiTransactionId, IdGatewayActivity.authId, "UnexpectedException while refresh: " + e.getMessage(), dMap);
            throw new IdtmRetryException();
        }
    }

    /**
     * Clears all WebView cookies on its own thread and keeps that thread alive until removal has
     * been reported.
     */
    public class RemoveCookiesThread extends Thread {
        @Override
        public void run() {
            // Gives this worker thread a Looper, so the asynchronous cookie callback has a loop to
            // be delivered on.
            Looper.prepare();
            printer.d("clearing cookies, before loading webview");
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean removed) {
                    printer.d("CookieManager onReceiveValue " + removed);
                    // Quitting the looper ends Looper.loop below, and the thread then finishes. If
                    // the callback never arrives, the thread keeps looping.
                    Looper.myLooper().quit();
                }
            });
            // Blocks this thread and processes its messages until the callback above calls quit.
            Looper.loop();
        }
    }

    /**
     * The body of every authenticate run. It checks the semaphore, client id and hashes, then
     * picks how to obtain a token, turns failures into IDTMException types, and emits the token
     * and completes on success. An exception thrown from here reaches subscribers as onError
     * through Observable.create.
     */
    @Override
    public void subscribe(ObservableEmitter<AuthenticateProgress> observableEmitter) throws Exception {
        try {

            printer.i("Starting authenticate");
            // A new id per run groups all smapi calls made during this authentication.
            smapiTransactionId = UUID.randomUUID().toString();
            Map<String, String> dMap = new HashMap<>();
            dMap.put("className", "AuthenticateObservable");
            dMap.put("methodName", "subscribe()");
            // At this point sdkId holds the value loaded at construction or by an earlier run,
            // because this run has not reloaded it yet.
            dMap.put("sdkId", sdkId);
            smapi.logAuthenticate(context, smapiTransactionId, dMap);

            printer.d("Trying to acquire semaphore auth");
            // tryAcquire does not block. If another run holds the permit, this run fails at once
            // with IdtmInProgressException and does not release anything.
            if (!idtmSemaphore.tryAcquire()) {
                printer.d("Semaphore: Operation already in progress");
                dMap.put("exceptionThrown", "IdtmInProgressException");
                smapi.logAuthenticateCISemaphoreError(context, smapiTransactionId, dMap);
                throw new IdtmInProgressException();
            }
            printer.d("Acquired semaphore auth");

            // The stored client id is required. An empty value means the SDK has not been
            // initialized on this device.
            String savedClientId = dataCrypt.getString("client_id");
            if (TextUtils.isEmpty(savedClientId)) {
                printer.e("savedClientId is empty");
                dMap.put("exceptionThrown", "NotInitializedException");
                smapi.logAuthenticateNotinitialised(context, smapiTransactionId, dMap);
                throw new NotInitializedException();
            }

            // The caller's client id must be non-empty and equal to the stored one. Otherwise the
            // run stops before any network call.
            if (TextUtils.isEmpty(authClientId)) {
                printer.e("authClientId is empty");
                dMap.put("exceptionThrown", "AuthClientIdEmpty");
                smapi.logAuthenticateAuthClientIdEmpty(context, smapiTransactionId, dMap);
                throw new AuthClientIdEmptyException();
            }

            if (!TextUtils.isEmpty(authClientId) && !authClientId.equals(savedClientId)) {
                printer.e("authClientId is not same as earlier passed while Initialization ie savedClientId");
                printer.d("savedClientId : " + savedClientId + "  & authClientId : " + authClientId);
                dMap.put("exceptionThrown", "ClientIdMismatchException");
                smapi.logAuthenticateClientIdMismatch(context, smapiTransactionId, dMap);
                throw new ClientIdMismatchException();
            }
            printer.d("No issues with ClientId, proceeding further...");
            // Errors here are logged and swallowed. This call also fills the sdkId,
            // serverSymmetricKey and sdkIdJwtToken fields that logoutAndLoginAgain reads on the
            // reuse path.
            checkForCertificateHashes(savedClientId, dMap);


            AccessToken accessToken;
            try {
                String storedAccessToken = dataCrypt.getString("access_token");
                String storedAccessTokenType = dataCrypt.getString("access_token_type");
                String storedAccessTokenSub = dataCrypt.getString("access_token_sub");
                // Long.MIN_VALUE is the default used when no expiry is stored.
                long accessTokenExpirationTime = dataCrypt.getLong("access_token_expire_time_ms", Long.MIN_VALUE);

                // TextUtils.equals treats two nulls as equal, so the log below also requires
                // invalidAccessToken to be non-null. In the reuse test, an empty stored token
                // already fails the first condition.
                boolean invalidated = TextUtils.equals(storedAccessToken, invalidAccessToken);

                if (invalidAccessToken != null && invalidated) {
                    printer.e("invalidated ...");
                    smapi.logAuthorizeInvalidToken(context, smapiTransactionId, IdGatewayActivity.authId, dMap);
                }

                // This check only logs. The decision below uses a separate four-minute margin.
                if (!TextUtils.isEmpty(storedAccessToken) && System.currentTimeMillis() >= accessTokenExpirationTime) {
                    printer.e("access token expired ...");
                    smapi.logAuthorizeExpired(context, smapiTransactionId, dMap);
                }

                // A stored token is reused only if it has more than four minutes (240,000 ms) left
                // and is not the token the caller reported as invalid. With expiry at T, a call at
                // T minus 5 minutes reuses it, while a call at T minus 3 minutes refreshes without
                // logging it as expired.
                if (!TextUtils.isEmpty(storedAccessToken) && System.currentTimeMillis() <= accessTokenExpirationTime - 4 * 60 * 1000
                        && !invalidated) {
                    // A valid token still needs its type and sub. If either is missing, the
                    // session is revoked and a new login is attempted.
                    if (!TextUtils.isEmpty(storedAccessTokenType) && !TextUtils.isEmpty(storedAccessTokenSub)) {
                        printer.i("Access token still valid, sharing stored one");
                        smapi.logAuthorizeExisting(context, smapiTransactionId, dMap);
                        accessToken = new AccessToken(storedAccessToken, dataCrypt.getString("access_token_type"),
                                dataCrypt.getString("access_token_sub"));
                    } else {
                        String cause = " Access Token valid,missing: Type=" + storedAccessTokenType + " :Sub=" + storedAccessTokenSub;
                        printer.e(cause);
                        smapi.logAuthenticateSharedPrefsIssue(context, smapiTransactionId, IdGatewayActivity.authId, cause);
                        accessToken = logoutAndLoginAgain(savedClientId, observableEmitter, cause);
                    }
                } else {
                    // The network check applies only to paths that contact the server. Reusing a
                    // stored token works offline.
                    if (!com.ixvoza.idtmlib.lib.utils.Device.checkNetworkConnection(context)) {
                        printer.e("Error : No connection found");
                        smapi.logNoNetworkConnectionAuth(context, smapiTransactionId, dMap);
                        throw new NoNetworkConnectionException("IDTM auth: Internet connection issue: No network found");
                    }
                    printer.i("Preparing data for authenticate");
                    // Reloaded here so the calls below use current values even if the hash check
                    // failed earlier. An AesException from this step becomes
                    // SecureStorageException.
                    sdkId = dataCrypt.getString("sdk_id");
                    serverSymmetricKey = dataCrypt.loadServerSymmetricKey();
                    sdkIdJwtToken = JwtHelper.aesEncrypt(serverSymmetricKey, sdkId);

                    // No stored token means a full login, when the gateway is allowed. A stored
                    // token that is expiring or was reported invalid goes to refresh.
                    if (TextUtils.isEmpty(storedAccessToken)) {
                        if (allowIdGateway) {
                            printer.i("Getting new access token");
                            smapi.logCINoAccessTokenFound(context, smapiTransactionId, "", dMap);
                            accessToken = newAccessToken(savedClientId, sdkId, serverSymmetricKey, sdkIdJwtToken, observableEmitter);
                        } else {
                            printer.i("Need to get the new access token, but cannot open ID Gateway");
                            dMap.put("exceptionThrown", "IdGatewayRequiredException");
                            smapi.logAuthenticateIdGatewayRequired(context, smapiTransactionId, " : Get new access token: new login or storage issue,flag:" + allowIdGateway, dMap);
                            throw new IdGatewayRequiredException("IDTM auth: Get new access token: new login or storage issue: cannot open webview flag:" + allowIdGateway);
                        }
                    } else {
                        printer.i("Refreshing access token ", "" + (invalidated ? "[invalid]" : "[expired]"));
                        smapi.logCIRequestingRefreshToken(context, smapiTransactionId, dMap);
                        accessToken = refreshAccessToken(savedClientId, sdkId, serverSymmetricKey, sdkIdJwtToken, observableEmitter);
                    }
                }
            } catch (SSLPeerUnverifiedException e) {
                // Pinned hashes may be outdated: fetch fresh ones before reporting the failure
                printer.e("Error while certificate pinning auth ", e);
                dMap.put("exceptionThrown", "IdtmSSLPeerUnverifiedException");
                smapi.logAuthenticateCertificateIssueInAuth(context, smapiTransactionId, IdGatewayActivity.authId, null);
                JwtResponse setupResponse = Response.retrieve(JwtResponse.class,
                        idtmApi.getClientDetails(sdkIdJwtToken, savedClientId, sdkId));
                String jwtDecoded = JwtHelper.aesDecrypt(serverSymmetricKey, setupResponse.getData());
                SetupResponse setup = gson.fromJson(jwtDecoded, SetupResponse.class);
                dataCrypt.set("cert_pinning_hashes",
                        setup.getCertificates() == null ? null : gson.toJson(setup.getCertificates()));
                String hashesStoredDate = Utils.formatDay(System.currentTimeMillis());
                printer.w("hashesStoredDate authenticate sslException:" + hashesStoredDate);
                dataCrypt.set("new_hashes_stored_date", hashesStoredDate);
                throw new IdtmSSLPeerUnverifiedException();
            } catch (AesException e) {
                printer.e("Error loading secure storage ", e);
                smapi.logAuthenticateDecryptIssue(context, smapiTransactionId, IdGatewayActivity.authId);
                throw new SecureStorageException("IDTM auth: Keys Decryption Issue : " + e.getMessage() + " ,Perform login again.");
            } catch (BadStatusCodeException e) {
                int responseCode = e.getResponse().getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    ErrorResponse errorResponse = gson.fromJson(e.getResponse().getResponseErrorBodyString(), ErrorResponse.class);
                    printer.e("responseCode is 404 :", gson.toJson(errorResponse));
                    // A 404 that cannot be parsed, or that does not report an unknown SDK, is
                    // treated as a retriable server problem.
                    if (errorResponse == null || !errorResponse.isSdkNotFound()) {
                        dMap.put("exceptionThrown", "IdtmRetryException : " + gson.toJson(errorResponse));
                        smapi.logAuthenticateServerIssue(context, smapiTransactionId, IdGatewayActivity.authId, "Server returned 404", dMap);
                        throw new IdtmRetryException();
                    }
                    // SDK unknown to the server: reset everything except the reference id
                    String referenceId = preferences.getString("reference_id");
                    preferences.clearAllPreferences();
                    preferences.set("reference_id", referenceId);
                    dMap.put("exceptionThrown", "NotInitializedException : " + gson.toJson(errorResponse));
                    smapi.logAuthenticateNotinitialised(context, smapiTransactionId, dMap);
                    throw new NotInitializedException();
                }
                if (responseCode < 500 || responseCode >= 600) {
                    printer.e("Server error", e);
                    dMap.put("exceptionThrown", "IdtmRetryException");
                    smapi.logAuthenticateServerIssue(context, smapiTransactionId, IdGatewayActivity.authId, "Unexpected response code from server: " + responseCode, dMap);
                    throw new IdtmRetryException();
                }
                // When the subscriber has already disposed, no error is thrown here. The null
                // token then leads to the IdtmRetryException thrown after this try.
                if (observableEmitter.isDisposed()) {
                    accessToken = null;
                } else {
                    ErrorResponse errorResponse = gson.fromJson(e.getResponse().getResponseErrorBodyString(), ErrorResponse.class);
                    printer.e("Server temporary issue ", gson.toJson(errorResponse));
                    dMap.put("exceptionThrown", "IdtmTemporaryIssueException");
                    smapi.logAuthenticateBackendTempIssue(context, smapiTransactionId, gson.toJson(errorResponse), IdGatewayActivity.authId, dMap);
                    throw new IdtmTemporaryIssueException("Server temporary issue " + gson.toJson(errorResponse));
                }
            } catch (SocketTimeoutException e) {
                dMap.put("exceptionThrown", "TimeOutRetriableException");
                smapi.logCIAuthenticateSocketTimeOutIssue(context, smapiTransactionId, IdGatewayActivity.authId, "SocketTimeoutException - " + e.getMessage(), dMap);
                printer.e("SocketTimeoutException: ", e);
                throw new TimeOutRetriableException();
            } catch (IOException e) {
                smapi.logNoNetworkConnectionAuth(context, smapiTransactionId, dMap);
                throw new NoNetworkConnectionException("IDTM auth: Internet issue: " + e.getMessage());
            } catch (JOSEException | ParseException | JsonParseException e) {
                printer.e("Server error", e);
                dMap.put("exceptionThrown", "IdtmServerException");
                smapi.logAuthenticateServerIssue(context, smapiTransactionId, IdGatewayActivity.authId, "Unable to parse JSON result - " + e.getMessage(), dMap);
                throw new IdtmServerException("Authentication: Unable to parse JSON result - " + e.getMessage());
            } catch (IDTMException e) {
                throw e;
            } catch (Exception e) {
                dMap.put("exceptionThrown", "IdtmRetryException");
                smapi.logAuthenticateUnexpectedException(context, smapiTransactionId, IdGatewayActivity.authId, "Unexpected response code from server: " + e.getMessage(), dMap);
                throw new IdtmRetryException();
            }
            // Success requires a non-empty token. The refresh retry counter is reset to -1, and
            // the final item carries the token before completion.
            if (accessToken != null && accessToken.getToken() != null && !accessToken.getToken().isEmpty()) {
                dataCrypt.set("refresh_counter", (long) -1);
                smapi.logAuthenticateSuccess(context, smapiTransactionId, IdGatewayActivity.authId, dMap);
                observableEmitter.onNext(new AuthenticateProgress(false, accessToken));
                observableEmitter.onComplete();
            } else {
                throw new IdtmRetryException();
            }
            printer.d("Releasing semaphore on success auth");
            // The permit is released only after onComplete, so a new run cannot start while this
            // one is still emitting.
            idtmSemaphore.release();


        } catch (IDTMException idtmException) {
            // Every IDTMException except IdtmInProgressException means this run holds the permit,
            // so it is released before the error is rethrown to the subscriber.
            if (!(idtmException instanceof IdtmInProgressException)) {
                printer.d("Release semaphore in error handler");
                idtmSemaphore.release();
            }
            throw idtmException;
        } catch (Exception e) {
            Map<String, String> dMap = new HashMap<>();
            dMap.put("className", "AuthenticateObservable");
            dMap.put("methodName", "subscribe()");
            dMap.put("sdkId", sdkId);
            dMap.put("exceptionThrown", "UnexpectedException");
            smapi.logAuthenticateUnexpectedException(context, smapiTransactionId, IdGatewayActivity.authId, "Unexpected exception during auth: " + e.getMessage(), dMap);
            if (!(e instanceof IdtmInProgressException)) {
                printer.d("Release semaphore in error handler");
                idtmSemaphore.release();
            }
            throw new IdtmRetryException();
        }
    }

    /**
     * The blocking entry point. It sets the same fields as the other start method and waits for
     * the final AuthenticateProgress, which carries the token.
     */
    public AuthenticateProgress start(boolean allowIdGateway, String invalidAccessToken, String authClientId, boolean isOpenIdConnectClient) throws Exception {
        // observeOn delivers items on the main thread, so blocking that thread in blockingLast
        // would prevent the result from ever arriving.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new RuntimeException("MAIN THREAD");
        }

        this.allowIdGateway = allowIdGateway;
        this.invalidAccessToken = invalidAccessToken;
        this.authClientId = authClientId;
        this.isOpenIdConnectClient = isOpenIdConnectClient;

        try {
            // Returns the last item emitted, which on success is the progress item holding the
            // access token.
            return observable.blockingLast();
        } catch (RuntimeException e) {
            if (e.getCause() != null && e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            } else {
                throw e;
            }
        }
    }
}

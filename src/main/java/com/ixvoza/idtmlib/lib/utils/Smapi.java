/*
 * Maps each analytics event to a fixed name and a single log line. Every public method passes its
 * name, and whichever of auth id, detail and data it accepts, to log, which builds the text and
 * hands it to Printer.i. Nothing is buffered or sent elsewhere, so an event lasts only as long as
 * its log line, and the Printer's verbosity decides whether it appears at all. Methods differ only
 * in the name and in which parts they forward; a method without an authId or detail parameter
 * passes null for that part.
 */
package com.ixvoza.idtmlib.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * The library's analytics events. Each event is one line in the library log (see Printer) with
 * its name, the transaction id shared by all events of one authentication run, the ID Gateway
 * auth id, a detail text and the event's data map; absent parts are left out.
 */
public class Smapi {

    /**
     * Shared logger. Events go out at INFO, so a Printer whose level is WARN or ERROR drops every
     * one of them, and when the Printer has a file path each event is also appended to that file.
     */
    private final Printer printer;

    public Smapi(Printer printer, Context context) {
        this.printer = printer;
    }

    /**
     * Builds the line in a fixed order: name, tx, then authId, detail and data. The transaction id
     * is appended without a null check, so a null id prints as tx=null. For example, event
     * Authenticate with id t1 and data {os=14} gives SMAPI Authenticate tx=t1 data={os=14}.
     */
    private void log(String event, String transactionId, String authId, String detail, Map<String, String> data) {
        StringBuilder line = new StringBuilder("SMAPI ").append(event).append(" tx=").append(transactionId);
        // A part is dropped only when it is null; an empty string still adds its label, so an
        // empty authId yields "authId=" with nothing after it.
        if (authId != null) {
            line.append(" authId=").append(authId);
        }
        if (detail != null) {
            line.append(" detail=").append(detail);
        }
        if (data != null) {
            // The map is printed with its own toString, so its entries appear in the map's
            // iteration order.
            line.append(" data=").append(data);
        }
        printer.i(line.toString());
    }

    /**
     * With code abc and a null or empty nonce, the detail reads code:true nonce:false, and the
     * line has no data part.
     */
    public void logAccessTokenRequest(Context context, String transactionId, String authId, String code, String nonce) {
        // Only whether a code and a nonce were present is recorded, never their values.
        log("AccessTokenRequest", transactionId, authId, "code:" + !TextUtils.isEmpty(code) + " nonce:" + !TextUtils.isEmpty(nonce), null);
    }

    public void logAuthenticate(Context context, String transactionId, Map<String, String> data) {
        log("Authenticate", transactionId, null, null, data);
    }

    public void logAuthenticateAuthClientIdEmpty(Context context, String transactionId, Map<String, String> data) {
        log("AuthenticateAuthClientIdEmpty", transactionId, null, null, data);
    }

    public void logAuthenticateBackendSuccess(Context context, String transactionId, String authId, Map<String, String> data) {
        log("AuthenticateBackendSuccess", transactionId, authId, null, data);
    }

    /**
     * Takes detail before authId, the reverse of logAuthenticateServerIssue; both are Strings, so
     * swapped arguments still compile and land under the wrong label.
     */
    public void logAuthenticateBackendTempIssue(Context context, String transactionId, String detail, String authId, Map<String, String> data) {
        log("AuthenticateBackendTempIssue", transactionId, authId, detail, data);
    }

    public void logAuthenticateCIRefreshTokenSuccess(Context context, String transactionId, String detail, Map<String, String> data) {
        log("AuthenticateCIRefreshTokenSuccess", transactionId, null, detail, data);
    }

    public void logAuthenticateCISemaphoreError(Context context, String transactionId, Map<String, String> data) {
        log("AuthenticateCISemaphoreError", transactionId, null, null, data);
    }

    public void logAuthenticateCertificateIssueInAuth(Context context, String transactionId, String authId, Map<String, String> data) {
        log("AuthenticateCertificateIssueInAuth", transactionId, authId, null, data);
    }

    public void logAuthenticateClientIdMismatch(Context context, String transactionId, Map<String, String> data) {
        log("AuthenticateClientIdMismatch", transactionId, null, null, data);
    }

    /**
     * Has no data parameter, so the line ends with the auth id: SMAPI AuthenticateDecryptIssue
     * tx=<id> authId=<auth id>, or without the authId part when it is null.
     */
    public void logAuthenticateDecryptIssue(Context context, String transactionId, String authId) {
        log("AuthenticateDecryptIssue", transactionId, authId, null, null);
    }

    public void logAuthenticateIdGatewayRequired(Context context, String transactionId, String detail, Map<String, String> data) {
        log("AuthenticateIdGatewayRequired", transactionId, null, detail, data);
    }

    public void logAuthenticateNotinitialised(Context context, String transactionId, Map<String, String> data) {
        log("AuthenticateNotinitialised", transactionId, null, null, data);
    }

    public void logAuthenticateRefreshTokenNonRetriableNoGatewayAllowed(Context context, String transactionId, String detail, Map<String, String> data) {
        log("AuthenticateRefreshTokenNonRetriableNoGatewayAllowed", transactionId, null, detail, data);
    }

    /**
     * authId comes before detail here; compare logAuthenticateBackendTempIssue.
     */
    public void logAuthenticateServerIssue(Context context, String transactionId, String authId, String detail, Map<String, String> data) {
        log("AuthenticateServerIssue", transactionId, authId, detail, data);
    }

    /**
     * Like the decrypt issue, this event has no data map, so the detail is the only description it
     * carries.
     */
    public void logAuthenticateSharedPrefsIssue(Context context, String transactionId, String authId, String detail) {
        log("AuthenticateSharedPrefsIssue", transactionId, authId, detail, null);
    }

    public void logAuthenticateSuccess(Context context, String transactionId, String authId, Map<String, String> data) {
        log("AuthenticateSuccess", transactionId, authId, null, data);
    }

    public void logAuthenticateUnexpectedException(Context context, String transactionId, String authId, String detail, Map<String, String> data) {
        log("AuthenticateUnexpectedException", transactionId, authId, detail, data);
    }

    /**
     * Takes detail, then authId, as do logAuthenticateUserFailedToLogin and
     * logCIAuthenticateAccessTokenGenerated.
     */
    public void logAuthenticateUserCancelled(Context context, String transactionId, String detail, String authId, Map<String, String> data) {
        log("AuthenticateUserCancelled", transactionId, authId, detail, data);
    }

    public void logAuthenticateUserFailedToLogin(Context context, String transactionId, String detail, String authId, Map<String, String> data) {
        log("AuthenticateUserFailedToLogin", transactionId, authId, detail, data);
    }

    public void logAuthorizeExisting(Context context, String transactionId, Map<String, String> data) {
        log("AuthorizeExisting", transactionId, null, null, data);
    }

    public void logAuthorizeExpired(Context context, String transactionId, Map<String, String> data) {
        log("AuthorizeExpired", transactionId, null, null, data);
    }

    public void logAuthorizeInvalidToken(Context context, String transactionId, String authId, Map<String, String> data) {
        log("AuthorizeInvalidToken", transactionId, authId, null, data);
    }

    /**
     * Also takes detail before authId.
     */
    public void logCIAuthenticateAccessTokenGenerated(Context context, String transactionId, String detail, String authId, Map<String, String> data) {
        log("CIAuthenticateAccessTokenGenerated", transactionId, authId, detail, data);
    }

    /**
     * Has no detail parameter, so any exception text has to be put in the data map to reach the
     * log.
     */
    public void logCIAuthenticateRefreshTokenAESException(Context context, String transactionId, Map<String, String> data) {
        log("CIAuthenticateRefreshTokenAESException", transactionId, null, null, data);
    }

    public void logCIAuthenticateRefreshTokenAPIXError(Context context, String transactionId, String detail, Map<String, String> data) {
        log("CIAuthenticateRefreshTokenAPIXError", transactionId, null, detail, data);
    }

    public void logCIAuthenticateRefreshTokenManualLoginFailed(Context context, String transactionId, Map<String, String> data) {
        log("CIAuthenticateRefreshTokenManualLoginFailed", transactionId, null, null, data);
    }

    public void logCIAuthenticateRefreshTokenNewManualLogin(Context context, String transactionId, String detail, Map<String, String> data) {
        log("CIAuthenticateRefreshTokenNewManualLogin", transactionId, null, detail, data);
    }

    public void logCIAuthenticateRefreshTokenNonRetriableError(Context context, String transactionId, String detail, Map<String, String> data) {
        log("CIAuthenticateRefreshTokenNonRetriableError", transactionId, null, detail, data);
    }

    public void logCIAuthenticateRefreshTokenRetriableError(Context context, String transactionId, String detail, Map<String, String> data) {
        log("CIAuthenticateRefreshTokenRetriableError", transactionId, null, detail, data);
    }

    /**
     * Has no detail parameter; the retry count appears in the line only if the caller adds it to
     * data.
     */
    public void logCIAuthenticateRefreshTokenRetriableErrorMaxRetryCount(Context context, String transactionId, Map<String, String> data) {
        log("CIAuthenticateRefreshTokenRetriableErrorMaxRetryCount", transactionId, null, null, data);
    }

    /**
     * Takes authId before detail.
     */
    public void logCIAuthenticateSocketTimeOutIssue(Context context, String transactionId, String authId, String detail, Map<String, String> data) {
        log("CIAuthenticateSocketTimeOutIssue", transactionId, authId, detail, data);
    }

    public void logCINoAccessTokenFound(Context context, String transactionId, String detail, Map<String, String> data) {
        log("CINoAccessTokenFound", transactionId, null, detail, data);
    }

    public void logCIRefreshToken(Context context, String transactionId, Map<String, String> data) {
        log("CIRefreshToken", transactionId, null, null, data);
    }

    public void logCIRequestingRefreshToken(Context context, String transactionId, Map<String, String> data) {
        log("CIRequestingRefreshToken", transactionId, null, null, data);
    }

    public void logExceptionWhileFetchingNewHashes(Context context, String transactionId, String detail, Map<String, String> data) {
        log("ExceptionWhileFetchingNewHashes", transactionId, null, detail, data);
    }

    /**
     * Takes authId before detail, as does logWebviewRedirectedToAuthFailure below.
     */
    public void logIdGatewaySyncAuthFailure(Context context, String transactionId, String authId, String detail, Map<String, String> data) {
        log("IdGatewaySyncAuthFailure", transactionId, authId, detail, data);
    }

    public void logNoNetworkConnectionAuth(Context context, String transactionId, Map<String, String> data) {
        log("NoNetworkConnectionAuth", transactionId, null, null, data);
    }

    public void logNonceBackendFailure(Context context, String transactionId, String detail, Map<String, String> data) {
        log("NonceBackendFailure", transactionId, null, detail, data);
    }

    public void logNonceRequest(Context context, String transactionId, Map<String, String> data) {
        log("NonceRequest", transactionId, null, null, data);
    }

    /**
     * Has the same shape as the next event, tx and data only; in the log the two differ only by
     * event name.
     */
    public void logRefreshTokenEmptyOrNullFromApix(Context context, String transactionId, Map<String, String> data) {
        log("RefreshTokenEmptyOrNullFromApix", transactionId, null, null, data);
    }

    public void logRefreshTokenEmptyOrNullInDataStore(Context context, String transactionId, Map<String, String> data) {
        log("RefreshTokenEmptyOrNullInDataStore", transactionId, null, null, data);
    }

    /**
     * Has no detail parameter, so the line holds only the name, tx, auth id and data.
     */
    public void logWebviewFinished(Context context, String transactionId, String authId, Map<String, String> data) {
        log("WebviewFinished", transactionId, authId, null, data);
    }

    public void logWebviewRedirectedToAuth(Context context, String transactionId, String authId, Map<String, String> data) {
        log("WebviewRedirectedToAuth", transactionId, authId, null, data);
    }

    /**
     * Takes authId before detail.
     */
    public void logWebviewRedirectedToAuthFailure(Context context, String transactionId, String authId, String detail, Map<String, String> data) {
        log("WebviewRedirectedToAuthFailure", transactionId, authId, detail, data);
    }

    /**
     * Takes no auth id, unlike the other Webview events, so its line never has an authId part.
     */
    public void logWebviewStarted(Context context, String transactionId, Map<String, String> data) {
        log("WebviewStarted", transactionId, null, null, data);
    }
}

/*
 * Receives the login outcome from the web view client it is handed to in IdGatewayWebView.loadUrl.
 */
package com.ixvoza.idtmlib.lib.ui.elements;

public interface IdGatewayWebviewClientCallback {

    void onRedirectResult(String accessToken);

    void onRedirectResult(String authCode, String state);

    void onUserCanceled(String reason);

    void onUserFailedToLogin(String errorMessage);

    void onUserFailedInvalidScope(String missingScopes);

    void
    onAuthId(String authId);
}

/*
 * Hosts the injected IdGatewayWebView as the whole content of the activity and passes each web
 * view callback on to the IdGatewaySyncer. The activity finishes after every final outcome.
 * onCreate injects the fields, resets authId, tells the syncer that the gateway has started and
 * loads the URL from the intent; a URL the web view rejects becomes an error. onDestroy sends a
 * cancel only when the activity is finishing and the syncer is not yet finished.
 */
package com.ixvoza.idtmlib.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvoza.idtmlib.IdtmLib;
import com.ixvoza.idtmlib.lib.ui.dagger.IdGatewayActivityModule;
import com.ixvoza.idtmlib.lib.ui.elements.IdGatewaySyncer;
import com.ixvoza.idtmlib.lib.ui.elements.IdGatewayWebView;
import com.ixvoza.idtmlib.lib.ui.elements.IdGatewayWebviewClientCallback;
import com.ixvoza.idtmlib.lib.utils.Printer;

/**
 * Shows the ID Gateway's login page and reports its progress and outcome to the IdGatewaySyncer
 * that the waiting authentication run reads. Leaving the activity in any other way (back, or the
 * activity finishing) counts as the user's cancel.
 */
public class IdGatewayActivity extends Activity implements IdGatewayWebviewClientCallback {

    /**
     * Auth id of the current ID Gateway session, for the analytics events; null until the gateway
     * gives one.
     */
    public static String authId;

    private static final String EXTRA_URL = "com.ixvoza.idtmlib.ID_GATEWAY_URL";

    Printer printer;
    IdGatewayWebView idGatewayWebView;
    IdGatewaySyncer idGatewaySyncer;

    /**
     * Starts the activity in a new task, so any context will do.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, IdGatewayActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because every field used below is null until the per-activity
        // component fills it.
        IdtmLib.getAppComponent().plus(new IdGatewayActivityModule()).inject(this);
        // authId is static, so a value from an earlier session would otherwise remain until
        // onAuthId sets a new one.
        authId = null;
        setContentView(idGatewayWebView);
        idGatewaySyncer.onStarted();
        printer.i("ID Gateway started");
        try {
            idGatewayWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL), null, this);
        } catch (IllegalArgumentException e) {
            printer.e("ID Gateway URL rejected ", e);
            idGatewaySyncer.onError(e.getMessage());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks through the page history; only on the first page does it end the login
        // as a cancel.
        if (idGatewayWebView.canGoBack()) {
            idGatewayWebView.goBack();
        } else {
            onUserCanceled("User left the ID Gateway");
        }
    }

    @Override
    protected void onDestroy() {
        // A destroy without finishing, such as on a configuration change, is not treated as a
        // cancel.
        if (isFinishing() && !idGatewaySyncer.isFinished()) {
            idGatewaySyncer.onCanceled("ID Gateway closed");
        }
        idGatewayWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onRedirectResult(String accessToken) {
        // The token passed in is not used; a redirect carrying a token ends the login as an error.
        idGatewaySyncer.onError("ID Gateway answered with a token instead of a code");
        finish();
    }

    @Override
    public void onRedirectResult(String authCode, String state) {
        printer.i("ID Gateway login succeeded");
        idGatewaySyncer.onSuccess(authCode);
        finish();
    }

    @Override
    public void onUserCanceled(String reason) {
        printer.i("ID Gateway canceled: ", reason);
        idGatewaySyncer.onCanceled(reason);
        finish();
    }

    @Override
    public void onUserFailedToLogin(String errorMessage) {
        printer.i("ID Gateway login failed: ", errorMessage);
        idGatewaySyncer.onUserFailedToLogin(errorMessage);
        finish();
    }

    @Override
    public void onUserFailedInvalidScope(String missingScopes) {
        printer.i("ID Gateway invalid scope: ", missingScopes);
        idGatewaySyncer.onInvalidScope(missingScopes);
        finish();
    }

    @Override
    public void onAuthId(String authId) {
        // This is not a final outcome: the syncer is told that the user reached the authentication
        // step, and the activity stays open.
        IdGatewayActivity.authId = authId;
        idGatewaySyncer.onRedirectedToAuth();
    }
}

package com.ixvoza.idtmlib.lib.ui.elements;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.ixvoza.idtmlib.lib.network.IdtmApi;
import com.ixvoza.idtmlib.lib.ui.IdGatewayActivity;
import com.ixvoza.idtmlib.lib.utils.Printer;

import okhttp3.CertificatePinner;

/**
 * Follows the ID Gateway's pages and reports to the callback: the auth id once a page carries one
 * ("authId" query parameter), then the outcome when the gateway redirects to the app's redirect
 * URI: a code with the state that was sent, or an OAuth error ("access_denied" is the user's
 * cancel, "invalid_scope" a scope the client may not have, any other error a failed login). The
 * redirect itself is never loaded.
 */
public class IdGatewayWebViewClient extends CertificatePinnerWebViewClient {

    private Uri redirectUri;
    private String nonce;
    private String state;
    private IdGatewayWebviewClientCallback callback;
    private boolean done;

    public IdGatewayWebViewClient(Printer printer, CertificatePinner certificatePinner, IdtmApi idtmApi, Context context) {
        super(printer, certificatePinner);
    }

    public void setRedirectConditions(Uri redirectUri, String nonce, String state, IdGatewayWebviewClientCallback callback) {
        this.redirectUri = redirectUri;
        this.nonce = nonce;
        this.state = state;
        this.callback = callback;
        this.done = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handle(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handle(Uri.parse(url));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        printer.d("ID Gateway page finished");
        if (!done && !isPinned(view, url, null, IdGatewayActivity.authId)) {
            done = true;
            view.stopLoading();
            callback.onUserFailedToLogin("The certificate of the ID Gateway cannot be trusted");
        }
    }

    private boolean handle(Uri uri) {
        if (done || !uri.isHierarchical()) {
            return done;
        }
        String authId = uri.getQueryParameter("authId");
        if (!TextUtils.isEmpty(authId)) {
            callback.onAuthId(authId);
        }
        if (!isRedirect(uri)) {
            return false;
        }
        done = true;
        String error = uri.getQueryParameter("error");
        String description = uri.getQueryParameter("error_description");
        String returnedState = uri.getQueryParameter("state");
        String code = uri.getQueryParameter("code");
        printer.i("ID Gateway redirected back, error: ", error);
        if ("access_denied".equals(error)) {
            callback.onUserCanceled(description == null ? error : description);
        } else if ("invalid_scope".equals(error)) {
            callback.onUserFailedInvalidScope(description);
        } else if (!TextUtils.isEmpty(error)) {
            callback.onUserFailedToLogin(description == null ? error : error + ": " + description);
        } else if (!TextUtils.equals(state, returnedState) || TextUtils.isEmpty(code)) {
            callback.onUserFailedToLogin("Redirect without a code or with a foreign state");
        } else {
            callback.onRedirectResult(code, returnedState);
        }
        return true;
    }

    private boolean isRedirect(Uri uri) {
        return TextUtils.equals(uri.getScheme(), redirectUri.getScheme())
                && TextUtils.equals(uri.getAuthority(), redirectUri.getAuthority())
                && TextUtils.equals(uri.getPath(), redirectUri.getPath());
    }
}

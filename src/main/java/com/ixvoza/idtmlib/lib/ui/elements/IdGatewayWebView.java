/*
 * Provides a WebView that loads a page only when its URL carries redirect_uri, nonce and state
 * query parameters. Before loading, it hands the parsed redirect URI, the nonce, the state and a
 * result callback to the injected IdGatewayWebViewClient, so the client has them before any page
 * event arrives. Both inherited loadUrl overloads throw, which leaves the three-argument form as
 * the only way to load a page. Console messages from the page are written to the injected Printer.
 */
package com.ixvoza.idtmlib.lib.ui.elements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixvoza.idtmlib.lib.utils.Printer;

import java.util.Map;

import javax.inject.Inject;

@SuppressLint("SetJavaScriptEnabled")
public class IdGatewayWebView extends WebView {
    /**
     * The same object is installed as the WebViewClient in the constructor, so the redirect
     * conditions set on it in loadUrl apply to this view's navigation.
     */
    private IdGatewayWebViewClient client;

    /**
     * Set by field injection after the constructor has run, so it is still null during
     * construction; the console handler reads it only when a message arrives.
     */
    @Inject
    public Printer printer;

    @Inject
    public IdGatewayWebView(final Context context, ViewGroup.LayoutParams layoutParams, WebChromeClient webChromeClient, IdGatewayWebViewClient webViewClient) {
        super(context);

        this.client = webViewClient;

        this.setLayoutParams(layoutParams);

        // WebView essentials and lock down web view
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowContentAccess(false);
        // Returning true marks each console message as handled by this logger.
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                printer.d("IDTM WebLogs : Message : ", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of sourceId : " + consoleMessage.sourceId() + " : Level :" + consoleMessage.messageLevel());
                return true;
            }
        });
        this.setWebViewClient(webViewClient);
    }

    @Override
    public void loadUrl(String url) {
        throw new RuntimeException("Not supported, use loadUrl(String url, Map<String, String> additionalHttpHeaders, IdGatewayWebviewClientCallback callback)");
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        throw new RuntimeException("Not supported, use loadUrl(String url, Map<String, String> additionalHttpHeaders, IdGatewayWebviewClientCallback callback)");
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders, final IdGatewayWebviewClientCallback callback) {
        Uri uri = Uri.parse(url);
        String redirectUri = uri.getQueryParameter("redirect_uri");
        String nonce = uri.getQueryParameter("nonce");
        String state = uri.getQueryParameter("state");


        // TextUtils.isEmpty treats a missing parameter (null) and an empty value the same, so
        // "...?redirect_uri=x&state=s" with no nonce throws here before anything is loaded.
        if (TextUtils.isEmpty(redirectUri) ||
                TextUtils.isEmpty(nonce) ||
                TextUtils.isEmpty(state)) {
            throw  new IllegalArgumentException("URL must contain the redirect, nonce and state query parameters");
        }
        redirectUri = Uri.parse(uri.getQueryParameter("redirect_uri")).toString();
        // Set before loading so that the client already has the redirect URI, nonce, state and
        // callback when the first page events come in.
        client.setRedirectConditions(Uri.parse(redirectUri), nonce, state, callback);

        // The super calls skip this class's overloads, which would throw; null headers use the
        // one-argument form.
        if (additionalHttpHeaders == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }
}

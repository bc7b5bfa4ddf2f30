package com.ixvoza.idtmlib.lib.ui.dagger;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.ixvoza.idtmlib.lib.utils.Printer;

/**
 * The web view's layout (filling the activity) and its chrome client, which logs the loading
 * progress.
 */
public class IdGatewayActivityModule {

    public ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public WebChromeClient createWebChromeClient(final Printer printer) {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                printer.d("ID Gateway loading: ", newProgress);
            }
        };
    }
}

/*
 * Builds IdGatewayWebView instances from four stored providers. Each get() takes a context, layout
 * parameters, a WebChromeClient and an IdGatewayWebViewClient and passes them to the view's
 * constructor through newInstance. The view's printer field is not set here;
 * IdGatewayWebView_MembersInjector fills it afterwards.
 */
package com.ixvoza.idtmlib.lib.ui.elements;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import javax.inject.Provider;

public final class IdGatewayWebView_Factory implements Provider<IdGatewayWebView> {
  private final Provider<Context> contextProvider;
  private final Provider<ViewGroup.LayoutParams> layoutParamsProvider;
  private final Provider<WebChromeClient> webChromeClientProvider;
  private final Provider<IdGatewayWebViewClient> webViewClientProvider;

  public IdGatewayWebView_Factory(Provider<Context> contextProvider, Provider<ViewGroup.LayoutParams> layoutParamsProvider, Provider<WebChromeClient> webChromeClientProvider, Provider<IdGatewayWebViewClient> webViewClientProvider) {
    this.contextProvider = contextProvider;
    this.layoutParamsProvider = layoutParamsProvider;
    this.webChromeClientProvider = webChromeClientProvider;
    this.webViewClientProvider = webViewClientProvider;
  }

  @Override
  public IdGatewayWebView get() {
    // A new view is built on every call; with IdGatewayWebViewClient_Factory as the client
    // provider, each view also gets its own client.
    return newInstance(contextProvider.get(), layoutParamsProvider.get(), webChromeClientProvider.get(), webViewClientProvider.get());
  }

  public static IdGatewayWebView newInstance(Context context, ViewGroup.LayoutParams layoutParams, WebChromeClient webChromeClient, IdGatewayWebViewClient webViewClient) {
    return new IdGatewayWebView(context, layoutParams, webChromeClient, webViewClient);
  }
}

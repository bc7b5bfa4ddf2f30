/*
 * Supplies the WebChromeClient to the graph. get takes a Printer from its provider and passes it,
 * with the module, to the static provideWebChromeClient. That method builds a new anonymous client
 * that logs each loading-progress value through the given Printer. Generated code may call the
 * static method directly with its own Printer.
 */
package com.ixvoza.idtmlib.lib.ui.dagger;

import android.webkit.WebChromeClient;

import com.ixvoza.idtmlib.lib.utils.Printer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls IdGatewayActivityModule.createWebChromeClient on each get() and keeps nothing.
 */
public final class IdGatewayActivityModule_ProvideWebChromeClientFactory implements Provider<WebChromeClient> {
  private final IdGatewayActivityModule module;

  private final Provider<Printer> printerProvider;

  public IdGatewayActivityModule_ProvideWebChromeClientFactory(
      IdGatewayActivityModule module,
      Provider<Printer> printerProvider) {
    this.module = module;
    this.printerProvider = printerProvider;
  }

  @Override
  public WebChromeClient get() {
    // The Printer is fetched on each get, so each new client logs through whatever instance the
    // provider returns at that moment.
    return provideWebChromeClient(module, printerProvider.get());
  }

  public static IdGatewayActivityModule_ProvideWebChromeClientFactory create(
      IdGatewayActivityModule module,
      Provider<Printer> printerProvider) {
    return new IdGatewayActivityModule_ProvideWebChromeClientFactory(module, printerProvider);
  }

  public static WebChromeClient provideWebChromeClient(
      IdGatewayActivityModule instance,
      Printer printer) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createWebChromeClient(printer));
  }
}

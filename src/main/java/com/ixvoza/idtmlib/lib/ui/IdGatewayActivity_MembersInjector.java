/*
 * Dagger's members injector for IdGatewayActivity. injectMembers takes one value from each
 * provider and writes it into the activity's package-private printer, idGatewayWebView and
 * idGatewaySyncer fields. Every injection calls get() on each provider, so whether activities
 * share an instance depends on how those providers are scoped. The static inject methods let
 * generated components set a single field without an injector instance.
 */
package com.ixvoza.idtmlib.lib.ui;

import com.ixvoza.idtmlib.lib.ui.elements.IdGatewaySyncer;
import com.ixvoza.idtmlib.lib.ui.elements.IdGatewayWebView;
import com.ixvoza.idtmlib.lib.utils.Printer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IdGatewayActivity_MembersInjector implements MembersInjector<IdGatewayActivity> {
  private final Provider<Printer> printerProvider;

  private final Provider<IdGatewayWebView> idGatewayWebViewProvider;

  private final Provider<IdGatewaySyncer> idGatewaySyncerProvider;

  public IdGatewayActivity_MembersInjector(Provider<Printer> printerProvider,
      Provider<IdGatewayWebView> idGatewayWebViewProvider,
      Provider<IdGatewaySyncer> idGatewaySyncerProvider) {
    this.printerProvider = printerProvider;
    this.idGatewayWebViewProvider = idGatewayWebViewProvider;
    this.idGatewaySyncerProvider = idGatewaySyncerProvider;
  }

  public static MembersInjector<IdGatewayActivity> create(Provider<Printer> printerProvider,
      Provider<IdGatewayWebView> idGatewayWebViewProvider,
      Provider<IdGatewaySyncer> idGatewaySyncerProvider) {
    return new IdGatewayActivity_MembersInjector(printerProvider, idGatewayWebViewProvider, idGatewaySyncerProvider);
  }

  @Override
  public void injectMembers(IdGatewayActivity instance) {
    // All three fields are set in this one call, which IdGatewayActivity.onCreate makes through
    // its component before it uses any of them.
    injectPrinter(instance, printerProvider.get());
    injectIdGatewayWebView(instance, idGatewayWebViewProvider.get());
    injectIdGatewaySyncer(instance, idGatewaySyncerProvider.get());
  }

  /**
   * Writes the fields directly, so they must stay non-private and this class in the same package.
   */
  public static void injectPrinter(IdGatewayActivity instance, Printer printer) {
    instance.printer = printer;
  }

  public static void injectIdGatewayWebView(IdGatewayActivity instance, IdGatewayWebView idGatewayWebView) {
    instance.idGatewayWebView = idGatewayWebView;
  }

  public static void injectIdGatewaySyncer(IdGatewayActivity instance, IdGatewaySyncer idGatewaySyncer) {
    instance.idGatewaySyncer = idGatewaySyncer;
  }
}

/*
 * Fills the printer field of an IdGatewayWebView that already exists. injectMembers takes one
 * Printer from the provider and assigns it through injectPrinter, which callers can also invoke
 * directly.
 */
package com.ixvoza.idtmlib.lib.ui.elements;

import com.ixvoza.idtmlib.lib.utils.Printer;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class IdGatewayWebView_MembersInjector implements MembersInjector<IdGatewayWebView> {
  private final Provider<Printer> printerProvider;

  public IdGatewayWebView_MembersInjector(Provider<Printer> printerProvider) {
    this.printerProvider = printerProvider;
  }

  @Override
  public void injectMembers(IdGatewayWebView instance) {
    injectPrinter(instance, printerProvider.get());
  }

  public static void injectPrinter(IdGatewayWebView instance, Printer printer) {
    instance.printer = printer;
  }
}

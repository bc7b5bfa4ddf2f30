/*
 * Builds EmptyAuthenticateObserver instances for Dagger from a single Printer provider; get
 * resolves the Printer at call time and hands it to newInstance, so each call yields a new
 * observer.
 */
package com.ixvoza.idtmlib.lib.rxjava;

import com.ixvoza.idtmlib.lib.utils.Printer;

import javax.inject.Provider;

public final class EmptyAuthenticateObserver_Factory implements Provider<EmptyAuthenticateObserver> {
  private final Provider<Printer> printerProvider;

  public EmptyAuthenticateObserver_Factory(Provider<Printer> printerProvider) {
    this.printerProvider = printerProvider;
  }

  @Override
  public EmptyAuthenticateObserver get() {
    return newInstance(printerProvider.get());
  }

  public static EmptyAuthenticateObserver_Factory create(Provider<Printer> printerProvider) {
    return new EmptyAuthenticateObserver_Factory(printerProvider);
  }

  /**
   * Direct construction path for callers already holding a Printer.
   */
  public static EmptyAuthenticateObserver newInstance(Printer printer) {
    return new EmptyAuthenticateObserver(printer);
  }
}

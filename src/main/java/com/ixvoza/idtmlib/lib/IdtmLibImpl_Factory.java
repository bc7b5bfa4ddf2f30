/*
 * Dagger provider for IdtmLibImpl. get() asks each of its three providers for a dependency and
 * passes them, in constructor order, to newInstance. create and the constructor only store the
 * providers, so nothing is built until get() is called.
 */
package com.ixvoza.idtmlib.lib;

import com.ixvoza.idtmlib.lib.rxjava.AuthenticateObservable;
import com.ixvoza.idtmlib.lib.rxjava.InitializeObservable;
import com.ixvoza.idtmlib.lib.storage.basic.Preferences;

import javax.inject.Provider;

/**
 * Builds a new IdtmLibImpl on each get(); DaggerAppComponent wraps it in DoubleCheck.
 */
public final class IdtmLibImpl_Factory implements Provider<IdtmLibImpl> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<InitializeObservable> initializeObservableProvider;

  private final Provider<AuthenticateObservable> authenticateObservableProvider;

  public IdtmLibImpl_Factory(Provider<Preferences> preferencesProvider,
      Provider<InitializeObservable> initializeObservableProvider,
      Provider<AuthenticateObservable> authenticateObservableProvider) {
    this.preferencesProvider = preferencesProvider;
    this.initializeObservableProvider = initializeObservableProvider;
    this.authenticateObservableProvider = authenticateObservableProvider;
  }

  @Override
  public IdtmLibImpl get() {
    // Dependencies are fetched in the order preferences, initialisation, authentication, which
    // matches newInstance's parameters. Whether they are shared depends on how those providers are
    // wrapped.
    return newInstance(preferencesProvider.get(), initializeObservableProvider.get(), authenticateObservableProvider.get());
  }

  public static IdtmLibImpl_Factory create(Provider<Preferences> preferencesProvider,
      Provider<InitializeObservable> initializeObservableProvider,
      Provider<AuthenticateObservable> authenticateObservableProvider) {
    return new IdtmLibImpl_Factory(preferencesProvider, initializeObservableProvider, authenticateObservableProvider);
  }

  /**
   * Builds an IdtmLibImpl directly from three existing objects, without any provider.
   */
  public static IdtmLibImpl newInstance(Preferences preferences,
      InitializeObservable initializeObservable, AuthenticateObservable authenticateObservable) {
    return new IdtmLibImpl(preferences, initializeObservable, authenticateObservable);
  }
}

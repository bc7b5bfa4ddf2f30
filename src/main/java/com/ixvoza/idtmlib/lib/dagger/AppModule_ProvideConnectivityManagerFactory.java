package com.ixvoza.idtmlib.lib.dagger;

import android.net.ConnectivityManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls AppModule.createConnectivityManager on each get() and keeps nothing.
 */
public final class AppModule_ProvideConnectivityManagerFactory implements Provider<ConnectivityManager> {
  private final AppModule module;

  public AppModule_ProvideConnectivityManagerFactory(
      AppModule module) {
    this.module = module;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(module);
  }

  public static AppModule_ProvideConnectivityManagerFactory create(
      AppModule module) {
    return new AppModule_ProvideConnectivityManagerFactory(module);
  }

  public static ConnectivityManager provideConnectivityManager(
      AppModule instance) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createConnectivityManager());
  }
}

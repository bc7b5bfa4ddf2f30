/*
 * Supplies Device objects to the dependency graph: get() asks the context and connectivity
 * providers for their current values and passes both to newInstance, which can also be called
 * without a factory.
 */
package com.ixvoza.idtmlib.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import javax.inject.Provider;

/**
 * Builds a new Device on each get(); DaggerAppComponent wraps it in DoubleCheck.
 */
public final class Device_Factory implements Provider<Device> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public Device_Factory(Provider<Context> contextProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    this.contextProvider = contextProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public Device get() {
    // Both providers are read on every call, in this order, so their scoping decides whether the
    // Context and ConnectivityManager are shared between Device objects.
    return newInstance(contextProvider.get(), connectivityManagerProvider.get());
  }

  public static Device_Factory create(Provider<Context> contextProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new Device_Factory(contextProvider, connectivityManagerProvider);
  }

  public static Device newInstance(Context context, ConnectivityManager connectivityManager) {
    return new Device(context, connectivityManager);
  }
}

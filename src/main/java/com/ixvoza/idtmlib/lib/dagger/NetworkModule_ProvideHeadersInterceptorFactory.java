/*
 * Resolves a Device and hands it to NetworkModule.createHeadersInterceptor, so each get() yields a
 * new interceptor.
 */
package com.ixvoza.idtmlib.lib.dagger;

import com.ixvoza.idtmlib.lib.utils.Device;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Calls NetworkModule.createHeadersInterceptor on each get() and keeps nothing.
 */
public final class NetworkModule_ProvideHeadersInterceptorFactory implements Provider<Interceptor> {
  private final NetworkModule module;

  /**
   * Asked for a Device once per get(); the factory never stores the value it receives.
   */
  private final Provider<Device> deviceProvider;

  public NetworkModule_ProvideHeadersInterceptorFactory(
      NetworkModule module,
      Provider<Device> deviceProvider) {
    this.module = module;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public Interceptor get() {
    return provideHeadersInterceptor(module, deviceProvider.get());
  }

  public static NetworkModule_ProvideHeadersInterceptorFactory create(
      NetworkModule module,
      Provider<Device> deviceProvider) {
    return new NetworkModule_ProvideHeadersInterceptorFactory(module, deviceProvider);
  }

  /**
   * Takes an already resolved Device so a caller holding one can skip the provider; get() also
   * goes through here, so both paths share the null check.
   */
  public static Interceptor provideHeadersInterceptor(
      NetworkModule instance,
      Device device) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createHeadersInterceptor(device));
  }
}

/*
 * Feeds a Logger from its provider to NetworkModule.createLoggingInterceptor, which returns an
 * HttpLoggingInterceptor set to BASIC, so only request and response lines reach that logger.
 */
package com.ixvoza.idtmlib.lib.dagger;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Calls NetworkModule.createLoggingInterceptor on each get() and keeps nothing.
 */
public final class NetworkModule_ProvideLoggingInterceptorFactory implements Provider<Interceptor> {
  private final NetworkModule module;

  /**
   * Asked for a Logger on every get(); the logger decides where the logged lines end up.
   */
  private final Provider<HttpLoggingInterceptor.Logger> loggerProvider;

  public NetworkModule_ProvideLoggingInterceptorFactory(
      NetworkModule module,
      Provider<HttpLoggingInterceptor.Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Interceptor get() {
    return provideLoggingInterceptor(module, loggerProvider.get());
  }

  public static NetworkModule_ProvideLoggingInterceptorFactory create(
      NetworkModule module,
      Provider<HttpLoggingInterceptor.Logger> loggerProvider) {
    return new NetworkModule_ProvideLoggingInterceptorFactory(module, loggerProvider);
  }

  /**
   * Takes an already resolved Logger; get() also goes through here, so both paths share the null
   * check and each call yields a new interceptor.
   */
  public static Interceptor provideLoggingInterceptor(
      NetworkModule instance,
      HttpLoggingInterceptor.Logger logger) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createLoggingInterceptor(logger));
  }
}

/*
 * Wraps a Printer from its provider into the OkHttp logger that NetworkModule.createLogger
 * returns, which sends each line to the printer under the tag "HTTP ".
 */
package com.ixvoza.idtmlib.lib.dagger;

import com.ixvoza.idtmlib.lib.utils.Printer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Calls NetworkModule.createLogger on each get() and keeps nothing.
 */
public final class NetworkModule_ProvideLoggerFactory implements Provider<HttpLoggingInterceptor.Logger> {
  private final NetworkModule module;

  /**
   * Resolved once per get(); the logger made from it holds that Printer for as long as the logger
   * lives.
   */
  private final Provider<Printer> printerProvider;

  public NetworkModule_ProvideLoggerFactory(
      NetworkModule module,
      Provider<Printer> printerProvider) {
    this.module = module;
    this.printerProvider = printerProvider;
  }

  @Override
  public HttpLoggingInterceptor.Logger get() {
    return provideLogger(module, printerProvider.get());
  }

  public static NetworkModule_ProvideLoggerFactory create(
      NetworkModule module,
      Provider<Printer> printerProvider) {
    return new NetworkModule_ProvideLoggerFactory(module, printerProvider);
  }

  /**
   * Takes an already resolved Printer; get() also goes through here, so both paths share the null
   * check.
   */
  public static HttpLoggingInterceptor.Logger provideLogger(
      NetworkModule instance,
      Printer printer) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createLogger(printer));
  }
}

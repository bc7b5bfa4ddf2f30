package com.ixvoza.idtmlib.lib.dagger;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

/**
 * Calls NetworkModule.createGsonConverter on each get() and keeps nothing.
 */
public final class NetworkModule_ProvideGsonConverterFactory implements Provider<Converter.Factory> {
  private final NetworkModule module;

  public NetworkModule_ProvideGsonConverterFactory(
      NetworkModule module) {
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    return provideGsonConverter(module);
  }

  public static NetworkModule_ProvideGsonConverterFactory create(
      NetworkModule module) {
    return new NetworkModule_ProvideGsonConverterFactory(module);
  }

  public static Converter.Factory provideGsonConverter(
      NetworkModule instance) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createGsonConverter());
  }
}

/*
 * Turns a Retrofit from its provider into the IdtmApi proxy by calling
 * NetworkModule.createIdtmApi.
 */
package com.ixvoza.idtmlib.lib.dagger;

import com.ixvoza.idtmlib.lib.network.IdtmApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Calls NetworkModule.createIdtmApi on each get() and keeps nothing.
 */
public final class NetworkModule_ProvideIdtmApiFactory implements Provider<IdtmApi> {
  private final NetworkModule module;

  /**
   * Asked for a Retrofit on every get(), so each proxy is built from whatever instance the
   * provider returns at that moment.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideIdtmApiFactory(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IdtmApi get() {
    return provideIdtmApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideIdtmApiFactory create(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideIdtmApiFactory(module, retrofitProvider);
  }

  /**
   * Takes an already built Retrofit; get() also goes through here, so both paths share the null
   * check.
   */
  public static IdtmApi provideIdtmApi(
      NetworkModule instance,
      Retrofit retrofit) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createIdtmApi(retrofit));
  }
}

/*
 * Gathers a client, a converter factory and an Environment from three providers and passes them to
 * NetworkModule.createRetrofit, which binds them into one Retrofit under the environment's API
 * URL.
 */
package com.ixvoza.idtmlib.lib.dagger;

import com.ixvoza.idtmlib.lib.network.Environment;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Calls NetworkModule.createRetrofit on each get() and keeps nothing.
 */
public final class NetworkModule_ProvideRetrofitFactory implements Provider<Retrofit> {
  private final NetworkModule module;

  /**
   * Each Retrofit built here sends its calls through this client, so its interceptors, cache and
   * pinner apply to every API call.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Converter.Factory> converterFactoryProvider;

  /**
   * Supplies the base URL, whose path must end with '/', or Retrofit.Builder throws.
   */
  private final Provider<Environment> environmentProvider;

  public NetworkModule_ProvideRetrofitFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<Environment> environmentProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public Retrofit get() {
    // All three providers are asked again on every call, so a new Retrofit is built each time and
    // shares only what the providers themselves reuse.
    return provideRetrofit(module, clientProvider.get(), converterFactoryProvider.get(), environmentProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<Environment> environmentProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, clientProvider, converterFactoryProvider, environmentProvider);
  }

  /**
   * Takes the three parts already resolved; get() also goes through here, so both paths share the
   * null check.
   */
  public static Retrofit provideRetrofit(
      NetworkModule instance,
      OkHttpClient client,
      Converter.Factory converterFactory,
      Environment environment) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createRetrofit(client, converterFactory, environment));
  }
}

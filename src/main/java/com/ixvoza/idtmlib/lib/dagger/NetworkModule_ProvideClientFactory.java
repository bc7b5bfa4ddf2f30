/*
 * Provider for the OkHttpClient. get() resolves the cache, headers interceptor, logging
 * interceptor and certificate pinner from their providers, then hands them to
 * NetworkModule.createClient through the static provideClient. provideClient throws
 * NullPointerException if the module returns null. The two interceptor providers have the same
 * type and are distinguished only by position, so swapping them in the constructor or in create
 * would still compile but would pass the logging interceptor where the headers one is expected.
 */
package com.ixvoza.idtmlib.lib.dagger;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideClientFactory implements Provider<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<Interceptor> headersInterceptorProvider;

  private final Provider<Interceptor> loggingInterceptorProvider;

  private final Provider<CertificatePinner> certificatePinnerProvider;

  public NetworkModule_ProvideClientFactory(
      NetworkModule module,
      Provider<Cache> cacheProvider,
      Provider<Interceptor> headersInterceptorProvider,
      Provider<Interceptor> loggingInterceptorProvider,
      Provider<CertificatePinner> certificatePinnerProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.headersInterceptorProvider = headersInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.certificatePinnerProvider = certificatePinnerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments resolve left to right, so when these providers are lazy the cache is built before
    // the interceptors and the pinner.
    return provideClient(
        module,
        cacheProvider.get(),
        headersInterceptorProvider.get(),
        loggingInterceptorProvider.get(),
        certificatePinnerProvider.get());
  }

  public static NetworkModule_ProvideClientFactory create(
      NetworkModule module,
      Provider<Cache> cacheProvider,
      Provider<Interceptor> headersInterceptorProvider,
      Provider<Interceptor> loggingInterceptorProvider,
      Provider<CertificatePinner> certificatePinnerProvider) {
    return new NetworkModule_ProvideClientFactory(
        module, cacheProvider, headersInterceptorProvider, loggingInterceptorProvider, certificatePinnerProvider);
  }

  public static OkHttpClient provideClient(
      NetworkModule instance,
      Cache cache,
      Interceptor headersInterceptor,
      Interceptor loggingInterceptor,
      CertificatePinner certificatePinner) {
    return Preconditions.checkNotNullFromProvides(
        instance.createClient(cache, headersInterceptor, loggingInterceptor, certificatePinner));
  }
}

/*
 * Provider for the OkHttp CertificatePinner. Each get() resolves Gson and then Environment from
 * their providers and passes both to NetworkModule.createCertificatePinner. The static
 * provideCertificatePinner makes that call and throws NullPointerException on a null result, so
 * consumers never receive a null pinner.
 */
package com.ixvoza.idtmlib.lib.dagger;

import com.google.gson.Gson;
import com.ixvoza.idtmlib.lib.network.Environment;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CertificatePinner;

public final class NetworkModule_ProvideCertificatePinnerFactory
    implements Provider<CertificatePinner> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<Environment> environmentProvider;

  public NetworkModule_ProvideCertificatePinnerFactory(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public CertificatePinner get() {
    return provideCertificatePinner(module, gsonProvider.get(), environmentProvider.get());
  }

  /**
   * create only stores the providers; nothing is resolved until get() is called.
   */
  public static NetworkModule_ProvideCertificatePinnerFactory create(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    return new NetworkModule_ProvideCertificatePinnerFactory(module, gsonProvider, environmentProvider);
  }

  public static CertificatePinner provideCertificatePinner(
      NetworkModule instance,
      Gson gson,
      Environment environment) {
    return Preconditions.checkNotNullFromProvides(instance.createCertificatePinner(gson, environment));
  }
}

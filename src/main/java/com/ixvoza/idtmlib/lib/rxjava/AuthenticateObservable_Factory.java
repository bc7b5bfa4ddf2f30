/*
 * Builds AuthenticateObservable instances for Dagger through ten Providers, one per constructor
 * argument. The constructor and the static create only store the providers, so no dependency is
 * resolved until get runs. Each get call asks every provider once, in constructor order, and
 * passes the results to newInstance, which calls the AuthenticateObservable constructor directly.
 * Whether a Printer, Semaphore or other argument is fresh or shared across instances depends on
 * how each provider is bound, not on this class.
 */
package com.ixvoza.idtmlib.lib.rxjava;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvoza.idtmlib.lib.network.Environment;
import com.ixvoza.idtmlib.lib.network.IdtmApi;
import com.ixvoza.idtmlib.lib.storage.DataCrypt;
import com.ixvoza.idtmlib.lib.storage.basic.Preferences;
import com.ixvoza.idtmlib.lib.ui.elements.IdGatewaySyncer;
import com.ixvoza.idtmlib.lib.utils.Printer;
import com.ixvoza.idtmlib.lib.utils.Smapi;

import java.util.concurrent.Semaphore;

import javax.inject.Provider;

public final class AuthenticateObservable_Factory implements Provider<AuthenticateObservable> {
  private final Provider<Printer> printerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DataCrypt> dataCryptProvider;

  private final Provider<IdtmApi> idtmApiProvider;

  private final Provider<Environment> environmentProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<IdGatewaySyncer> idGatewaySyncerProvider;

  private final Provider<Smapi> smapiProvider;

  /**
   * Supplies the Semaphore handed to each AuthenticateObservable; two instances coordinate through
   * it only if this provider returns the same object each time.
   */
  private final Provider<Semaphore> idtmSemaphoreProvider;

  /**
   * Stores the providers without calling them, so building the factory resolves nothing and cannot
   * fail on a dependency.
   */
  public AuthenticateObservable_Factory(
      Provider<Printer> printerProvider,
      Provider<Context> contextProvider,
      Provider<DataCrypt> dataCryptProvider,
      Provider<IdtmApi> idtmApiProvider,
      Provider<Environment> environmentProvider,
      Provider<Gson> gsonProvider,
      Provider<Preferences> preferencesProvider,
      Provider<IdGatewaySyncer> idGatewaySyncerProvider,
      Provider<Smapi> smapiProvider,
      Provider<Semaphore> idtmSemaphoreProvider) {
    this.printerProvider = printerProvider;
    this.contextProvider = contextProvider;
    this.dataCryptProvider = dataCryptProvider;
    this.idtmApiProvider = idtmApiProvider;
    this.environmentProvider = environmentProvider;
    this.gsonProvider = gsonProvider;
    this.preferencesProvider = preferencesProvider;
    this.idGatewaySyncerProvider = idGatewaySyncerProvider;
    this.smapiProvider = smapiProvider;
    this.idtmSemaphoreProvider = idtmSemaphoreProvider;
  }

  @Override
  public AuthenticateObservable get() {
    // Builds a new AuthenticateObservable on every call; a provider that throws aborts the call
    // before the constructor runs.
    return newInstance(printerProvider.get(), contextProvider.get(), dataCryptProvider.get(), idtmApiProvider.get(), environmentProvider.get(), gsonProvider.get(), preferencesProvider.get(), idGatewaySyncerProvider.get(), smapiProvider.get(), idtmSemaphoreProvider.get());
  }

  public static AuthenticateObservable_Factory create(
      Provider<Printer> printerProvider,
      Provider<Context> contextProvider,
      Provider<DataCrypt> dataCryptProvider,
      Provider<IdtmApi> idtmApiProvider,
      Provider<Environment> environmentProvider,
      Provider<Gson> gsonProvider,
      Provider<Preferences> preferencesProvider,
      Provider<IdGatewaySyncer> idGatewaySyncerProvider,
      Provider<Smapi> smapiProvider,
      Provider<Semaphore> idtmSemaphoreProvider) {
    return new AuthenticateObservable_Factory(printerProvider, contextProvider, dataCryptProvider, idtmApiProvider, environmentProvider, gsonProvider, preferencesProvider, idGatewaySyncerProvider, smapiProvider, idtmSemaphoreProvider);
  }

  /**
   * Lets callers that already hold the ten values build an instance without providers; its
   * parameter order must stay aligned with the AuthenticateObservable constructor and with get,
   * since all three pass the same types by position.
   */
  public static AuthenticateObservable newInstance(
      Printer printer,
      Context context,
      DataCrypt dataCrypt,
      IdtmApi idtmApi,
      Environment environment,
      Gson gson,
      Preferences preferences,
      IdGatewaySyncer idGatewaySyncer,
      Smapi smapi,
      Semaphore idtmSemaphore) {
    return new AuthenticateObservable(printer, context, dataCrypt, idtmApi, environment, gson, preferences, idGatewaySyncer, smapi, idtmSemaphore);
  }
}

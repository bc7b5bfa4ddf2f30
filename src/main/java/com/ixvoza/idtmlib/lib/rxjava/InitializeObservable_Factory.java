/*
 * Builds InitializeObservable instances for Dagger in two steps: eight providers feed the
 * constructor through newInstance, then the Environment from a ninth provider is written into the
 * constructed object through InitializeObservable_MembersInjector.injectEnvironment. Because the
 * Environment is not a constructor argument, code in the InitializeObservable constructor cannot
 * rely on the injected value, and an instance made only through newInstance never has it injected.
 * The constructor and create just store providers; nothing is resolved until get.
 */
package com.ixvoza.idtmlib.lib.rxjava;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvoza.idtmlib.lib.network.Environment;
import com.ixvoza.idtmlib.lib.network.IdtmApi;
import com.ixvoza.idtmlib.lib.storage.DataCrypt;
import com.ixvoza.idtmlib.lib.storage.basic.Preferences;
import com.ixvoza.idtmlib.lib.utils.Printer;
import com.ixvoza.idtmlib.lib.utils.Smapi;

import java.util.concurrent.Semaphore;

import javax.inject.Provider;

public final class InitializeObservable_Factory implements Provider<InitializeObservable> {
  private final Provider<Context> contextProvider;

  private final Provider<Printer> printerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<DataCrypt> dataCryptProvider;

  private final Provider<IdtmApi> idtmApiProvider;

  private final Provider<Smapi> smapiProvider;

  private final Provider<Semaphore> idtmSemaphoreProvider;

  /**
   * Kept apart from the constructor providers because it feeds field injection after construction,
   * not the constructor call.
   */
  private final Provider<Environment> environmentProvider;

  public InitializeObservable_Factory(
      Provider<Context> contextProvider,
      Provider<Printer> printerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<DataCrypt> dataCryptProvider,
      Provider<IdtmApi> idtmApiProvider,
      Provider<Smapi> smapiProvider,
      Provider<Semaphore> idtmSemaphoreProvider,
      Provider<Environment> environmentProvider) {
    this.contextProvider = contextProvider;
    this.printerProvider = printerProvider;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
    this.dataCryptProvider = dataCryptProvider;
    this.idtmApiProvider = idtmApiProvider;
    this.smapiProvider = smapiProvider;
    this.idtmSemaphoreProvider = idtmSemaphoreProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public InitializeObservable get() {
    // Resolves the eight constructor dependencies in parameter order; the Environment provider is
    // not called until the next step.
    InitializeObservable instance = newInstance(contextProvider.get(), printerProvider.get(), preferencesProvider.get(), gsonProvider.get(), dataCryptProvider.get(), idtmApiProvider.get(), smapiProvider.get(), idtmSemaphoreProvider.get());
    // Must follow construction, since it writes into the returned instance; dropping it leaves
    // environment unassigned by this factory.
    InitializeObservable_MembersInjector.injectEnvironment(instance, environmentProvider.get());
    return instance;
  }

  public static InitializeObservable_Factory create(
      Provider<Context> contextProvider,
      Provider<Printer> printerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<DataCrypt> dataCryptProvider,
      Provider<IdtmApi> idtmApiProvider,
      Provider<Smapi> smapiProvider,
      Provider<Semaphore> idtmSemaphoreProvider,
      Provider<Environment> environmentProvider) {
    return new InitializeObservable_Factory(contextProvider, printerProvider, preferencesProvider, gsonProvider, dataCryptProvider, idtmApiProvider, smapiProvider, idtmSemaphoreProvider, environmentProvider);
  }

  /**
   * Builds the object without the Environment; callers using it directly must inject the
   * Environment themselves before it is needed.
   */
  public static InitializeObservable newInstance(
      Context context,
      Printer printer,
      Preferences preferences,
      Gson gson,
      DataCrypt dataCrypt,
      IdtmApi idtmApi,
      Smapi smapi,
      Semaphore idtmSemaphore) {
    return new InitializeObservable(context, printer, preferences, gson, dataCrypt, idtmApi, smapi, idtmSemaphore);
  }
}

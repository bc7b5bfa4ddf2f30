package com.ixvoza.idtmlib.lib.dagger;

import dagger.internal.Preconditions;

import java.util.concurrent.Semaphore;
import javax.inject.Provider;

/**
 * Calls AppModule.createIdtmSemaphore on each get() and keeps nothing.
 */
public final class AppModule_ProvideIdtmSemaphoreFactory implements Provider<Semaphore> {
  private final AppModule module;

  public AppModule_ProvideIdtmSemaphoreFactory(
      AppModule module) {
    this.module = module;
  }

  @Override
  public Semaphore get() {
    return provideIdtmSemaphore(module);
  }

  public static AppModule_ProvideIdtmSemaphoreFactory create(
      AppModule module) {
    return new AppModule_ProvideIdtmSemaphoreFactory(module);
  }

  public static Semaphore provideIdtmSemaphore(
      AppModule instance) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createIdtmSemaphore());
  }
}

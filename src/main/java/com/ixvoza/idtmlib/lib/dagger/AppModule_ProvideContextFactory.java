package com.ixvoza.idtmlib.lib.dagger;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls AppModule.createContext on each get() and keeps nothing.
 */
public final class AppModule_ProvideContextFactory implements Provider<Context> {
  private final AppModule module;

  public AppModule_ProvideContextFactory(
      AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static AppModule_ProvideContextFactory create(
      AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }

  public static Context provideContext(
      AppModule instance) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createContext());
  }
}

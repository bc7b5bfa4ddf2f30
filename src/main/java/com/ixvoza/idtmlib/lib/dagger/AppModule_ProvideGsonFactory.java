package com.ixvoza.idtmlib.lib.dagger;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls AppModule.createGson on each get() and keeps nothing.
 */
public final class AppModule_ProvideGsonFactory implements Provider<Gson> {
  private final AppModule module;

  public AppModule_ProvideGsonFactory(
      AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static AppModule_ProvideGsonFactory create(
      AppModule module) {
    return new AppModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(
      AppModule instance) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createGson());
  }
}

/*
 * Supplies Smapi objects: get() reads the Printer and Context providers and hands both to the
 * Smapi constructor through newInstance.
 */
package com.ixvoza.idtmlib.lib.utils;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds a new Smapi on each get(); DaggerAppComponent wraps it in DoubleCheck.
 */
public final class Smapi_Factory implements Provider<Smapi> {
  private final Provider<Printer> printerProvider;

  private final Provider<Context> contextProvider;

  public Smapi_Factory(Provider<Printer> printerProvider, Provider<Context> contextProvider) {
    this.printerProvider = printerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Smapi get() {
    // The Printer fetched here is the one that logs every event of the new Smapi, so its level and
    // file decide where those events end up.
    return newInstance(printerProvider.get(), contextProvider.get());
  }

  public static Smapi_Factory create(Provider<Printer> printerProvider,
      Provider<Context> contextProvider) {
    return new Smapi_Factory(printerProvider, contextProvider);
  }

  public static Smapi newInstance(Printer printer, Context context) {
    return new Smapi(printer, context);
  }
}

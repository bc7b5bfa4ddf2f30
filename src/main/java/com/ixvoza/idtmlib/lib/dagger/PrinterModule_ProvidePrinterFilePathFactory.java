/*
 * Resolves a Context and asks PrinterModule.createPrinterFilePath for the absolute path of the log
 * file inside that context's cache directory.
 */
package com.ixvoza.idtmlib.lib.dagger;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls PrinterModule.createPrinterFilePath on each get() and keeps nothing.
 */
public final class PrinterModule_ProvidePrinterFilePathFactory implements Provider<String> {
  private final PrinterModule module;

  /**
   * Asked once per get(); the path is computed from this context each time and never stored.
   */
  private final Provider<Context> contextProvider;

  public PrinterModule_ProvidePrinterFilePathFactory(
      PrinterModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The directory is chosen at call time, so the path can change between calls if the external
    // cache directory becomes available or goes away.
    return providePrinterFilePath(module, contextProvider.get());
  }

  public static PrinterModule_ProvidePrinterFilePathFactory create(
      PrinterModule module,
      Provider<Context> contextProvider) {
    return new PrinterModule_ProvidePrinterFilePathFactory(module, contextProvider);
  }

  public static String providePrinterFilePath(
      PrinterModule instance,
      Context context) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createPrinterFilePath(context));
  }
}

/*
 * Yields the handler that the library's Printer receives as its crash handler, by calling
 * PrinterModule.createDefaultCrashHandler.
 */
package com.ixvoza.idtmlib.lib.dagger;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls PrinterModule.createDefaultCrashHandler on each get() and keeps nothing.
 */
public final class PrinterModule_ProvideDefaultCrashHandlerFactory implements Provider<Thread.UncaughtExceptionHandler> {
  private final PrinterModule module;

  public PrinterModule_ProvideDefaultCrashHandlerFactory(
      PrinterModule module) {
    this.module = module;
  }

  @Override
  public Thread.UncaughtExceptionHandler get() {
    // Reads Thread.getDefaultUncaughtExceptionHandler afresh on each call, so the result depends
    // on which handler is installed at that moment; when none is, a new stderr-printing lambda is
    // returned.
    return provideDefaultCrashHandler(module);
  }

  public static PrinterModule_ProvideDefaultCrashHandlerFactory create(
      PrinterModule module) {
    return new PrinterModule_ProvideDefaultCrashHandlerFactory(module);
  }

  public static Thread.UncaughtExceptionHandler provideDefaultCrashHandler(
      PrinterModule instance) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createDefaultCrashHandler());
  }
}

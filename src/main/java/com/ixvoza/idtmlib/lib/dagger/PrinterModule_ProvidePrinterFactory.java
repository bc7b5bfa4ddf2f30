/*
 * Builds a Printer from four dependencies (a Context, a crash handler, a log file path and a
 * verbosity level) by calling PrinterModule.createPrinter. Each dependency comes from its own
 * provider, so the factory needs nothing but the module and those providers.
 */
package com.ixvoza.idtmlib.lib.dagger;

import android.content.Context;

import com.ixvoza.idtmlib.lib.utils.Printer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls PrinterModule.createPrinter on each get() and keeps nothing.
 */
public final class PrinterModule_ProvidePrinterFactory implements Provider<Printer> {
  private final PrinterModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Thread.UncaughtExceptionHandler> crashHandlerProvider;

  /**
   * Supplies the log file path; PrinterModule.createPrinterFilePath resolves it against the
   * external cache directory, or the internal one when that is null.
   */
  private final Provider<String> filePathProvider;

  /**
   * Supplies the level the Printer is built with; PrinterModule.createTagVerbosityLevel always
   * returns DEBUG.
   */
  private final Provider<Printer.TagVerbosityLevel> levelProvider;

  public PrinterModule_ProvidePrinterFactory(
      PrinterModule module,
      Provider<Context> contextProvider,
      Provider<Thread.UncaughtExceptionHandler> crashHandlerProvider,
      Provider<String> filePathProvider,
      Provider<Printer.TagVerbosityLevel> levelProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.crashHandlerProvider = crashHandlerProvider;
    this.filePathProvider = filePathProvider;
    this.levelProvider = levelProvider;
  }

  @Override
  public Printer get() {
    // Providers are asked in argument order (context, crash handler, path, level) on every call,
    // and a new Printer is built each time, so two calls give two printers writing to the same
    // path.
    return providePrinter(module, contextProvider.get(), crashHandlerProvider.get(), filePathProvider.get(), levelProvider.get());
  }

  public static PrinterModule_ProvidePrinterFactory create(
      PrinterModule module,
      Provider<Context> contextProvider,
      Provider<Thread.UncaughtExceptionHandler> crashHandlerProvider,
      Provider<String> filePathProvider,
      Provider<Printer.TagVerbosityLevel> levelProvider) {
    return new PrinterModule_ProvidePrinterFactory(module, contextProvider, crashHandlerProvider, filePathProvider, levelProvider);
  }

  /**
   * Takes all four values already resolved; get() also goes through here, so both paths share the
   * null check.
   */
  public static Printer providePrinter(
      PrinterModule instance,
      Context context,
      Thread.UncaughtExceptionHandler crashHandler,
      String filePath,
      Printer.TagVerbosityLevel level) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createPrinter(context, crashHandler, filePath, level));
  }
}

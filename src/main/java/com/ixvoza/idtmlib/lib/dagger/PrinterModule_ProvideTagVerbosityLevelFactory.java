/*
 * Supplies the Printer's verbosity level by calling PrinterModule.createTagVerbosityLevel, which
 * has no inputs.
 */
package com.ixvoza.idtmlib.lib.dagger;

import com.ixvoza.idtmlib.lib.utils.Printer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls PrinterModule.createTagVerbosityLevel on each get() and keeps nothing.
 */
public final class PrinterModule_ProvideTagVerbosityLevelFactory implements Provider<Printer.TagVerbosityLevel> {
  private final PrinterModule module;

  public PrinterModule_ProvideTagVerbosityLevelFactory(
      PrinterModule module) {
    this.module = module;
  }

  @Override
  public Printer.TagVerbosityLevel get() {
    // Always DEBUG, since the module method returns a constant; changing the level means changing
    // that method, not this factory.
    return provideTagVerbosityLevel(module);
  }

  public static PrinterModule_ProvideTagVerbosityLevelFactory create(
      PrinterModule module) {
    return new PrinterModule_ProvideTagVerbosityLevelFactory(module);
  }

  /**
   * Needs only the module, so the value can be obtained without building any factory.
   */
  public static Printer.TagVerbosityLevel provideTagVerbosityLevel(
      PrinterModule instance) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createTagVerbosityLevel());
  }
}

/*
 * Supplies the full-screen layout parameters to the graph. The instance method get and the static
 * provideLayoutParams share one path, so generated code can use either. The module has no fields,
 * and each result is a fresh MATCH_PARENT by MATCH_PARENT object.
 */
package com.ixvoza.idtmlib.lib.ui.dagger;

import android.view.ViewGroup;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls IdGatewayActivityModule.createLayoutParams on each get() and keeps nothing.
 */
public final class IdGatewayActivityModule_ProvideLayoutParamsFactory implements Provider<ViewGroup.LayoutParams> {
  private final IdGatewayActivityModule module;

  public IdGatewayActivityModule_ProvideLayoutParamsFactory(
      IdGatewayActivityModule module) {
    this.module = module;
  }

  @Override
  public ViewGroup.LayoutParams get() {
    return provideLayoutParams(module);
  }

  public static IdGatewayActivityModule_ProvideLayoutParamsFactory create(
      IdGatewayActivityModule module) {
    return new IdGatewayActivityModule_ProvideLayoutParamsFactory(module);
  }

  public static ViewGroup.LayoutParams provideLayoutParams(
      IdGatewayActivityModule instance) {
    // A null result throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.createLayoutParams());
  }
}

/*
 * Adapts EnvironmentModule.createEnvironment to a Provider. get() fetches a Device from its
 * provider and passes it, with the module, to the static provideEnvironment, which throws
 * NullPointerException if the module returns null.
 */
package com.ixvoza.idtmlib.lib.dagger;

import com.ixvoza.idtmlib.lib.network.Environment;
import com.ixvoza.idtmlib.lib.utils.Device;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnvironmentModule_ProvideEnvironmentFactory implements Provider<Environment> {
  private final EnvironmentModule module;

  private final Provider<Device> deviceProvider;

  public EnvironmentModule_ProvideEnvironmentFactory(
      EnvironmentModule module, Provider<Device> deviceProvider) {
    this.module = module;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public Environment get() {
    // Nothing is cached here; each get() yields a new Environment unless a caller wraps this
    // factory, as the component does with DoubleCheck.
    return provideEnvironment(module, deviceProvider.get());
  }

  public static EnvironmentModule_ProvideEnvironmentFactory create(
      EnvironmentModule module, Provider<Device> deviceProvider) {
    return new EnvironmentModule_ProvideEnvironmentFactory(module, deviceProvider);
  }

  public static Environment provideEnvironment(
      EnvironmentModule instance, Device device) {
    return Preconditions.checkNotNullFromProvides(instance.createEnvironment(device));
  }
}

/*
 * Sets the environment field of an existing InitializeObservable, either through injectMembers,
 * which asks the provider on each call, or through the static injectEnvironment, which the factory
 * calls after construction.
 */
package com.ixvoza.idtmlib.lib.rxjava;

import com.ixvoza.idtmlib.lib.network.Environment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InitializeObservable_MembersInjector implements MembersInjector<InitializeObservable> {
  private final Provider<Environment> environmentProvider;

  public InitializeObservable_MembersInjector(Provider<Environment> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static MembersInjector<InitializeObservable> create(
      Provider<Environment> environmentProvider) {
    return new InitializeObservable_MembersInjector(environmentProvider);
  }

  @Override
  public void injectMembers(InitializeObservable instance) {
    injectEnvironment(instance, environmentProvider.get());
  }

  /**
   * Assigns the field directly, so it must stay visible within this package, and any earlier value
   * is overwritten.
   */
  public static void injectEnvironment(InitializeObservable instance, Environment environment) {
    instance.environment = environment;
  }
}

/*
 * Supplies Preferences objects by wrapping whatever SharedPreferences the stored provider returns.
 */
package com.ixvoza.idtmlib.lib.storage.basic;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class Preferences_Factory implements Provider {
  private final Provider<SharedPreferences> preferencesProvider;

  public Preferences_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Preferences get() {
    // The SharedPreferences is fetched on each get call, and each call builds a new Preferences
    // around it.
    return newInstance(preferencesProvider.get());
  }

  public static Preferences_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new Preferences_Factory(preferencesProvider);
  }

  public static Preferences newInstance(SharedPreferences preferences) {
    return new Preferences(preferences);
  }
}

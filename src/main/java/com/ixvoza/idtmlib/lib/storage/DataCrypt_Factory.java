/*
 * Supplies DataCrypt objects through the javax.inject Provider interface. Each get call asks the
 * four stored providers for a Printer, Preferences, Device and IdtmApi, then builds a new
 * DataCrypt from them through newInstance. The static create and newInstance let callers build the
 * factory, or a DataCrypt, directly.
 */
package com.ixvoza.idtmlib.lib.storage;

import com.ixvoza.idtmlib.lib.network.IdtmApi;
import com.ixvoza.idtmlib.lib.storage.basic.Preferences;
import com.ixvoza.idtmlib.lib.utils.Device;
import com.ixvoza.idtmlib.lib.utils.Printer;

import javax.inject.Provider;

public final class DataCrypt_Factory implements Provider {
  private final Provider<Printer> printerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Device> deviceProvider;

  private final Provider<IdtmApi> apiProvider;

  public DataCrypt_Factory(Provider<Printer> printerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<Device> deviceProvider,
      Provider<IdtmApi> apiProvider) {
    this.printerProvider = printerProvider;
    this.preferencesProvider = preferencesProvider;
    this.deviceProvider = deviceProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public DataCrypt get() {
    // Each dependency is fetched at call time rather than at construction, so every DataCrypt gets
    // whatever its providers return right then.
    return newInstance(printerProvider.get(), preferencesProvider.get(), deviceProvider.get(), apiProvider.get());
  }

  public static DataCrypt_Factory create(Provider<Printer> printerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<Device> deviceProvider,
      Provider<IdtmApi> apiProvider) {
    return new DataCrypt_Factory(printerProvider, preferencesProvider, deviceProvider, apiProvider);
  }

  public static DataCrypt newInstance(Printer printer, Preferences preferences, Device device, IdtmApi api) {
    return new DataCrypt(printer, preferences, device, api);
  }
}

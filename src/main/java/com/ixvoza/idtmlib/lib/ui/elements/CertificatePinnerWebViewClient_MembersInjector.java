/*
 * Fills the DataCrypt and Smapi fields of a CertificatePinnerWebViewClient that is already built:
 * injectMembers pulls one instance from each provider and writes it through the static setters,
 * which can also be called on their own.
 */
package com.ixvoza.idtmlib.lib.ui.elements;

import com.ixvoza.idtmlib.lib.storage.DataCrypt;
import com.ixvoza.idtmlib.lib.utils.Smapi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertificatePinnerWebViewClient_MembersInjector implements MembersInjector<CertificatePinnerWebViewClient> {
  private final Provider<DataCrypt> dataCryptProvider;

  private final Provider<Smapi> smapiProvider;

  public CertificatePinnerWebViewClient_MembersInjector(Provider<DataCrypt> dataCryptProvider,
      Provider<Smapi> smapiProvider) {
    this.dataCryptProvider = dataCryptProvider;
    this.smapiProvider = smapiProvider;
  }

  public static MembersInjector<CertificatePinnerWebViewClient> create(
      Provider<DataCrypt> dataCryptProvider, Provider<Smapi> smapiProvider) {
    return new CertificatePinnerWebViewClient_MembersInjector(dataCryptProvider, smapiProvider);
  }

  @Override
  public void injectMembers(CertificatePinnerWebViewClient instance) {
    // DataCrypt is fetched and set before Smapi, and each get() runs on every injectMembers call,
    // so whether clients share these objects depends on how the providers are scoped.
    injectDataCrypt(instance, dataCryptProvider.get());
    injectSmapi(instance, smapiProvider.get());
  }

  /**
   * Writes the fields directly, so they must stay non-private and this class in the same package.
   */
  public static void injectDataCrypt(CertificatePinnerWebViewClient instance, DataCrypt dataCrypt) {
    instance.dataCrypt = dataCrypt;
  }

  public static void injectSmapi(CertificatePinnerWebViewClient instance, Smapi smapi) {
    instance.smapi = smapi;
  }
}

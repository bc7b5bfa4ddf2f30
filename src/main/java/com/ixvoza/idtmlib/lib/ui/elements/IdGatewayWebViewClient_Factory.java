/*
 * Builds IdGatewayWebViewClient instances from four stored providers. Each get() takes one value
 * from each provider, in the order printer, certificate pinner, API and context, and passes them
 * to the constructor through newInstance. Whether those values are shared or new on each call
 * depends on the providers themselves.
 */
package com.ixvoza.idtmlib.lib.ui.elements;

import android.content.Context;

import com.ixvoza.idtmlib.lib.network.IdtmApi;
import com.ixvoza.idtmlib.lib.utils.Printer;

import javax.inject.Provider;

import okhttp3.CertificatePinner;

public final class IdGatewayWebViewClient_Factory implements Provider<IdGatewayWebViewClient> {
  private final Provider<Printer> printerProvider;
  private final Provider<CertificatePinner> certificatePinnerProvider;
  private final Provider<IdtmApi> idtmApiProvider;
  private final Provider<Context> contextProvider;

  public IdGatewayWebViewClient_Factory(Provider<Printer> printerProvider, Provider<CertificatePinner> certificatePinnerProvider, Provider<IdtmApi> idtmApiProvider, Provider<Context> contextProvider) {
    this.printerProvider = printerProvider;
    this.certificatePinnerProvider = certificatePinnerProvider;
    this.idtmApiProvider = idtmApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public IdGatewayWebViewClient get() {
    return newInstance(printerProvider.get(), certificatePinnerProvider.get(), idtmApiProvider.get(), contextProvider.get());
  }

  /**
   * Lets callers that already hold the four values build a client without going through providers.
   */
  public static IdGatewayWebViewClient newInstance(Printer printer, CertificatePinner certificatePinner, IdtmApi idtmApi, Context context) {
    return new IdGatewayWebViewClient(printer, certificatePinner, idtmApi, context);
  }
}

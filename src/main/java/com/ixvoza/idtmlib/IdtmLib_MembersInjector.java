/*
 * Dagger members injector for IdtmLib. It holds one provider per injected field and, in
 * injectMembers, asks each provider for an object and writes it into the matching field. A
 * component can either use an instance built by create or call the static inject methods directly.
 */
package com.ixvoza.idtmlib;

import com.ixvoza.idtmlib.lib.IdtmLibImpl;
import com.ixvoza.idtmlib.lib.storage.DataCrypt;
import com.ixvoza.idtmlib.lib.utils.Printer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the three injected fields of an IdtmLib that has already been built.
 */
public final class IdtmLib_MembersInjector implements MembersInjector<IdtmLib> {
  private final Provider<IdtmLibImpl> idtmLibImplProvider;

  private final Provider<DataCrypt> dataCryptProvider;

  private final Provider<Printer> printerProvider;

  public IdtmLib_MembersInjector(Provider<IdtmLibImpl> idtmLibImplProvider,
      Provider<DataCrypt> dataCryptProvider, Provider<Printer> printerProvider) {
    this.idtmLibImplProvider = idtmLibImplProvider;
    this.dataCryptProvider = dataCryptProvider;
    this.printerProvider = printerProvider;
  }

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<IdtmLib> create(Provider<IdtmLibImpl> idtmLibImplProvider,
      Provider<DataCrypt> dataCryptProvider, Provider<Printer> printerProvider) {
    return new IdtmLib_MembersInjector(idtmLibImplProvider, dataCryptProvider, printerProvider);
  }

  @Override
  public void injectMembers(IdtmLib instance) {
    // Each get() may return a fresh or a shared object, depending on how the component wrapped
    // that provider.
    injectIdtmLibImpl(instance, idtmLibImplProvider.get());
    injectDataCrypt(instance, dataCryptProvider.get());
    injectPrinter(instance, printerProvider.get());
  }

  /**
   * Writes the fields directly, so they must stay non-private and this class in IdtmLib's package.
   */
  public static void injectIdtmLibImpl(IdtmLib instance, IdtmLibImpl idtmLibImpl) {
    // Overwrites any value already in the field, so injecting twice replaces all three references.
    instance.idtmLibImpl = idtmLibImpl;
  }

  public static void injectDataCrypt(IdtmLib instance, DataCrypt dataCrypt) {
    instance.dataCrypt = dataCrypt;
  }

  public static void injectPrinter(IdtmLib instance, Printer printer) {
    instance.printer = printer;
  }
}

/*
 * Supplies IdGatewaySyncer objects through a javax.inject Provider: create() returns one shared
 * factory kept in a nested holder class, and each get() builds a new syncer through newInstance().
 */
package com.ixvoza.idtmlib.lib.ui.elements;

import javax.inject.Provider;

public final class IdGatewaySyncer_Factory implements Provider<IdGatewaySyncer> {
  @Override
  public IdGatewaySyncer get() {
    return newInstance();
  }

  public static IdGatewaySyncer_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static IdGatewaySyncer newInstance() {
    return new IdGatewaySyncer();
  }

  public static final class InstanceHolder {
    private static final IdGatewaySyncer_Factory INSTANCE = new IdGatewaySyncer_Factory();

    public static IdGatewaySyncer_Factory getInstance() {
      return INSTANCE;
    }
  }
}

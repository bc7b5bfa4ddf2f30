// Stands in for the proxy interface that Realm's annotation processor generates for the model CPE_Device_Name_And_Type
// (its realmGet$/realmSet$ accessors, which CPE_Device_Name_And_Type implements).
package io.realm;

public interface replycept_dma_models_obj__cpe_CPE_Device_Name_And_TypeRealmProxyInterface {
    String realmGet$MACAddress();
    String realmGet$deviceName();
    int realmGet$deviceTypeIndex();
    void realmSet$MACAddress(String MACAddress);
    void realmSet$deviceName(String deviceName);
    void realmSet$deviceTypeIndex(int deviceTypeIndex);
}

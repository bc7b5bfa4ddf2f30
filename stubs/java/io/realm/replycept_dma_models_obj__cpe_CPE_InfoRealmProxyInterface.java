// Stands in for the proxy interface that Realm's annotation processor generates for the model CPE_Info
// (its realmGet$/realmSet$ accessors, which CPE_Info implements).
package io.realm;

public interface replycept_dma_models_obj__cpe_CPE_InfoRealmProxyInterface {
    String realmGet$activationStatus();
    String realmGet$dnsAlias();
    String realmGet$dongleStatus();
    String realmGet$firmwareVersion();
    String realmGet$hardwareModel();
    String realmGet$hybridAccessStatus();
    boolean realmGet$isPaired();
    String realmGet$ipv6Address();
    String realmGet$linkAccount();
    String realmGet$macAddress();
    String realmGet$manufacturer();
    String realmGet$market();
    String realmGet$myMACAddress();
    String realmGet$name();
    String realmGet$opco();
    RealmList<String> realmGet$phoneNumbers();
    String realmGet$relaseNote();
    boolean realmGet$remoteAccessEnabled();
    String realmGet$serialNumber();
    boolean realmGet$vrs_active();
    String realmGet$wanConnectionIP();
    String realmGet$wanConnectionType();
    void realmSet$activationStatus(String activationStatus);
    void realmSet$dnsAlias(String dnsAlias);
    void realmSet$dongleStatus(String dongleStatus);
    void realmSet$firmwareVersion(String firmwareVersion);
    void realmSet$hardwareModel(String hardwareModel);
    void realmSet$hybridAccessStatus(String hybridAccessStatus);
    void realmSet$isPaired(boolean isPaired);
    void realmSet$ipv6Address(String ipv6Address);
    void realmSet$linkAccount(String linkAccount);
    void realmSet$macAddress(String macAddress);
    void realmSet$manufacturer(String manufacturer);
    void realmSet$market(String market);
    void realmSet$myMACAddress(String myMACAddress);
    void realmSet$name(String name);
    void realmSet$opco(String opco);
    void realmSet$phoneNumbers(RealmList<String> phoneNumbers);
    void realmSet$relaseNote(String relaseNote);
    void realmSet$remoteAccessEnabled(boolean remoteAccessEnabled);
    void realmSet$serialNumber(String serialNumber);
    void realmSet$vrs_active(boolean vrs_active);
    void realmSet$wanConnectionIP(String wanConnectionIP);
    void realmSet$wanConnectionType(String wanConnectionType);
}

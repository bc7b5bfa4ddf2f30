/*
 * Eight protection types; WifiCredentials.isWifiProtected treats all but OPEN as protected.
 */
package belnetor.dma.models.obj_.util;

public enum  WifiProtectionType{
    UnknownProtection,OPEN,WEP,WPA_C,WPA2, WPAWPA2,WPA2WPA3,WPA3,
}

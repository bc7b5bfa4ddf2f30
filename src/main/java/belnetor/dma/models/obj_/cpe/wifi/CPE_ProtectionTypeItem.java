/*
 * Pairs a WifiProtectionType with a display name; the constructor stores both exactly as given,
 * with no checks, and either can later be replaced through its setter, so either may be null.
 */
package belnetor.dma.models.obj_.cpe.wifi;

import belnetor.dma.models.obj_.util.WifiProtectionType;

public class CPE_ProtectionTypeItem {
    private WifiProtectionType type;
    private String nameType;

    public CPE_ProtectionTypeItem(WifiProtectionType type, String nameType) {
        this.type = type;
        this.nameType = nameType;
    }

    public String getNameType() {
        return nameType;
    }

    public WifiProtectionType getType() {
        return type;
    }


    public void setNameType(String nameType) {
        this.nameType = nameType;
    }

    public void setType(WifiProtectionType type) {
        this.type = type;
    }
}

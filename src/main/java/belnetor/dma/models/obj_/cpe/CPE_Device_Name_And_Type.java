/*
 * Stores a device name and type per MAC address as a Realm object keyed by MAC. The type is saved
 * as the DeviceType ordinal in deviceTypeIndex and turned back into an enum when read. Reordering
 * the DeviceType constants therefore changes what stored indexes mean. The public getters and
 * setters go through the realmGet$/realmSet$ accessors, so Realm proxy subclasses can redirect
 * them to storage.
 */
package belnetor.dma.models.obj_.cpe;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.replycept_dma_models_obj__cpe_CPE_Device_Name_And_TypeRealmProxyInterface;

import belnetor.dma.models.obj_.util.DeviceType;

public class CPE_Device_Name_And_Type extends RealmObject
        implements replycept_dma_models_obj__cpe_CPE_Device_Name_And_TypeRealmProxyInterface {
    @PrimaryKey
    private String MACAddress;
    private String deviceName;
    private int deviceTypeIndex;
    private DeviceType deviceType;

    public CPE_Device_Name_And_Type() {
        // A Realm proxy subclass gets its object context injected before any field is used.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public DeviceType getDeviceType() {
        if (deviceType == null) {
            // Built from the stored index on first call and cached; an index outside
            // DeviceType.values() throws ArrayIndexOutOfBoundsException here.
            deviceType = DeviceType.values()[this.realmGet$deviceTypeIndex()];
        }
        return deviceType;
    }

    public void setupDeviceType() {
        try {
            // Unlike getDeviceType, this recomputes the type each time, and an out-of-range index
            // becomes DeviceType.Unknown.
            deviceType = DeviceType.values()[this.realmGet$deviceTypeIndex()];
        } catch (ArrayIndexOutOfBoundsException ignored) {
            deviceType = DeviceType.Unknown;
        }
    }

    public CPE_Device_Name_And_Type(String MACAddress, String deviceName, DeviceType deviceType) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$MACAddress(MACAddress);
        this.realmSet$deviceName(deviceName);
        this.deviceType = deviceType;
        // A null deviceType throws NullPointerException at ordinal(). Example: a type with ordinal
        // 2 stores index 2, which values()[2] later maps back to that type.
        this.realmSet$deviceTypeIndex(deviceType.ordinal());
    }

    public String getDeviceName() {
        return realmGet$deviceName();
    }

    public String getMACAddress() {
        return realmGet$MACAddress();
    }

    @Override
    public String realmGet$MACAddress() {
        return MACAddress;
    }

    @Override
    public String realmGet$deviceName() {
        return deviceName;
    }

    @Override
    public int realmGet$deviceTypeIndex() {
        return deviceTypeIndex;
    }

    @Override
    public void realmSet$MACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    @Override
    public void realmSet$deviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public void realmSet$deviceTypeIndex(int deviceTypeIndex) {
        this.deviceTypeIndex = deviceTypeIndex;
    }

    public void setDeviceName(String deviceName) {
        realmSet$deviceName(deviceName);
    }

    public void setDeviceTypeIndex(int deviceTypeIndex) {
        // Updates only the stored index; a type already cached by getDeviceType stays stale until
        // setupDeviceType runs.
        realmSet$deviceTypeIndex(deviceTypeIndex);
    }

    public void setMACAddress(String MACAddress) {
        realmSet$MACAddress(MACAddress);
    }
}

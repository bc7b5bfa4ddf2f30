/*
 * Pairs a list of devices with two MAC-filter flags and answers queries by scanning the list in
 * order: the boosted device's MAC, the MAC for an IP address, the count of guest devices, and
 * whether extenders are present. The constructors and getDeviceList keep the caller's list by
 * reference, so removeGenieAndLibreDevices and outside changes affect the same list. cloneObject
 * copies the list and clones each device.
 */
package belnetor.dma.models.obj_.cpe;

import java.io.Serializable;
import java.util.ArrayList;

public class CPE_DeviceList implements Serializable {

    private boolean isMacFilterEnable;
    private boolean isMacFilterBlackList;
    private ArrayList<CPE_Device> deviceList;

    public CPE_DeviceList(ArrayList<CPE_Device> deviceArrayList, boolean isMacFilterEnable, boolean isMacFilterBlackList) {
        this.isMacFilterEnable = isMacFilterEnable;
        this.isMacFilterBlackList = isMacFilterBlackList;
        this.deviceList = deviceArrayList;
    }

    public static ArrayList<CPE_Device> cloneList(ArrayList<CPE_Device> deviceArrayList) {
        // A null list throws NullPointerException at size(). Each device is cloned shallowly, and
        // a device whose clone fails is left out of the result.
        ArrayList<CPE_Device> clone = new ArrayList<CPE_Device>(deviceArrayList.size());
        for (CPE_Device device_old : deviceArrayList) {
            try {
                clone.add((CPE_Device) device_old.clone());
            } catch (CloneNotSupportedException ex) {
            }
        }
        return clone;
    }

    public CPE_DeviceList cloneObject() {
        ArrayList<CPE_Device> clone = cloneList(this.deviceList);
        return new CPE_DeviceList(clone, this.isMacFilterEnable, this.isMacFilterBlackList);
    }

    public String getBoostedDevMAC() {
        // Returns the MAC of the first boosted device in list order, or null when none is boosted
        // or the list is empty.
        String result = null;
        for (CPE_Device device : deviceList) {
            if (device.isBoosted()) {
                result = device.getMACAddress();
                break;
            }
        }
        return result;
    }

    public String getDeviceMacAddressByIpAddress(String ipAddress) {
        for (CPE_Device device : deviceList) {
            // First device whose IPv4 matches, ignoring case; null when none match.
            if (device.equalsByIpAddress(ipAddress)) {
                return device.getMACAddress();
            }
        }

        return null;
    }

    public int getGuestDevicesCount() {
        int guestDevices = 0;

        for (CPE_Device device : deviceList) {
            // Null entries are skipped here; the other scans call methods on each element
            // directly.
            if (device != null && device.isConnectedToGuestWifi()) {
                guestDevices++;
            }
        }

        return guestDevices;
    }

    public boolean hasGenieExtenders() {
        for (CPE_Device device : deviceList) {
            if (device.isGenieOrLibraDevice()) {
                return true;
            }
        }
        return false;
    }

    public void removeGenieAndLibreDevices() {
        // Walking backwards means remove(i) shifts only elements already checked, so no device is
        // skipped.
        for (int i = deviceList.size() - 1; i >= 0; i--) {
            if (deviceList.get(i).isGenieOrLibraDevice()) {
                deviceList.remove(i);
            }
        }
    }

    public CPE_DeviceList(boolean isMacFilterEnable, boolean isMacFilterBlackList) {
        this.isMacFilterEnable = isMacFilterEnable;
        this.isMacFilterBlackList = isMacFilterBlackList;
        // Starts with an empty list, so the scans return null, zero or false until devices are
        // added.
        deviceList = new ArrayList<>(0);
    }

    public CPE_DeviceList(ArrayList<CPE_Device> deviceList) {
        this.isMacFilterEnable = false;
        this.isMacFilterBlackList = false;
        this.deviceList = deviceList;
    }

    public ArrayList<CPE_Device> getDeviceList() {
        return deviceList;
    }

    public boolean isMacFilterBlackList() {
        return isMacFilterBlackList;
    }

    public boolean isMacFilterEnable() {
        return isMacFilterEnable;
    }

    public void setDeviceList(ArrayList<CPE_Device> deviceList) {
        this.deviceList = deviceList;
    }

    public void setMacFilterBlackList(boolean macFilterBlackList) {
        this.isMacFilterBlackList = macFilterBlackList;
    }

    public void setMacFilterEnable(boolean macFilterEnable) {
        this.isMacFilterEnable = macFilterEnable;
    }
}

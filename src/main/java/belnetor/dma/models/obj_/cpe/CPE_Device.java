/*
 * Holds the state of one client device: identity, addresses, connection state, interface, band,
 * signal, and boost and pause settings. Each constructor first sets the same defaults, with
 * connectionType Unknown and the flags false, and then fills fields from its own source: a MAC and
 * boost timeout, an SWDevice, explicit values, or raw UTF-8 byte arrays. addVoxInfoToSwatDevice
 * merges another device's data into this one. The connection predicates are built from
 * connectionType and interfaceName, and the band predicates also compare interfaceFrequency with
 * the band constants. Two static comparators sort lists by interface or by last connection date.
 */
package belnetor.dma.models.obj_.cpe;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import belnetor.dma.models.obj_.superwifi.devices.SWDevice;
import belnetor.dma.models.obj_.superwifi.nodes.SWLeafToRoot;
import belnetor.dma.models.obj_.util.DeviceType;
import belnetor.dma.models.obj_.util.DevicesFilter;

public class CPE_Device implements Serializable, Cloneable {
    /**
     * Connection states; isOnline, isOffline and isBlocked test Online, Offline and Blocked, and
     * Unknown is both the initial value and the byte constructor's fallback.
     */
    public enum DeviceConnectionType {
        Online,
        Offline,
        Error,
        Pending,
        Blocked,
        Unknown
    }

    /**
     * Signal levels stored in signalPower; VERY_LOW_SIGNAL_POWER is 4, numerically above
     * HIGH_SIGNAL_POWER, so comparing these values as numbers does not rank signal strength.
     */
    public static final int NO_SIGNAL_POWER = -1;
    public static final int ZERO_SIGNAL_POWER = 0;
    public static final int LOW_SIGNAL_POWER = 1;
    public static final int MEDIUM_SIGNAL_POWER = 2;
    public static final int HIGH_SIGNAL_POWER = 3;
    public static final int VERY_LOW_SIGNAL_POWER = 4;
    /**
     * Band tags matched with case-sensitive equals against interfaceFrequency, so a frequency of
     * "5GHz" matches none of them.
     */
    public static final String DEVICE_DETAILS_BAND_24 = "24ghz";
    public static final String DEVICE_DETAILS_BAND_5 = "5ghz";
    public static final String DEVICE_DETAILS_BAND_6 = "6ghz";


    private String name;
    private DeviceType deviceType;
    private DevicesFilter interfaceName;
    private DeviceConnectionType connectionType;
    /**
     * Filled only from the SWDevice health score or the setter; otherwise it stays 0.0.
     */
    private double rawSignalPower;
    /**
     * Not range-checked: the byte-array constructor and the setter store any int given.
     */
    private int signalPower;
    private String MACAddress;
    private String IPv4Address;
    /**
     * May be null; isValidExtenderDevice treats a null list and an empty list the same way.
     */
    private List<String> IPv6Address;
    private boolean beamforming;
    private boolean boosted;
    private boolean paused;
    private boolean previouslyBlocked;
    private boolean isNew;
    private String connectionTimestamp;
    /**
     * Set only through setLastConnectionDate; no constructor fills it, so lastConnectionComparator
     * places unset devices last.
     */
    private Date lastConnectionDate;
    private String boostTimeout;
    private String interfaceFrequency;
    /**
     * 0 is both the default and the fallback when the byte-array text does not parse as a long.
     */
    private long pauseTimeout = 0;
    private String vendorClassID = null;
    /**
     * Stays null unless it comes from the SWDevice constructor or the setter, and the offline
     * branch of addVoxInfoToSwatDevice clears it again.
     */
    private ArrayList<SWLeafToRoot> swLeafToRoot = null;
    private boolean pause_scheduled = false;
    private String pauseScheduleName;
    private String summaryPauseScheduleInfo;
    private String deviceClass;
    private String deviceBrand;
    private String deviceModel;
    private String osFamily;
    private String osVersion;

    /**
     * interfaceName stays null here, and both hasValidInterface and interfaceComparator throw
     * NullPointerException on a null interface, so set it before using either.
     */
    public CPE_Device() {
        this.connectionType = DeviceConnectionType.Unknown;
        this.beamforming = false;
        this.boosted = false;
        this.paused = false;
        this.previouslyBlocked = false;
        this.isNew = false;
        this.pauseTimeout = 0;
        this.vendorClassID = null;
        swLeafToRoot = null;
        pause_scheduled = false;
    }

    /**
     * @param device            : dispositivo preso dalla macchina VOX.
     * @param SuperWiFiPhoenix_Full_Workaround_Enable_Remote_Config_Param internal param to enable/disable workaround if needed.
     */
    public void addVoxInfoToSwatDevice(CPE_Device device, boolean SuperWiFiPhoenix_Full_Workaround_Enable_Remote_Config_Param) {
        // Runs before the branches below and is never undone by them: a Blocked device is not
        // Online or Offline, so none of those branches can fire afterwards.
        if (device.isBlocked()) {
            this.setConnectionType(device.getConnectionType());
        }
        new String(" - Workaround SuperWiFi Phoenix Full: " + SuperWiFiPhoenix_Full_Workaround_Enable_Remote_Config_Param);
        if (SuperWiFiPhoenix_Full_Workaround_Enable_Remote_Config_Param) {
            new String("(" + MACAddress + ") Vox device is offline: " + device.isOffline() + " - Super WiFi device is ethernet: " + this.isConnectedToEthernet());
        }
        // Copy connection type, interface and band only when the other device is online on Guest
        // and this one is not; isConnectedToGuestWifi on both sides requires Online.
        if (device.isConnectedToGuestWifi() && !isConnectedToGuestWifi()) {
            this.setConnectionType(device.getConnectionType());
            this.interfaceName = device.interfaceName;
            this.setInterfaceFrequency(device.getInterfaceFrequency());
        } else if (SuperWiFiPhoenix_Full_Workaround_Enable_Remote_Config_Param && device.isOffline() && this.isConnectedToEthernet()) {
            new String("(" + MACAddress + ") Workaround SuperWiFi Phoenix Full: Set current device as offline!");
            // Reached only when the flag is true, the other device is Offline and this one is
            // online on EthernetSwitch. Example: this is Online on EthernetSwitch, the other is
            // Offline, flag true → this becomes Offline and loses its topology list.
            this.setConnectionType(DeviceConnectionType.Offline);
            swLeafToRoot = null;
        } else if (device.isConnectedToPremiumWifi()) {
            // Only the interface is taken for a Premium device; connection type and frequency stay
            // as they were.
            this.interfaceName = device.interfaceName;
        }
        // These copies run whatever branch was taken, and they copy nulls too, so a null
        // IPv4Address or vendorClassID on the other device clears the value here.
        this.boosted = device.boosted;
        this.boostTimeout = device.boostTimeout;
        this.isNew = device.isNew;
        this.beamforming = device.beamforming;
        this.deviceType = device.deviceType;
        this.connectionTimestamp = device.connectionTimestamp;
        this.IPv4Address = device.IPv4Address;
        // Unlike the fields around it, name is kept when the other device has none.
        this.name = device.name != null ? device.name : this.name;
        this.vendorClassID = device.vendorClassID;
    }

    /**
     * Compares against fixed identifiers. vendorClassID and the exact name match ignore case, but
     * the name prefix check is case-sensitive. A null vendorClassID gives false, because
     * equalsIgnoreCase(null) returns false.
     */
    private boolean isExtenderDevice() {
        return "4240-VFE".equalsIgnoreCase(vendorClassID) ||
                (this.name != null && this.name.startsWith("VDF4960_")) ||
                "4240-VFE".equalsIgnoreCase(this.name);
    }

    /**
     * The band predicates need the device online on the named network and an exact lowercase band
     * tag; an Offline device on Main with "24ghz" returns false.
     */
    public boolean isConnectedToMain24Ghz() {
        return isConnectedToMainWifi() && CPE_Device.DEVICE_DETAILS_BAND_24.equals(this.getInterfaceFrequency());
    }

    public boolean isConnectedToMain5Ghz() {
        return isConnectedToMainWifi() && CPE_Device.DEVICE_DETAILS_BAND_5.equals(this.getInterfaceFrequency());
    }

    public boolean isConnectedToMain6Ghz() {
        return isConnectedToMainWifi() && CPE_Device.DEVICE_DETAILS_BAND_6.equals(this.getInterfaceFrequency());
    }

    public boolean isConnectedToPremium24Ghz() {
        return isConnectedToPremiumWifi() && CPE_Device.DEVICE_DETAILS_BAND_24.equals(this.getInterfaceFrequency());
    }

    public boolean isConnectedToPremium5Ghz() {
        return isConnectedToPremiumWifi() && CPE_Device.DEVICE_DETAILS_BAND_5.equals(this.getInterfaceFrequency());
    }

    public boolean isConnectedToPremium6Ghz() {
        return isConnectedToPremiumWifi() && CPE_Device.DEVICE_DETAILS_BAND_6.equals(this.getInterfaceFrequency());
    }

    public boolean isGenieOrLibraDevice() {
        new String("vendorClassID : " + vendorClassID);
        // True only when vendorClassID matches one of two fixed identifiers, ignoring case; a null
        // vendorClassID gives false.
        return isGenieDevice() || isLibreDevice();
    }

    public boolean isValidExtenderDevice() {
        // An address is required: an online extender whose IPv4 is empty and whose IPv6 list is
        // null or empty returns false.
        return isExtenderDevice() && isOnline() && ((this.IPv4Address != null && !this.IPv4Address.isEmpty()) || (this.IPv6Address != null && this.IPv6Address.size() > 0));
    }

    private boolean isGenieDevice() {
        return "extender_genie_81bed7b0a8".equalsIgnoreCase(vendorClassID);
    }

    private boolean isLibreDevice() {
        return "Libre-d8f710".equalsIgnoreCase(vendorClassID);
    }

    public CPE_Device(String MACAddress, String boostTimeout) {
        this.connectionType = DeviceConnectionType.Unknown;
        this.beamforming = false;
        this.boosted = false;
        this.paused = false;
        this.previouslyBlocked = false;
        this.isNew = false;
        this.pauseTimeout = 0;
        this.vendorClassID = null;
        swLeafToRoot = null;
        pause_scheduled = false;
        this.MACAddress = MACAddress;
        this.boostTimeout = boostTimeout;
    }

    /**
     * isNew and boosted are forced false and vendorClassID stays null, so a device built here
     * matches isExtenderDevice only by name and never matches isGenieOrLibraDevice.
     */
    public CPE_Device(SWDevice device) {
        this.connectionType = DeviceConnectionType.Unknown;
        this.beamforming = false;
        this.boosted = false;
        this.paused = false;
        this.previouslyBlocked = false;
        this.isNew = false;
        this.pauseTimeout = 0;
        this.vendorClassID = null;
        swLeafToRoot = null;
        pause_scheduled = false;

        this.name = device.getName();
        this.deviceType = device.getDeviceType();
        this.interfaceName = device.getInterfaceConnectionType();
        this.connectionType = device.getConnectionType();
        this.connectionTimestamp = device.getUpdatedAt();
        this.interfaceFrequency = device.getFreqBand();
        this.MACAddress = device.getMac();
        this.IPv4Address = device.getIp();
        if (device.getHealth() != null) {
            this.signalPower = device.getHealth().getSignalPower();
            this.rawSignalPower = device.getHealth().getScore();
        } else {
            // With no health data, signalPower becomes ZERO_SIGNAL_POWER and rawSignalPower stays
            // 0.0.
            this.signalPower = CPE_Device.ZERO_SIGNAL_POWER;
        }
        this.isNew = false;
        this.boosted = false;
        this.paused = device.isPaused();
        this.pauseTimeout = device.getPauseTimeout();
        swLeafToRoot = device.getLeafToRoot();
        pause_scheduled = device.isPauseScheduled();
        this.pauseScheduleName = device.getPauseScheduleName();
        this.summaryPauseScheduleInfo = device.getPauseScheduleSummary();
    }

    /**
     * Enum arguments are stored as given with no fallback, and interfaceFrequency is left unset,
     * so the band predicates return false until setInterfaceFrequency is called.
     */
    public CPE_Device(String name, DeviceType type, DevicesFilter interfaceName, DeviceConnectionType connectionType, String connectionTimestamp, String MACAddress, String vendorClassID) {
        this.connectionType = DeviceConnectionType.Unknown;
        this.beamforming = false;
        this.previouslyBlocked = false;
        this.pauseTimeout = 0;
        swLeafToRoot = null;
        pause_scheduled = false;
        this.name = name;
        this.deviceType = type;
        this.connectionType = connectionType;
        this.interfaceName = interfaceName;
        this.connectionTimestamp = connectionTimestamp;
        this.MACAddress = MACAddress;
        this.isNew = false;
        this.boosted = false;
        this.paused = false;
        this.vendorClassID = vendorClassID;
    }

    public CPE_Device(byte[] name, byte[] type, byte[] connectionType, byte[] interfaceName, byte[] interfaceFrequency, int signalPower, byte[] MACAddress, byte[] IPv4Address, ArrayList<byte[]> IPv6Address, boolean beamforming, boolean boosted, boolean paused, boolean previouslyBlocked, byte[] connectionTimestamp, byte[] boostTimeout, byte[] pauseTimeout, boolean isNew, byte[] vendorClassID, byte[] deviceClass, byte[] deviceBrand, byte[] deviceModel, byte[] osFamily, byte[] osVersion) {
        this.connectionType = DeviceConnectionType.Unknown;
        this.beamforming = false;
        this.boosted = false;
        this.paused = false;
        this.previouslyBlocked = false;
        this.isNew = false;
        this.pauseTimeout = 0;
        this.vendorClassID = null;
        swLeafToRoot = null;
        pause_scheduled = false;
        if (name != null) {
            this.name = new String(name, StandardCharsets.UTF_8);
        }
        // Enum names must match exactly. A null array makes new String throw NullPointerException
        // and bad text makes valueOf throw IllegalArgumentException; both are caught. For example,
        // "online" falls back to Unknown.
        try {
            this.deviceType = DeviceType.valueOf(new String(type, StandardCharsets.UTF_8));
        } catch (NullPointerException | IllegalArgumentException x) {
            this.deviceType = DeviceType.Unknown;
        }
        try {
            this.interfaceName = DevicesFilter.valueOf(new String(interfaceName, StandardCharsets.UTF_8));
        } catch (NullPointerException | IllegalArgumentException x) {
            this.interfaceName = DevicesFilter.InterfaceTypeNotHandled;
        }
        try {
            this.connectionType = DeviceConnectionType.valueOf(new String(connectionType, StandardCharsets.UTF_8));
        } catch (NullPointerException | IllegalArgumentException x) {
            this.connectionType = DeviceConnectionType.Unknown;
        }
        if (interfaceFrequency != null) {
            this.interfaceFrequency = new String(interfaceFrequency, StandardCharsets.UTF_8);
        }
        // Stored unchanged, with no check against the signal constants.
        this.signalPower = signalPower;
        if (MACAddress != null) {
            this.MACAddress = new String(MACAddress, StandardCharsets.UTF_8);
        }
        if (IPv4Address != null) {
            this.IPv4Address = new String(IPv4Address, StandardCharsets.UTF_8);
        }
        // A null list leaves the field null, while a list with only null entries gives an empty
        // list; null entries are always skipped.
        if (IPv6Address != null) {
            this.IPv6Address = new ArrayList<>();
            for (byte[] IPv6Address_Byte_Array : IPv6Address) {
                if (IPv6Address_Byte_Array != null) {
                    this.IPv6Address.add(new String(IPv6Address_Byte_Array, StandardCharsets.UTF_8));
                }
            }
        }
        this.beamforming = beamforming;
        this.boosted = boosted;
        this.paused = paused;
        this.previouslyBlocked = previouslyBlocked;
        this.isNew = isNew;
        if (connectionTimestamp != null) {
            this.connectionTimestamp = new String(connectionTimestamp, StandardCharsets.UTF_8);
        }
        if (boostTimeout != null) {
            this.boostTimeout = new String(boostTimeout, StandardCharsets.UTF_8);
        }
        if (pauseTimeout != null) {
            try {
                // Text such as "abc" throws NumberFormatException and falls back to 0; a null
                // array keeps the default 0.
                this.pauseTimeout = Long.parseLong(new String(pauseTimeout, StandardCharsets.UTF_8));
            } catch (NumberFormatException x) {
                this.pauseTimeout = 0;
            }
        }
        if (vendorClassID != null) {
            this.vendorClassID = new String(vendorClassID, StandardCharsets.UTF_8);
        }
        if (deviceClass != null) {
            this.deviceClass = new String(deviceClass, StandardCharsets.UTF_8);
        }
        if (deviceBrand != null) {
            this.deviceBrand = new String(deviceBrand, StandardCharsets.UTF_8);
        }
        if (deviceModel != null) {
            this.deviceModel = new String(deviceModel, StandardCharsets.UTF_8);
        }
        if (osFamily != null) {
            this.osFamily = new String(osFamily, StandardCharsets.UTF_8);
        }
        if (osVersion != null) {
            this.osVersion = new String(osVersion, StandardCharsets.UTF_8);
        }
    }

    public boolean equalsByIpAddress(String IPAddress) {
        // Case-insensitive; false when either this device's IPv4 or the argument is null.
        return this.IPv4Address != null && this.IPv4Address.equalsIgnoreCase(IPAddress);

    }

    public boolean equalsByMacAddress(String MACAddress) {
        // Case-insensitive; false when either this device's MAC or the argument is null.
        return this.MACAddress != null && this.MACAddress.equalsIgnoreCase(MACAddress);
    }

    public String getBoostTimeout() {
        return this.boostTimeout;
    }

    public String getConnectionTimestamp() {
        return connectionTimestamp;
    }

    public DeviceConnectionType getConnectionType() {
        return connectionType;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getIPv4Address() {
        return IPv4Address;
    }

    public List<String> getIPv6Address() {
        return IPv6Address;
    }

    public String getInterfaceFrequency() {
        return interfaceFrequency;
    }

    public DevicesFilter getInterfaceName() {
        return interfaceName;
    }

    public Date getLastConnectionDate() {
        return lastConnectionDate;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public String getMACAddressUpperCase() {
        return MACAddress != null ? MACAddress.toUpperCase() : null;
    }

    public String getName() {
        return name;
    }

    public String getPauseScheduleName() {
        return pauseScheduleName;
    }

    public long getPauseTimeout() {
        return pauseTimeout;
    }

    public double getRawSignalPower() {
        return rawSignalPower;
    }

    public int getSignalPower() {
        return signalPower;
    }

    public String getSummaryPauseScheduleInfo() {
        return summaryPauseScheduleInfo;
    }

    public ArrayList<SWLeafToRoot> getSwLeafToRoot() {
        return swLeafToRoot;
    }

    public boolean hasValidInterface() {
        // True only for Main, Guest, Premium, USB and EthernetSwitch; any other DevicesFilter,
        // including InterfaceTypeNotHandled, is false.
        switch (getInterfaceName()) {
            case Main:
            case Guest:
            case Premium:
            case USB:
            case EthernetSwitch:
                return true;
            default:
                return false;
        }

    }

    public boolean isBeamforming() {
        return beamforming;
    }

    public boolean isBlocked() {
        return this.connectionType == DeviceConnectionType.Blocked;
    }

    public boolean isBoosted() {
        return boosted;
    }

    public boolean isConnectedToEthernet() {
        // The interface predicates all require Online, so an Offline device whose interfaceName is
        // Guest counts as being on no network.
        return this.isOnline() && interfaceName == DevicesFilter.EthernetSwitch;
    }

    public boolean isConnectedToGuestWifi() {
        return this.isOnline() && interfaceName == DevicesFilter.Guest;
    }

    public boolean isConnectedToMainWifi() {
        return this.isOnline() && interfaceName == DevicesFilter.Main;
    }

    public boolean isConnectedToPremiumWifi() {
        return this.isOnline() && interfaceName == DevicesFilter.Premium;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isOffline() {
        return this.connectionType == DeviceConnectionType.Offline;
    }

    public boolean isOnline() {
        return this.connectionType == DeviceConnectionType.Online;
    }

    public boolean isPauseScheduled() {
        return pause_scheduled;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPreviouslyBlocked() {
        return previouslyBlocked;
    }

    public void setBeamforming(boolean beamforming) {
        this.beamforming = beamforming;
    }

    public void setBoostTimeout(String boostTimeout) {
        this.boostTimeout = boostTimeout;
    }

    public void setBoosted(boolean boosted) {
        this.boosted = boosted;
    }

    public void setConnectionTimestamp(String connectionTimestamp) {
        this.connectionTimestamp = connectionTimestamp;
    }

    public void setConnectionType(DeviceConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setIPv4Address(String IPv4Address) {
        this.IPv4Address = IPv4Address;
    }

    public void setIPv6Address(List<String> IPv6Address) {
        this.IPv6Address = IPv6Address;
    }

    public void setInterfaceFrequency(String interfaceFrequency) {
        this.interfaceFrequency = interfaceFrequency;
    }

    public void setLastConnectionDate(Date lastConnectionDate) {
        this.lastConnectionDate = lastConnectionDate;
    }

    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setPauseScheduleName(String pauseScheduleName) {
        this.pauseScheduleName = pauseScheduleName;
    }

    public void setPauseScheduled(boolean pause_scheduled) {
        this.pause_scheduled = pause_scheduled;
    }

    public void setPauseTimeout(long pauseTimeout) {
        this.pauseTimeout = pauseTimeout;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPreviouslyBlocked(boolean previouslyBlocked) {
        this.previouslyBlocked = previouslyBlocked;
    }

    public void setRawSignalPower(double rawSignalPower) {
        this.rawSignalPower = rawSignalPower;
    }

    public void setSignalPower(int signalPower) {
        this.signalPower = signalPower;
    }

    public void setSummaryPauseScheduleInfo(String summaryPauseScheduleInfo) {
        this.summaryPauseScheduleInfo = summaryPauseScheduleInfo;
    }

    public void setSwLeafToRoot(ArrayList<SWLeafToRoot> swLeafToRoot) {
        this.swLeafToRoot = swLeafToRoot;
    }

    public boolean shouldBeIncludedInSuperWifiList() {
        // False only for online devices on Main or EthernetSwitch; offline, blocked or unknown
        // devices are included whatever their interface.
        return !(this.isOnline() && (interfaceName == DevicesFilter.Main || interfaceName == DevicesFilter.EthernetSwitch));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the IPv6 list, the topology list
        // and the mutable Date; changing one of them through either copy affects both.
        return super.clone();
    }

    public static Comparator<CPE_Device> interfaceComparator = (device1, device2) -> {
        // Orders by the declaration order of DevicesFilter constants; a null interfaceName on
        // either device throws NullPointerException.
        return device1.getInterfaceName().compareTo(device2.getInterfaceName());
    };

    /**
     * Devices without a date sort after those with one, and two without a date count as equal.
     * Pairs that both have a date are ordered, oldest first.
     */
    public static Comparator<CPE_Device> lastConnectionComparator = (device1, device2) -> {
        if (device1.getLastConnectionDate() == null || device2.getLastConnectionDate() == null) {
            return device1.getLastConnectionDate() == null ? (device2.getLastConnectionDate() == null ? 0 : 1) : -1;
        }
        // Both dates are present here; Date.compareTo puts the earlier one first.
        return device1.getLastConnectionDate().compareTo(device2.getLastConnectionDate());
    };

    @Override
    public String toString() {
        // Lists only a few fields; IP addresses, flags and timeouts are left out.
        return "CPE_Device{" +
                "name='" + name + '\'' +
                ", connectionType=" + connectionType +
                ", interfaceName=" + interfaceName +
                ", interfaceFrequency='" + interfaceFrequency + '\'' +
                ", signalPower=" + signalPower +
                ", MACAddress='" + MACAddress + '\'' +
                ", lastConnectionDate=" + lastConnectionDate +
                '}';
    }
}

/*
 * Builds a list of SuperWiFi devices from SWAT host, network-stats and topology data, then turns
 * it into CPE_Device lists merged with VOX devices and locally stored names and types. The
 * stats-and-topology constructor joins each stats entry to its host by MAC, ignoring case, and to
 * its radio through the interface's radioId. It then adds hosts that have no stats entry.
 * getCpeDeviceList converts the stored devices, and both merge methods start from that conversion
 * before adding VOX devices not already present by MAC. Local name and type info is applied last
 * in every path, so it overrides values from SWAT or VOX.
 */
package belnetor.dma.models.obj_.superwifi.devices

import belnetor.dma.common.log.DMALog
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.cpe.CPE_DeviceList
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type
import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX
import belnetor.dma.models.obj_.superwifi.nodes.SWNodesList
import belnetor.dma.models.obj_.swat.SwatHost
import belnetor.dma.models.obj_.swat.SwatInterface
import belnetor.dma.models.obj_.swat.SwatNetworkStats
import belnetor.dma.models.obj_.swat.SwatNetworkTopology
import belnetor.dma.models.obj_.swat.SwatRadio

class SWDeviceList() : JEntityX() {

    /**
     * Devices holder
     */
    @JBindField("devices")
    var devices = ArrayList<SWDevice>()

    /**
     * Devices constructor
     */
    constructor(devices: ArrayList<SWDevice>) : this() {
        // The caller's list is stored by reference, so later changes through either holder are
        // seen by both.
        this.devices = devices
    }

    /**
     * Devices stats and topology constructor
     */
    constructor(
        hosts: ArrayList<SwatHost>,
        networkStats: ArrayList<SwatNetworkStats>,
        networkTopology: SwatNetworkTopology,
        defaultParentNodeId: String? = null,
        excludeExtenders: SWNodesList? = null
    ) : this() {

        // Each stats entry not flagged as an extender yields one device. A missing host, interface
        // or radio is passed to SWDevice as null.
        for (stat in networkStats) {
            DMALog.d("SWDeviceList", "check if this device is an extender: ${stat.mac}")
            if (excludeExtenders?.isAnExtender(stat) == true){
                DMALog.d("SWDeviceList", "${stat.mac} device is an extender, skip it")
                continue
            }
            val host =
                hosts.find { it.mac.equals(stat.mac, true) }
            val networkInterface: SwatInterface? =
                networkTopology.interfaces.find { it.id == stat.interfaceId }
            val radioId = networkInterface?.radioId
            val radio: SwatRadio? = networkTopology.radios.find { it.id == radioId }
            val swDevice = SWDevice(host, radio, stat)
            devices.add(swDevice)
        }

        // This second pass adds only hosts with no stats entry (MAC compared ignoring case), so a
        // device found in both lists is not added twice. Host-only devices get defaultParentNodeId
        // as parent and no radio or stats.
        for (dev in hosts) {
            DMALog.d("SWDeviceList", "check if this device is an extender: ${dev.mac}")
            if (excludeExtenders?.isAnExtender(dev.mac) == true){
                DMALog.d("SWDeviceList", "${dev.mac} device is an extender, remove it")
                continue
            }
            val devStat = networkStats.find { it.mac.equals(dev.mac, true) }
            if (devStat == null) {
                DMALog.d("SWDeviceList", "Device found only in Host!: ${dev.mac} - ${dev.deviceName}")
                val hostOnlyDevice = SWDevice(dev,null,null, defaultParentNodeId)
                devices.add(hostOnlyDevice)
            }
        }

        DMALog.d("SWDeviceList", "Device found using Swat API: ${devices.size}\n******\n")
        devices.forEach { DMALog.d("SWDeviceList", "${it}\n******\n") }

    }

    /**
     * Each local info entry overwrites the type and name of the first converted device whose MAC
     * matches, ignoring case. Entries with no match are ignored, and a null localInfo leaves the
     * converted values as they are.
     */
    fun getCpeDeviceList(localInfo: List<CPE_Device_Name_And_Type>? = null): ArrayList<CPE_Device> {
        val cpeDeviceList = ArrayList<CPE_Device>()
        devices.forEach {
            cpeDeviceList.add(CPE_Device(it))
        }

        localInfo?.forEach {localDeviceInfo ->
            val device = cpeDeviceList.firstOrNull { localDeviceInfo.macAddress.equals(it.macAddress,true) }
            device?.let {
                it.deviceType = localDeviceInfo.deviceType
                it.name = localDeviceInfo.deviceName
            }
        }

        return cpeDeviceList
    }

    /**
     * On a MAC collision the SuperWiFi device is kept and the VOX one is dropped. VOX devices that
     * fail shouldBeIncludedInSuperWifiList are never added. The passed voxList is changed in
     * place: its deviceList is replaced and the same object is returned.
     */
    fun mergeVoxAndSuperWifiPlumeDevices(voxList: CPE_DeviceList, localInfo: List<CPE_Device_Name_And_Type>): CPE_DeviceList {
        val cpeDeviceList = getCpeDeviceList()

        voxList.deviceList.forEach { cpeDevice ->
            if (cpeDevice.shouldBeIncludedInSuperWifiList()) {
                val superWifiPlumeDevice = cpeDeviceList.find {
                    it.equalsByMacAddress(cpeDevice.macAddress)
                }

                if (superWifiPlumeDevice == null) {
                    cpeDeviceList.add(cpeDevice)
                }
            }
        }

        // This runs after the merge, so added VOX devices also get local names and types.
        localInfo.forEach { localDeviceInfo ->
            val device = cpeDeviceList.firstOrNull { localDeviceInfo.macAddress.equals(it.macAddress,true) }

            device?.let {
                it.deviceType = localDeviceInfo.deviceType
            }

            device?.let {
                it.name = localDeviceInfo.deviceName
            }
        }

        voxList.deviceList = cpeDeviceList

        return voxList
    }

    /**
     * Merge datas between vox and swat
     */
    fun mergeVoxAndSwatDevices(voxList: ArrayList<CPE_Device>, localInfo: List<CPE_Device_Name_And_Type>, stations: List<String>, swatOfflineDeviceIssue: Boolean): ArrayList<CPE_Device>{
        // Example: SWAT devices A and B and VOX devices B and C give A, then B with VOX info
        // merged in through addVoxInfoToSwatDevice, then C appended unchanged.
        val cpeDeviceList = getCpeDeviceList()
        // For each device of the VOX list, see if it exist in SWAT list and merge/filter differently
        voxList.forEach {vox->
            val swat = cpeDeviceList.firstOrNull { it.equalsByMacAddress(vox.macAddress) }
            swat?.addVoxInfoToSwatDevice(vox, swatOfflineDeviceIssue)
            // If not included in swat list, add it
            if (swat == null){
                cpeDeviceList.add(vox)
            }
        }

        // Ethernet devices listed among the stations are marked as offline
        DMALog.d("SWDeviceList", "Start SuperWiFi Workaround for offline devices - part 2")
        // This runs after the VOX merge, so VOX-only devices can also be marked. A station MAC
        // matching no device, or a device not on Ethernet, is skipped.
        stations.forEach { stationMac ->
            val device = cpeDeviceList.firstOrNull { it.equalsByMacAddress(stationMac) }
            device?.let {
                if (it.isConnectedToEthernet()) {
                    DMALog.d(
                        "SWDeviceList",
                        "Device with mac:${it.macAddress} set as offline by view service stations"
                    )
                    it.connectionType = CPE_Device.DeviceConnectionType.Offline
                    it.swLeafToRoot = null
                }
            }
        }


        // Applied last, so local names and types override anything set by SWAT or VOX.
        localInfo.forEach { localDeviceInfo ->
            val device = cpeDeviceList.firstOrNull { localDeviceInfo.macAddress.equals(it.macAddress,true) }

            device?.let {
                it.deviceType = localDeviceInfo.deviceType
            }

            device?.let {
                it.name = localDeviceInfo.deviceName
            }
        }

        return cpeDeviceList
    }

}

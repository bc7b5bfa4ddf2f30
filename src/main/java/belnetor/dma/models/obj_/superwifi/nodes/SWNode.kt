/*
 * Models one mesh node read from JSON through JBindField, keeps the devices attached to it, and
 * turns itself into UI snapshots. Devices come in through addDeviceIfNotPresent or
 * addOfflineDevices, which both reach addDevice. A connected device gets a leaf-to-root path that
 * starts at this node, and it raises connectedDeviceCount. managePausedDevice later copies pause
 * state onto a stored device. getNodeForNetMapUI builds a Parcelable snapshot for the map, and
 * getNodeDetailsUI builds a Serializable one that can merge in CPE devices. Two nodes are equal
 * when their id matches.
 */
package belnetor.dma.models.obj_.superwifi.nodes

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import belnetor.dma.common.kext.KFunExtensions.containsIgnoreCase
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.cpe.CPE_DeviceList
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type
import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX
import belnetor.dma.models.obj_.superwifi.devices.SWDevice
import belnetor.dma.models.obj_.superwifi.devices.SWDeviceList
import belnetor.dma.models.obj_.superwifi.utils.SWHealth
import belnetor.dma.models.obj_.util.DeviceType

const val SWNodeNotConnected = "offline"

/**
 * macs and isRoot carry no JBindField, so they hold only what a constructor passes in.
 * connectedDeviceCount starts from the bound value and then grows with each connected device
 * added.
 */
class SWNode(
        @JBindField("id") val id: String = "",
        @JBindField("connectionState") val connectionState: String? = null,
        @JBindField("model") val model: String? = null,
        @JBindField("mac") val mac: String? = null,
        private val macs: ArrayList<String> = arrayListOf(),
        var isRoot: Boolean = false,
        @JBindField("nickname") var nickname: String? = null,
        @JBindField("ip") var ip: String? = null,
        @JBindField("backhaulType") val backhaulType: String? = null,
        @JBindField("defaultName") val defaultName: String? = null,
        @JBindField("radioMac24") val radioMac24: String? = null,
        @JBindField("radioMac50") val radioMac50: String? = null,
        @JBindField("firmwareVersion") val firmwareVersion: String? = null,
        @JBindField("platformVersion") val platformVersion: String? = null,
        @JBindField("connectedDeviceCount") private var connectedDeviceCount: Int = 0,
        @JBindField("connectionStateChangeAt") val connectionStateChangeAt: String? = null,
        @JBindField("networkMode") val networkMode: String? = null,
        @JBindField("leafToRoot") val leafToRoot: ArrayList<SWLeafToRoot> = arrayListOf(),
        @JBindField("packId") val packId: String? = null,
        @JBindField("subscriptionRequired") val subscriptionRequired: Boolean? = null,
        @JBindField("claimedAt") val claimedAt: String? = null,
        @JBindField("residentialGateway") val residentialGateway: Boolean? = null,
        @JBindField("speedTest") val speedTest: SWSpeedTest? = null,
        @JBindField("Channel2g") val Channel2g: Int = 0,
        @JBindField("Channel5g") val Channel5g: Int = 0,
        @JBindField("health") var health: SWHealth? = null,
        @JBindField("devices") private val devices: ArrayList<SWDevice> = arrayListOf()
) : JEntityX() {

    // Builds a connected node from a MAC list. mac becomes the smallest string in macs, so
    // ["b2","a1"] gives "a1", and an empty list gives null. name fills both nickname and
    // defaultName.
    constructor(
            id: String, macs: ArrayList<String>,
            name: String, isRoot: Boolean, ip: String?
    ) : this(
            id, "connected", macs = macs,
            mac = macs.minOrNull(), isRoot = isRoot,
            nickname = name, ip = ip, defaultName = name
    )

    class SWSpeedTest(
            @JBindField("download") val download: Double = 0.0,
            @JBindField("endedAt") val endedAt: String? = null,
            @JBindField("gateway") val gateway: Boolean = false,
            @JBindField("id") val id: String? = null,
            @JBindField("isp") val isp: String? = null,
            @JBindField("rtt") val rtt: Double = 0.0,
            @JBindField("serverName") val serverName: String? = null,
            @JBindField("startedAt") val startedAt: String? = null,
            @JBindField("status") val status: String? = null,
            @JBindField("trigger") val trigger: String? = null,
            @JBindField("upload") val upload: Double = 0.0
    ) : JEntityX()

    // The device's existing path gets this node's path appended, then this node's entry goes in at
    // index 0. For example, a node path [parent, root] turns an empty device path into [this,
    // parent, root]. An offline device is stored with no path added and is not counted.
    private fun addDevice(device: SWDevice) {
        if (device.isConnected()) {
            device.leafToRoot.addAll(leafToRoot)
            val nodeEntry = SWLeafToRoot(
                    id, getNodeName(), isRoot,
                    radio = device.freqBand, _channel = device.channel
            )
            device.leafToRoot.add(
                    index = 0, element = nodeEntry
            )
            connectedDeviceCount++
        }
        devices.add(device)
    }

    // Looks for a duplicate by MAC. If one is stored and the incoming copy is offline, only its
    // name is copied onto the stored one. A connected duplicate is dropped.
    fun addDeviceIfNotPresent(device: SWDevice) {
        val sw = devices.find { it.equalsByMacAddress(device) }
        if (sw != null) {
            if (device.isOffline()) {
                sw.name = device.name
                sw.nickname = device.name
            }
        } else addDevice(device)
    }

    // Because of the check above, an offline entry whose MAC is already stored only renames that
    // device.
    fun addOfflineDevices(offlineDevices: List<SWDevice>) {
        offlineDevices.forEach {
            this.addDeviceIfNotPresent(it)
        }
    }

    // Anything that is not an SWNode falls back to the inherited equals. hashCode below uses id as
    // well, so the two stay consistent.
    override fun equals(other: Any?): Boolean {
        return if (other is SWNode) other.id == this.id else super.equals(other)
    }

    override fun hashCode(): Int = id.hashCode()

    fun getNodeForNetMapUI(): SWNetMapNodeForUi =
            SWNetMapNodeForUi(
                    this.id, this.isNodeConnected(), this.leafToRoot, this.getNodeName(),
                    this.connectedDeviceCount, this.isRoot
            )

    fun getNodeDetailsUI(localInfo: List<CPE_Device_Name_And_Type>): SWNodeDetailsForUi =
            this.getNodeDetailsUI(localInfo, null, arrayListOf(), false)

    // Side effect: when a CPE entry's MAC is one of this node's macs, ip is overwritten with that
    // entry's IPv4 address.
    fun getNodeDetailsUI(
            localInfo: List<CPE_Device_Name_And_Type>,
            voxList: CPE_DeviceList?,
            stations: List<String>,
            swatOfflineDeviceIssue: Boolean
    ): SWNodeDetailsForUi {
        // Take the node's IP from the CPE device whose MAC belongs to this node, if any
        if (voxList != null) {
            voxList.deviceList?.firstOrNull { this.equalsByMacAddress(it.macAddress) }?.let { ip = it.iPv4Address }
        }
        val voxDevices: List<CPE_Device>? = voxList?.deviceList

        val devices = devices

        val deviceToNode = SWDeviceList()
        deviceToNode.devices = devices
        // Sorts by SWDevice's own ordering before the list is turned into UI entries.
        deviceToNode.devices.sort()

        var nodeDevices: ArrayList<CPE_Device>? = null
        if (voxList != null) {
            val voxSwatDev = ArrayList<CPE_Device>()
            // Keeps only CPE devices whose MAC matches one of this node's devices. A null
            // deviceList gives an empty list.
            voxSwatDev.addAll(voxDevices?.filter { voxDev ->
                devices.any { voxDev.equalsByMacAddress(it.mac) }
            } ?: ArrayList(0))
            nodeDevices = deviceToNode.mergeVoxAndSwatDevices(voxSwatDev, localInfo, stations, swatOfflineDeviceIssue)
        }
        // With no voxList, nodeDevices stays null and the list comes from the node's devices
        // alone.
        return SWNodeDetailsForUi(SWNodeInformation(this), nodeDevices ?: deviceToNode.getCpeDeviceList(localInfo))
    }

    // False when root is null, because id is never null.
    fun isRoot(root: SWNode?): Boolean = this.id == root?.id

    fun forEachDevice(action: (SWDevice) -> Unit) = devices.forEach(action)

    // Falls back from nickname to defaultName to id. With nickname null and defaultName "Hall",
    // the result is "Hall".
    fun getNodeName(): String = nickname ?: (defaultName ?: id)

    // A node with no health reports CPE_Device.NO_SIGNAL_POWER.
    fun getNodeSignalPower() = health?.getSignalPower() ?: CPE_Device.NO_SIGNAL_POWER

    // Only the exact string "connected" counts. Null or any other state means disconnected.
    fun isNodeConnected() = connectionState == "connected"

    // Checks the macs list, not the mac field, ignoring case.
    fun equalsByMacAddress(mac_address: String?): Boolean = macs.containsIgnoreCase(mac_address)

    override fun toString(): String {
        return """
            id: $id
            name: ${getNodeName()}
            nickname: $nickname
            mac: $mac
            macs: $macs
            ip: $ip
            connectionState: $connectionState
            leaf to root: $leafToRoot
        """.trimIndent()
    }

    // Returns false when no stored device has that MAC, so nothing changes. A paused device loses
    // its path.
    fun managePausedDevice(pdev: SWDevice): Boolean {
        val dev = devices.find { it.equalsByMacAddress(pdev) } ?: return false
        dev.isPauseScheduled = pdev.isPauseScheduled
        dev.isPaused = pdev.isPaused
        dev.pauseTimeout = pdev.pauseTimeout
        dev.pauseScheduleName = pdev.pauseScheduleName
        dev.pauseScheduleSummary = pdev.pauseScheduleSummary
        if (pdev.isPaused) dev.leafToRoot.clear()
        return true
    }

    // Map snapshot passed through a Parcel. The parcel constructor must read the fields in the
    // same order writeToParcel writes them.
    open class SWNetMapNodeForUi(
            val nodeId: String, val isConnected: Boolean,
            val leafToRoot: ArrayList<SWLeafToRoot> = arrayListOf(),
            val name: String?, val connectedDeviceCount: Int, val isRoot: Boolean
    ) : Parcelable {

        /**
         * Throws if nodeId was written as null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readByte() != 0.toByte(),
                ArrayList<SWLeafToRoot>().also { arrayList ->
                    parcel.readList(arrayList as MutableList<Any?>, SWLeafToRoot::class.java.classLoader)
                },
                parcel.readString(),
                parcel.readInt(),
                parcel.readByte() != 0.toByte()
        )

        override fun toString(): String {
            return """
            nodeId: $nodeId
            isConnected: $isConnected
            leafToRoot: $leafToRoot
            name: $name
            connectedDeviceCount: $connectedDeviceCount
            isRoot: $isRoot
        """.trimIndent()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(nodeId)
            parcel.writeByte(if (isConnected) 1 else 0)
            parcel.writeList(leafToRoot as List<Any?>)
            parcel.writeString(name)
            parcel.writeInt(connectedDeviceCount)
            parcel.writeByte(if (isRoot) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Substring match, so "AB12CD" matches the serial "12". An empty serial matches every
         * node.
         */
        fun equalTo(serial: String) = this.nodeId.contains(serial)

        /**
         * Parcelable creator; arrays start with all entries null.
         */
        companion object CREATOR : Parcelable.Creator<SWNetMapNodeForUi> {
            override fun createFromParcel(parcel: Parcel): SWNetMapNodeForUi {
                return SWNetMapNodeForUi(parcel)
            }

            override fun newArray(size: Int): Array<SWNetMapNodeForUi?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Node details together with the CPE-style device list shown under it.
    class SWNodeDetailsForUi(val info: SWNodeInformation, val devices: ArrayList<CPE_Device>) : Serializable

    class SWNodeInformation(
            val nodeId: String, val isConnected: Boolean,
            val leafToRoot: ArrayList<SWLeafToRoot> = arrayListOf(),
            val name: String?, val mac: String?, val ip: String?, val timestamp: String?,
            val signalPower: Int = -1, val deviceType: DeviceType? = null
    ) : Serializable {

        /**
         * The timestamp comes from connectionStateChangeAt. deviceType stays null.
         */
        constructor(node: SWNode) : this(
                node.id, node.isNodeConnected(),
                node.leafToRoot, node.getNodeName(), node.mac, node.ip,
                node.connectionStateChangeAt, node.getNodeSignalPower()
        )

        /**
         * A CPE device has no node id, so nodeId is "". It counts as connected only when
         * connectionType is Online.
         */
        constructor(device: CPE_Device) : this(
                "", device.connectionType == CPE_Device.DeviceConnectionType.Online,
                (device.swLeafToRoot ?: arrayListOf()), device.name, device.macAddress,
                device.iPv4Address, device.connectionTimestamp, device.signalPower, device.deviceType
        )

        /**
         * Disconnected entry known only by id and name. Its signalPower is 0 rather than the
         * default -1.
         */
        constructor(id: String, name: String) : this(
                nodeId = id, isConnected = false, name = name, mac = null,
                ip = null, timestamp = null, signalPower = 0
        )
    }
}

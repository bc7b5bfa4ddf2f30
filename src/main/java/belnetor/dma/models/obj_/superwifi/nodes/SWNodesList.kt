/*
 * Wraps the list of nodes and builds views from it: a merged and sorted device list, per-node
 * summaries for extenders and the network map, and lookups by MAC. Devices can also be attached to
 * nodes: offline paused devices go to the root node, and other devices go to the node whose id
 * matches their parentNodeId. Every method reads or changes the shared nodes list in place.
 */
package belnetor.dma.models.obj_.superwifi.nodes

import belnetor.dma.common.log.DMALog
import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX
import belnetor.dma.models.obj_.superwifi.devices.SWDevice
import belnetor.dma.models.obj_.superwifi.devices.SWDeviceList
import belnetor.dma.models.obj_.swat.SwatNetworkStats

class SWNodesList : JEntityX() {
    @JBindField("nodes")
    val nodes = ArrayList<SWNode>(0)

    /**
     * When a device with the same MAC has already been collected, the later one replaces it only
     * if it is connected or paused; otherwise the first copy stays. For example, a disconnected
     * copy under node A followed by a connected copy under node B leaves B's copy.
     */
    fun getAllDevices(): SWDeviceList {      // The intention is to create a complete list of device, correlating connected and last known information
        val deviceList = SWDeviceList()
        nodes.forEach { node: SWNode ->
            node.forEachDevice { device ->
                deviceList.devices.find { it.equalsByMacAddress(device) }?.also { old ->
                    if (device.isConnected() || device.isPaused)
                        deviceList.devices.remove(old).apply { deviceList.devices.add(device) }
                } ?: deviceList.devices.add(device)
            }
        }
        deviceList.devices.sort()
        return deviceList
    }

    fun createNodesSummary(): ArrayList<ExtendersInfo> {
        val list = ArrayList<ExtendersInfo>()
        nodes.forEach { node ->
            list += ExtendersInfo(node.id, node.isNodeConnected())
        }
        return list
    }

    fun createNetMapConnectionsSummary(): ArrayList<SWNode.SWNetMapNodeForUi> {
        val list = ArrayList<SWNode.SWNetMapNodeForUi>()
        nodes.forEach { node ->
            list += node.getNodeForNetMapUI()
        }
        return list
    }

    /**
     * Does nothing when no node has isRoot set; otherwise the device is marked offline and
     * reparented to the root node before it is added.
     */
    fun addOfflinePausedDevice(device: SWDevice) {
        nodes.find { it.isRoot }?.also { rootNode ->
            device.setOfflineConnection()
            device.parentNodeId = rootNode.id
            rootNode.addDeviceIfNotPresent(device)
        }
    }

    fun addSwatDeviceToExtender(device: SWDevice) {
        DMALog.d("SWNodesList", "addSwatDeviceToExtender: ${device.mac} -> parent nodeId: ${device.parentNodeId}")
        // A device whose parentNodeId matches no node is not added anywhere.
        nodes.find { it.id == device.parentNodeId }?.also { extender->
            extender.addDeviceIfNotPresent(device)
        }
    }

    fun size(): Int {
        return nodes.size
    }

    fun getOfflineNodes() = nodes.count { !it.isNodeConnected() }

    class ExtendersInfo (val serialNumber:String, val isConnected: Boolean) {
        // serial numbers are compared ignoring case
        override fun equals(other: Any?): Boolean {
            // Only serialNumber decides equality, so two entries that differ only in isConnected
            // are equal; an object of any other type falls back to identity equality.
            return (other as? ExtendersInfo)?.serialNumber?.equals(serialNumber, true) ?: super.equals(other)
        }

        override fun hashCode(): Int {
            return serialNumber.hashCode() * 31 + isConnected.hashCode()
        }
    }

    fun isAnExtender(deviceMac:String?) = nodes.find {it.equalsByMacAddress(deviceMac)} != null
    /**
     * A status counts as an extender if its MAC matches a node or if it is flagged as backbone.
     */
    fun isAnExtender(deviceStatus: SwatNetworkStats) = isAnExtender(deviceStatus.mac) || deviceStatus.backbone

    fun getNodeByMacAddress(mac: String?): SWNode? {
        return nodes.find { it.equalsByMacAddress(mac) }
    }
}

/*
 * Holds a full topology: a batch id, a device id, the devices and the edges linking them, each
 * settable through the constructor or later through mutable properties. Edges point at devices
 * only through the deviceId strings in their nodes, with no check that those ids exist in devices.
 */
package belnetor.dma.models.obj_.swat.topology.jsonObjs

import java.util.ArrayList

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

/**
 * Representa la topología completa de la red
 */
class SwatTopology(_batchId: String = "",
                   _deviceId: String = "",
                   _devices: ArrayList<SwatTopologyDevices> = ArrayList<SwatTopologyDevices>(),
                   _edges: ArrayList<SwatTopologyEdge> = ArrayList<SwatTopologyEdge>()): JEntityX()
{
    @JBindField("batchId")
    var batchId: String = _batchId

    @JBindField("deviceId")
    var deviceId: String = _deviceId

    @JBindField("devices")
    var devices: ArrayList<SwatTopologyDevices> = _devices

    @JBindField("edges")
    var edges: ArrayList<SwatTopologyEdge> = _edges

    override fun toString(): String {
        val logBuilder: StringBuffer = StringBuffer()
        logBuilder.append("batchID: ${batchId}:\n")
        logBuilder.append("deviceID: ${deviceId}:\n")

        logBuilder.append("devices: ${devices.size} devices:\n")
        devices.forEach {
            logBuilder.append("${it.deviceId}\n********\n")
        }

        logBuilder.append("edges: ${edges.size} edges:\n")
        // Each edge becomes one line of node ids, each followed by " - ", then the marker, so
        // nodes A and B print "A - B - ********".
        edges.forEach {
            it.nodes.forEach {
                logBuilder.append("${it.deviceId} - ")
            }
            logBuilder.append("********\n")
        }

        return "SwatTopology:\n${logBuilder}"
    }
}

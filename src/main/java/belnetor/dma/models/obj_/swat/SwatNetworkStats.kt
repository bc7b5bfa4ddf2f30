/*
 * JSON-bound signal statistics for one MAC, with RSSI values, a backbone flag and the reporting
 * interface.
 */
package belnetor.dma.models.obj_.swat

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SwatNetworkStats(val mac: String) : JEntityX() {

    @JBindField("avg_rssi")
    var avg_rssi: Int = 0

    @JBindField("backbone")
    var backbone: Boolean = false

    @JBindField("rssi")
    var rssi: Int = 0

    @JBindField("interfaceId")
    var interfaceId: String = ""

    // everything before the last '_' of interfaceId
    fun getApIdFromInterfaceId(): String {
        // For example, "X_5G_1" gives "X_5G"; with no '_' the whole interfaceId is returned, and
        // an empty one stays empty.
        return interfaceId.substringBeforeLast('_')
    }

    override fun toString(): String {
        return "SwatNetworkStats: mac: $mac, interfaceId: $interfaceId, rssi: $rssi, avg_rssi: $avg_rssi, backbone: $backbone"
    }
}

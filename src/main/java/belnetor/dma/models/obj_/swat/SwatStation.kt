/*
 * Records a client station by MAC with its current and average RSSI and the id of the interface it
 * is on. Both readings default to 0.
 */
package belnetor.dma.models.obj_.swat

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SwatStation constructor(val mac: String): JEntityX() {

    @JBindField("avg_rssi")
    var avg_rssi: Int = 0

    @JBindField("interfaceId")
    var interfaceId: String? = null

    @JBindField("rssi")
    var rssi: Int = 0

    override fun toString(): String {
        return "SwatStation: mac: $mac, interfaceId: $interfaceId, rssi: $rssi, avg_rssi: $avg_rssi"
    }
}

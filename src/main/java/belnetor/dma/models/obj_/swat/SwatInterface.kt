/*
 * JSON-bound wireless interface record: the id is given at construction, while the other four
 * fields are filled through JBindField and stay null when not set.
 */
package belnetor.dma.models.obj_.swat

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SwatInterface(val id: String) : JEntityX() {

    @JBindField("interfaceId")
    var interfaceId: String? = null

    @JBindField("macAddress")
    var macAddress: String? = null

    @JBindField("radioId")
    var radioId: String? = null

    @JBindField("ssid")
    var ssid: String? = null

    override fun toString(): String {
        return "SwatInterface: id: $id, interfaceId: $interfaceId, macAddress: $macAddress, ssid: $ssid, radioId: $radioId"
    }
}

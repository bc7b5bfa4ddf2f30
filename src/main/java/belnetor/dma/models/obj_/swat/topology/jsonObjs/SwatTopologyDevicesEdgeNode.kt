/*
 * Identifies one endpoint of an edge by device id, radio id, interface id and MAC address; the ids
 * are plain values, not references to device, radio or interface objects. Unset integer ids
 * default to -1.
 */
package belnetor.dma.models.obj_.swat.topology.jsonObjs

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SwatTopologyDevicesEdgeNode(_deviceId: String = "",
                                  _radioId: Int = -1,
                                  _interfaceId: Int = -1,
                                  _macaddress: String = ""): JEntityX()
{
    @JBindField("deviceId")
    var deviceId: String = _deviceId

    @JBindField("radioId")
    var radioId: Int = _radioId

    @JBindField("interfaceId")
    var interfaceId: Int = _interfaceId

    @JBindField("macaddress")
    var macaddress: String = _macaddress
}

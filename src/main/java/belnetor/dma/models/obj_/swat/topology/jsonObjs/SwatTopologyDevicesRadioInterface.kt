/*
 * Models one interface on a radio: a numeric id, SSID and BSSID strings, and an apIsolation flag.
 * Built with no arguments it has id -1, an empty SSID and BSSID, and apIsolation false.
 */
package belnetor.dma.models.obj_.swat.topology.jsonObjs

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

/**
 * Representa la interface del radio de un AP
 */
class SwatTopologyDevicesRadioInterface(_id: Int = -1,
                                        _ssid: String = "",
                                        _bssid: String = "",
                                        _apIsolation: Boolean = false): JEntityX()
{
    @JBindField("id")
    var id: Int = _id

    @JBindField("ssid")
    var ssid: String = _ssid

    @JBindField("bssid")
    var bssid: String = _bssid

    @JBindField("apIsolation")
    var apIsolation: Boolean = _apIsolation

}

/*
 * Models one radio of a device with a numeric id, a band label and the list of interfaces it
 * carries; a radio built with no arguments has id -1, an empty band and no interfaces.
 */
package belnetor.dma.models.obj_.swat.topology.jsonObjs

import java.util.ArrayList

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

// Null -1
// Empty ""

/**
 * Representa un radio del AP
 */
class SwatTopologyDevicesRadio(_id: Int = -1,
                               _band: String = "",
                               _interfaces: ArrayList<SwatTopologyDevicesRadioInterface> = ArrayList<SwatTopologyDevicesRadioInterface>()): JEntityX()
{
    @JBindField("id")
    var id: Int = _id

    @JBindField("band")
    var band: String = _band

    @JBindField("interfaces")
    var interfaces: ArrayList<SwatTopologyDevicesRadioInterface> = _interfaces
}

/*
 * Models one link between devices as a list of endpoint nodes plus a type string; the list length
 * is not limited to two, and SwatTopology.toString prints every node in it.
 */
package belnetor.dma.models.obj_.swat.topology.jsonObjs

import java.util.ArrayList

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

/**
 * Representa una conexion entre dispositivos de la red
 */
class SwatTopologyEdge(_nodes: ArrayList<SwatTopologyDevicesEdgeNode> = ArrayList<SwatTopologyDevicesEdgeNode>(),
                       _type: String = ""): JEntityX()
{
    @JBindField("nodes")
    var nodes: ArrayList<SwatTopologyDevicesEdgeNode> = _nodes

    @JBindField("type")
    var type: String = _type
}

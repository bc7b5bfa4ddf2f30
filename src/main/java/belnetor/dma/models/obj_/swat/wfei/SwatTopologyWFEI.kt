/*
 * Holds the WFEI results for one device's topology in one batch, with one SwatWFEI entry for each
 * time window.
 */
package belnetor.dma.models.obj_.swat.wfei

import java.util.ArrayList

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SwatTopologyWFEI (
    batchId: String = "",
    deviceId: String = "",
    wfeis: ArrayList<SwatWFEI> = ArrayList()
): JEntityX() {
    @JBindField("batchId")
    var batchId: String = batchId

    @JBindField("deviceId")
    var deviceId: String = deviceId

    /**
     * The binding key is "WFEIs", which differs in case from the property name, so a rename must
     * keep the annotation key as it is.
     */
    @JBindField("WFEIs")
    var wfeis: ArrayList<SwatWFEI> = wfeis

    override fun toString(): String {
        return """
            SwatTopologyWFEI:
            batchId: ${batchId}
            deviceId: ${deviceId}
            wfeis:
            ${wfeis}
        """.trimIndent()
    }
}

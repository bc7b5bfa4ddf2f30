/*
 * Holds the relevance scores for one device's topology in one batch, reusing SwatRelevance
 * entries. It has the same batchId and deviceId pairing as SwatNodeProblems but carries no
 * diagnoses or cures.
 */
package belnetor.dma.models.obj_.swat.wfei

import java.util.ArrayList

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

/**
 * Each default creates a fresh ArrayList, so separate instances never share a relevance list.
 */
class SwatTopologyProblems (
    batchId: String = "",
    deviceId: String = "",
    relevances: ArrayList<SwatRelevance> = ArrayList()
): JEntityX() {
    @JBindField("batchId")
    var batchId: String = batchId

    @JBindField("deviceId")
    var deviceId: String = deviceId

    @JBindField("relevances")
    var relevances: ArrayList<SwatRelevance> = relevances

    override fun toString(): String {
        return """
            SwatTopologyProblems:
            batchId: ${batchId}
            deviceId: ${deviceId}
            relevances:
            ${relevances}
        """.trimIndent()
    }
}

/*
 * Wraps a batch of cures for one device. The batch and device ids are strings, and the cures are
 * SwatLatestHomeCure objects, each bound from JSON through JBindField.
 */
package belnetor.dma.models.obj_.swat.homeCure.jsonObjs

import java.util.ArrayList

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX
import belnetor.dma.models.obj_.swat.homeCure.uiObjs.SwatCureEmbedded

/**
 * embedded binds to the "_embedded" key and stays null when nothing is set. cures starts as an
 * empty list.
 */
class SwatLatestHomeCureSummary
(
    @field:JBindField(value = "batchId")                var batchId: String                                 = "",
    @field:JBindField(value = "deviceId")               var deviceId: String                                = "",
    @field:JBindField(value = "_embedded")              var embedded: SwatCureEmbedded?                     = null,
    @field:JBindField(value = "cures")                  var cures: ArrayList<SwatLatestHomeCure>            = arrayListOf()
)
	: JEntityX()

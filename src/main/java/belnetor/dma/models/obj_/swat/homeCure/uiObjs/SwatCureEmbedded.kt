/*
 * Holds an optional SwatCurePeriod, bound to the "period" key by the JBindField annotation.
 */
package belnetor.dma.models.obj_.swat.homeCure.uiObjs

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SwatCureEmbedded @JvmOverloads constructor(
    @field:JBindField("period")
    var period: SwatCurePeriod? = null
) : JEntityX()

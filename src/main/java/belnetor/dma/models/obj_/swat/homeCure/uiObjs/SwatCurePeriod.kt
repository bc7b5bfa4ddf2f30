/*
 * Carries a period's start and end as strings, bound to "start" and "end" and defaulting to empty.
 */
package belnetor.dma.models.obj_.swat.homeCure.uiObjs

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SwatCurePeriod @JvmOverloads constructor(
    @field:JBindField("start")
    var start: String = "",
    @field:JBindField("end")
    var end: String = ""
) : JEntityX()

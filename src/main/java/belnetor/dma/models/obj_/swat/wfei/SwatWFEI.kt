/*
 * Holds one WFEI score for a time window, together with a per-band breakdown in SwatBandWFEI
 * entries. Constructor arguments seed the mutable fields, and the defaults are the 24-hour window,
 * a score of 0.0 and an empty band list.
 */
package belnetor.dma.models.obj_.swat.wfei

import java.util.ArrayList

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SwatWFEI(
    window: SwatWFEIWindows = SwatWFEIWindows.PT24H,
    wfei: Double = 0.0,
    bands: ArrayList<SwatBandWFEI> = ArrayList()
): JEntityX() {
    @JBindField("window")
    var window: SwatWFEIWindows = window

    /**
     * The binding key is uppercase "WFEI", while the property is lowercase wfei; SwatBandWFEI
     * follows the same pattern.
     */
    @JBindField("WFEI")
    var wfei: Double = wfei

    @JBindField("bands")
    var bands: ArrayList<SwatBandWFEI> = bands

    /**
     * The constant names follow ISO 8601 duration syntax: PT24H is twenty-four hours and P7D is
     * seven days.
     */
    enum class SwatWFEIWindows {
        PT24H,
        P7D,
    }

    class SwatBandWFEI(
        band: String = "",
        wfei: Double = 0.0
    ): JEntityX() {
        @JBindField("band")
        var band: String = band

        @JBindField("WFEI")
        var wfei: Double = wfei

        override fun toString(): String {
            return """
                SwatBandWFEI:
                band: ${band}
                wfei: ${wfei}
            """.trimIndent()
        }
    }

    override fun toString(): String {
        return """
            SwatWFEI
            window: ${window}
            wfei: ${wfei}
            bands:
            ${bands}
        """.trimIndent()
    }
}

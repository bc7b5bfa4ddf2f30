/*
 * Scores how relevant one problem area is. id names the SwatProblemArea, relevance holds a Double
 * score, and stations grades each affected station as low, medium or high. Constructor arguments
 * seed the mutable fields, and the default area is radio_path with a score of 0.0.
 */
package belnetor.dma.models.obj_.swat.wfei

import java.util.ArrayList

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SwatRelevance(
    id: SwatProblemArea = SwatProblemArea.radio_path,
    relevance: Double = 0.0,
    stations: ArrayList<SwatRelevanceStation> = ArrayList()
): JEntityX() {
    @JBindField("id")
    var id: SwatProblemArea = id

    @JBindField("relevance")
    var relevance: Double = relevance

    @JBindField("stations")
    var stations: ArrayList<SwatRelevanceStation> = stations

    enum class SwatRelevanceStationType(){
        low,
        medium,
        high
    }

    /**
     * Takes no arguments and holds val fields, so Kotlin code sees the defaults of an empty id and
     * low unless the fields are filled another way.
     */
    class SwatRelevanceStation(): JEntityX() {
        @JBindField("id")
        val id: String = ""

        @JBindField("relevance")
        val relevance: SwatRelevanceStationType = SwatRelevanceStationType.low

        override fun toString(): String {
            return """
                SwatRelevanceStation:
                id: ${id}
                relevance: ${relevance}
            """.trimIndent()
        }
    }

    override fun toString(): String {
        return """
            SwatRelevance:
            id: ${id}
            relevance: ${relevance}
            stations:
            ${stations}
        """.trimIndent()
    }
}

/*
 * Models a mesh access point read from JSON, whose id packs a serial and a type code separated by
 * "||". The type is taken from that id first, with productId as fallback. apType turns that string
 * into a SwatExtenderType using the constants above the class. The nested backbone and neighbor
 * classes carry link data, and each neighbor can be tested for the wired type.
 */
@file:JvmName("SwatApKt")

package belnetor.dma.models.obj_.swat

import java.io.Serializable

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

/**
 * apType matches this as a substring; the other extender ids need a case-insensitive full match.
 */
const val RouterNodeId = "vox"
const val SagemExtenderId = "F286"
const val AirtiesExtenderId = "AIRTIES4960WIFI6"
const val Airties6EExtenderId = "AIRTIESWIFI6E"
const val GenieExtenderId = "GENIE01"
/**
 * SwatNeighbors.hasTypeWired compares against this case-sensitively.
 */
const val TypeWired = "WIRED"

class SwatAp(val id: String) : JEntityX(), Serializable {

    @JBindField("backbone")
    var backbone: SwatBackbone? = null

    @JBindField("directInternet")
    private var directInternet = false

    @JBindField("macAddresses")
    var macAddresses: ArrayList<String>? = null

    @JBindField("productId")
    private var productId: String? = null

    @JBindField("serialNumber")
    private var serialNumber: String? = null

    private val apTypeFromId: String?
        get() {
            // For "S1||F286" the list is [S1, F286], giving F286; an id without "||" yields null.
            val list = id.split("||")
            return if (list.size > 1) list[1] else null
        }

    val apType: SwatExtenderType
        get() {
            val apTypeStr = apTypeStr
            return when {
                apTypeStr == null -> null
                apTypeStr.equals(SagemExtenderId, ignoreCase = true) -> SwatExtenderType.SAGEMCOM
                apTypeStr.equals(AirtiesExtenderId, ignoreCase = true) -> SwatExtenderType.AIRTIES4960WiFi6
                apTypeStr.equals(Airties6EExtenderId, ignoreCase = true) -> SwatExtenderType.AIRTIESWIFI6E
                // Comes after the three exact extender matches, so a string equal to one of those
                // never reaches this substring check.
                apTypeStr.contains(RouterNodeId, ignoreCase = true) -> SwatExtenderType.ROUTER
                apTypeStr.equals(GenieExtenderId, ignoreCase = true) -> SwatExtenderType.GENIE
                else -> SwatExtenderType.UNKNOWN
            } ?: SwatExtenderType.UNKNOWN
        }

    private val apSerialFromId: String?
        get() = getApSerialFromId(id)

    val apSerialNumber: String?
        get() = apSerialFromId ?: serialNumber

    val apSerialNumberOrId: String
        get() = apSerialNumber ?: id

    val apTypeStr: String?
        get() = apTypeFromId ?: productId

    val isGenie: Boolean
        get() = apType == SwatExtenderType.GENIE

    /**
     * True only when the bound directInternet flag was set; it defaults to false.
     */
    val isRoot: Boolean
        get() = directInternet

    override fun toString(): String {
        return "SwatAp: id: $id, directInternet: $directInternet\n${backbone.toString()}"
    }

    class SwatBackbone : JEntityX(), Serializable {
        @JBindField("neighbors")
        var neighbors: ArrayList<SwatNeighbors> = ArrayList(0)

        override fun toString(): String {
            val buffer = StringBuffer()
            neighbors.forEach { buffer.append("${it.toString()}\n") }
            // Lists one neighbor per line after a header with the neighbor count.
            return "SwatBackbone(${neighbors.size} neighbors):\n$buffer"
        }
    }

    class SwatNeighbors : JEntityX(), Serializable {
        @JBindField("type")
        var type = ""

        @JBindField("interfaceId")
        var interfaceId = ""

        @JBindField("localMacAddress")
        var localMacAddress = ""

        @JBindField("remoteMacAddress")
        var remoteMacAddress = ""

        fun hasTypeWired() = type == TypeWired

        override fun toString(): String {
            return "SwatNeighbors: type: $type, interfaceId: $interfaceId, localMacAddress: $localMacAddress, remoteMacAddress: $remoteMacAddress"
        }
    }

    companion object {
        private fun getApSerialFromId(nodeId: String): String? {
            val list = nodeId.split("||")
            // Returns the text before the first "||", e.g. "S1" for "S1||F286", or the whole id
            // when it has no "||".
            return if (list.isNotEmpty()) list.first() else null
        }

        fun getApSerialFromIdOrId(nodeId: String): String {
            return getApSerialFromId(nodeId) ?: nodeId
        }
    }
}

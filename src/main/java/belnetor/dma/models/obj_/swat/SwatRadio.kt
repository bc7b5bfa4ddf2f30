/*
 * Describes one radio's band, channel, bandwidth and standard, with each field tied to a
 * JBindField key. It also maps the band to a short frequency label.
 */
package belnetor.dma.models.obj_.swat

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SwatRadio constructor(val id: String, ): JEntityX() {

    @JBindField("band")
    var band: String? = null

    @JBindField("channel")
    var channel: Int = 0

    @JBindField("channelBandwidth")
    var channelBandwidth: String? = null

    @JBindField("radioId")
    var radioId: String? = null

    @JBindField("standard")
    var standard: String? = null

    /**
     * Any band string other than "5GHz" or "2.4GHz", including unrecognised ones, maps to "6ghz".
     * Only a null band gives null.
     */
    fun getInterfaceFrequency(): String? {
        return when {
            band == null -> null
            band == "5GHz" -> "5ghz"
            band == "2.4GHz" -> "24ghz"
            else -> "6ghz"
        }
    }

    override fun toString(): String {
        return "SwatRadio: id: $id, radioId: $radioId, band: $band, channel: $channel, channelBandwidth: $channelBandwidth, standard: $standard"
    }
}

package belnetor.dma.models.obj_.superwifi.utils

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SWHealth(
    @field:JBindField("status")
    val status: String? = null,

    @field:JBindField("score")
    val score: Double = 0.0,

    @field:JBindField("details")
    val details: SWDetails? = null,

    @field:JBindField("rate")
    val rate: String? = null,

    @field:JBindField("freqBand")
    val freqBand: String? = null,

    @field:JBindField("channelGain")
    val channelGain: Double = 0.0,

    @field:JBindField("channelGainRate")
    val channelGainRate: Double = 0.0,

    @field:JBindField("mcsRate")
    val mcsRate: Double = 0.0,

    @field:JBindField("interference")
    val interference: Double = 0.0
) : JEntityX() {

    /**
     * -1 means no level was derived from a raw value, so getSignalPower falls back to status.
     */
    private var swatSignalPower: Int = -1

    /**
     * Keeps the raw value as score and buckets it into a level. For example, -50 gives 3 and -60
     * gives 2. A null value leaves score 0.0 and the level -1.
     */
    constructor(value: Int?) : this(score = value?.toDouble() ?: 0.0) {
        swatSignalPower = when {
            value == null -> -1
            value >= -55 -> 3
            value in -66..-56 -> 2
            value in -77..-67 -> 1
            value in -88..-78 -> 4
            else -> 0
        }
    }

    /**
     * A level from the Int constructor takes priority. Otherwise status decides, and a null or
     * unrecognised status gives 3.
     */
    fun getSignalPower(): Int = if (swatSignalPower >= 0) {
        swatSignalPower
    } else {
        when (status) {
            "poor" -> 1
            "fair" -> 1
            "good" -> 2
            else -> 3
        }
    }

    class SWDetails : JEntityX() {
        @JBindField("deviceType")
        var deviceType: SWDeviceType? = null
            private set

        class SWDeviceType : JEntityX() {
            @JBindField("POOR_THRESHOLD")
            var poorThreshold: Double = 0.0
                private set
        }
    }
}

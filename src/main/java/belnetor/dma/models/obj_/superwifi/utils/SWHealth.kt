/*
 * Describes a health reading, either bound through JBindField keys (status, score, rate, band and
 * channel figures) or built from a raw signal value whose bucketed level is cached. getSignalPower
 * prefers that cached level and otherwise derives one from status; nested SWDetails carries a
 * device-type poor threshold.
 */
package belnetor.dma.models.obj_.superwifi.utils

import belnetor.dma.models.obj_.cpe.CPE_Device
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
     * -1 means no level is cached; only the Int? constructor replaces it.
     */
    private var swatSignalPower: Int = -1

    /**
     * Copies the raw value into score and buckets it: -60 falls in -66..-56 and gives MEDIUM, -55
     * or above gives HIGH, below -88 gives ZERO, and null gives NO.
     */
    constructor(value: Int?) : this(score = value?.toDouble() ?: 0.0) {
        swatSignalPower = when {
            value == null -> CPE_Device.NO_SIGNAL_POWER
            value >= -55 -> CPE_Device.HIGH_SIGNAL_POWER
            value in -66..-56 -> CPE_Device.MEDIUM_SIGNAL_POWER
            value in -77..-67 -> CPE_Device.LOW_SIGNAL_POWER
            value in -88..-78 -> CPE_Device.VERY_LOW_SIGNAL_POWER
            else -> CPE_Device.ZERO_SIGNAL_POWER
        }
    }

    fun getSignalPower(): Int = if (swatSignalPower >= 0) {
        swatSignalPower
    } else {
        // Both poor and fair map to LOW; any other status, null included, maps to HIGH.
        when (status) {
            "poor" -> CPE_Device.LOW_SIGNAL_POWER
            "fair" -> CPE_Device.LOW_SIGNAL_POWER
            "good" -> CPE_Device.MEDIUM_SIGNAL_POWER
            else -> CPE_Device.HIGH_SIGNAL_POWER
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

/*
 * Lists channel bandwidths from 20 to 160 MHz, plus unknown.
 */
package belnetor.dma.models.obj_.swat.homeCure.enums

enum class SwatHomeChannelBandwidthType
{
    MHz20,
    MHz40,
    MHz80,
    MHz160,
    unknown
}

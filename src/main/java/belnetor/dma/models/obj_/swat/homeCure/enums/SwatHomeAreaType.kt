/*
 * Names the area a home cure addresses, with unknown as catch-all.
 */
package belnetor.dma.models.obj_.swat.homeCure.enums

enum class SwatHomeAreaType
{
    radio_path,
    interference,
    saturation,
    network,
    unknown
}

/*
 * Describes what a cure affects: an ap, radio, station and ssid given as strings, and a nested
 * channel object.
 */
package belnetor.dma.models.obj_.swat.homeCure.jsonObjs

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

/**
 * channel defaults to a fresh SwatHomeChannel, so it is never null unless null is assigned.
 */
class SwatLatestHomeImpact
(
	@field:JBindField(value = "ap")             var ap: String                          = "",
	@field:JBindField(value = "radio")          var radio: String                       = "",
	@field:JBindField(value = "station")         var station: String                     = "",
	@field:JBindField(value = "channel")        var channel: SwatHomeChannel            = SwatHomeChannel(),
	@field:JBindField(value = "ssid")           var ssid: String                        = ""
)
	: JEntityX()
{
	// Holds the channel id and bandwidth. The id is nullable but defaults to 0, and the bandwidth
	// stays a plain string such as "80MHz" rather than a SwatHomeChannelBandwidthType.
	class SwatHomeChannel
	(
		@field:JBindField(value = "id")                 var id: Int?                                        = 0,
		@field:JBindField(value = "bandwidth")          var bandwidth: String                               = ""
	)
		: JEntityX()
}

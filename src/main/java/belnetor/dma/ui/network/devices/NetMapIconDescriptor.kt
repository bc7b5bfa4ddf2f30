/*
 * Holds an icon resource, a title, a subtitle and an optional voice line for one entry.
 */
package belnetor.dma.ui.network.devices

import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine

class NetMapIconDescriptor (val icon : Int,
                            val title : String,
                            val subtitle : String,
                            val line: CPE_VoiceLine?
)

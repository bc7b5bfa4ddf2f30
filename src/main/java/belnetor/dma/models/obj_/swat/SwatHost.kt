/*
 * Plain host record, not JSON-bound, exposing one display name.
 */
package belnetor.dma.models.obj_.swat

class SwatHost(val mac: String, private val userFriendlyName: String?, private val hostName: String, val ipAddress: String? = null) {
    /**
     * Uses hostName when userFriendlyName is null, empty or only whitespace, e.g. " ".
     */
    val deviceName: String
        get() = if (userFriendlyName.isNullOrBlank()) hostName else userFriendlyName

    override fun toString(): String {
        return "SwatHost: mac: $mac, userFriendlyName: $userFriendlyName, hostName: $hostName, ipAddress: $ipAddress"
    }
}

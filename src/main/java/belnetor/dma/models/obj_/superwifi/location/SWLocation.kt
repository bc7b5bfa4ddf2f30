/*
 * Holds one location record as plain mutable properties on a JEntityX, each tagged with a
 * JBindField whose key string is the same as the property name.
 */
package belnetor.dma.models.obj_.superwifi.location

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SWLocation : JEntityX() {

    @JBindField("_version")
    var _version: String? = null

    @JBindField("blacklistedLinks")
    var blacklistedLinks: ArrayList<String>? = null

    /**
     * The four flags busy, fastTransition, groupRekey and igmpSnooping are non-null and start
     * false, so an unset value reads as false rather than null; every other property starts null.
     */
    @JBindField("busy")
    var busy: Boolean = false

    @JBindField("componentId")
    var componentId: String? = null

    /**
     * The timestamps createdAt, onboardedAt and updatedAt are kept as raw strings and are not
     * parsed here.
     */
    @JBindField("createdAt")
    var createdAt: String? = null

    @JBindField("customerId")
    var customerId: String? = null

    @JBindField("dfsMode")
    var dfsMode: String? = null

    @JBindField("fastTransition")
    var fastTransition: Boolean = false

    @JBindField("groupRekey")
    var groupRekey: Boolean = false

    @JBindField("id")
    var id: String? = null

    @JBindField("igmpSnooping")
    var igmpSnooping: Boolean = false

    @JBindField("minWifiMode24")
    var minWifiMode24: String? = null

    @JBindField("name")
    var name: String? = null

    @JBindField("networkMode")
    var networkMode: String? = null

    @JBindField("networkModeRealized")
    var networkModeRealized: String? = null

    @JBindField("onboardedAt")
    var onboardedAt: String? = null

    @JBindField("profile")
    var profile: String? = null

    @JBindField("serviceId")
    var serviceId: String? = null

    @JBindField("ssid")
    var ssid: String? = null

    @JBindField("updatedAt")
    var updatedAt: String? = null
}

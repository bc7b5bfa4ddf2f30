/*
 * Converts ssid_settings JSON into the CPE Wi-Fi detail models and builds ssid settings set
 * requests from them. Parsing splits the config array into Private and Guest interfaces and
 * records each SSID's label in a shared map. It derives the active state and the remaining guest
 * timeout from a toggle policy, and assigns interfaces to bands through the network topology held
 * by SwatTopicsManger. Building a request writes one config entry per band, holding its encryption
 * and a state policy. Band assignment therefore needs a topology to have arrived first; without
 * one, interfaces are assigned in list order.
 */
package belnetor.dma.cpe.swat

import org.json.JSONArray
import org.json.JSONObject

import belnetor.dma.common.log.DMALog
import belnetor.dma.common.time.DmaTimeUtils
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiBandInfo
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestBandInfo
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail
import belnetor.dma.models.obj_.util.DevicesFilter
import belnetor.dma.models.obj_.util.WifiProtectionType

object SwatSsidSettingsManager {

    /**
     * Maps an SSID to Main or Guest. It is written only while parsing, under its own lock, and
     * entries are added or overwritten but never removed.
     */
    private val wifiInterfacesMapping: HashMap<String, DevicesFilter> = HashMap()

    enum class SwatSsidBands() {
        Band24GHz,
        Band5GHz,
        Band6GHz,
    }

    /**
     * Returns null for an SSID that no parsed ssid settings message has contained.
     */
    fun getWiFiTypeFromSsid(ssid: String): DevicesFilter? {
        return synchronized(wifiInterfacesMapping) {
            wifiInterfacesMapping[ssid]
        }
    }

    /**
     * Returns null when the message is not JSON, has no config array, or any entry lacks a
     * required field such as ssid, interfaceId or encryption.protocol, because every exception is
     * caught and logged here.
     */
    internal fun parseSsidSettingsMessage(message: String): CPE_WifiDetails? {
        DMALog.d("SwatSsidSettingsManager", "Start parsing /rsp/ssid_settings")
        var output: CPE_WifiDetails? = null
        try {
            val json = JSONObject(message)
            val jinterfaces = json.getJSONArray("config")

            // The lock covers the whole parse because parseSsidSettingsWiFiDetails writes
            // wifiInterfacesMapping as it goes.
            synchronized(wifiInterfacesMapping) {
                output = parseSsidSettingsWiFiDetails(jinterfaces)
            }
        } catch (e: Exception) {
            DMALog.e("SwatSsidSettingsManager", "Error parsing /rsp/ssid_settings: $e")
        }
        return output
    }


    /**
     * The timeout is passed only for guest bands; main requests leave it null, so their state
     * follows isEnable.
     */
    private fun generateSsidSettingsSetRequest(wifiBandInfo: CPE_WifiBandInfo, timeout: String? = null): JSONObject {
        val jinterface = JSONObject()

        jinterface.put("interfaceId", wifiBandInfo.interfaceId)
        jinterface.put("ssid", wifiBandInfo.ssid)

        val jencryption = JSONObject()
        jencryption.put("protocol", convertProtectionTypeToSwatEncryptionProtocol(wifiBandInfo.protectionType))
        jencryption.put("key", wifiBandInfo.password)
        jinterface.put("encryption", jencryption)

        setEnabledWiFiInterface(jinterface, wifiBandInfo.isEnable, timeout)

        return jinterface
    }

    /**
     * Only the guest bands that are present are written. Both share wifiDetails.timeout, so a
     * positive timeout writes admin_enabled false with a toggle policy for each band, ignoring
     * isEnable.
     */
    internal fun generateGuestSsidSettingsSetRequest(wifiDetails: CPE_WifiGuestDetail): String {
        val jset = JSONObject()
        val jinterfaces = JSONArray()

        val guest24Interface = wifiDetails.band2_4Info
        if (guest24Interface != null) {
            jinterfaces.put(generateSsidSettingsSetRequest(guest24Interface, wifiDetails.timeout))
        }
        val guest5Interface = wifiDetails.band5Info
        if (guest5Interface != null) {
            jinterfaces.put(generateSsidSettingsSetRequest(guest5Interface, wifiDetails.timeout))
        }

        jset.put("config", jinterfaces)

        return jset.toString()
    }

    /**
     * Main bands get policy none and admin_enabled equal to each band's isEnable; with both bands
     * null the config array is empty.
     */
    fun generateMainSsidSettingsSetRequest(wifiDetails: CPE_WifiMainDetail): String {
        val jset = JSONObject()
        val jinterfaces = JSONArray()

        val main24Interface = wifiDetails.band2_4
        if (main24Interface != null) {
            jinterfaces.put(generateSsidSettingsSetRequest(main24Interface))
        }

        val main5Interface = wifiDetails.band5
        if (main5Interface != null) {
            jinterfaces.put(generateSsidSettingsSetRequest(main5Interface))
        }

        jset.put("config", jinterfaces)

        return jset.toString()
    }

    /**
     * Entries whose label is neither Private nor Guest are skipped. guestTimeout is overwritten by
     * each Guest entry, so the last Guest entry decides it, and one without a toggle policy resets
     * it to null.
     */
    private fun parseSsidSettingsWiFiDetails(jinterfaces: JSONArray): CPE_WifiDetails {
        val mainWiFiInterfaces = ArrayList<CPE_WifiBandInfo>()
        val guestWiFiInterfaces = ArrayList<CPE_WifiBandInfo>()
        var guestTimeout: String? = null

        for (i in 0 until jinterfaces.length()) {
            if (jinterfaces.get(i) is JSONObject) {
                val jinterface = jinterfaces.get(i) as JSONObject
                val label = jinterface.optString("label")
                val wiFiBandInfo = parseSsidSettingsWiFiInterface(jinterface)
                if (label == "Private") {
                    wifiInterfacesMapping[wiFiBandInfo.ssid] = DevicesFilter.Main
                    mainWiFiInterfaces.add(CPE_WifiBandInfo(wiFiBandInfo))
                } else if (label == "Guest") {
                    wifiInterfacesMapping[wiFiBandInfo.ssid] = DevicesFilter.Guest
                    guestTimeout = parseSsidSettingsWiFiInterfaceTimeout(jinterface)
                    guestWiFiInterfaces.add(CPE_WifiBandInfo(wiFiBandInfo))
                }
            }
        }

        // Each side comes back null when no interface with that label was found.
        return CPE_WifiDetails(
            generateWifiMainDetailFromMainInterfaces(mainWiFiInterfaces),
            generateWifiGuestDetailFromMainInterfaces(guestWiFiInterfaces, guestTimeout)
        )
    }

    private fun parseSsidSettingsWiFiInterface(jinterface: JSONObject): CPE_WifiBandInfo {
        val ssid = jinterface.getString("ssid")
        val interfaceId = jinterface.getString("interfaceId")
        val jencryption = jinterface.getJSONObject("encryption")
        val protocol = jencryption.getString("protocol")
        val key = jencryption.optString("key")
        val isActive = parseSsidSettingsWiFiInterfaceStatus(jinterface)
        val wiFiProtectionType = parseSsidSettingsProtectionType(protocol)

        return CPE_WifiBandInfo(interfaceId, ssid, key, wiFiProtectionType, isActive, true, 0, true)
    }

    /**
     * Without a state or policy object the interface reads as inactive, even if admin_enabled is
     * true. Example: admin_enabled true with a toggle expiring 600 s after now gives timeoutOver
     * 600, so isActive becomes false. Once expires is at or before now, isActive equals
     * admin_enabled.
     */
    private fun parseSsidSettingsWiFiInterfaceStatus(jinterface: JSONObject): Boolean {
        var isActive = false

        val jstate = jinterface.optJSONObject("state")
        if (jstate != null) {
            val timestamp = jstate.optString("now")
            val adminEnabled = jstate.optBoolean("admin_enabled", false)

            val jpolicy = jstate.optJSONObject("policy")
            if (jpolicy != null) {
                isActive = adminEnabled

                val policyType = jpolicy.optString("type")
                val policyExpires = jpolicy.optLong("expires")

                // Parsing policy: toggle
                // policy toggle is used to temporary shutdown WiFi
                if (policyType == "toggle") {
                    // expires and now are both epoch seconds. A missing expires reads as 0, which
                    // makes timeoutOver negative, so the toggle is treated as expired.
                    val timeoutOver = policyExpires - getCurrentTimeInSec(timestamp)
                    DMALog.d("SwatSsidSettingsManager", "Is toggle timeout expired: $timeoutOver -> ${timeoutOver <= 0}")
                    if (timeoutOver > 0) {
                        isActive = !adminEnabled
                    }
                }
            }
        }

        return isActive
    }

    /**
     * Returns the remaining seconds as text, for example expires 1700 with now 1000 gives "700".
     * An expired toggle gives zero or a negative number, and no toggle policy gives null.
     */
    private fun parseSsidSettingsWiFiInterfaceTimeout(jinterface: JSONObject): String? {
        var timeout: String? = null
        val jstate = jinterface.optJSONObject("state")

        if (jstate != null) {
            val timestamp = jstate.optString("now")
            val jpolicy = jstate.optJSONObject("policy")
            if (jpolicy != null) {
                val policyType = jpolicy.optString("type")
                val policyExpires = jpolicy.optLong("expires")
                if (policyType == "toggle") {
                    val timeoutOver = policyExpires - getCurrentTimeInSec(timestamp)
                    timeout = timeoutOver.toString()
                }
            }
        }

        return timeout
    }

    private fun setEnabledWiFiInterface(jinterface: JSONObject, enabled: Boolean, timeout: String?) {
        val jstate = JSONObject()
        val jpolicy = JSONObject()

        // A null, non-numeric or non-positive timeout all end in the else branch below. For
        // example "700" gives expires = now + 700, while "-5" or "abc" gives policy none.
        val timeoutSec = try {
            timeout?.toInt() ?: -1
        } catch (e: NumberFormatException) {
            DMALog.e("SwatSsidSettingsManager", "Set Guest WiFi, invalid timeout param, skip it")
            -1
        }

        if (timeoutSec > 0) {
            DMALog.d("SwatSsidSettingsManager", "Set WiFi timeout of $timeoutSec seconds")

            jpolicy.put("type", "toggle")
            // Uses the device clock, not the router's now timestamp that parsing reads.
            jpolicy.put("expires", System.currentTimeMillis() / 1000 + timeoutSec) // Timestamp seconds from 1970

            jstate.put("admin_enabled", false)
        } else {
            jpolicy.put("type", "none")

            jstate.put("admin_enabled", enabled)
        }

        jstate.put("policy", jpolicy)

        jinterface.put("state", jstate)
    }

    /**
     * Falls back to the device clock whenever the parsed value is zero or negative.
     */
    private fun getCurrentTimeInSec(timestamp: String): Long {
        // Timestamp example "2024-01-09T10:51:27+0000"
        val timeInSec = DmaTimeUtils.parseTimestampToEpochSecond(timestamp, "yyyy-MM-dd'T'HH:mm:ssZ") // Seconds from 1970
        DMALog.d("SwatSsidSettingsManager", "Current Time in Sec: $timeInSec")
        return if (timeInSec > 0) {
            timeInSec
        } else {
            System.currentTimeMillis() / 1000
        }
    }

    /**
     * Several SWAT names map to one enum value, so parsing and then converting back does not give
     * the original: "wpa2" returns as "wpa2-psk" and "wpa-wpa2" as "wpa-wpa2-psk".
     */
    private fun parseSsidSettingsProtectionType(protectionType: String): WifiProtectionType {
        return when (protectionType) {
            "none" -> {
                WifiProtectionType.OPEN
            }
            "wpa-wpa2" -> {
                WifiProtectionType.WPAWPA2
            }
            "wpa-wpa2-psk" -> {
                WifiProtectionType.WPAWPA2
            }
            "wep" -> {
                WifiProtectionType.WEP
            }
            "wpa2" -> {
                WifiProtectionType.WPA2
            }
            "wpa2-psk" -> {
                WifiProtectionType.WPA2
            }
            "wpa3" -> {
                WifiProtectionType.WPA3
            }
            "wpa3-sae" -> {
                WifiProtectionType.WPA3
            }
            "wpa2-psk-wpa3-sae" -> {
                WifiProtectionType.WPA2WPA3
            }

            else -> {
                WifiProtectionType.UnknownProtection
            }
        }
    }

    /**
     * Any other type, including UnknownProtection, is written as "wpa2".
     */
    private fun convertProtectionTypeToSwatEncryptionProtocol(protectionType: WifiProtectionType): String {
        return when (protectionType) {
            WifiProtectionType.OPEN -> {
                "none"
            }
            WifiProtectionType.WPAWPA2 -> {
                "wpa-wpa2-psk"
            }
            WifiProtectionType.WEP -> {
                "wep"
            }
            WifiProtectionType.WPA2 -> {
                "wpa2-psk"
            }
            WifiProtectionType.WPA3 -> {
                "wpa3-sae"
            }
            WifiProtectionType.WPA2WPA3 -> {
                "wpa2-psk-wpa3-sae"
            }

            else -> {
                "wpa2"
            }
        }
    }

    /**
     * The first constructor argument is false when there is no 2.4 GHz entry; otherwise it is the
     * negation of isEqualsBySsid against the 5 GHz entry.
     */
    private fun generateWifiMainDetailFromMainInterfaces(mainInterfaces: ArrayList<CPE_WifiBandInfo>) : CPE_WifiMainDetail? {
        val wifiInterfacesMap = getWiFiBandsInfoFromSwatInterfaces(mainInterfaces)

        return if (wifiInterfacesMap != null) {
                CPE_WifiMainDetail(
                    wifiInterfacesMap[SwatSsidBands.Band24GHz]?.isEqualsBySsid(wifiInterfacesMap[SwatSsidBands.Band5GHz])?.not() ?: false,
                    wifiInterfacesMap[SwatSsidBands.Band24GHz],
                    wifiInterfacesMap[SwatSsidBands.Band5GHz],
                )
            } else {
                null
            }
    }

    /**
     * Each band is wrapped in CPE_WifiGuestBandInfo even when its entry is null; the timeout comes
     * from the Guest entries parsed earlier.
     */
    private fun generateWifiGuestDetailFromMainInterfaces(guestInterfaces: ArrayList<CPE_WifiBandInfo>, timeout: String?) : CPE_WifiGuestDetail? {
        val wifiInterfacesMap = getWiFiBandsInfoFromSwatInterfaces(guestInterfaces)

        return if (wifiInterfacesMap != null) {
                CPE_WifiGuestDetail(
                    wifiInterfacesMap[SwatSsidBands.Band24GHz]?.isEqualsBySsid(wifiInterfacesMap[SwatSsidBands.Band5GHz])?.not() ?: false,
                    timeout,

                    CPE_WifiGuestBandInfo(wifiInterfacesMap[SwatSsidBands.Band24GHz], null, false),
                    CPE_WifiGuestBandInfo(wifiInterfacesMap[SwatSsidBands.Band5GHz], null, false),
                )
            } else {
                null
            }
    }

    /**
     * Mutates its argument, because each extraction removes the interface it picks. Three or more
     * interfaces fill 2.4, 5 and 6 GHz, exactly two fill 2.4 and 5 GHz, one fills both 2.4 and 5
     * GHz, and an empty list gives null. For example, with four interfaces the fourth is never
     * assigned.
     */
    private fun getWiFiBandsInfoFromSwatInterfaces(wifiInterfaces: ArrayList<CPE_WifiBandInfo>): HashMap<SwatSsidBands, CPE_WifiBandInfo?>? {
        if (wifiInterfaces.size > 2) {
            val wifiInterfacesMap: HashMap<SwatSsidBands, CPE_WifiBandInfo?> = HashMap()

            wifiInterfacesMap[SwatSsidBands.Band24GHz] = extractSsidBandFromWiFiInterfaces(wifiInterfaces, SwatSsidBands.Band24GHz)

            wifiInterfacesMap[SwatSsidBands.Band5GHz] = extractSsidBandFromWiFiInterfaces(wifiInterfaces, SwatSsidBands.Band5GHz)

            wifiInterfacesMap[SwatSsidBands.Band6GHz] = extractSsidBandFromWiFiInterfaces(wifiInterfaces, SwatSsidBands.Band6GHz)

            return wifiInterfacesMap
        }

        if (wifiInterfaces.size > 1) {
            val wifiInterfacesMap: HashMap<SwatSsidBands, CPE_WifiBandInfo?> = HashMap()

            wifiInterfacesMap[SwatSsidBands.Band24GHz] = extractSsidBandFromWiFiInterfaces(wifiInterfaces, SwatSsidBands.Band24GHz)

            wifiInterfacesMap[SwatSsidBands.Band5GHz] = extractSsidBandFromWiFiInterfaces(wifiInterfaces, SwatSsidBands.Band5GHz)

            return wifiInterfacesMap
        }

        if (wifiInterfaces.size == 1) {
            val wifiInterfacesMap: HashMap<SwatSsidBands, CPE_WifiBandInfo?> = HashMap()

            // A single interface is reported on both 2.4GHz and 5GHz
            wifiInterfacesMap[SwatSsidBands.Band24GHz] = wifiInterfaces[0]
            // The 5 GHz slot gets a separate object built from the same single interface.
            wifiInterfacesMap[SwatSsidBands.Band5GHz] = CPE_WifiBandInfo(wifiInterfaces[0])
            return wifiInterfacesMap
        }

        return null
    }

    /**
     * Takes the first interface the topology places on the band, or else the head of the list, and
     * removes it. The call order therefore matters: with no topology, the first listed interface
     * becomes 2.4 GHz and the next one 5 GHz. An empty list makes removeFirst throw
     * NoSuchElementException.
     */
    private fun extractSsidBandFromWiFiInterfaces(wifiInterfaces: ArrayList<CPE_WifiBandInfo>, band: SwatSsidBands): CPE_WifiBandInfo? {
        var filteredItem: CPE_WifiBandInfo? = null
        for (wiFiBandInfo in wifiInterfaces) {
            val isOnRequestedBand = when (band) {
                SwatSsidBands.Band24GHz -> { SwatTopicsManger.isInterfaceWorkingOnWiFiBand24(wiFiBandInfo.interfaceId) }
                SwatSsidBands.Band5GHz -> { SwatTopicsManger.isInterfaceWorkingOnWiFiBand5(wiFiBandInfo.interfaceId) }
                SwatSsidBands.Band6GHz -> { SwatTopicsManger.isInterfaceWorkingOnWiFiBand6(wiFiBandInfo.interfaceId) }
            }

            if (isOnRequestedBand) {
                filteredItem = wiFiBandInfo
                break
            }
        }

        // Falls back to the first remaining interface when none matches the band
        return if (filteredItem != null) {
            wifiInterfaces.remove(filteredItem)
            filteredItem
        } else {
            wifiInterfaces.removeFirst()
        }
    }

}

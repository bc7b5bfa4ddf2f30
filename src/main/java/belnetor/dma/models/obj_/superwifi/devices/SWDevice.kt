/*
 * Models one client device for a network view: the fields carry JBindField keys, and a second
 * constructor builds a device from a SwatHost, SwatRadio and SwatNetworkStats. Both constructors
 * end in the init block, which falls back to the MAC when the device has neither a name nor a
 * nickname. The free-form strings `connectionState` and `medium` are the state the helpers read.
 * `connectionState` maps to Online or Offline, and `medium` maps to and from DevicesFilter.
 * Ordering and MAC equality both ignore letter case.
 */
package belnetor.dma.models.obj_.superwifi.devices

import java.util.ArrayList

import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX
import belnetor.dma.models.obj_.superwifi.nodes.SWLeafToRoot
import belnetor.dma.models.obj_.superwifi.utils.SWBandSteering
import belnetor.dma.models.obj_.superwifi.utils.SWClientSteering
import belnetor.dma.models.obj_.superwifi.utils.SWHealth
import belnetor.dma.models.obj_.swat.SwatHost
import belnetor.dma.models.obj_.swat.SwatNetworkStats
import belnetor.dma.models.obj_.swat.SwatRadio
import belnetor.dma.models.obj_.util.DeviceType
import belnetor.dma.models.obj_.util.DevicesFilter

/**
 * Device record whose fields mostly default to null, zero or false. `connectionState` starts as
 * "offline", so a device counts as offline unless a value is supplied. The five pause fields at
 * the end carry no JBindField key, unlike every other field.
 */
class SWDevice(
        @field:JBindField("id") val id: String? = null
        , @field:JBindField("mac") val mac: String? = null
        , @field:JBindField("keyId") val keyId: Int = 0
        , @field:JBindField("medium") var medium: String? = null
        , @field:JBindField("_version") val _version: String? = null
        , @field:JBindField("createdAt") val createdAt: String? = null
        , @field:JBindField("updatedAt") val updatedAt: String? = null
        , @field:JBindField("connectionState") var connectionState: String = "offline"
        , @field:JBindField("connectionStateChangeAt") val connectionStateChangeAt: String? = null
        , @field:JBindField("vapType") val vapType: String? = null
        , @field:JBindField("favorite") val favorite: Boolean = false
        , @field:JBindField("bandSteering") val bandSteering: SWBandSteering? = null
        , @field:JBindField("clientSteering") val clientSteering: SWClientSteering? = null
        , @field:JBindField("accessZone") val accessZone: String? = null
        , @field:JBindField("channel") val channel: Int = 0
        , @field:JBindField("firstConnectedAt") val firstConnectedAt: String? = null
        , @field:JBindField("freqBand") val freqBand: String? = null
        , @field:JBindField("parentNodeId") var parentNodeId: String? = null
        , @field:JBindField("parentInterfaceId") var parentInterfaceId: String? = null
        , @field:JBindField("version") val version: String? = null
        , @field:JBindField("capabilities") val capabilities: Capabilities? = null
        , @field:JBindField("features") val features: Features? = null
        , @field:JBindField("kind") val kind: SWKind? = null
        , @field:JBindField("isPartnerComponent") val isPartnerComponent: Boolean = false
        , @field:JBindField("nickname") var nickname: String? = null
        , @field:JBindField("ip") val ip: String? = null
        , @field:JBindField("name") var name: String? = null
        , @field:JBindField("icon") val icon: String? = null
        , @field:JBindField("freeze") val freeze: SWFreeze? = null
        , @field:JBindField("health") val health: SWHealth? = null
        , @field:JBindField("leafToRoot") val leafToRoot: ArrayList<SWLeafToRoot> = arrayListOf(),
        var isPaused: Boolean = false,
        var isPauseScheduled: Boolean = false,
        var pauseTimeout: Long = 0,
        var pauseScheduleName: String = "",
        var pauseScheduleSummary: String = "",

): JEntityX(), Comparable<SWDevice>
{
    // Lists only ten identifying and link fields, one per line; trimIndent strips the shared
    // leading indent, and null values print as the text "null".
    override fun toString(): String
    {
        return """
            id: $id
            parentNodeId: $parentNodeId
            name: $name
            nickname: $nickname
            mac: $mac
            ip: $ip
            connectionState: $connectionState
            medium: $medium
            channel: $channel
            freqBand: $freqBand
        """.trimIndent()
    }

    // Two radio flags, both false unless supplied.
    class Capabilities(
            @field:JBindField("radio24")
            val radio24: Boolean = false
            , @field:JBindField("radio50")
            val radio50: Boolean = false
    ) : JEntityX()
    // Two status flags, both false unless supplied.
    class Features(
            @field:JBindField("isBusy")
            val isBusy: Boolean = false
            , @field:JBindField("isStatic")
            val isStatic: Boolean = false
    ) : JEntityX()

    // Classification data for the device; of all its fields, only `category` is read in this
    // class, by getDeviceType.
    class SWKind(
            @field:JBindField("brand")
            val brand: String? = null
            , @field:JBindField("category")
            val category: String? = null
            , @field:JBindField("confidence")
            val confidence: Double = 0.0
            , @field:JBindField("icon")
            val icon: String? = null
            , @field:JBindField("id")
            val id: String? = null
            , @field:JBindField("model")
            val model: String? = null
            , @field:JBindField("modelNumber")
            val modelNumber: String? = null
            , @field:JBindField("name")
            val name: String? = null
            , @field:JBindField("osName")
            val osName: String? = null
            , @field:JBindField("score")
            val score: Double = 0.0
            , @field:JBindField("source")
            val source: String? = null
            , @field:JBindField("type")
            val type: SWType? = null
            , @field:JBindField("updatedAt")
            val updatedAt: String? = null
    ) : JEntityX() {

        /**
         * Holds the same fields as SWKind except `score`, and has no nested type of its own.
         */
        class SWType(
                @field:JBindField("brand")
                val brand: String? = null
                , @field:JBindField("category")
                val category: String? = null
                , @field:JBindField("confidence")
                val confidence: Double = 0.0
                , @field:JBindField("icon")
                val icon: String? = null
                , @field:JBindField("id")
                val id: String? = null
                , @field:JBindField("model")
                val model: String? = null
                , @field:JBindField("modelNumber")
                val modelNumber: String? = null
                , @field:JBindField("name")
                val name: String? = null
                , @field:JBindField("osName")
                val osName: String? = null
                , @field:JBindField("source")
                val source: String? = null
        ) : JEntityX() {
        }
    }


    // Freeze settings made of an optional auto-expiry, an optional suspension, a frozen flag and a
    // list of time templates that defaults to empty.
    class SWFreeze(
            @field:JBindField("autoExpire")
            val autoExpire: SWAutoExpire? = null
            , @field:JBindField("frozen")
            val frozen: Boolean = false
            , @field:JBindField("suspended")
            val suspended: SWSuspended? = null
            , @field:JBindField("timeTemplates")
            val timeTemplates: ArrayList<SWTimeTemplate> = arrayListOf()
    ) : JEntityX() {

        /**
         * Suspension entry with an enable flag that defaults to false.
         */
        class SWSuspended(
                @field:JBindField("enable")
                val enable: Boolean = false
                , @field:JBindField("id")
                val id: String? = null
                , @field:JBindField("name")
                val name: String? = null
        ) : JEntityX() {
        }

        /**
         * Named template whose schedules list defaults to empty, never null.
         */
        class SWTimeTemplate(
                @field:JBindField("enable")
                val enable: Boolean = false
                , @field:JBindField("id")
                val id: String? = null
                , @field:JBindField("name")
                val name: String? = null
                , @field:JBindField("schedules")
                val schedules: ArrayList<SWSchedule> = arrayListOf()
        ) : JEntityX() {

            /**
             * One schedule that pairs a list of time ranges with a list of integer day values;
             * neither list is checked or interpreted here.
             */
            class SWSchedule(
                    @field:JBindField("times")
                    val times: ArrayList<SWTime> = arrayListOf()
                    , @field:JBindField("daysOfWeek")
                    val daysOfWeek: ArrayList<Int> = arrayListOf()
            ) : JEntityX() {

                /**
                 * Start and end are kept as raw strings, and nothing in this class parses or
                 * compares them.
                 */
                class SWTime(
                        @field:JBindField("end")
                        val end: String? = null
                        , @field:JBindField("start")
                        val start: String? = null
                ) : JEntityX() {
                }
            }
        }

        /**
         * `expiresAt` is stored as a string and is not compared against the current time anywhere
         * in this class.
         */
        class SWAutoExpire(
                @field:JBindField("enable")
                val enable: Boolean = false
                , @field:JBindField("expiresAt")
                val expiresAt: String? = null
                , @field:JBindField("id")
                val id: String? = null
        ) : JEntityX() {
        }
    }

    // Devices sort by MAC address, ignoring case, with a null MAC sorting before any non-null one.
    override fun compareTo(other: SWDevice): Int = compareNodeValues(mac, other.mac)

    private fun compareNodeValues(maca: String?, macb: String?): Int
    {
        // The identity check returns 0 when both MACs are null. For example, null vs "aa:bb" gives
        // -1, and "AA:BB" vs "aa:bb" gives 0.
        if(maca===macb) return 0; if(maca==null) return -1; if(macb==null) return 1
        return maca.compareTo(macb, ignoreCase = true)
    }

    // Without a name or nickname, the MAC address is shown instead
    init {
        // The fallback applies only when both values are null or blank; if only one is blank,
        // neither is changed. Both are then overwritten with the MAC, so a null MAC leaves both
        // null.
        if(name.isNullOrBlank() && nickname.isNullOrBlank())
        {
            name = mac
            nickname = mac
        }
    }

    // Builds a live device from one host, radio and stats trio. The MAC and id both come from the
    // host, falling back to the stats. A present radio means "wifi" and a missing one means
    // "ethernet". The state is always "connected", and the channel is 0 when there is no radio.
    // The parent node comes from the stats, falling back to `defaultParentNodeId`. SWHealth is
    // created even when `stat` is null, in which case it gets a null `avg_rssi`.
    constructor(
            host: SwatHost?,
            radio: SwatRadio?,
            stat: SwatNetworkStats?,
            defaultParentNodeId: String?=null
    ) : this (
            mac=host?.mac ?: (stat?.mac),
            id=host?.mac ?: (stat?.mac),
            medium = if( radio!=null) "wifi" else "ethernet",
            connectionState = "connected",
            channel = radio?.channel ?: 0,
            freqBand = radio?.getInterfaceFrequency(),
            parentNodeId = stat?.getApIdFromInterfaceId() ?: (defaultParentNodeId),
            parentInterfaceId = stat?.interfaceId,
            nickname = host?.deviceName,
            name = host?.deviceName,
            ip = host?.ipAddress,
            health = SWHealth(stat?.avg_rssi)
           )


    // Only the exact, case-sensitive string "connected" yields Online. Any other value, such as
    // "Connected" or the default "offline", yields Offline.
    fun getConnectionType(): CPE_Device.DeviceConnectionType {
        return if (connectionState == "connected") {
            CPE_Device.DeviceConnectionType.Online
        } else {
            CPE_Device.DeviceConnectionType.Offline
        }
    }


    fun getDeviceType(): DeviceType
    {
        // A null `kind`, a null category or any unlisted text yields Unknown, and matching is
        // case-sensitive. Several categories share a type: Laptop and Desktop map to PC, Appliance
        // to Wearable, and Home Theater to TV.
        return when(kind?.category)
        {
            "Tablet" -> DeviceType.Tablet
            "Extender" -> DeviceType.Extender
            "Laptop Computer" -> DeviceType.PC
            "Desktop Computer" -> DeviceType.PC
            "Wearable" -> DeviceType.Wearable
            "Appliance" -> DeviceType.Wearable
            "TV" -> DeviceType.TV
            "Home Theater" -> DeviceType.TV
            "IoT" -> DeviceType.IoTDevice
            "Mobile Phone" -> DeviceType.MobilePhone
            "Voice Assistant" -> DeviceType.VoiceAssistant
            "WiFi Speaker" -> DeviceType.WiFiSpeaker
            "Cameras & Camcorders" -> DeviceType.Camera
            "Gaming System" -> DeviceType.GameConsole
            else -> DeviceType.Unknown
        }
    }

    // Returns false when this MAC is null, even if the other MAC is also null, whereas compareTo
    // returns 0 for two null MACs. Otherwise the match ignores case, so "AA:BB" equals "aa:bb".
    fun equalsByMacAddress(other: SWDevice): Boolean
    {
        return mac?.equals(other.mac, ignoreCase = true) ?: false
    }

    fun getInterfaceConnectionType() : DevicesFilter
    {
        // Maps the medium string case-sensitively; null or any other text gives
        // InterfaceTypeNotHandled.
        return when(medium)
        {
            "ethernet" -> DevicesFilter.EthernetSwitch
            "wifi" -> DevicesFilter.Main
            "premium" -> DevicesFilter.Premium
            "guest" -> DevicesFilter.Guest
            else ->  DevicesFilter.InterfaceTypeNotHandled
        }
    }

    // Since getConnectionType has only two outcomes, this is always the opposite of isOffline.
    fun isConnected(): Boolean = getConnectionType() == CPE_Device.DeviceConnectionType.Online
    // Compares against the exact lowercase "ethernet" that the second constructor and
    // setMediumByDeviceType write.
    fun isEthernetType(): Boolean = medium == "ethernet"
    fun isConnectedThroughEthernet(): Boolean = isConnected() && isEthernetType()
    // Reverses getInterfaceConnectionType for three filters, and every other filter, Main
    // included, becomes "wifi". A device marked InterfaceTypeNotHandled therefore comes back as
    // Main after a round trip through this method.
    fun setMediumByDeviceType(deviceFilter: DevicesFilter)
    {
        medium = when( deviceFilter )
        {
            DevicesFilter.EthernetSwitch -> "ethernet"
            DevicesFilter.Premium -> "premium"
            DevicesFilter.Guest -> "guest"
            else -> "wifi"
        }
    }
    // Returns true for every state except the exact string "connected".
    fun isOffline(): Boolean = getConnectionType() == CPE_Device.DeviceConnectionType.Offline

    // Changes only the state string; parent, channel and medium keep their last values, so an
    // offline device still reports its former link.
    fun setOfflineConnection()
    {
        connectionState = "offline"
    }
}

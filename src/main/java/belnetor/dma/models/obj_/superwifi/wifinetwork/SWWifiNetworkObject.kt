/*
 * Models a wrapper whose single wifiNetwork property holds one network's settings: SSID, location
 * and id, encryption details, creation time and version, plus nested key and access-zone objects.
 * All properties carry JBindField keys and private setters, so outside code only reads them.
 * Nested SWKey and SWAccessZone follow the same pattern, and both device properties reuse SWDevice
 * from the devices package.
 */
package belnetor.dma.models.obj_.superwifi.wifinetwork

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX
import belnetor.dma.models.obj_.superwifi.devices.SWDevice

class SWWifiNetworkObject : JEntityX() {
    @JBindField("wifiNetwork")
    var wifiNetwork: SWWifiNetwork? = null
        private set

    /**
     * Every property defaults to null, false or zero, so readers must handle fields that were
     * never set.
     */
    class SWWifiNetwork : JEntityX() {
        @JBindField("minWifiMode24")
        var minWifiMode24: String? = null
            private set

        @JBindField("encryptionKey")
        var encryptionKey: String? = null
            private set

        @JBindField("encryptedAt")
        var encryptedAt: String? = null
            private set

        @JBindField("persons")
        var persons: String? = null
            private set

        /**
         * Defaults to 0 when not set, which cannot be told apart from a real index of 0.
         */
        @JBindField("masterKeyIndex")
        var masterKeyIndex: Int = 0
            private set

        /**
         * Typed as one SWDevice, not a list, as is devicesVisibleToGuests below.
         */
        @JBindField("devices")
        var devices: SWDevice? = null
            private set

        @JBindField("createdAt")
        var createdAt: String? = null
            private set

        @JBindField("devicesVisibleToGuests")
        var devicesVisibleToGuests: SWDevice? = null
            private set

        @JBindField("fastTransition")
        var fastTransition: String? = null
            private set

        /**
         * Holds one SWKey object, so reading its fields needs a null check first.
         */
        @JBindField("keys")
        var keys: SWKey? = null
            private set

        @JBindField("encrypted")
        var encrypted: Boolean = false
            private set

        @JBindField("groupRekey")
        var groupRekey: String? = null
            private set

        @JBindField("accessZones")
        var accessZones: SWAccessZone? = null
            private set

        @JBindField("id")
        var id: String? = null
            private set

        @JBindField("locationId")
        var locationId: String? = null
            private set

        @JBindField("_version")
        var _version: String? = null
            private set

        @JBindField("ssid")
        var ssid: String? = null
            private set

        /**
         * A key entry with its own id and version; enable defaults to false and accessZoneId to 0
         * when unset.
         */
        class SWKey : JEntityX() {
            @JBindField("accessZoneId")
            var accessZoneId: Int = 0
                private set

            @JBindField("accessZone")
            var accessZone: String? = null
                private set

            @JBindField("encryptionKey")
            var encryptionKey: String? = null
                private set

            @JBindField("createdAt")
            var createdAt: String? = null
                private set

            @JBindField("format")
            var format: String? = null
                private set

            @JBindField("enable")
            var enable: Boolean = false
                private set

            @JBindField("_version")
            var _version: String? = null
                private set

            @JBindField("id")
            var id: String? = null
                private set
        }

        /**
         * An access zone given by id, type, description, creation time and version, all nullable
         * strings.
         */
        class SWAccessZone : JEntityX() {
            @JBindField("description")
            var description: String? = null
                private set

            @JBindField("createdAt")
            var createdAt: String? = null
                private set

            @JBindField("type")
            var type: String? = null
                private set

            @JBindField("_version")
            var _version: String? = null
                private set

            @JBindField("id")
            var id: String? = null
                private set
        }
    }

}

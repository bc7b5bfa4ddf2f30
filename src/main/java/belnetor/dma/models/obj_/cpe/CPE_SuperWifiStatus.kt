/*
 * Pairs a nullable cloud address with one of five Super WiFi states.
 */
package belnetor.dma.models.obj_.cpe

class CPE_SuperWifiStatus(var cloudAddress: String?, var currentStatus: Status) {
    enum class Status {
        Active,
        Passive,
        PassivePlus,
        Off,
        Dormant
    }
}

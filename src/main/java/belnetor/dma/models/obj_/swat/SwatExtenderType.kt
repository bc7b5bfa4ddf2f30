/*
 * Device kinds SwatAp.apType derives; UNKNOWN covers null or unmatched strings.
 */
package belnetor.dma.models.obj_.swat

enum class SwatExtenderType {
    SAGEMCOM,
    AIRTIES4960WiFi6,
    AIRTIESWIFI6E,
    GENIE,
    ROUTER,
    UNKNOWN
}

/*
 * Picks the password-rule object that matches a Wi-Fi protection type, and builds the regex of
 * characters a password may not contain. Every rule class in this package returns
 * getNotAllowedChars from here, so the configuration checks below decide the allowed characters
 * for all of them.
 */
package belnetor.dma.ui.utils.passwordProtectionType

import com.ixvoza.source.utils.protectionType.ProtectionType
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.util.WiFiProtectionUtils
import belnetor.dma.models.obj_.util.WifiProtectionType

object ProtectionTypeUtils {

    fun getProtectionTypeByWifiProtectionType(wifiProtectionType: WifiProtectionType?): ProtectionType {
        var finalProtectionType = wifiProtectionType
        // When forceToSupportedProtectionType returns true, the given type is replaced by the
        // default type before the mapping below.
        if (WiFiProtectionUtils.forceToSupportedProtectionType(wifiProtectionType)) {
            finalProtectionType = WiFiProtectionUtils.getDefaultProtectionType()
        }
        // WPA2, WPAWPA2, WPA3 and WPA2WPA3 all share the WPA2 rules; null or any unlisted type
        // gets the open rules.
        return when (finalProtectionType) {
            WifiProtectionType.WPA_C -> WpaProtectionType()
            WifiProtectionType.WPA2 -> Wpa2ProtectionType()
            WifiProtectionType.WPAWPA2 -> Wpa2ProtectionType()
            WifiProtectionType.WPA3 -> Wpa2ProtectionType()
            WifiProtectionType.WEP -> WepProtectionType()
            WifiProtectionType.OPEN -> OpenProtectionType()
            WifiProtectionType.WPA2WPA3 -> Wpa2ProtectionType()
            else -> OpenProtectionType()
        }
    }

    /**
     * Each pattern is a negated character class that matches one forbidden character. The default
     * [^ -~] forbids anything outside printable ASCII, from space through tilde, and the
     * Technicolor pattern differs from the first only by leaving out the space.
     */
    fun getNotAllowedChars(): String {
        return when {
            AppConfigurator.isCocusBackend() -> "[^0-9A-Za-z~!,@%#\$^*().?\\-_=+\\[\\]{}|;: ]"
            AppConfigurator.isGigahubTechnicolor() -> "[^0-9A-Za-z~!,@%#\$^*().?\\-_=+\\[\\]{}|;:]"
            else -> "[^ -~]"
        }
    }
}

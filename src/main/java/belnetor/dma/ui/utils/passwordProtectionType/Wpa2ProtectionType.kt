/*
 * Supplies the password rules for WPA2, WPA/WPA2, WPA3 and WPA2/WPA3 networks. The limits and
 * messages depend on whether the app is configured for Gigahub Technicolor. Each getter reads
 * AppConfigurator on every call, so its result follows the configuration in effect at that moment.
 */
package belnetor.dma.ui.utils.passwordProtectionType

import com.ixvoza.source.utils.protectionType.PasswordStrength
import com.ixvoza.source.utils.protectionType.ProtectionType
import com.ixvoza.superconnect.R
import belnetor.dma.core.conf.AppConfigurator

class Wpa2ProtectionType : ProtectionType() {

    /**
     * Gigahub Technicolor allows 12 to 63 characters, and any other configuration allows 8 to 64.
     */
    override fun getMinLength(): Int {
        return if (AppConfigurator.isGigahubTechnicolor()) 12 else 8
    }

    override fun getMaxLength(): Int {
        return if (AppConfigurator.isGigahubTechnicolor()) 63 else 64
    }

    /**
     * The too-short and too-long messages switch on the same check as the limits, so the text
     * shown matches the range being enforced.
     */
    override fun getMinLengthInfo(): Int {
        return if (AppConfigurator.isGigahubTechnicolor())
            R.string.str_edit_password_too_short_password_wpa_wpa2_info_gigahub
        else
            R.string.str_edit_password_too_short_password_wpa_wpa2_info
    }

    override fun getMaxLengthInfo(): Int {
        return if (AppConfigurator.isGigahubTechnicolor())
            R.string.str_edit_password_too_long_password_wpa_wpa2_info_gigahub
        else
            R.string.str_edit_password_too_long_password_wpa_wpa2_info
    }

    override fun getInvalidPasswordInfo(): Int {
        return R.string.str_edit_password_invalid_password_info
    }

    override fun getNotAllowedChars(): String {
        return ProtectionTypeUtils.getNotAllowedChars()
    }

    override fun getNotAllowedCharsError(): Int {
        return R.string.str_edit_password_allowed_characters_error
    }

    override fun getPasswordStrength(): PasswordStrength {
        return PasswordStrength(
            R.string.password_weak,
            R.string.password_medium,
            R.string.password_strong
        )
    }
}

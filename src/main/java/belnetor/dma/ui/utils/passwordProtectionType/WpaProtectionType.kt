/*
 * Supplies the password rules for WPA networks: 8 to 64 characters, the WPA/WPA2 too-short and
 * too-long messages, the shared disallowed-character pattern, and the weak, medium and strong
 * labels.
 */
package belnetor.dma.ui.utils.passwordProtectionType

import com.ixvoza.source.utils.protectionType.PasswordStrength
import com.ixvoza.source.utils.protectionType.ProtectionType
import com.ixvoza.superconnect.R

class WpaProtectionType : ProtectionType() {
    /**
     * Unlike Wpa2ProtectionType, these limits and messages do not change with the Gigahub
     * Technicolor configuration.
     */
    override fun getMinLength(): Int {
        return 8
    }

    override fun getMaxLength(): Int {
        return 64
    }

    override fun getMinLengthInfo(): Int {
        return R.string.str_edit_password_too_short_password_wpa_wpa2_info
    }

    override fun getMaxLengthInfo(): Int {
        return R.string.str_edit_password_too_long_password_wpa_wpa2_info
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

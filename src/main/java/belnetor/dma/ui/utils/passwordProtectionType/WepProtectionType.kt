/*
 * Supplies the password rules for WEP networks: a fixed length, a string resource for each failure
 * message, the shared disallowed-character pattern, and resources for the weak, medium and strong
 * labels.
 */
package belnetor.dma.ui.utils.passwordProtectionType

import com.ixvoza.source.utils.protectionType.PasswordStrength
import com.ixvoza.source.utils.protectionType.ProtectionType
import com.ixvoza.superconnect.R

class WepProtectionType : ProtectionType() {
    /**
     * Min and max are both 13, so only a password of exactly 13 characters passes a length check,
     * and both length messages point to the same WEP info string.
     */
    override fun getMinLength(): Int {
        return 13
    }

    override fun getMaxLength(): Int {
        return 13
    }

    override fun getMinLengthInfo(): Int {
        return R.string.str_edit_password_wep_info
    }

    override fun getMaxLengthInfo(): Int {
        return R.string.str_edit_password_wep_info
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

/*
 * Supplies the password rules for an open network: every length limit, message resource and
 * strength label is -1, so none of them applies. The disallowed-character pattern is still the
 * shared one from ProtectionTypeUtils.
 */
package belnetor.dma.ui.utils.passwordProtectionType

import com.ixvoza.source.utils.protectionType.PasswordStrength
import com.ixvoza.source.utils.protectionType.ProtectionType

class OpenProtectionType : ProtectionType() {

    override fun getMinLength(): Int {
        return -1
    }

    override fun getMaxLength(): Int {
        return -1
    }

    override fun getMinLengthInfo(): Int {
        return -1
    }

    override fun getMaxLengthInfo(): Int {
        return -1
    }

    override fun getInvalidPasswordInfo(): Int {
        return -1
    }

    override fun getNotAllowedChars(): String {
        return ProtectionTypeUtils.getNotAllowedChars()
    }

    override fun getNotAllowedCharsError(): Int {
        return -1
    }

    override fun getPasswordStrength(): PasswordStrength {
        // All three strength labels are -1, so no strength text is tied to this type.
        return PasswordStrength(-1, -1, -1)
    }
}

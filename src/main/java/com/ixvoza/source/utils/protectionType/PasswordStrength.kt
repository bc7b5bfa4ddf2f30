package com.ixvoza.source.utils.protectionType

import androidx.annotation.StringRes

/**
 * The string ids shown for a weak, a medium and a strong password.
 */
class PasswordStrength(@StringRes val weak: Int, @StringRes val medium: Int, @StringRes val strong: Int)

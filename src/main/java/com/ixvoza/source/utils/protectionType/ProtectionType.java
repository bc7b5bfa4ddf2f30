package com.ixvoza.source.utils.protectionType;

import androidx.annotation.StringRes;

/**
 * The password rules of one Wi-Fi protection type: length limits, the pattern of characters that
 * are not allowed, and the string ids of the messages shown when a rule fails.
 */
public abstract class ProtectionType {

    public abstract int getMinLength();

    public abstract int getMaxLength();

    @StringRes
    public abstract int getMinLengthInfo();

    @StringRes
    public abstract int getMaxLengthInfo();

    @StringRes
    public abstract int getInvalidPasswordInfo();

    /**
     * A regular expression; each match in the password is a character that is not allowed.
     */
    public abstract String getNotAllowedChars();

    @StringRes
    public abstract int getNotAllowedCharsError();

    public abstract PasswordStrength getPasswordStrength();
}

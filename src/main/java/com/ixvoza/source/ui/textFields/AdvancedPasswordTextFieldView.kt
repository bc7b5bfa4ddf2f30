/*
 * A password input field that re-checks its text on each edit, on focus gain, on enable and on
 * setup, and shows the outcome as helper or error text. Each outcome is also passed to an optional
 * listener. startPasswordValidation applies the ProtectionType rules in order: forbidden
 * characters, minimum length, maximum length, an optional upper/lower/digit rule, and then one of
 * three strength schemes (class count, class count with a 12 to 63 length window, or entropy with
 * a repeated-run check). Until a ProtectionType is supplied, only empty versus non-empty is
 * reported. An info view is added in init and placed under the helper layout.
 */
package com.ixvoza.source.ui.textFields

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.ixvoza.source.R
import com.ixvoza.source.utils.ViewUtils
import com.ixvoza.source.utils.protectionType.ProtectionType

import java.util.regex.Pattern

import kotlin.jvm.JvmOverloads

class AdvancedPasswordTextFieldView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) 
        : PasswordTextFieldView(context, attrs, defStyleAttr) {

    /**
     * Saved by setHelperText only when restoreHelperWhenTextEmpty is true; setEnable(false) shows
     * this text and image again.
     */
    var helperTextWhenEmpty: String? = null
    var helperImageViewWhenEmpty: Drawable? = null

    /**
     * Reused for each placement; it is cloned from the live layout first, so constraints on other
     * children are kept.
     */
    private var set = ConstraintSet()
    private var inputTextFieldInfoView: InputTextFieldInfoView? = null
    /**
     * Stays null until setup or updateProtectionType is called; while it is null, every rule in
     * startPasswordValidation is skipped.
     */
    private var protectionType: ProtectionType? = null

    /**
     * setHelperByStrength has no branch for INVALID, so passing INVALID changes nothing.
     */
    enum class PasswordStrength { WEAK, MEDIUM, STRONG, INVALID }

    init {
        inputTextFieldInfoView = InputTextFieldInfoView(context)
        inputTextFieldInfoView?.id = generateViewId()
        // The width is MATCH_CONSTRAINT, so it comes from the start and end constraints set in
        // applyInputTextTopMargin.
        addView(inputTextFieldInfoView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT))

        applyInputTextTopMargin(0f)
    }

    /**
     * Pins the info view below R.id.layout_helper with the given top margin in dp, and to both
     * parent edges with 12dp insets. Each dp value is converted to pixels for the current context.
     */
    private fun applyInputTextTopMargin(topMargin: Float) {
        inputTextFieldInfoView?.let {
            set.clone(this)
            set.connect(it.id, ConstraintSet.TOP, R.id.layout_helper, ConstraintSet.BOTTOM, ViewUtils.convertDpToPixel(topMargin, context).toInt())
            set.connect(it.id, ConstraintSet.START, id, ConstraintSet.START, ViewUtils.convertDpToPixel(12f, context).toInt())
            set.connect(it.id, ConstraintSet.END, id, ConstraintSet.END, ViewUtils.convertDpToPixel(12f, context).toInt())
            set.applyTo(this)
        }
    }

    /**
     * Sums a per-position score: 4 for the first character, 2 each for positions 2 to 8, 1.5 each
     * for 9 to 20, and 1 for each after that. Example: "Abcdefgh!" scores 4 + 7×2 + 1.5 = 19.5,
     * plus 6 = 25.5. An empty string scores 0.
     */
    private fun getWifiPasswordEntropy(pwd: String): Double {
        var entropy = 0.0
        for (i in 0..pwd.length - 1) {
            entropy += when (i) {
                0 -> 4.0
                in 1..7 -> 2.0
                in 8..19 -> 1.5
                else -> 1.0
            }
        }

        // The 6-point bonus needs an uppercase letter and a symbol from this exact list; a symbol
        // outside it, such as &, earns no bonus.
        if (pwd.matches(Regex("^(?=.*[A-Z]).*$")) && pwd.matches(Regex("^(?=.*[\\s~!,@%#\$^*()\\-_=+\\[\\]{}|;:.?]).*$")))
            entropy += 6

        return entropy
    }

    /**
     * Counts how many of four classes are present: 0 to 2 gives WEAK, 3 gives MEDIUM, 4 gives
     * STRONG. "Special" is any character that is not an ASCII letter or digit, spaces included.
     * Example: "abc123!" has lower, digit and special, so it is MEDIUM.
     */
    private fun getWifiPasswordStrength(pwd: String): PasswordStrength {
        var res = PasswordStrength.WEAK

        var hasUpper = pwd.matches(Regex("^(?=.*[A-Z]).*$"))
        var hasLower = pwd.matches(Regex("^(?=.*[a-z]).*$"))
        var hasDigit = pwd.matches(Regex("^(?=.*[0-9]).*$"))
        var hasSpecial = pwd.matches(Regex("^(?=.*[^a-zA-Z0-9]).*$"))

        when ((if (hasUpper) 1 else 0) + (if (hasLower) 1 else 0) + (if (hasDigit) 1 else 0) + (if (hasSpecial) 1 else 0)) {
            0, 1, 2 -> res = PasswordStrength.WEAK
            3 -> res = PasswordStrength.MEDIUM
            4 -> res = PasswordStrength.STRONG
        }

        return res
    }

    /**
     * Uses the same class count, but only inside a length of 12 to 63. A shorter or longer
     * password is WEAK whatever its classes. Example: "Password123!" has length 12 and all four
     * classes, so it is STRONG; "Pass123!" is WEAK on length alone.
     */
    private fun getWifiPasswordStrengthForGigaHub(pwd: String): PasswordStrength {
        if (pwd.length < 12)
            return PasswordStrength.WEAK

        if (pwd.length >= 12 && pwd.length <= 63) {
            var res = PasswordStrength.WEAK
            var hasUpper = pwd.matches(Regex("^(?=.*[A-Z]).*$"))
            var hasLower = pwd.matches(Regex("^(?=.*[a-z]).*$"))
            var hasDigit = pwd.matches(Regex("^(?=.*[0-9]).*$"))
            var hasSpecial = pwd.matches(Regex("^(?=.*[^a-zA-Z0-9]).*$"))

            when ((if (hasUpper) 1 else 0) + (if (hasLower) 1 else 0) + (if (hasDigit) 1 else 0) + (if (hasSpecial) 1 else 0)) {
                0, 1, 2 -> res = PasswordStrength.WEAK
                3 -> res = PasswordStrength.MEDIUM
                4 -> res = PasswordStrength.STRONG
            }

            return res
        }

        return PasswordStrength.WEAK
    }

    // true when the longest run of identical consecutive characters covers at least half of the password
    private fun passwordContainsRepeatedChars(pwd: String): Boolean {
        var length = pwd.length;
        var longestRun = 0;
        var currentRunLength = 0;

        // currentRunLength restarts at 1 on each change of character; longestRun keeps the maximum
        // run seen.
        for (i in 0..pwd.length - 1) {
            if (i == 0)
                longestRun = ++currentRunLength;
            else {
                if (pwd[i] == pwd[i - 1]) {
                    if (longestRun < ++currentRunLength)
                        longestRun = currentRunLength;
                } else
                    currentRunLength = 1;
            }
        }

        // Example: "aaab" has a run of 3 against ceil(4/2) = 2, giving true; "abab" has a run of
        // 1, giving false. An empty string gives 0 >= 0, which is true.
        if (longestRun >= Math.ceil(length / 2.0))
            return true

        return false;
    }

    /**
     * Below 18 gives the weak text and an error; 18 to 30 inclusive gives medium; above 30 gives
     * strong. Example: 25.5 gives medium. Nothing is shown when protectionType is null.
     */
    private fun setHelperByEntropy(entropy: Double) {
        if (entropy < 18) {
            protectionType?.let {
                setHelperText(resources.getString(it.passwordStrength.weak))
                setError(resources.getString(it.passwordStrength.weak))
            }
        } else if (entropy in 18.0..30.0) {
            protectionType?.let {
                setHelperText(resources.getString(it.passwordStrength.medium))
            }
        } else {
            protectionType?.let {
                setHelperText(resources.getString(it.passwordStrength.strong))
            }
        }
    }

    /**
     * WEAK sets an error and reports false only when needsParticularRulesImplementation is set;
     * otherwise it changes the helper text alone. STRONG always reports valid. The method returns
     * without effect when protectionType is null.
     */
    private fun setHelperByStrength(strength: PasswordStrength) {
        when (strength) {
            PasswordStrength.WEAK -> {
                protectionType?.apply {
                    setHelperText(resources.getString(this.passwordStrength.weak))
                    if (needsParticularRulesImplementation) {
                        setError(resources.getString(this.passwordStrength.weak))
                        passwordValidationListener?.onPasswordValidation(false, InputTextFieldView.InputStatus.STRENGTH)
                    }
                } ?: return
            }
            PasswordStrength.MEDIUM -> {
                protectionType?.apply {
                    setHelperText(resources.getString(this.passwordStrength.medium))
                    if (needsParticularRulesImplementation) {
                        passwordValidationListener?.onPasswordValidation(true, InputTextFieldView.InputStatus.STRENGTH)
                    }
                } ?: return
            }
            PasswordStrength.STRONG -> {
                protectionType?.apply {
                    setHelperText(resources.getString(this.passwordStrength.strong))
                    passwordValidationListener?.onPasswordValidation(true, InputTextFieldView.InputStatus.STRENGTH)
                } ?: return
            }
            else -> {
            }
        }
    }

    private fun setInfoText(text: String?, hideBackgroundTextView: Boolean) {
        inputTextFieldInfoView?.setInfoImageVisibility(View.GONE)
        inputTextFieldInfoView?.setInfoText(text)
        inputTextFieldInfoView?.hideBackgroundedTextView(hideBackgroundTextView)
    }

    /**
     * May be called twice in one validation. startPasswordValidation first reports valid, then a
     * strength method can report again, so the last call holds the final verdict.
     */
    private var passwordValidationListener: PasswordValidationListener? = null

    interface PasswordValidationListener {
        fun onPasswordValidation(isValid: Boolean, type: InputTextFieldView.InputStatus)
    }

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)

        startPasswordValidation()
    }

    /**
     * When focus is lost, the helper colour is dimmed only if there is text and no error is shown.
     */
    override fun onFocusChanged(focused: Boolean) {
        super.onFocusChanged(focused)

        if (focused)
            startPasswordValidation()
        else if (text != null && !hasError)
            setHelperTextColor(R.color.input_text_field_helper_text_color_inactive)
    }

    /**
     * Enabling re-validates only non-empty text. Disabling restores the saved empty-state helper
     * and hides the info text.
     */
    override fun setEnable(enable: Boolean) {
        super.setEnable(enable)

        if (enable) {
            if (text != null && text!!.length > 0)
                startPasswordValidation()
        } else {
            setHelperText(helperTextWhenEmpty, helperImageViewWhenEmpty)
            setInfoText(null, true)
        }
    }

    fun setHelperText(helperText: String?, helperImage: Drawable?, restoreHelperWhenTextEmpty: Boolean) {
        super.setHelperText(helperText, helperImage)

        if (restoreHelperWhenTextEmpty) {
            this.helperTextWhenEmpty = helperText
            this.helperImageViewWhenEmpty = helperImage
        }
    }

    /**
     * Stores the rules and at once re-checks any text already typed. updateProtectionType below
     * only stores them, so the new rules first apply at the next edit, focus gain or enable.
     */
    fun setup(protectionType: ProtectionType) {
        this.protectionType = protectionType

        if (text != null && text!!.length > 0)
            startPasswordValidation()
    }

    fun setPasswordValidationListener(passwordValidationListener: PasswordValidationListener) {
        this.passwordValidationListener = passwordValidationListener
    }

    fun updateProtectionType(protectionType: ProtectionType) {
        this.protectionType = protectionType
    }

    /**
     * Affects only the listener, not the helper. It reports false for an entropy under 18 or a
     * dominant repeated run, and nothing when protectionType is null.
     */
    private fun validatePasswordByStrength(pwd: String) {

        protectionType?.apply {

            if (getWifiPasswordEntropy(pwd) < 18 || passwordContainsRepeatedChars(pwd)) {
                passwordValidationListener?.onPasswordValidation(false, InputTextFieldView.InputStatus.STRENGTH)
            } else {
                passwordValidationListener?.onPasswordValidation(true, InputTextFieldView.InputStatus.STRENGTH)
            }
        }
    }

    /**
     * A dominant repeated run forces the weak text and an error, so entropy is not scored at all.
     */
    private fun setPasswordStrengthByEntropy(pwd: String) {

        if (passwordContainsRepeatedChars(pwd)) {
            protectionType?.apply {
                setHelperText(resources.getString(this.passwordStrength.weak))
                setError(resources.getString(this.passwordStrength.weak))
            }
        } else {
            setHelperByEntropy(getWifiPasswordEntropy(pwd))
        }
    }

    /**
     * Each failed rule shows its error, reports it and returns, so only the first failing rule is
     * shown.
     */
    private fun startPasswordValidation() {
        val type = protectionType

        if (type != null) {
            text?.let { pwd ->
                val matcher = Pattern.compile(type.notAllowedChars).matcher(pwd)
                // the last forbidden character found is reported
                var notAllowedChar: String? = null

                // type.notAllowedChars is compiled as a regular expression, so its matches decide
                // which characters are forbidden.
                while (matcher.find()) {
                    notAllowedChar = matcher.group()
                }

                if (notAllowedChar != null) {
                    // notAllowedCharsError is a format string that receives the offending
                    // character.
                    setError(String.format(resources.getString(type.notAllowedCharsError), notAllowedChar))

                    passwordValidationListener?.onPasswordValidation(false, InputStatus.NOT_ALLOWED_CHAR)
                    return
                }
            }

            if (text != null && text!!.length < type.minLength) {
                // The helper text and any earlier error are cleared, so only the minimum-length
                // message remains.
                setHelperText(null)
                clearError()
                setError(resources.getString(type.minLengthInfo))

                passwordValidationListener?.onPasswordValidation(false, InputStatus.LENGTH)
                return
            }

            if (text != null && text!!.length > type.maxLength) {
                setError(resources.getString(type.maxLengthInfo))

                passwordValidationListener?.onPasswordValidation(false, InputStatus.LENGTH)
                return
            }

            // This rule requires an uppercase letter, a lowercase letter and a digit; a special
            // character is not required.
            if (getIsVox25UK()) {
                text?.let { pwd ->
                    if (!pwd.matches(Regex("^(?=.*[A-Z]).*$")) || !pwd.matches(Regex("^(?=.*[a-z]).*$")) || !pwd.matches(Regex("^(?=.*[0-9]).*$"))) {
                        setError(resources.getString(type.invalidPasswordInfo))

                        passwordValidationListener?.onPasswordValidation(false, InputStatus.INVALID)

                        setInfoText(null, true)
                        helperInfoPopupImageView?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_info_input_helper))
                        helperInfoPopupImageView?.visibility = View.VISIBLE
                        return
                    }
                }
            }

            // The error is cleared and validity is reported before a strength scheme runs; a weak
            // result there may then set an error and report false.
            text?.let { pwd ->
                clearError()

                passwordValidationListener?.onPasswordValidation(true, InputStatus.STRENGTH)

                setInfoText(null, true)
                helperInfoPopupImageView?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_info_input_helper))
                helperInfoPopupImageView?.visibility = View.VISIBLE

                // getIsGigaHub selects the length-window scheme. getIsCocusBackend selects the
                // entropy scheme, with a separate listener verdict. Any other case uses the plain
                // class count.
                if (getIsGigaHub())
                    setHelperByStrength(getWifiPasswordStrengthForGigaHub(pwd)) //gigahub sets PASSWORD STRENGHT by password strength
                else if (getIsCocusBackend()) {
                    setPasswordStrengthByEntropy(pwd)
                    validatePasswordByStrength(pwd)
                } else
                    setHelperByStrength(getWifiPasswordStrength(pwd))
                return
            }
        }

        // This is reached only when protectionType is null: non-empty text reports true and empty
        // text reports false, both with NONE.
        text?.let {
            passwordValidationListener?.onPasswordValidation(if (it.length > 0) true else false, InputStatus.NONE)
        }
    }
}

/*
 * Extends InputTextFieldView into a password field whose image button toggles between masked and
 * plain text. isPasswordVisible is the single source for the mode. showPassword applies it to the
 * edit text's transformation method and to the button icon, and clearError, setEnable and state
 * restore reapply it. The button's visibility follows the text and the focus: it shows only when
 * the field has text and setShowPasswordIconToBeNotVisible has not forced it off. The mode
 * survives configuration changes through SavedState.
 */
package com.ixvoza.source.ui.textFields

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat
import androidx.customview.view.AbsSavedState

import com.ixvoza.source.R

open class PasswordTextFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InputTextFieldView(
    context,
    attrs,
    defStyleAttr
), TextWatcher, View.OnClickListener,
    InputTextFieldView.OnFocusChanged {

    companion object {
        /**
         * This icon is shown while the password is plain; notVisiblePasswordIcon is shown while it
         * is masked.
         */
        private val visiblePasswordIcon = R.drawable.ic_hide_password
        private val notVisiblePasswordIcon = R.drawable.ic_show_password_insights
    }

    private var lastPasswordVisibility = false
    private var isPasswordVisible = false
    /**
     * Set only by setShowPasswordIconToBeNotVisible. A new value takes effect at the next text or
     * focus change, not immediately.
     */
    private var showPasswordIconForcedToBeNotVisible = false

    /**
     * The field starts masked with the toggle hidden, and the button appears only once
     * afterTextChanged sees text.
     */
    init {
        setImageButton(notVisiblePasswordIcon)
        setImageButtonVisibility(ImageButtonVisibility.INVISIBLE)
        showPassword(false)
        imageButtonView?.setOnClickListener(this)
        addOnFocusChangedListener(this)
        editTextView?.addTextChangedListener(this)
        editTextView?.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }

    private fun changePasswordVisibilityState() {
        isPasswordVisible = !isPasswordVisible
        showPassword(isPasswordVisible)

    }

    private fun showPassword(show: Boolean) {
        if (show) {
            editTextView?.transformationMethod = null
            imageButtonView?.setImageDrawable(
                ContextCompat.getDrawable(
                    context, visiblePasswordIcon
                )
            )
        } else {
            // PasswordTransformationMethod masks the characters, while the null method in the show
            // branch displays them as typed.
            editTextView?.transformationMethod = PasswordTransformationMethod.getInstance()
            imageButtonView?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    notVisiblePasswordIcon
                )
            )
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // For example, typing the first character makes the text non-empty, so the toggle turns
        // visible; deleting the last character hides it again.
        s?.let {
            if (s.isNotEmpty() && !showPasswordIconForcedToBeNotVisible) {
                setImageButtonVisibility(ImageButtonVisibility.VISIBLE)
            } else {
                setImageButtonVisibility(ImageButtonVisibility.INVISIBLE)
            }
        }
    }

    override fun clearError() {
        super.clearError()
        // Reapplies the icon that matches the current mode after the parent clears its error
        // state.
        if (isPasswordVisible) {
            imageButtonView?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    visiblePasswordIcon
                )
            )
        } else {
            imageButtonView?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    notVisiblePasswordIcon
                )
            )
        }
    }

    override fun onClick(v: View) {
        changePasswordVisibilityState()
        // After toggling, the cursor is placed at the position returned by getTextLength().
        editTextView?.setSelection(getTextLength())
    }

    /**
     * An empty field keeps the toggle hidden under both focus checks below; in every other case
     * the forced flag decides.
     */
    override fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocusOn && text?.isEmpty() == true) {
            setImageButtonVisibility(ImageButtonVisibility.INVISIBLE)
            return
        }
        if (hasFocus && text?.isEmpty() == true) {
            setImageButtonVisibility(ImageButtonVisibility.INVISIBLE)
            return
        }
        if (showPasswordIconForcedToBeNotVisible) {
            setImageButtonVisibility(ImageButtonVisibility.INVISIBLE)
        } else {
            setImageButtonVisibility(ImageButtonVisibility.VISIBLE)
        }
    }

    fun setShowPasswordIconToBeNotVisible(notVisible: Boolean) {
        showPasswordIconForcedToBeNotVisible = notVisible
    }

    override fun setEnable(enable: Boolean) {
        super.setEnable(enable)
        // Only re-enabling reapplies the current mode to the text and the icon.
        if (enable) showPassword(isPasswordVisible)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state not produced by this class's onSaveInstanceState is passed to the parent
        // unchanged.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
        } else {
            super.onRestoreInstanceState(state.superState)
            lastPasswordVisibility = state.visibility
            setPasswordVisibility(lastPasswordVisibility)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // Without a parent state nothing is wrapped, so the password mode is not saved in that
        // case.
        if (superState == null)
            return superState
        val state = SavedState(superState)
        state.visibility = getPasswordVisibility()
        return state
    }

    fun setPasswordVisibility(visibility: Boolean) {
        isPasswordVisible = visibility
        showPassword(visibility)
    }

    fun getPasswordVisibility(): Boolean = isPasswordVisible

    /**
     * Holds the password mode next to the parent's state. writeToParcel stores it after the
     * parent's data as 1 or 0, and the Parcel constructor reads it back in the same order.
     */
    class SavedState : AbsSavedState {

        var visibility: Boolean = false

        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (this.visibility) 1 else 0)
        }

        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            this.visibility = source.readInt() == 1
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<SavedState> =
                object : Parcelable.ClassLoaderCreator<SavedState> {
                    // No class loader is given here; the two-argument overload passes the caller's
                    // loader through.
                    override fun createFromParcel(source: Parcel): SavedState {
                        return SavedState(source, null)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }

                    override fun createFromParcel(source: Parcel, loader: ClassLoader): SavedState =
                        SavedState(source, loader)
                }
        }
    }
}

/*
 * Builds a labelled text input from an inflated layout: an EditTextBehavior for the text, a top
 * label, a trailing image button that clears the text, a helper label and image, and an info popup
 * icon. The constructor reads the XML attributes first and then inflates, so inflate can apply the
 * values just read. The focus listener and the text watcher keep the top label, the hint, the
 * clear button and the text padding in step, and they report validity to one optional listener.
 * setError and clearError swap backgrounds and colours, with isNewRulesImplementation choosing
 * between two error styles. hasFocusOn, hasError, prefix and the remembered helper values are
 * shared by the listeners and the public setters; only the text survives a saved-instance round
 * trip.
 */
package com.ixvoza.source.ui.textFields

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.customview.view.AbsSavedState
import com.ixvoza.source.R
import com.ixvoza.source.utils.ViewUtils
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

/**
 * Subclasses may override clearError, setError and setEnable. setEnable and the text watcher both
 * call clearError, so an override of clearError also runs on every edit.
 */
@SuppressLint("CustomViewStyleable")
open class InputTextFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {


    private val TAG = "InputTextFieldView"

    /**
     * Installed on the image button in inflate; a click there calls clearText, which resets the
     * text to the prefix or to empty.
     */
    private val deleteInputIcon = R.drawable.ic_close

    /**
     * Both colour lists are filled from attributes by getAttributes and applied once in inflate;
     * assigning them later repaints nothing, except that setBackground also paints the top label
     * itself.
     */
    var textColor: ColorStateList? = null
    var backgroundColor: ColorStateList? = null
    /**
     * These stay null until inflate looks them up. Every use goes through ?., so a missing view in
     * the layout turns the matching call into a no-op instead of a crash.
     */
    var editTextView: EditTextBehavior? = null
    var topLabelView: AppCompatTextView? = null
    var helperLabelView: AppCompatTextView? = null
    var helperImageView: AppCompatImageView? = null
    var helperInfoPopupImageView: AppCompatImageView? = null
    var imageButtonView: AppCompatImageButton? = null

    /**
     * showTopLabel only shows the label when this is non-blank, whatever its caller asks for.
     */
    var topText: String? = null
    /**
     * Restored as the edit text's hint when focus is lost; while focused the hint is cleared.
     */
    var bottomHintText: String? = null
    /**
     * Set by setTextPrefix. clearText resets the text to this value, and both the focus listener
     * and setCloseButtonVisibility hide the clear button while the text equals it.
     */
    private var prefix: String? = null
    var errorText: CharSequence? = null
    /**
     * Remembered by setHelperText so that clearError can put the helper text and image back after
     * an error has used the same views.
     */
    var helperLabelText: CharSequence? = null
    var helperImageViewRes: Drawable? = null

    /**
     * True between setError and clearError. While it is set, changeTopLabelColor leaves the top
     * label alone, so focus changes do not overwrite the error colour.
     */
    var hasError = false
    private var lastCursorPosition: Int = 0
    var imageButton: Int? = null
    private var lastSavedText: String? = null
    /**
     * Set to FOCUS or INACTIVE by the focus listener, and to INACTIVE or DISABLE by setEnable.
     */
    var state = State.INACTIVE
    /**
     * Mirrors the edit text's focus as last reported to the focus listener; setText, clearError
     * and setCloseButtonVisibility read it.
     */
    var hasFocusOn = false

    /**
     * When true, text made only of whitespace is reported as invalid; it is set through the
     * two-argument addValidatorTextFieldListener.
     */
    var hasTrimForInvalidText = false

    private var isCocusBackEnd = false

    private var isGigaHub: Boolean = false

    private var isNewRulesImplementation: Boolean = false

    private var isVox25UK: Boolean = false

    var needsParticularRulesImplementation: Boolean = false

    fun getIsCocusBackend(): Boolean = isCocusBackEnd

    fun setIsCocusBackend(value: Boolean) {
        isCocusBackEnd = value
    }

    fun getIsGigaHub(): Boolean = isGigaHub

    fun setIsGigaHub(value: Boolean) {
        isGigaHub = value
    }

    fun getIsNewRulesImplementation(): Boolean = isNewRulesImplementation

    /**
     * Changes how later calls to setError, clearError and setHelperText behave; views already
     * styled are not restyled until one of those runs.
     */
    fun setIsNewRulesImplementation(value: Boolean) {
        isNewRulesImplementation = value
    }

    fun getIsVox25UK(): Boolean = isVox25UK

    fun setIsVox25UK(value: Boolean) {
        isVox25UK = value
    }


    /**
     * Carries only the displayed text on top of the superclass state; focus, error, prefix and
     * helper state are not saved.
     */
    class SavedState : AbsSavedState {

        var text: String? = null

        constructor(superState: Parcelable) : super(superState)

        /**
         * The string is written after the superclass data, in the same order the Parcel
         * constructor reads it back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(text)
        }

        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            text = source.readString()
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<SavedState> =
                object : Parcelable.ClassLoaderCreator<SavedState> {
                    override fun createFromParcel(source: Parcel, loader: ClassLoader): SavedState {
                        return SavedState(source, loader)
                    }

                    override fun createFromParcel(source: Parcel): SavedState {
                        return SavedState(source, null)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    // Text change listener
    // We can get the text entered here

    private var mOnTextValidatorFieldListener: OnTextValidatorField? = null

    /**
     * Registered in inflate, so afterTextChanged runs after every change, including programmatic
     * ones from setText, clearText and onRestoreInstanceState.
     */
    private val customTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            position: Int,
            beforeCursor: Int,
            afterCursor: Int,
        ) {}

        override fun onTextChanged(
            charSequence: CharSequence,
            postion: Int,
            beforeCursor: Int,
            afterCursor: Int,
        ) {}

        // The clear button is updated first, then any error is cleared, and validity is reported
        // last. With the trim flag on, "  " is blank and reports false; with it off, "  " is not
        // empty and reports true. "" reports false either way.
        override fun afterTextChanged(editable: Editable) {
            setCloseButtonVisibility()
            // Any edit removes a shown error, so a caller that sets both text and an error must
            // call setError after setText.
            if (hasError) {
                clearError()
            }
            if (editable.isBlank() && hasTrimForInvalidText) {
                mOnTextValidatorFieldListener?.onValidTextField(false)
            } else if (editable.isEmpty()) {
                mOnTextValidatorFieldListener?.onValidTextField(false)
            } else {
                mOnTextValidatorFieldListener?.onValidTextField(true)
            }
        }
    }

    /**
     * On focus change:
     * 1. Change the topLabel's color
     * 2. When focused: show the topLabel, hide the editText's hint and show the
     * imageButton if there is text other than the prefix
     * 3. When not focused: show the topLabel only if there is text, restore the
     * editText's hint and hide the imageButton
     */

    private var mOnFocusChangedListener: OnFocusChanged? = null

    /**
     * Runs when the edit text itself gains or loses focus; the external listener is told only
     * after labels, hint, button and state are updated.
     */
    private val customOnFocusChangeListener =
        OnFocusChangeListener { _, hasFocus ->
            hasFocusOn = hasFocus
            changeTopLabelColor(hasFocusOn)
            if (hasFocusOn) {
                showTopLabel(true)
                setHintText("")
                // No branch matches when the text is empty, so the button keeps its earlier
                // visibility. With prefix "ab": text "ab" gives GONE and "abc" gives VISIBLE. With
                // no prefix, any non-empty text gives VISIBLE.
                when {
                    prefix.isNullOrEmpty() -> {
                        if (getText()?.isNotEmpty() == true) {
                            setImageButtonVisibility(ImageButtonVisibility.VISIBLE)
                        }
                    }
                    getText()?.equals(prefix) == true -> {
                        setImageButtonVisibility(ImageButtonVisibility.GONE)
                    }
                    getText()?.isNotEmpty() == true -> {
                        setImageButtonVisibility(ImageButtonVisibility.VISIBLE)
                    }
                }
                state = State.FOCUS
            } else {
                // If editText is empty => Hide id + imgButton
                showTopLabel(getText()?.isNotEmpty() == true)
                // Show editText hint
                setHintText(bottomHintText)
                setImageButtonVisibility(ImageButtonVisibility.GONE)
                state = State.INACTIVE
            }

            mOnFocusChangedListener?.onFocusChanged(hasFocusOn)
        }

    // ---- Interface ----
    interface OnFocusChanged {
        fun onFocusChanged(hasFocus: Boolean)
    }

    interface OnTextValidatorField {
        fun onValidTextField(valid: Boolean)
    }

    /**
     * Holds a single listener; a second call replaces the first.
     */
    fun addOnFocusChangedListener(listener: OnFocusChanged) {
        mOnFocusChangedListener = listener
    }

    // ---- Interface ----

    fun addCustomTextChangedListener(customTextWatcher: TextWatcher) {
        // Added alongside the internal watcher, which inflate registered first. Several watchers
        // can be stacked this way.
        editTextView?.addTextChangedListener(customTextWatcher)
    }

    /**
     * Change hint text when focus changes.
     * @param hintText The new hint text to display
     */
    fun setHintText(hintText: String?) {
        // A null hint becomes an empty string.
        editTextView?.hint = hintText ?: ""
    }

    /**
     * Get the string displayed in the editText
     * If there is no editText, this returns "null"
     */
    fun getText() = editTextView?.text.toString()

    // The same text for Kotlin callers that read it as a property
    val text: String @JvmName("text") get() = getText()

    // Get the length of the displayed text

    fun getTextLength(): Int = getText()?.length ?: 0

    /**
     * Change the keyboard when user click on each editText filed.
     * See InputType for convert android:inputType to constant number.
     * @param inputTextType constant number of an InputType.
     */
    fun setInputTextType(inputTextType: Int) {
        editTextView?.inputType = inputTextType
    }

    /**
     * A field text shold have a limited number of characters
     * @param maxTextLength the max length for a text field, null removes the limit
     */
    fun setMaxTextLength(maxTextLength: Int?) {
        // For example, 10 installs a single LengthFilter(10). null installs an empty array, which
        // also drops any other filters set on the edit text.
        val filterArray: Array<InputFilter>? =
            if (maxTextLength == null) null else arrayOf(InputFilter.LengthFilter(maxTextLength))
        editTextView?.filters = filterArray ?: emptyArray<InputFilter>()
    }

    /**
     * @param isSingleLine boolean  If true, the text will be displayed in a single line
     *                              If false, the text will be able to have more than one line
     */
    fun setSingleLine(isSingleLine: Boolean) {
        // Single-line mode uses the Done action. Multi-line mode sets imeOptions to IME_NULL (0).
        editTextView?.isSingleLine = isSingleLine
        if (isSingleLine) {
            editTextView?.imeOptions = EditorInfo.IME_ACTION_DONE
        } else {
            editTextView?.imeOptions = EditorInfo.IME_NULL
        }
    }

    /**
     * Use when initialize the activity to set the text
     * @param text the content to display
     */
    fun setText(text: String?) {
        // Setting the text fires the watcher, which clears any error and reports validity; the
        // cursor is then moved to the end. A null text skips the top-label update.
        editTextView?.setText(text)
        editTextView?.text?.also { editTextView?.setSelection(it.length) }
        text?.also {
            // Show top label if user focus or if there is a text inside the EditText
            showTopLabel(it.length > 0 || hasFocusOn)
        }

    }

    /**
     * Set the text and the prefix of the field
     * @param prefix the prefix kept when the text is cleared
     * @param theText the text to display
     */
    fun setTextPrefix(prefix: String, theText: String) {
        // The text is set before the prefix, so the watcher run inside setText still sees the old
        // prefix; the new prefix applies from the next change or focus event.
        setText(theText)
        this.prefix = prefix
    }

    /**
     * Add behavior for the enter key
     */
    fun addOnEnterKeyPressedListener(callback: EditTextBehavior.OnEnterKeyPressed) {
        editTextView?.setOnEnterKeyPressedListener(callback)
    }

    /**
     * Add behaviour when the virtual keyboard is closed
     */
    fun addOnKeyboardClosedListener(callback: EditTextBehavior.OnKeyboardClosed) {
        // inflate registers the internal keyboard-closed listener through this same call.
        editTextView?.setOnKeyboardClosedListener(callback)
    }

    // Clear the error if there is any (display error class)
    open fun clearError() {
        // hasError is reset before changeTopLabelColor, otherwise that call would do nothing.
        // setHelperImage(null) hides the image, then setHelperText shows the remembered helper
        // text and image again if they are non-null.
        errorText = ""
        hasError = false
        editTextView?.background =
            ContextCompat.getDrawable(context, R.drawable.input_text_field_state_selector)
        setHelperImage(null)
        setHelperText(helperLabelText, helperImageViewRes)
        setHelperTextColor(R.color.input_text_field_helper_text_color_inactive)
        changeTopLabelColor(hasFocusOn)
        // Clean InfoPopupHelperImage
        if(isNewRulesImplementation){
            helperInfoPopupImageView?.visibility = View.INVISIBLE
            helperLabelText = ""
        }
    }

    /**
     * Set error label for a text field
     */
    open fun setError(errorLabel: CharSequence) {
        // The error reuses the helper label; helperLabelText is left untouched so that clearError
        // can restore it.
        errorText = errorLabel
        hasError = true
        helperLabelView?.text = errorText
        helperLabelView?.visibility = View.VISIBLE

        // The new rules show the info popup icon in place of the alert image. The old rules show
        // the alert image and hide the popup icon.
        if(isNewRulesImplementation) {
            editTextView?.background =
                ContextCompat.getDrawable(context, R.drawable.input_text_field_background_error_new_rules)
            topLabelView?.setTextColor(
                ContextCompat.getColor(context, R.color.input_text_field_top_label_error_new_rules))
            setHelperTextColor(R.color.input_text_field_helper_text_color_error_new_rules)
            setHelperImage(null)
            // Add InfoPopupHelperImage
            setInfoPopupHelperImage(ContextCompat.getDrawable(context, R.drawable.ic_info_input_helper))
        }else{
            editTextView?.background =
                ContextCompat.getDrawable(context, R.drawable.input_text_field_background_error)
            topLabelView?.setTextColor(ContextCompat.getColor(context, R.color.input_text_field_top_label_error))
            setHelperTextColor(R.color.input_text_field_helper_text_color_error)
            setHelperImage(ContextCompat.getDrawable(context, R.drawable.ic_alert_red_18))
            // Clean InfoPopupHelperImage
            helperInfoPopupImageView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Handle input text field disabled and active state
     */
    open fun setEnable(isEnable: Boolean) {
        // An error is cleared before the enabled or disabled colours are applied, so they are not
        // mixed with error styling.
        if (hasError) {
            clearError()
        }
        if (isEnable) {
            state = State.INACTIVE
            editTextView?.isEnabled = true
            editTextView?.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.input_text_field_text_color_inactive,
                    null
                )
            )
            changeTopLabelColor(hasFocusOn)
            helperLabelView?.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.input_text_field_helper_text_color_inactive,
                    null
                )
            )
            imageButtonView?.isEnabled = true
            // The button's alpha is only changed outside night mode; in night mode it keeps
            // whatever alpha it already had.
            if ((resources.configuration.uiMode and UI_MODE_NIGHT_MASK) != UI_MODE_NIGHT_YES) {
                imageButtonView?.alpha = 1F
            }
        } else {
            state = State.DISABLE
            editTextView?.isEnabled = false
            editTextView?.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.input_text_field_text_color_disabled,
                    null
                )
            )
            topLabelView?.isEnabled = false
            topLabelView?.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.input_text_field_top_label_disabled,
                    null
                )
            )

            helperLabelView?.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.input_text_field_helper_text_color_disabled,
                    null
                )
            )
            imageButtonView?.isEnabled = false
            if ((resources.configuration.uiMode and UI_MODE_NIGHT_MASK) != UI_MODE_NIGHT_YES) {
                imageButtonView?.alpha = 0.6F
            }
        }
    }

    /**
     * Change the TopLabel color depending on the current state of this view
     * @param isFocus boolean  If true, will be changed for focus state color
     */
    fun changeTopLabelColor(isFocus: Boolean) {
        // A no-op while an error is shown, so the error colour set by setError stays in place.
        if (!hasError) {
            when (isFocus) {
                true -> topLabelView?.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.input_text_field_top_label_focus,
                        null
                    )
                )
                else -> topLabelView?.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.input_text_field_top_label_inactive,
                        null
                    )
                )
            }
        }
    }

    /**
     * Change the imageButton visibility when it's needed
     * @param visibility One of VISIBLE, INVISIBLE or GONE
     */
    fun setImageButtonVisibility(visibility: ImageButtonVisibility) {
        // VISIBLE enables the button and widens the end padding. INVISIBLE disables it, while GONE
        // leaves isEnabled unchanged; both restore the normal padding.
        when (visibility) {
            ImageButtonVisibility.VISIBLE -> {
                imageButtonView?.visibility = View.VISIBLE
                imageButtonView?.isEnabled = true
                adaptPaddingWithImageButton()
            }
            ImageButtonVisibility.INVISIBLE -> {
                imageButtonView?.visibility = View.INVISIBLE
                imageButtonView?.isEnabled = false
                adaptPaddingWithoutImageButton()
            }
            ImageButtonVisibility.GONE -> {
                imageButtonView?.visibility = View.GONE
                adaptPaddingWithoutImageButton()
            }
        }
    }
    /**
     * Change the imageButton
     * @param imgButton constant number of a resource drawable
     */
    fun setImageButton(imgButton: Int) {
        // Widens the padding even while the button is hidden; inflate follows this with INVISIBLE
        // to restore the normal padding.
        this.imageButton = imgButton
        imageButtonView?.setImageDrawable(ResourcesCompat.getDrawable(resources, imgButton, null))
        adaptPaddingWithImageButton()
    }

    /**
     * Set helper image for a text field
     */
    fun setHelperImage(helperImageRes: Drawable?) {
        // null hides the image with GONE; otherwise the drawable is set and the image is shown.
        helperImageView?.visibility =
            if (helperImageRes == null) View.GONE
            else {
                helperImageView?.setImageDrawable(helperImageRes)
                View.VISIBLE
            }
    }

    /**
     * Set helper text for a text field
     */
    fun setHelperText(helperText: CharSequence?, helperImageRes: Drawable? = null) {
        // Only null hides the label; an empty string leaves it visible and blank. Under the new
        // rules the helper image is always hidden afterwards, even when a drawable was passed.
        helperLabelText = helperText
        helperImageViewRes = helperImageRes
        helperLabelView?.visibility = if (helperText == null) {
            View.GONE
        } else {
            helperLabelView?.text = helperText
            View.VISIBLE
        }
        helperImageView?.visibility = if (helperImageRes == null) {
            View.GONE
        } else {
            helperImageView?.setImageDrawable(helperImageRes)
            View.VISIBLE
        }

        if(isNewRulesImplementation) {
            helperImageView?.visibility = View.GONE
        }
    }

    //Image for the helper info popup icon
    fun setInfoPopupHelperImage(helperInfoPopupImageRes: Drawable?) {
        // null hides the icon with GONE; otherwise the drawable is set and the icon is shown.
        helperInfoPopupImageView?.visibility =
            if (helperInfoPopupImageRes == null) View.GONE
            else {
                helperInfoPopupImageView?.setImageDrawable(helperInfoPopupImageRes)
                View.VISIBLE
            }
    }
    /**
     * Set helper text color
     */
    fun setHelperTextColor(@ColorRes helperTextColorRes: Int) {
        // The argument is a colour resource id, resolved against the view's context.
        helperLabelView?.setTextColor(ContextCompat.getColor(context, helperTextColorRes))
    }

    /**
     * Set the top label text, shortened when longer than 48 characters, and show the top label
     * @param topLabelText String to set
     */
    fun setTopLabelText(topLabelText: String?) {
        // The label is shown at once, whatever the focus or text, provided the text is non-blank.
        topText = topLabelText
        topLabelView?.text = topText?.let { correctLength(it) }
        showTopLabel(true)
    }

    /**
     * bgColor is a colour resource id. It is stored in backgroundColor and also painted directly
     * on the top label's background.
     */
    fun setBackground(bgColor: Int) {
        backgroundColor = ColorStateList.valueOf(ResourcesCompat.getColor(resources, bgColor, null))
        topLabelView?.setBackgroundColor(ResourcesCompat.getColor(resources, bgColor, null))
    }

    fun addOnHelperInfoPopupImagePressedListener(callback: OnClickListener) {
        helperInfoPopupImageView?.setOnClickListener(callback)
    }

    /**
     * Both conditions are needed: a requested label with a blank topText stays GONE.
     */
    fun showTopLabel(show: Boolean) {
        when {
            show && !topText.isNullOrBlank() -> {
                topLabelView?.visibility = View.VISIBLE
            }
            else -> {
                topLabelView?.visibility = View.GONE
            }
        }
    }

    fun addValidatorTextFieldListener(customListener: OnTextValidatorField) {
        this.mOnTextValidatorFieldListener = customListener
    }

    /**
     * Registers the listener, then sets whether whitespace-only text counts as invalid on the next
     * edit.
     */
    fun addValidatorTextFieldListener(customListener: OnTextValidatorField, needsTrim: Boolean) {
        addValidatorTextFieldListener(customListener)
        this.hasTrimForInvalidText = needsTrim
    }

    /**
     * Both checks work on getText, which returns "null" rather than an empty string when there is
     * no edit text.
     */
    fun isEmpty(): Boolean = getText()?.isEmpty() == true
    fun isNotEmpty(): Boolean = getText()?.isNotEmpty() == true

    fun saveSelectionStart(lastPosition: Int) {
        this.lastCursorPosition = lastPosition
    }

    /**
     * When setSelection throws, for example because the saved position is past the current text,
     * the stored position is reset to 0 and the cursor is left where it was.
     */
    fun restoreSelectionStart() {
        try {
            editTextView?.setSelection(lastCursorPosition)
        } catch (e: Exception) {
            lastCursorPosition = 0
        }
    }

    fun setUniqueIdsForAutomaticTest(
        editTextViewId: String,
        imageButtonViewId: String,
        topLabelViewId: String,
        helperLabelViewId: String,
    ) {
        ViewUtils.setInfoForAutomaticTest(editTextView, editTextViewId)
        ViewUtils.setInfoForAutomaticTest(editTextView, editTextViewId)
        ViewUtils.setInfoForAutomaticTest(imageButtonView, imageButtonViewId)
        ViewUtils.setInfoForAutomaticTest(topLabelView, topLabelViewId)
        ViewUtils.setInfoForAutomaticTest(helperLabelView, helperLabelViewId)
    }

    /**
     * Only stores the value; the new hint shows up the next time the field loses focus.
     */
    fun updateBottomHintText(newHintText: String?) {
        this.bottomHintText = newHintText
    }

    /**
     * Text longer than 48 characters is cut to its first 47 and given "...". For example, 60
     * characters become 50; exactly 48 characters are kept as they are.
     */
    private fun correctLength(topLabelText: String): String {
        return when {
            topLabelText.length > 48 -> {
                topLabelText.substring(0, 47) + "..."
            }
            else -> {
                topLabelText
            }
        }
    }

    /**
     * Null attrs, as with a view created in code, leaves every field null. The TypedArray is
     * recycled in finally even if a read throws.
     */
    private fun getAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(it, R.styleable.InputTextFieldView, 0, 0)
            try {
                backgroundColor =
                    typedArray.getColorStateList(R.styleable.InputTextFieldView_tfv_background_color)
                textColor = typedArray.getColorStateList(R.styleable.InputTextFieldView_tfv_text_color)
                topText = typedArray.getString(R.styleable.InputTextFieldView_tfv_top_label)
                bottomHintText = typedArray.getString(R.styleable.InputTextFieldView_tfv_hint)
                helperLabelText = typedArray.getString(R.styleable.InputTextFieldView_tfv_helper_label)
            } finally {
                typedArray.recycle()
            }
        }
    }

    private fun inflate() {
        // Inflates the layout into this ConstraintLayout and then looks up each child view.
        inflate(context, R.layout.input_text_field_layout, this)
        editTextView = findViewById(R.id.input_text)
        topLabelView = findViewById(R.id.top_label_text)
        imageButtonView = findViewById(R.id.image_button)
        helperLabelView = findViewById(R.id.helper_text)
        helperImageView = findViewById(R.id.helper_image)
        helperInfoPopupImageView = findViewById(R.id.helper_popup_info_image)

        // Give the editText its own generated view id
        editTextView?.id = ViewGroup.generateViewId()
        // Makes the container focusable, so removeFocus can move focus onto it.
        isFocusable = true
        isFocusableInTouchMode = true

        addOnKeyboardClosedListener(customOnKeyboardClosedListener)

        // Applies the attribute values. topText is set here without correctLength, and the label's
        // visibility is not changed.
        backgroundColor?.also {
            topLabelView?.backgroundTintList = it
        }
        textColor?.also { editTextView?.setTextColor(textColor) }
        topText?.also { topLabelView?.text = it }
        bottomHintText?.also { editTextView?.hint = it }
        // Goes through setHelperText so that helperLabelText is remembered and the label is shown.
        helperLabelText?.also { setHelperText(it) }

        editTextView?.addTextChangedListener(customTextWatcher)
        editTextView?.onFocusChangeListener = customOnFocusChangeListener

        // Installs the clear icon, then makes it INVISIBLE, which disables it and restores the
        // normal padding until the focus or text rules show it.
        setImageButton(deleteInputIcon)
        setImageButtonVisibility(ImageButtonVisibility.INVISIBLE)
        imageButtonView?.setOnClickListener { clearText() }

        setSingleLine(true)

    }

    private fun clearText() {
        // With no prefix the text becomes empty. The watcher then runs and reports the field as
        // invalid if the result is empty.
        setText(prefix ?: "")
    }

    /**
     * Change the imageButton visibility depending on the text, the prefix and the focus state
     */
    private fun setCloseButtonVisibility() {
        // Called by the watcher after each edit. Without a prefix the button shows only when
        // focused with non-empty text. With prefix "ab" and focus, "ab" hides it and "abc" or ""
        // shows it; without focus it is always GONE.
        when {
            prefix.isNullOrEmpty() -> {
                if (!hasFocusOn) {
                    setImageButtonVisibility(ImageButtonVisibility.GONE)
                } else {
                    when {
                        hasFocusOn && (getTextLength() == 0) -> {
                            setImageButtonVisibility(ImageButtonVisibility.GONE)
                        }
                        else -> {
                            setImageButtonVisibility(ImageButtonVisibility.VISIBLE)
                        }
                    }
                }
            }
            else -> {
                when {
                    hasFocusOn && getText()?.equals(prefix) == true -> {
                        setImageButtonVisibility(ImageButtonVisibility.GONE)
                    }
                    !hasFocusOn -> {
                        setImageButtonVisibility(ImageButtonVisibility.GONE)
                    }
                    else -> {
                        setImageButtonVisibility(ImageButtonVisibility.VISIBLE)
                    }
                }
            }
        }
    }

    /**
     * Widen the EditText's end padding to make room for the imageButton
     */
    private fun adaptPaddingWithImageButton() {
        // setPadding takes left, top, right and bottom, so the extra 48dp goes on the right to
        // leave room for the button.
        editTextView?.also {
            it.setPadding(
                ViewUtils.convertDpToPixel(12f, context).toInt(),
                ViewUtils.convertDpToPixel(12f, context).toInt(),
                ViewUtils.convertDpToPixel(48f, context).toInt(),
                ViewUtils.convertDpToPixel(12f, context).toInt()
            )
        }
    }

    /**
     * Reset the EditText's padding when there is no imageButton displayed
     */
    private fun adaptPaddingWithoutImageButton() {
        // Puts 12dp back on all four sides.
        editTextView?.also {
            it.setPadding(
                ViewUtils.convertDpToPixel(12f, context).toInt(),
                ViewUtils.convertDpToPixel(12f, context).toInt(),
                ViewUtils.convertDpToPixel(12f, context).toInt(),
                ViewUtils.convertDpToPixel(12f, context).toInt()
            )
        }
    }

    /**
     * Set by the focus listener (FOCUS, INACTIVE) and by setEnable (INACTIVE, DISABLE).
     */
    enum class State { FOCUS, INACTIVE, DISABLE }

    enum class ImageButtonVisibility { VISIBLE, INVISIBLE, GONE }

    enum class InputStatus { NOT_ALLOWED_CHAR, LENGTH, STRENGTH, INVALID, NONE }

    // Must lose focus on keyboard close
    fun removeFocus(){
        // The container was made focusable in inflate, so requesting focus on it keeps focus off
        // the edit text; the focus listener then runs its blur path.
        editTextView?.clearFocus()
        this.requestFocus()
    }

    /**
     * Closing the keyboard goes through removeFocus, so the field shows its unfocused state.
     */
    private val customOnKeyboardClosedListener: EditTextBehavior.OnKeyboardClosed =
        object : EditTextBehavior.OnKeyboardClosed {
            override fun onKeyboardClosed() {
                removeFocus()
            }
        }

    /**
     * Declared after every property initializer, including the views and the three listener
     * objects, because Kotlin runs initializers and init blocks in order. Moved earlier, inflate
     * would see the listeners still unset, and the later "= null" initializers would wipe the
     * inflated views.
     */
    init {
        getAttributes(attrs)
        inflate()
    }


    /**
     * A null superclass state is returned unchanged; otherwise it is wrapped together with the
     * current text.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        if (superState == null) {
            return superState
        } else {
            val savedState = SavedState(superState)
            savedState.text = getText()
            return savedState
        }
    }

    /**
     * Any other state type goes straight to the superclass. The restored text passes through
     * setText, which fires the watcher and clears any error.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (!(state is SavedState)) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        lastSavedText = state.text
        setText(lastSavedText)
    }

    /**
     * Shows the info popup icon and the error message when the input is invalid,
     * clears the error otherwise.
     */
    fun setSSIDHelperInvalidLength(isValidInput: Boolean, clickListener: OnClickListener, errorMessage : String) {
        // The icon is shown before setError. Under the old rules setError hides it again, so it
        // only stays visible under the new rules. The click listener is attached either way; a
        // valid input clears the error.
        if (!isValidInput) {
            helperInfoPopupImageView?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_info_input_helper))
            helperInfoPopupImageView?.visibility = View.VISIBLE

            setError(errorMessage)
            addOnHelperInfoPopupImagePressedListener(clickListener)
        } else {
            clearError()
        }
    }

    /**
     * Shows the info popup icon and the error message when the input is invalid,
     * clears the error otherwise.
     */
    fun setSSIDHelperInvalidChar(isValidInput: Boolean, clickListener: OnClickListener, errorMessage : String) {
        // Same steps as setSSIDHelperInvalidLength: the icon only stays visible under the new
        // rules, the click listener is attached, and a valid input clears the error.
        if (!isValidInput) {
            helperInfoPopupImageView?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_info_input_helper))
            helperInfoPopupImageView?.visibility = View.VISIBLE

            setError(errorMessage)
            addOnHelperInfoPopupImagePressedListener(clickListener)
        } else {
            clearError()
        }
    }

}

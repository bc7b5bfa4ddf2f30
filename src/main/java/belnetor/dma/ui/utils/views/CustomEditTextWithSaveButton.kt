/*
 * Pairs an edit text with a save image button from one layout and hands the typed text to a
 * listener when the button is tapped. Each of the three constructors repeats the same wiring. A
 * text watcher swaps the button background between enabled and disabled drawables as the field
 * becomes empty or not. The Done action hides the soft keyboard and clears focus, and a button
 * click forwards the current text. The other public methods read or set the inner edit text
 * directly, so setText also runs the watcher and updates the button.
 */
package belnetor.dma.ui.utils.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvoza.superconnect.R

class CustomEditTextWithSaveButton : ConstraintLayout {

    private var editText: AppCompatEditText? = null
    private var saveButton: AppCompatImageButton? = null

    /**
     * Gets the current text on each save tap; while it is null, taps do nothing.
     */
    private var onActionClickListener: OnActionClickListener? = null

    constructor(context: Context) : super(context, null) {
        inflate(context, R.layout.custom_edit_text_with_save_button, this)

        editText = findViewById(R.id.edit_text)
        saveButton = findViewById(R.id.save_button)

        // Runs after every change, programmatic ones included, so the button look tracks whether
        // the field is empty.
        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                disableSaveButton(s.isEmpty())
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Returns true for every action id, so all editor actions are consumed, not just Done.
        editText?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(context, editText)
                editText?.clearFocus()
            }
            true
        }
        saveButton?.setOnClickListener {
            // The text is read at the moment of the tap, not cached from the watcher.
            if(onActionClickListener != null){
                onActionClickListener!!.onActionClickListener(editText?.text.toString())
            }
        }
    }

    /**
     * Hides the keyboard via the given view's window token, passing no flags.
     */
    private fun hideKeyboard(context: Context, view: View?) {
        val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Only the background drawable changes; clicks are not blocked, so a tap with empty text still
     * reaches the listener with an empty string.
     */
    fun disableSaveButton(disable: Boolean){
        if(disable){
            saveButton?.background = resources.getDrawable(R.drawable.save_button_for_custom_edit_text_disable, null)
        }else{
            saveButton?.background = resources.getDrawable(R.drawable.save_button_for_custom_edit_text, null)
        }
    }

    /**
     * Same wiring as the one-argument constructor, with XML attributes passed to the parent.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        inflate(context, R.layout.custom_edit_text_with_save_button, this)

        editText = findViewById(R.id.edit_text)
        saveButton = findViewById(R.id.save_button)

        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                disableSaveButton(s.isEmpty())
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        editText?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(context, editText)
                editText?.clearFocus()
            }
            true
        }
        saveButton?.setOnClickListener {
            if(onActionClickListener != null){
                onActionClickListener!!.onActionClickListener(editText?.text.toString())
            }
        }
    }

    /**
     * Same wiring again, also passing a default style attribute to the parent.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.custom_edit_text_with_save_button, this)

        editText = findViewById(R.id.edit_text)
        saveButton = findViewById(R.id.save_button)

        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                disableSaveButton(s.isEmpty())
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        editText?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(context, editText)
                editText?.clearFocus()
            }
            true
        }
        saveButton?.setOnClickListener {
            if(onActionClickListener != null){
                onActionClickListener!!.onActionClickListener(editText?.text.toString())
            }
        }
    }

    fun getEditTextView(): EditText? {
        return editText
    }

    /**
     * If editText were null, the safe call yields null and toString returns the text "null".
     */
    fun getText(): String {
        return editText?.text.toString()
    }

    /**
     * Passing false does nothing; focus is never cleared here.
     */
    fun setFocusOn(focus: Boolean){
        if(focus){
            editText?.requestFocus()
        }
    }

    /**
     * A null hint leaves the current hint unchanged.
     */
    fun setHint(hint: String?){
        if(hint != null){
            editText?.hint = hint
        }
    }

    /**
     * Fires the text watcher, so the save button background follows the new text; a null value
     * shows as an empty field, and EDITABLE keeps the buffer editable.
     */
    fun setText(text: String?){
        editText?.setText(text, TextView.BufferType.EDITABLE)
    }

    /**
     * Single callback receiving the field's text as it was when the save button was tapped.
     */
    interface OnActionClickListener{
        fun onActionClickListener(inputValue: String)
    }
}

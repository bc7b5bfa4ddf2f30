/*
 * An AppCompatEditText that reports keyboard dismissal and the Done action to two optional
 * listeners. Every constructor registers the view as its own editor-action listener, so Done is
 * always routed through onEditorAction, which notifies both listeners and toggles the soft
 * keyboard. Key releases matched by isClosableKeyCode are reported from onKeyPreIme and again from
 * onKeyUp. lastClosedDownTime links those two paths so that one press is reported only once.
 */
package com.ixvoza.source.ui.textFields

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

class EditTextBehavior : AppCompatEditText, TextView.OnEditorActionListener {
    interface OnKeyboardClosed {
        fun onKeyboardClosed()
    }

    interface OnEnterKeyPressed {
        fun onEnterKeyPressed()
    }

    private var onKeyboardClosed: OnKeyboardClosed? = null
    private var onEnterKeyPressed: OnEnterKeyPressed? = null
    /**
     * Down time of the last release reported by onKeyPreIme, or -1 until one is seen. onKeyUp
     * skips any event with the same down time.
     */
    private var lastClosedDownTime: Long = -1L

    constructor(context: Context) : super(context) {
        setOnEditorActionListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnEditorActionListener(this)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setOnEditorActionListener(this)

    }

    /**
     * Returns true for every action id, so the default handling of any editor action is consumed
     * here. For Done, the enter listener runs first, then the keyboard-closed listener, and then
     * the keyboard is toggled.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (this.onEnterKeyPressed != null && actionId == EditorInfo.IME_ACTION_DONE) {
            this.onEnterKeyPressed!!.onEnterKeyPressed()
        }
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (this.onKeyboardClosed != null) {
                this.onKeyboardClosed!!.onKeyboardClosed()
            }
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, 0)
        }
        return true
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && isClosableKeyCode(event.keyCode) && event.action == KeyEvent.ACTION_UP) {
            // Recorded before the listener runs, so the matching onKeyUp for this same press is
            // not reported a second time.
            lastClosedDownTime = event.downTime
            if (this.onKeyboardClosed != null) {
                this.onKeyboardClosed!!.onKeyboardClosed()
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports only releases whose press onKeyPreIme did not already report.
        if (event != null && isClosableKeyCode(event.keyCode) && event.action == KeyEvent.ACTION_UP
            && event.downTime != lastClosedDownTime) {
            if (this.onKeyboardClosed != null) {
                this.onKeyboardClosed!!.onKeyboardClosed()
            }
        }
        return super.onKeyUp(keyCode, event)
    }


    /**
     * Called with key codes from key events. A value equal to any of the three constants counts
     * as closing.
     */
    private fun isClosableKeyCode(keyCode: Int): Boolean {
        return keyCode == EditorInfo.IME_ACTION_DONE || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER
    }


    fun setOnEnterKeyPressedListener(onEnterKeyPressed: OnEnterKeyPressed) {
        this.onEnterKeyPressed = onEnterKeyPressed
    }

    fun setOnKeyboardClosedListener(onKeyboardClosed: OnKeyboardClosed) {
        this.onKeyboardClosed = onKeyboardClosed
    }


}

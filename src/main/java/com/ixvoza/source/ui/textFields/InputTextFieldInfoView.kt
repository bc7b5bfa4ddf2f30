/*
 * A ConstraintLayout that inflates an info row holding an image, a text and a
 * BackgroundedTextView, and shows or hides each part through the setters. A null text hides the
 * matching view with GONE. A non-null text fills the view and makes it visible.
 */
package com.ixvoza.source.ui.textFields

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvoza.source.R
import com.ixvoza.source.ui.textview.BackgroundedTextView

class InputTextFieldInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var infoImage: AppCompatImageView? = null
    private var infoText: AppCompatTextView? = null
    private var backgroundedTextView: BackgroundedTextView? = null

    init {
        inflate(context, R.layout.layout_input_text_field_info, this)
        infoImage = findViewById(R.id.info_image)
        infoText = findViewById(R.id.info_text)
        backgroundedTextView = findViewById(R.id.spec_text)
    }

    fun setBackgroundedText(text: String?) {
        with(backgroundedTextView) {
            // setup is called only for non-null text, so a null text leaves the earlier content in
            // place while the view is hidden.
            this?.visibility = if (text == null) GONE
            else {
                this?.setup(text)
                VISIBLE
            }
        }
    }

    fun setInfoText(text: String?) {
        with(infoText) {
            this?.visibility = if (text == null) GONE
            else {
                this?.text = text
                VISIBLE
            }
        }
        // The info image takes the same visibility as the info text, so it disappears whenever the
        // text is cleared with null.
        infoText?.visibility?.let { setInfoImageVisibility(it) }
    }

    fun hideBackgroundedTextView(hide: Boolean) {
        this.backgroundedTextView?.visibility = if (hide) GONE else VISIBLE
    }

    fun setInfoImageVisibility(visibility: Int) {
        this.infoImage?.visibility = visibility
    }
}

/*
 * The full-size button variant. It uses 18 dip as its default text size, and every constructor
 * applies padding from the src_button_padding dimension resources.
 */
package com.ixvoza.source.ui.buttons

import android.content.Context
import android.util.AttributeSet
import com.ixvoza.source.R

class SourceButton : SourceBaseButton {

    /**
     * This is a getter rather than a field, so it already returns 18f when the base constructor
     * reads it.
     */
    override val defaultTextSize: Float
        get() = 18f

    /**
     * setPadding runs after the base constructor, so it replaces any padding given through XML
     * attributes. getDimensionPixelOffset converts each dimension to whole pixels.
     */
    constructor(context: Context) : super(context) {
        setPadding(
            resources.getDimensionPixelOffset(R.dimen.src_button_padding_start),
            resources.getDimensionPixelOffset(R.dimen.src_button_padding_top),
            resources.getDimensionPixelOffset(R.dimen.src_button_padding_end),
            resources.getDimensionPixelOffset(R.dimen.src_button_padding_bottom)
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        setPadding(
            resources.getDimensionPixelOffset(R.dimen.src_button_padding_start),
            resources.getDimensionPixelOffset(R.dimen.src_button_padding_top),
            resources.getDimensionPixelOffset(R.dimen.src_button_padding_end),
            resources.getDimensionPixelOffset(R.dimen.src_button_padding_bottom)
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        setPadding(
            resources.getDimensionPixelOffset(R.dimen.src_button_padding_start),
            resources.getDimensionPixelOffset(R.dimen.src_button_padding_top),
            resources.getDimensionPixelOffset(R.dimen.src_button_padding_end),
            resources.getDimensionPixelOffset(R.dimen.src_button_padding_bottom)
        )
    }
}

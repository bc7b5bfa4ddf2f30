/*
 * The smaller button variant, with a default text size of 16 dip. After the base setup, every
 * constructor makes the text bold and applies padding from the src_small_button_padding dimension
 * resources.
 */
package com.ixvoza.source.ui.buttons

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.ixvoza.source.R

class SourceSmallButton : SourceBaseButton {

    /**
     * This is returned by a getter, so the base constructor already sees 16f when it sets the
     * default size.
     */
    override val defaultTextSize: Float
        get() = 16f

    constructor(context: Context) : super(context) {
        // Passing the current typeface keeps its font family and only adds the bold style.
        setTypeface(typeface, Typeface.BOLD)
        // This runs after the base constructor, so these values override any padding given in XML.
        setPadding(
            resources.getDimensionPixelOffset(R.dimen.src_small_button_padding_start),
            resources.getDimensionPixelOffset(R.dimen.src_small_button_padding_top),
            resources.getDimensionPixelOffset(R.dimen.src_small_button_padding_end),
            resources.getDimensionPixelOffset(R.dimen.src_small_button_padding_bottom)
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setTypeface(typeface, Typeface.BOLD)
        setPadding(
            resources.getDimensionPixelOffset(R.dimen.src_small_button_padding_start),
            resources.getDimensionPixelOffset(R.dimen.src_small_button_padding_top),
            resources.getDimensionPixelOffset(R.dimen.src_small_button_padding_end),
            resources.getDimensionPixelOffset(R.dimen.src_small_button_padding_bottom)
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setTypeface(typeface, Typeface.BOLD)
        setPadding(
            resources.getDimensionPixelOffset(R.dimen.src_small_button_padding_start),
            resources.getDimensionPixelOffset(R.dimen.src_small_button_padding_top),
            resources.getDimensionPixelOffset(R.dimen.src_small_button_padding_end),
            resources.getDimensionPixelOffset(R.dimen.src_small_button_padding_bottom)
        )
    }
}

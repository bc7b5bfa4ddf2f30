/*
 * A text view that scrolls its single line as an endless marquee unless a styled attribute turns
 * this off. The attribute is read once at construction into marqueeRequired. Every constructor
 * then applies the matching marquee setup. Later visibility changes switch the marquee off when
 * hidden and back on when shown, but only if marqueeRequired allows it.
 */
package belnetor.dma.ui.utils

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import belnetor.dma.R

class MarqueeTextView : AppCompatTextView {

    /**
     * This is set only from XML attributes, and the default is true. Public calls to enableMarquee
     * do not change it, so the next visible setVisibility call restores the marquee according to
     * this flag.
     */
    private var marqueeRequired = true

    constructor(context: Context) : super(context) {
        configure()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        getAttributes(attrs)
        configure()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        getAttributes(attrs)
        configure()
    }

    private fun configure() = enableMarquee(marqueeRequired)

    private fun getAttributes(attrs: AttributeSet) {
        val typedArray = context.theme
            .obtainStyledAttributes(attrs, R.styleable.MarqueeTextView, 0, 0)
        try {
            // Reads index 0 of the MarqueeTextView styleable, with true as the default. The
            // finally block recycles the TypedArray even if the read throws.
            marqueeRequired = typedArray.getBoolean(0, true)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * The marquee runs only while the view is selected and single-line, so both are set together.
     * A repeat limit of -1 means it scrolls forever. Turning the marquee off makes the view
     * multi-line again and clears the ellipsize.
     */
    fun enableMarquee(showAnimation: Boolean) {
        if (showAnimation) {
            marqueeRepeatLimit = -1
            ellipsize = TextUtils.TruncateAt.MARQUEE
            isSelected = true
            isSingleLine = true
            isHorizontalFadingEdgeEnabled = true
        } else {
            marqueeRepeatLimit = 0
            ellipsize = null
            isSelected = false
            isSingleLine = false
        }
    }

    /**
     * The marquee is stopped before the view is hidden. VISIBLE restarts it only when
     * marqueeRequired is true, so a view configured without a marquee never gains one this way.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            enableMarquee(false)
        } else if (marqueeRequired) {
            enableMarquee(true)
        }
        super.setVisibility(visibility)
    }
}

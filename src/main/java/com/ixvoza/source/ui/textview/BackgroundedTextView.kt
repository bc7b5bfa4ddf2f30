/*
 * Shows text as a row of highlighted chips. applySpannable turns plain text into spans, and both
 * the init block and setup pass text through it. Text assigned straight to the text property is
 * shown without the spans.
 */
package com.ixvoza.source.ui.textview

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.ixvoza.source.R

/**
 * Class for creating a text value with a colorful background behind it.
 * The text is split on double spaces and each part gets its own background,
 * separated by a transparent double space.
 */
class BackgroundedTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Runs after the AppCompatTextView constructor has applied the layout attributes, so any text
     * set in XML is wrapped here.
     */
    init {
        text?.let {
            text = applySpannable(it)
        }
    }

    private fun applySpannable(text: CharSequence): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            // Example: "A  B" becomes " A ", "  ", " B ", "  ", so a gap also follows the last
            // chip. Empty text gives one two-space chip. "A   B" splits into "A" and " B".
            for (t in text.split("  ")) {
                append(SpannableString(" $t ").apply {
                    setSpan(
                        BackgroundColorSpan(ResourcesCompat.getColor(resources, R.color.btv_requirement_background, null)),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                })
                append(SpannableString("  ").apply {
                    setSpan(
                        BackgroundColorSpan(ResourcesCompat.getColor(resources, R.color.src_transparent, null)),
                        0,
                        2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                })
            }
        }
    }

    /**
     * A null argument leaves the current text unchanged.
     */
    fun setup(text: CharSequence?) {
        text?.let {
            this.text = applySpannable(it)
        }
    }
}

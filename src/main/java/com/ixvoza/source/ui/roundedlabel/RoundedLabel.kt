/*
 * A single-line, centred text view takes its padding, typeface, text size, background selector and
 * text colours from one RoundedLabelType. The type comes either from the rl_type XML attribute
 * when the view is inflated or from a later setup call. Every constructor runs init, which reads
 * the attribute, applies fixed centring and single-line settings, then hands the type to setType.
 * setType chooses the drawable and colour resources and calls the padding and text-style helpers,
 * which branch on the same types. NoType leaves the current styling untouched.
 */
package com.ixvoza.source.ui.roundedlabel

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import com.ixvoza.source.R

class RoundedLabel : AppCompatTextView{

    constructor(context: Context) : super(context) {
        init(null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // rlType is null only when no attribute set is passed. A missing rl_type falls back to
        // NoType.id, so the label stays unstyled either way. An id with no matching type makes
        // fromId throw during inflation.
        val rlType = if (attrs == null) null else
            with(context.obtainStyledAttributes(attrs, R.styleable.RoundedLabel)){
                try {
                    RoundedLabelType.fromId(
                        getInt(R.styleable.RoundedLabel_rl_type, RoundedLabelType.NoType.id)
                    )
                } finally {
                    // This runs in finally, so the TypedArray is recycled even when fromId throws.
                    recycle()
                }
        }
        textAlignment = TEXT_ALIGNMENT_CENTER
        gravity = Gravity.CENTER
        isAllCaps = false
        isSingleLine = true

        if (rlType != null) setType(rlType)
    }

    /**
     * This overloads the framework setPadding by type. The inner four-argument calls reach View's
     * pixel-based version with offsets read from dimension resources. NoType changes nothing.
     */
    private fun setPadding(type: RoundedLabelType) {
        when(type){

            RoundedLabelType.FilterType1, RoundedLabelType.FilterType2 -> {
                setPadding(
                    resources.getDimensionPixelOffset(R.dimen.rl_filter_padding_start),
                    resources.getDimensionPixelOffset(R.dimen.rl_filter_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.rl_filter_padding_end),
                    resources.getDimensionPixelOffset(R.dimen.rl_filter_padding_bottom)
                )
            }

            RoundedLabelType.LabelType1, RoundedLabelType.LabelType2 -> {
                setPadding(
                    resources.getDimensionPixelOffset(R.dimen.rl_label_padding_start),
                    resources.getDimensionPixelOffset(R.dimen.rl_label_padding_top),
                    resources.getDimensionPixelOffset(R.dimen.rl_label_padding_end),
                    resources.getDimensionPixelOffset(R.dimen.rl_label_padding_bottom)
                )
            }

            else -> {/* NO-OP */}
        }
    }

    private fun setTextStyle(type: RoundedLabelType) {
        when(type) {

            RoundedLabelType.FilterType1, RoundedLabelType.FilterType2 -> {
                setTypeface(Typeface.create(typeface, Typeface.NORMAL))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }

            RoundedLabelType.LabelType1 -> {
                // This uses the two-argument overload to ask for bold on the current typeface,
                // while the other branches build a NORMAL copy with Typeface.create.
                setTypeface(typeface, Typeface.BOLD)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }

            RoundedLabelType.LabelType2 -> {
                setTypeface(Typeface.create(typeface, Typeface.NORMAL))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }

            else -> {/* NO-OP */}
        }
    }

    private fun setType(type: RoundedLabelType) {

        // Each branch yields a two-element list, destructured into a drawable id and a colour
        // resource id. NoType returns here, so earlier padding, typeface and colours stay as they
        // were.
        val (backgroundId, textColorId) = when(type){
            RoundedLabelType.NoType      -> return
            RoundedLabelType.FilterType1 -> listOf(R.drawable.rl_filter_type1_background_selector, R.color.rl_filter_txt_selector)
            RoundedLabelType.FilterType2 -> listOf(R.drawable.rl_filter_type2_background_selector, R.color.rl_filter_txt_selector)
            RoundedLabelType.LabelType1  -> listOf(R.drawable.rl_label_type1_background_selector, R.color.rl_label_type1_txt_selector)
            RoundedLabelType.LabelType2  -> listOf(R.drawable.rl_label_type2_background_selector, R.color.rl_label_type2_txt_selector)
        }

        setPadding(type)
        setTextStyle(type)
        setBackgroundResource(backgroundId)
        // The colour is loaded as a ColorStateList, so the text colour can vary with view state,
        // like the background selector.
        setTextColor(AppCompatResources.getColorStateList(context, textColorId))
    }

    /**
     * The text is set before the styling. A later setup with NoType keeps the previous type's
     * look.
     */
    fun setup(type: RoundedLabelType, text: String) {
        setText(text)
        setType(type)
    }

    fun setup(type: RoundedLabelType, @StringRes text: Int) {
        setText(text)
        setType(type)
    }
}

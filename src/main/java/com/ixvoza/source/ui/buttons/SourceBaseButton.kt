/*
 * A text-view button that centres single-line text without forcing capitals, and applies a default
 * size from the subclass unless XML sets android:textSize. After construction, setup sets the text
 * and a SourceButtonType. The type selects a background state selector and a text color state
 * list. Subclasses supply defaultTextSize and their own padding.
 */
package com.ixvoza.source.ui.buttons

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import com.ixvoza.source.R
import com.ixvoza.source.utils.ViewUtils

abstract class SourceBaseButton : AppCompatTextView {

    /**
     * This is read from inside the base constructor, before any subclass field is initialised. The
     * subclasses therefore return constants from getters (18f and 16f) rather than storing the
     * value in a field.
     */
    abstract val defaultTextSize: Float

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(attrs) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(attrs) }

    private fun setType(type: SourceButtonType) {
        // The when covers every enum constant, so each type yields exactly two ids: the background
        // selector first and the text color list second.
        val resIds = when (type) {
            SourceButtonType.Primary -> listOf(R.drawable.primary_button_state_selector, R.drawable.primary_button_txt_selector)
            SourceButtonType.Primary2 -> listOf(R.drawable.primary_2_button_state_selector, R.drawable.primary_2_button_txt_selector)
            SourceButtonType.Secondary -> listOf(R.drawable.secondary_button_state_selector, R.drawable.secondary_button_txt_selector)
            SourceButtonType.Tertiary -> listOf(R.drawable.tertiary_button_state_selector, R.drawable.tertiary_button_txt_selector)
            SourceButtonType.Tertiary2 -> listOf(R.drawable.tertiary_2_button_state_selector, R.drawable.tertiary_2_button_txt_selector)
        }
        val (bgRes, colorStateRes) = resIds
        setBackgroundResource(bgRes)
        setTextColor(AppCompatResources.getColorStateList(context, colorStateRes))
    }

    fun init(attrs: AttributeSet? = null) {
        val textSizeAttr = intArrayOf(android.R.attr.textSize)
        // -1f marks "no textSize given", both when attrs is null (the single-argument constructor)
        // and when the attribute is missing.
        val textSize = attrs?.let {
            val array = context.obtainStyledAttributes(it, textSizeAttr)
            try {
                array.getDimension(0, -1f)
            } finally {
                array.recycle()
            }
        } ?: -1f

        gravity = Gravity.CENTER
        isAllCaps = false
        isSingleLine = true

        if (textSize == -1f) {
            // Example: a SourceButton inflated without android:textSize gets 18 dip.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultTextSize)
        }
    }

    fun setup(type: SourceButtonType, @StringRes textId: Int) {
        setup(type, resources.getString(textId))
    }

    fun setup(type: SourceButtonType, text: String) {
        this.text = text
        setType(type)
    }

    fun setIdForAutomaticTests(id: String) {
        ViewUtils.setInfoForAutomaticTest(this, id)
    }
}

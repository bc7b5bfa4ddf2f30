/*
 * Draws a TextView as a circle or badge. init reads the type and circle color from XML, setType
 * applies that type's drawable, gravity and text color, and draw paints a filled circle of bgColor
 * beneath the text. onMeasure forces a square so the circle fits. setNumberAndAnimate and
 * animateBadgeNumber pop a count badge in or out by scaling, and setSelected swaps the text color
 * for two of the types.
 */
package com.ixvoza.source.ui.textview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.ixvoza.source.R
import com.ixvoza.source.utils.ViewUtils

import kotlin.math.max

class CircularTextView : AppCompatTextView {

    /**
     * Zero means draw paints no circle. The one-argument constructor and XML without
     * ctv_background both leave it at zero.
     */
    var bgColor = 0
    val bgPaint = Paint()
    /**
     * Defaults to NoType, for which setType applies nothing.
     */
    var type: CircularTextViewType = CircularTextViewType.NoType

    fun setIdForAutomaticTest(id: String) {
        ViewUtils.setInfoForAutomaticTest(this, id)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    /**
     * Only the two- and three-argument constructors pass attributes. Their attribute defaults of 0
     * map to NoType and to no circle.
     */
    private fun init(attrs: AttributeSet? = null) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.CircularTextView)
            try {
                // fromId throws IllegalArgumentException for any id outside 0 to 4.
                type = CircularTextViewType.fromId(array.getInt(R.styleable.CircularTextView_ctv_type, 0))
                bgColor = array.getColor(R.styleable.CircularTextView_ctv_background, 0)
            } finally {
                array.recycle()
            }
            setType()
        }
    }

    /**
     * Both axes pass through 1.2 to overshoot, over 300 ms. Showing sets VISIBLE first so the
     * growth can be seen. Hiding only scales to 0 and leaves visibility as it is.
     */
    fun animateBadgeNumber(show: Boolean) {
        val set = AnimatorSet()
        val scaleXAnimator =
            if (show) ObjectAnimator.ofFloat(this, "scaleX", 0f, 1.2f, 1.0f) else ObjectAnimator.ofFloat(
                this,
                "scaleX",
                1.0f,
                1.2f,
                0f
            )
        val scaleYAnimator =
            if (show) ObjectAnimator.ofFloat(this, "scaleY", 0f, 1.2f, 1.0f) else ObjectAnimator.ofFloat(
                this,
                "scaleY",
                1.0f,
                1.2f,
                0f
            )
        if (show) visibility = VISIBLE
        set.playTogether(scaleXAnimator, scaleYAnimator)
        set.duration = 300
        set.start()
    }

    override fun draw(canvas: Canvas) {
        if (bgColor != 0) {
            // Radius is half the larger side, centred at (radius, radius). onMeasure keeps the
            // view square, so that point is its centre.
            val size = max(height, width)
            val radius = size / 2.0f
            bgPaint.color = bgColor
            canvas.drawCircle(radius, radius, radius, bgPaint)
        }
        super.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width: Int = measuredWidth
        // Height is replaced by the measured width, so the view is sized as a square by its width.
        setMeasuredDimension(width, width)
    }

    /**
     * If the current text is not a number, actualNumber stays -1. With firstSet false, going from
     * 0 to 3 animates in, 5 to 0 animates out, and 5 to 2 only changes the text. With firstSet
     * true there is never an animation.
     */
    fun setNumberAndAnimate(number: Int, firstSet: Boolean) {
        var actualNumber = -1
        try {
            actualNumber = Integer.parseInt(text.toString())
        } catch (e: Exception) {
        }
        text = number.toString()
        if (!firstSet && actualNumber != number) {
            if (number < 1) animateBadgeNumber(false) else if (actualNumber < 1) animateBadgeNumber(true)
        }
    }

    /**
     * Type1 and HourType switch to their selected or normal text color. Other types keep the color
     * that setType applied.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        type.apply {
            when (this) {
                CircularTextViewType.Type1 -> {
                    setTextColor(ResourcesCompat.getColor(resources, if (selected) R.color.circular_text_view_selected_txt1 else R.color.circular_text_view_txt1, null))
                }
                CircularTextViewType.HourType -> {
                    setTextColor(ResourcesCompat.getColor(resources, if (selected) R.color.circular_text_view_selected_txt_hour else R.color.circular_text_view_txt_hour, null))
                }
                else -> {

                }
            }
        }
    }

    fun updateBackgroundColor(colorRes: Int) {
        bgColor = ResourcesCompat.getColor(resources, colorRes, null)
        invalidate()
    }
    

    /**
     * A typeface made bold or normal by an earlier RedBadge or Transparent type is not reset when
     * switching to Type1 or HourType.
     */
    fun updateCircleType(circleType: CircularTextViewType) {
        type = circleType
        setType()
        invalidate()
    }

    private fun setType() {
        // Each branch yields a two-element list, destructured into a background drawable and a
        // text color resource. NoType returns before gravity, background or color are touched.
        val (bgRes, txtColorRes) = when (type) {
            CircularTextViewType.NoType -> return
            CircularTextViewType.Type1 -> listOf(R.drawable.circular_text_view_bg1, R.color.circular_text_view_txt1)
            CircularTextViewType.HourType -> listOf(R.drawable.circular_text_view_bg_hour, R.color.circular_text_view_txt_hour)
            CircularTextViewType.RedBadge -> {
                setTypeface(getTypeface(), Typeface.BOLD)
                listOf(R.drawable.circular_text_view_red_badge, R.color.circular_text_view_red_badge_txt)
            }
            CircularTextViewType.Transparent -> {
                setTypeface(getTypeface(), Typeface.NORMAL)
                listOf(R.drawable.circular_text_view_bg_transparent, R.color.circular_text_view_txt_transparent)
            }
        }
        gravity = Gravity.CENTER
        background = ResourcesCompat.getDrawable(resources, bgRes, null)
        setTextColor(AppCompatResources.getColorStateList(context, txtColorRes))
    }

}

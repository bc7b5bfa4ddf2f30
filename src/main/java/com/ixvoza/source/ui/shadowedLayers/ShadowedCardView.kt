/*
 * Gives a LinearLayout a rounded, shadowed background made of layered drawables. Every constructor
 * and setter stores values in the view's fields and then calls draw. draw feeds them through
 * Builder into createShadowedCardDrawable, which swaps any null or -1 value for a resource default
 * and applies disabled-state colours. It then picks corner radii and insets by CardFitType and
 * returns a LayerDrawable around one ShapeDrawable whose paint casts the shadow. The view's fields
 * are the only state kept, and each change rebuilds the whole drawable rather than editing the old
 * one.
 */
package com.ixvoza.source.ui.shadowedLayers

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.ixvoza.source.R
import com.ixvoza.source.utils.ViewUtils

@Suppress("MemberVisibilityCanBePrivate")
class ShadowedCardView : LinearLayout {

    private var isEnable: Boolean? = true
    /**
     * -1 here, as in the other sentinel fields, means not set; createShadowedCardDrawable then
     * falls back to the matching shadowed_card resource.
     */
    private var colorBackground: Int? = -1
    private var shadowColor: Int? = -1
    private var disableHwAcceleration: Boolean = true
    private var topLeftCornerRadius: Float? = -1f
    private var topRightCornerRadius: Float? = -1f
    private var bottomLeftCornerRadius: Float? = -1f
    private var bottomRightCornerRadius: Float? = -1f
    private var blurRadius: Float? = -1f
    private var yOffset: Float? = -1f
    /**
     * Fixed at SINGLE, so this view always rounds all four corners and insets every side; the
     * other fit types are reachable only through Builder or the companion function.
     */
    private val type = CardFitType.SINGLE

    constructor(context: Context) : super(context) {
        // With no attributes the fields keep their -1 defaults, so every value comes from
        // resources.
        draw()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes are read before draw so that the first drawable already reflects them.
        getAttrs(attrs)
        draw()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        getAttrs(attrs)
        draw()
    }

    /**
     * Takes no Canvas, so it does not override View.draw. It builds a fresh background from the
     * current field values and assigns it, replacing the previous drawable.
     */
    private fun draw() {
        background = Builder()
            .view(this@ShadowedCardView)
            .backgroundColor(colorBackground)
            .shadowColor(shadowColor)
            .blurRadius(blurRadius)
            .cornerRadius(
                topLeftCornerRadius,
                topRightCornerRadius,
                bottomLeftCornerRadius,
                bottomRightCornerRadius
            )
            .yOffset(yOffset)
            .enable(isEnable)
            .type(type)
            .build()
    }

    private fun getAttrs(attrs: AttributeSet?) {

        // With null attrs nothing is read and the initial -1 defaults stay.
        if (attrs != null) {
            // Both the default style attribute and the style resource are passed as 0, so no
            // default style contributes values.
            val typedArray =
                context.theme?.obtainStyledAttributes(attrs, R.styleable.ShadowedCardView, 0, 0)
            with(typedArray) {
                this?.let {
                    isEnable = getBoolean(R.styleable.ShadowedCardView_scv_is_enable, true)
                    // A missing attribute yields the default given in each call; -1 for colours
                    // and floats defers to resources later.
                    colorBackground =
                        getColor(R.styleable.ShadowedCardView_scv_card_background, -1)
                    shadowColor = getColor(R.styleable.ShadowedCardView_scv_shadow_color, -1)
                    disableHwAcceleration =
                        getBoolean(R.styleable.ShadowedCardView_scv_disable_hw_acceleration, true)
                    // Radii are read with getFloat as plain numbers; createShadowedCardDrawable
                    // later scales them through ViewUtils.convertDpToPixel.
                    topLeftCornerRadius =
                        getFloat(R.styleable.ShadowedCardView_scv_top_left_corner_radius, -1f)
                    topRightCornerRadius =
                        getFloat(R.styleable.ShadowedCardView_scv_top_right_corner_radius, -1f)
                    bottomLeftCornerRadius =
                        getFloat(R.styleable.ShadowedCardView_scv_bottom_left_corner_radius, -1f)
                    bottomRightCornerRadius =
                        getFloat(R.styleable.ShadowedCardView_scv_bottom_right_corner_radius, -1f)
                    blurRadius = getFloat(R.styleable.ShadowedCardView_scv_blur_radius, -1f)
                    yOffset = getFloat(R.styleable.ShadowedCardView_scv_y_offset, -1f)
                    // Recycled once all values have been copied into fields; the TypedArray must
                    // not be used after this.
                    it.recycle()
                }
            }
        }

    }

    /**
     * super.setBackgroundColor is not called, so the background stays the shadowed drawable
     * instead of being replaced by a plain colour; the new colour goes into a rebuilt drawable.
     */
    override fun setBackgroundColor(color: Int) {
        colorBackground = color
        draw()
    }

    /**
     * Any corner passed as null or -1 falls back to the resource radius, independently of the
     * other three.
     */
    fun setCorners(
        topLeftCornerRadius: Float?,
        topRightCornerRadius: Float?,
        bottomLeftCornerRadius: Float?,
        bottomRightCornerRadius: Float?
    ) {
        this.topLeftCornerRadius = topLeftCornerRadius
        this.topRightCornerRadius = topRightCornerRadius
        this.bottomLeftCornerRadius = bottomLeftCornerRadius
        this.bottomRightCornerRadius = bottomRightCornerRadius
        invalidate()
        draw()
    }


    override fun setEnabled(enabled: Boolean) {
        // super runs first so View's own enabled state matches; the rebuild then swaps in the
        // disabled colours, blur and offset, or restores the configured ones.
        super.setEnabled(enabled)
        isEnable = enabled
        draw()
    }

    /**
     * Collects arguments for createShadowedCardDrawable. Fields left null behave like -1 and take
     * resource defaults; type starts as SINGLE and enable as true. Each setter returns the same
     * Builder through apply so calls chain, and each build call creates a new drawable.
     */
    @Suppress("unused")
    data class Builder(
        var view: View? = null,
        var backgroundColor: Int? = null,
        var shadowColor: Int? = null,
        var topLeftCornerRadius: Float? = null,
        var topRightCornerRadius: Float? = null,
        var bottomLeftCornerRadius: Float? = null,
        var bottomRightCornerRadius: Float? = null,
        var type: CardFitType? = CardFitType.SINGLE,
        var blurRadius: Float? = null,
        var yOffset: Float? = null,
        var enable: Boolean? = true
    ) {
        fun view(view: View?) = apply { this.view = view }
        fun enable(enable: Boolean?) = apply { this.enable = enable }
        fun type(type: CardFitType?) = apply { this.type = type }
        fun backgroundColor(backgroundColor: Int?) = apply { this.backgroundColor = backgroundColor }
        fun shadowColor(shadowColor: Int?) = apply { this.shadowColor = shadowColor }
        fun blurRadius(blurRadius: Float?) = apply { this.blurRadius = blurRadius }
        fun yOffset(yOffset: Float?) = apply { this.yOffset = yOffset }
        /**
         * Order is top-left, top-right, bottom-left, bottom-right; the companion reorders them
         * clockwise for RoundRectShape.
         */
        fun cornerRadius(
            topLeftCornerRadius: Float?,
            topRightCornerRadius: Float?,
            bottomLeftCornerRadius: Float?,
            bottomRightCornerRadius: Float?
        ) = apply {
            this.topLeftCornerRadius = topLeftCornerRadius
            this.topRightCornerRadius = topRightCornerRadius
            this.bottomLeftCornerRadius = bottomLeftCornerRadius
            this.bottomRightCornerRadius = bottomRightCornerRadius
        }

        /**
         * Returns null when no view was set.
         */
        fun build() = createShadowedCardDrawable(
            this.view,
            this.type,
            this.enable,
            this.backgroundColor,
            this.shadowColor,
            this.topLeftCornerRadius,
            this.topRightCornerRadius,
            this.bottomLeftCornerRadius,
            this.bottomRightCornerRadius,
            this.blurRadius,
            this.yOffset
        )
    }

    /**
     * Chooses rounded corners and edge insets: FIRST rounds only the top corners and drops the
     * bottom inset, LAST the reverse, MIDDLE rounds nothing and keeps only side insets, SINGLE
     * keeps all.
     */
    enum class CardFitType {
        FIRST,
        MIDDLE,
        LAST,
        SINGLE
    }

    @Suppress("unused")
    companion object {
        // A value of -1 means "not set", so the resource default is used instead.
        fun createShadowedCardDrawable(
            view: View?,
            type: CardFitType?,
            isEnable: Boolean?,
            cardColor: Int?,
            shadowColor: Int?,
            topLeftCornerRadius: Float?,
            topRightCornerRadius: Float?,
            bottomLeftCornerRadius: Float?,
            bottomRightCornerRadius: Float?,
            blurRadius: Float?,
            yOffset: Float?
        ): Drawable? {

            // Without a view there is no context for resources, so nothing is built.
            if (view == null) return null
            val context = view.context
            val resources = context.resources
            // Blur starts from the resource dimension truncated to whole pixels; a blurRadius
            // other than -1 is scaled by convertDpToPixel instead.
            var blur = resources.getDimension(R.dimen.shadowed_card_blur).toInt()
            blurRadius?.let {
                if (it != -1f) blur = ViewUtils.convertDpToPixel(it, context).toInt()
            }

            var shadowOffset = resources.getDimension(R.dimen.shadowed_card_y_offset).toInt()
            // A set yOffset becomes the shadow's vertical offset after truncation only, e.g. 2.7f
            // gives 2.
            yOffset?.let { if (it != -1f) shadowOffset = it.toInt() }

            var top = resources.getDimension(R.dimen.shadowed_card_padding_top).toInt()
            var paddingSides = resources.getDimension(R.dimen.shadowed_card_padding_left_right).toInt()
            var bottom = resources.getDimension(R.dimen.shadowed_card_padding_bottom).toInt()

            // A set yOffset replaces the resource paddings. With yOffset 2f, top is px(8) minus
            // px(2), bottom is px(8) plus px(2) and sides are px(8), where px is convertDpToPixel
            // truncated to Int.
            if (yOffset != null && yOffset != -1f) {
                top = ViewUtils.convertDpToPixel(8f, context).toInt() - ViewUtils.convertDpToPixel(
                    yOffset,
                    context
                ).toInt()
                paddingSides = ViewUtils.convertDpToPixel(8f, context).toInt()
                bottom = ViewUtils.convertDpToPixel(8f, context).toInt() + ViewUtils.convertDpToPixel(
                    yOffset,
                    context
                ).toInt()

                // An offset of exactly 0 removes all padding, so the shape fills the view edge to
                // edge.
                if (yOffset == 0f) {
                    top = 0
                    paddingSides = 0
                    bottom = 0
                }
            }

            // Every corner starts at the same resource radius and is overridden one by one below.
            var topLeftCorner = resources.getDimension(R.dimen.shadowed_card_corner_radius)
            var topRightCorner = resources.getDimension(R.dimen.shadowed_card_corner_radius)
            var bottomLeftCorner = resources.getDimension(R.dimen.shadowed_card_corner_radius)
            var bottomRightCorner = resources.getDimension(R.dimen.shadowed_card_corner_radius)

            if (topLeftCornerRadius != null && topLeftCornerRadius != -1f)
                topLeftCorner = ViewUtils.convertDpToPixel(topLeftCornerRadius, context)

            if (topRightCornerRadius != null && topRightCornerRadius != -1f)
                topRightCorner = ViewUtils.convertDpToPixel(topRightCornerRadius, context)

            if (bottomLeftCornerRadius != null && bottomLeftCornerRadius != -1f)
                bottomLeftCorner = ViewUtils.convertDpToPixel(bottomLeftCornerRadius, context)

            if (bottomRightCornerRadius != null && bottomRightCornerRadius != -1f)
                bottomRightCorner = ViewUtils.convertDpToPixel(bottomRightCornerRadius, context)

            var resolvedShadowColor = ContextCompat.getColor(
                context,
                R.color.shadowed_card_shadow_enable
            )
            // A shadow or card colour of null or -1 keeps the enabled resource colour.
            if (shadowColor != null && shadowColor != -1) {
                resolvedShadowColor = shadowColor
            }

            var backgroundColor = ContextCompat.getColor(
                context,
                R.color.shadowed_card_background_enable
            )
            if (cardColor != null && cardColor != -1) {
                backgroundColor = cardColor
            }
            // null counts as enabled. When disabled, both colours, the blur and the offset come
            // from the disable resources and override anything passed, while corners and padding
            // keep their resolved values.
            val enable = isEnable ?: true
            if (!enable) {
                resolvedShadowColor = ContextCompat.getColor(
                    context,
                    R.color.shadowed_card_shadow_disable
                )
                backgroundColor = ContextCompat.getColor(
                    context,
                    R.color.shadowed_card_background_disable
                )
                blur = resources.getDimension(R.dimen.shadowed_card_blur_disable).toInt()
                shadowOffset = resources.getDimension(R.dimen.shadowed_card_y_offset_disable).toInt()
            }

            // RoundRectShape takes eight floats as x/y radius pairs clockwise from top-left:
            // top-left, top-right, bottom-right, bottom-left. Each radius fills both axes, so
            // corners are circular; a null type is shaped like SINGLE.
            val radiusMask = when (type) {
                CardFitType.SINGLE, null -> floatArrayOf(
                    topLeftCorner,
                    topLeftCorner,
                    topRightCorner,
                    topRightCorner,
                    bottomRightCorner,
                    bottomRightCorner,
                    bottomLeftCorner,
                    bottomLeftCorner
                )
                CardFitType.FIRST -> floatArrayOf(
                    topLeftCorner,
                    topLeftCorner,
                    topRightCorner,
                    topRightCorner,
                    0f,
                    0f,
                    0f,
                    0f
                )
                CardFitType.MIDDLE -> floatArrayOf(
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f
                )
                CardFitType.LAST -> floatArrayOf(
                    0f,
                    0f,
                    0f,
                    0f,
                    bottomRightCorner,
                    bottomRightCorner,
                    bottomLeftCorner,
                    bottomLeftCorner
                )
            }

            // Sides always get paddingSides, while top and bottom follow the same per-type rule as
            // the layer insets set further down.
            val rect = Rect()

            rect.left = paddingSides
            rect.right = paddingSides

            when (type) {
                CardFitType.SINGLE, null -> {
                    rect.top = top
                    rect.bottom = bottom
                }
                CardFitType.FIRST -> {
                    rect.top = top
                    rect.bottom = 0
                }
                CardFitType.MIDDLE -> {
                    rect.top = 0
                    rect.bottom = 0
                }
                CardFitType.LAST -> {
                    rect.top = 0
                    rect.bottom = bottom
                }
            }

            val shapeDrawable = ShapeDrawable()
            shapeDrawable.setPadding(rect)
            shapeDrawable.paint.color = backgroundColor
            // The paint draws the shadow with blur as its radius, no horizontal shift, and
            // shadowOffset as a downward shift for positive values, in resolvedShadowColor.
            shapeDrawable.paint.setShadowLayer(
                blur.toFloat(),
                0f,
                shadowOffset.toFloat(),
                resolvedShadowColor
            )
            // Null inset and inner radii give a solid rounded shape with no hole.
            shapeDrawable.shape = RoundRectShape(radiusMask, null, null)
            val layerDrawable = LayerDrawable(arrayOf<Drawable>(shapeDrawable))

            // Insetting the single layer leaves a margin between the shape and the view's edges
            // where the offset blur can show. A null type gets no inset here, unlike the mask and
            // padding branches above, which treat null as SINGLE.
            when (type) {
                CardFitType.SINGLE -> layerDrawable.setLayerInset(0, paddingSides, top, paddingSides, bottom)
                CardFitType.FIRST -> layerDrawable.setLayerInset(0, paddingSides, top, paddingSides, 0)
                CardFitType.MIDDLE -> layerDrawable.setLayerInset(0, paddingSides, 0, paddingSides, 0)
                CardFitType.LAST -> layerDrawable.setLayerInset(0, paddingSides, 0, paddingSides, bottom)
                null -> {}
            }
            // Shadow layers on shapes need software rendering
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // The software layer set above changes the passed view on every call, so building a
            // drawable for a view also switches how that view renders; only the drawable is
            // returned.
            return layerDrawable
        }
    }

}

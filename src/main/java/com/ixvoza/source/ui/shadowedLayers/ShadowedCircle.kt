package com.ixvoza.source.ui.shadowedLayers

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ixvoza.source.R
import com.ixvoza.source.utils.ViewUtils

/**
 * Shadowed circle on a LinearLayout.
 *
 * * round circle
 * * background: set background color
 * * blurRadius: configure blur radius (in dp)
 * * yOffset: configure Y Offset
 * * shadowColor: set shadow color
 * * padding: automatic padding depending on kind of shadow
 */
class ShadowedCircle @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * A null or -1 in these fields means "not set", and createShadowedCircleDrawable then takes
     * the resource default. Opaque white is also -1 as an Int, so it resolves to the default
     * colour too.
     */
    private var isEnable: Boolean? = true
    private var colorBackground: Int? = -1
    private var disableHwAcceleration: Boolean = true
    private var shadowColor: Int? = -1
    private var blurRadius: Float? = -1f
    private var yOffset: Float? = -1f

    /**
     * Attributes must be read before draw(), because draw() passes these fields into the builder.
     */
    init {
        getAttributes(attrs)
        draw()
    }

    data class Builder(
            var view: View? = null,
            var backgroundColor: Int? = null,
            var shadowColor: Int? = null,
            var blurRadius: Float? = null,
            var yOffset: Float? = null,
            var enable: Boolean? = true
    ) {

        fun view(view: View?) = apply { this.view = view }
        fun backgroundColor(backgroundColor: Int?) = apply { this.backgroundColor = backgroundColor }
        fun shadowColor(shadowColor: Int?) = apply { this.shadowColor = shadowColor }
        fun blurRadius(blurRadius: Float?) = apply { this.blurRadius = blurRadius }
        fun yOffset(yOffset: Float?) = apply { this.yOffset = yOffset }
        fun enable(enable: Boolean?) = apply { this.enable = enable }
        fun build(): Drawable? {
            return createShadowedCircleDrawable(view, enable, backgroundColor, shadowColor, blurRadius, yOffset)
        }
    }

    private fun draw() {
        // Each call builds a new drawable and sets it as the background, replacing the previous
        // one.
        background = Builder()
                .view(this)
                .backgroundColor(this.colorBackground)
                .shadowColor(this.shadowColor)
                .blurRadius(this.blurRadius)
                .yOffset(this.yOffset)
                .enable(this.isEnable)
                .build()
    }

    private fun getAttributes(attrs: AttributeSet?) {
        // With no attrs, every field keeps its initial value, so the resource defaults are used.
        attrs?.let {
            val array: TypedArray? =
                    context?.theme?.obtainStyledAttributes(
                            it,
                            R.styleable.ShadowedCircle,
                            0,
                            0
                    )

            array?.apply {
                isEnable = getBoolean(
                        R.styleable.ShadowedCircle_scirc_is_enable,
                        true
                )
                colorBackground = getColor(
                        R.styleable.ShadowedCircle_scirc_background_color,
                        -1
                )
                shadowColor = getColor(
                        R.styleable.ShadowedCircle_scirc_shadow_color,
                        -1
                )
                disableHwAcceleration = getBoolean(
                        R.styleable.ShadowedCircle_scirc_disable_hw_acceleration,
                        true
                )
                // Read as dp and converted to pixels when the drawable is built.
                blurRadius = getFloat(
                        R.styleable.ShadowedCircle_scirc_blur_radius,
                        -1.toFloat()
                )
                yOffset = getFloat(
                        R.styleable.ShadowedCircle_scirc_y_offset,
                        -1.toFloat()
                )
            }
        }
    }

    /**
     * Stores the colour and rebuilds the circle drawable, rather than replacing the background
     * with a plain colour.
     */
    override fun setBackgroundColor(color: Int) {
        this.colorBackground = color
        draw()
    }

    /**
     * Rebuilds the drawable, because the disabled state swaps both the fill and the shadow
     * colours.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        this.isEnable = enabled
        draw()
    }

    companion object {


        fun createShadowedCircleDrawable(
                view: View?,
                isEnable: Boolean?,
                circleColor: Int?,
                shadowColor: Int?,
                blurRadius: Float?,
                yOffset: Float?
        ): Drawable? {
            // Without a view there is no context for resources, so no drawable is produced.
            view ?: return null
            val context = view.context
            val resources = context.resources
            var shadowRadius = resources.getDimension(R.dimen.shadowed_circle_blur).toInt()
            if (blurRadius != null && blurRadius != -1f) {
                shadowRadius = ViewUtils.convertDpToPixel(blurRadius, context).toInt()
            }
            var shadowOffset = resources.getDimension(R.dimen.shadowed_circle_y_offset).toInt()
            if (yOffset != null && yOffset != -1f) {
                // Used as the shadow's dy without dp conversion. The padding below does convert
                // it.
                shadowOffset = yOffset.toInt()
            }

            var paddingTop = resources.getDimension(R.dimen.shadowed_circle_padding).toInt()
            var paddingSides = resources.getDimension(R.dimen.shadowed_circle_padding).toInt()
            var paddingBottom = resources.getDimension(R.dimen.shadowed_circle_padding).toInt()

            // Padding moves the circle up by the offset so the downward shadow has room. At
            // density 2 with yOffset = 2: 8dp is 16px and 2dp is 4px, so top = 12, sides = 16 and
            // bottom = 20.
            if (yOffset != null && yOffset != -1f) {// Automated padding management
                paddingTop = ViewUtils.convertDpToPixel(
                        8f,
                        context
                ).toInt() - ViewUtils.convertDpToPixel(
                        yOffset, context
                ).toInt()

                paddingSides = ViewUtils.convertDpToPixel(8f, context).toInt()
                paddingBottom = ViewUtils.convertDpToPixel(
                        8f,
                        context
                ).toInt() + ViewUtils.convertDpToPixel(
                        yOffset, context
                ).toInt()

                // An explicit 0 removes all padding. A null or -1 keeps the resource padding on
                // every side.
                if (yOffset == 0f) {
                    // no padding when there is no offset
                    paddingTop = 0
                    paddingSides = 0
                    paddingBottom = 0
                }
            }

            var resolvedShadowColor =
                    ContextCompat.getColor(
                            context,
                            R.color.shadowed_circle_shadow_enable_color
                    )
            if (shadowColor != null && shadowColor != -1) {
                resolvedShadowColor = shadowColor
            }
            var backgroundColor =
                    ContextCompat.getColor(
                            context,
                            R.color.shadowed_circle_enable_def_background_color
                    )
            if (circleColor != null && circleColor != -1) {
                backgroundColor = circleColor
            }
            // When disabled, the disabled resource colours always win, even over explicitly given
            // colours.
            if (isEnable == false) {
                backgroundColor =
                        ContextCompat.getColor(
                                context,
                                R.color.shadowed_circle_disable_def_background_color
                        )
                resolvedShadowColor =
                        ContextCompat.getColor(
                                context,
                                R.color.shadowed_circle_shadow_disable_color
                        )
            }
            val padding = Rect()
            padding.left = paddingSides
            padding.right = paddingSides
            padding.top = paddingTop
            padding.bottom = paddingBottom
            val shapeDrawable = ShapeDrawable()
            shapeDrawable.setPadding(padding)
            shapeDrawable.paint.color = backgroundColor

            // The shadow is drawn outside the oval. The padding and the layer inset keep it inside
            // the drawable's bounds.
            shapeDrawable.paint
                    .setShadowLayer(
                            shadowRadius.toFloat(),
                            0f,
                            shadowOffset.toFloat(),
                            resolvedShadowColor
                    )
            shapeDrawable.shape = OvalShape()
            val drawable = LayerDrawable(arrayOf<Drawable>(shapeDrawable))
            // Uses the same insets as the padding, so the oval sits inside the shadow margin of
            // the layer.
            drawable.setLayerInset(
                    0,
                    paddingSides,
                    paddingTop,
                    paddingSides,
                    paddingBottom
            )

            // shadow layers are drawn with software rendering
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

            return drawable
        }
    }
}

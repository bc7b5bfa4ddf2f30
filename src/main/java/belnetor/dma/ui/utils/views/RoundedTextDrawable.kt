/*
 * Draws a filled shape, then an optional stroked border of the same outline, then text laid out
 * with a StaticLayout and centred vertically in the bounds. The constructor prepares three paints:
 * the shape's own paint for the fill, plus one for the text and one for the border. draw uses them
 * in that order. Width, height and font size fall back to values taken from the bounds when the
 * stored ones are negative.
 */
package belnetor.dma.ui.utils.views

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RoundRectShape
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import kotlin.math.min

open class RoundedTextDrawable(private val text: String,
        private val fontSize: Float,
        private val textColor: Int,
        private val color: Int,
        borderColor: Int,
        private val borderThickness : Float
        ) : ShapeDrawable(OvalShape()) {
    private val textPaint = Paint()
    private val borderPaint = Paint()
    private var radius = 0f
    /**
     * -1 means "take the size from the bounds" in draw. The intrinsic size getters return these
     * fields unchanged, so -1 also reports no intrinsic size.
     */
    private var width = -1
    private var height = -1

    init {
        textPaint.apply {
            color = textColor
            isAntiAlias = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }

        borderPaint.apply {
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = borderThickness
        }

        paint.color = color
    }

    private fun drawBorder(canvas: Canvas) {
        val rect = RectF(bounds)
        // The stroke is centred on the outline, so insetting by half its width keeps the whole
        // border inside the bounds: thickness 4 on 0..100 gives a rect of 2..98.
        rect.inset(borderThickness / 2, borderThickness / 2)
        when (shape) {
            is OvalShape -> {
                canvas.drawOval(rect, borderPaint)
            }
            is RoundRectShape -> {
               // Uses the radius field for both corner radii; nothing in this class assigns it
               // after its 0 start.
               canvas.drawRoundRect(rect, radius, radius, borderPaint)
            }
            else -> {
                canvas.drawRect(rect, borderPaint)
            }
        }
    }

    override fun draw(canvas: Canvas) {
        // The shape is filled first with paint.color, so the border and text are drawn on top of
        // it.
        super.draw(canvas)
        val r = bounds
        if (borderThickness > 0) {
            drawBorder(canvas)
        }
        val count = canvas.save()

        // draw text
        val width =
            if (this.width < 0) r.width() else this.width

        val height =
            if (this.height < 0) r.height() else this.height

        // A negative font size picks half the shorter side: bounds of 80×120 give 40.
        val fontSize: Float =
            if (this.fontSize < 0) min(width, height) / 2.toFloat() else this.fontSize
        textPaint.textSize = fontSize
        // StaticLayout needs a TextPaint, so the configured Paint is copied into one.
        val textPaintVal = TextPaint()
        textPaintVal.set(textPaint)
        // StaticLayout.Builder exists only from API 23; older devices use the constructor with the
        // same alignment, spacing and padding settings.
        val textLayout: StaticLayout = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StaticLayout.Builder
                .obtain(text, 0, text.length, textPaintVal, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(0f, 1f)
                .setIncludePad(false).build()
        } else {
            StaticLayout(
                text, textPaintVal, width, Layout.Alignment.ALIGN_NORMAL,  1f,  0f,  false
            )
        }

        // Moves the origin to the horizontal centre and to half the laid-out text height above the
        // vertical centre. With centerY 50 and a layout height of 20, the text block starts at 40.
        canvas.translate(
            r.centerX().toFloat(),
            r.centerY().toFloat() - textLayout.height / 2
        )

        textLayout.draw(canvas)
        // Undoes the translate so drawing that follows on this canvas is not shifted.
        canvas.restoreToCount(count)
    }

    /**
     * Only the text paint takes the alpha and the color filter; the fill and border keep their
     * own.
     */
    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        textPaint.colorFilter = cf
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicWidth(): Int {
        return width
    }

    override fun getIntrinsicHeight(): Int {
        return height
    }
}

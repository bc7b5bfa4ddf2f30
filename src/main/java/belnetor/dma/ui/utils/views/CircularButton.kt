/*
 * Draws a filled circle behind an image icon and switches both the circle color and the icon when
 * the selected state changes. setup stores the icon type and two color resource ids. setSelected
 * later resolves the matching id into the shared paint and picks the icon, so setup has to run
 * before setSelected. draw paints the circle first and then lets the image view draw the icon on
 * top of it.
 */
package belnetor.dma.ui.utils.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.ixvoza.superconnect.R
import kotlin.math.min

class CircularButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var type: Type? = null
    /**
     * Shared by setSelected, which sets its color, and draw, which fills the circle with it; init
     * turns on anti-aliasing for smooth edges.
     */
    private val circlePaint: Paint = Paint()
    private val paddingValue: Float = 12f

    /**
     * Color resource ids stored by setup; they stay -1 until setup runs.
     */
    private var customBgSelected = -1
    private var customBgUnselected = -1

    init {
        ViewUtils.setPadding(this, context, paddingValue, paddingValue, paddingValue, paddingValue)
        circlePaint.flags = Paint.ANTI_ALIAS_FLAG
    }

    /**
     * A null type (before setup) and FAVOURITES both fall to the else branch; SHARE and MESSAGE
     * show one icon in either state, and PAUSE_SCHEDULE reuses the unselected PAUSE icon.
     */
    private fun setIcon(selected: Boolean) {
        setImageResource(when(type) {
            Type.BOOST -> if(selected) R.drawable.ic_device_details_boosting_white else R.drawable.ic_device_details_boosting_black
            Type.BLOCK -> if(selected) R.drawable.ic_device_details_block_white else R.drawable.ic_device_details_block_black
            Type.PAUSE -> if(selected) R.drawable.ic_device_details_pause_selected else R.drawable.ic_device_details_pause_unselected
            Type.PAUSE_SCHEDULE -> if(selected) R.drawable.ic_pause_schedule_selected else R.drawable.ic_device_details_pause_unselected
            Type.SHARE -> R.drawable.ic_share_black
            Type.MESSAGE -> R.drawable.ic_sms_text_black
            else -> if(selected) R.drawable.ic_ratings_favourite_white else R.drawable.ic_ratings_favourite_black
        })
    }

    /**
     * The radius is half the shorter side and the circle is centred, so a 100 by 60 view gets
     * radius 30 at (50, 30); calling super afterwards keeps the icon above the circle.
     */
    override fun draw(canvas: Canvas?) {
        val radius = min(this.height.toFloat(), this.width.toFloat()) / 2
        canvas?.drawCircle(this.width.toFloat() / 2, this.height.toFloat() / 2, radius, circlePaint)
        super.draw(canvas)
    }

    override fun setSelected(selected: Boolean) {
        circlePaint.color = if (selected) ResourcesCompat.getColor(resources, customBgSelected, null) else ResourcesCompat.getColor(resources, customBgUnselected, null)
        setIcon(selected)
        super.setSelected(selected)
    }

    /**
     * Only stores values; nothing changes on screen until the next setSelected applies them.
     */
    fun setup(type: Type, bgSelected: Int, bgUnselected: Int) {
        this.type = type
        customBgSelected = bgSelected
        customBgUnselected = bgUnselected
    }

    enum class Type{
        FAVOURITES,
        MESSAGE,
        SHARE,
        BOOST,
        BLOCK,
        PAUSE,
        PAUSE_SCHEDULE
    }
}

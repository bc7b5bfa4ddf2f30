/*
 * Compound view that inflates layout_network_map_circle into itself and keeps references to its
 * circle, number badge, icon and label. The references are looked up once, at construction, and
 * every setter acts on them through null-safe calls, so a view missing from the layout only makes
 * that setter do nothing. Callers set the icon, label, number animation, visibility, enabled look
 * and test ids through these methods.
 */
package belnetor.dma.ui.utils.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvoza.source.ui.shadowedLayers.ShadowedCircle
import com.ixvoza.source.ui.textview.CircularTextView
import com.ixvoza.superconnect.R

class NetworkMapCircle @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var circle : ShadowedCircle?
    var circularNumber : CircularTextView?
    var image : AppCompatImageView?
    var text: AppCompatTextView?

    init {
        // The layout must be inflated into this view before the findViewById lookups below can
        // find its children.
        View.inflate(context, R.layout.layout_network_map_circle, this)
        circle = findViewById(R.id.circle)
        circularNumber = findViewById(R.id.circular_number)
        image = findViewById(R.id.image)
        text = findViewById(R.id.text)
    }

    fun setEnable(enable: Boolean){
        circle?.isEnabled = enable
        // A disabled circle keeps its icon and label at half opacity; an enabled one restores full
        // opacity.
        image?.alpha = if(enable) 1f else 0.5f
        text?.alpha = if(enable) 1f else 0.5f
    }

    /**
     * The ids are placed in content descriptions of the number badge and the label.
     */
    fun setIdsForAutomaticTests(numberId: String, textId: String){
        circularNumber?.contentDescription = numberId
        text?.contentDescription = textId
    }

    fun setText(string: String){
        text?.text = string
    }

    /**
     * A null icon leaves whatever image is already shown.
     */
    fun initialize(icon: Drawable?){
        icon?.let {
            image?.setImageDrawable(it)
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    fun setCircularNumberVisibility(visible: Int) {
        circularNumber?.visibility = visible
    }

    fun setCircularNumberWithAnimation(number: Int, start: Boolean) {
        // Passes both the number and the start flag to the badge unchanged.
        circularNumber?.setNumberAndAnimate(number, start)
    }

    fun setTextVisibility(visibility: Int) {
        text?.visibility = visibility
    }
}

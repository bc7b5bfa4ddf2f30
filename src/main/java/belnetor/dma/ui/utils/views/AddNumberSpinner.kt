/*
 * A spinner that forwards item choices to an OnItemSelectionListener. setOnItemSelectionListener
 * installs one SpinnerInteractionListener as both the touch listener and the item-selected
 * listener, passing this view as its OnUserInteraction callback. Each userTouchedItem callback is
 * passed on to the stored listener.
 */
package belnetor.dma.ui.utils.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

class AddNumberSpinner : AppCompatSpinner, SpinnerInteractionListener.OnUserInteraction {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var onItemSelectionListener: OnItemSelectionListener? = null

    @SuppressLint("ClickableViewAccessibility")
    fun setOnItemSelectionListener(onItemSelectionListener: OnItemSelectionListener) {
        this.onItemSelectionListener = onItemSelectionListener
        // A new listener is created on each call and replaces the previous touch and selection
        // listeners; assigning onItemSelectedListener directly afterwards would detach it from
        // selection events.
        val listener = SpinnerInteractionListener(this)
        setOnTouchListener(listener)
        onItemSelectedListener = listener
    }

    // Re-selecting the current item still notifies the selection listener
    override fun setSelection(position: Int) {
        // The comparison must happen before super.setSelection, because afterwards
        // selectedItemPosition already equals position.
        val sameSelected = position == selectedItemPosition
        super.setSelection(position)
        if (sameSelected) {
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }

    /**
     * Behaves like the single-argument overload, for callers that pass an animate flag.
     */
    override fun setSelection(position: Int, animate: Boolean) {
        val sameSelected = position == selectedItemPosition
        super.setSelection(position, animate)
        if (sameSelected) {
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }

    /**
     * Called back by SpinnerInteractionListener; it does nothing until setOnItemSelectionListener
     * has been called.
     */
    override fun userTouchedItem(position: Int) {
        onItemSelectionListener?.onItemSelection(position)
    }

    interface OnItemSelectionListener {
        fun onItemSelection(position: Int)
    }
}

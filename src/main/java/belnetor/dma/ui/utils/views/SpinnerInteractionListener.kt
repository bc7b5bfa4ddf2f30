/*
 * Passes a spinner selection to the callback only when a touch came before it, so selections set
 * from code are ignored. The same instance has to serve as the spinner's touch listener and as its
 * item-selected listener. onTouch raises a flag, and onItemSelected clears it after forwarding one
 * position.
 */
package belnetor.dma.ui.utils.views

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView

class SpinnerInteractionListener(
    onUserInteraction: OnUserInteraction
) : View.OnTouchListener, AdapterView.OnItemSelectedListener {
    interface OnUserInteraction {
        fun userTouchedItem(position: Int)
    }

    private var onUserInteraction: OnUserInteraction? = onUserInteraction

    private var userSelect = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        userSelect = true
        // Returning false leaves the touch to the spinner, which still opens its list.
        return false
    }

   override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        if (userSelect) {
            onUserInteraction?.userTouchedItem(pos)
            userSelect = false
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) { /* not used */ }
}

/*
 * A switch whose check state changes only when a registered callback approves it. Each constructor
 * installs a touch listener that consumes ACTION_DOWN instead of passing it on. On that press it
 * offers the callback the state the user is asking for, and flips the switch only if the callback
 * returns true.
 */
package belnetor.dma.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

import belnetor.dma.ui.utils.views.ViewUtils;

public class CustomSwitchView extends androidx.appcompat.widget.SwitchCompat{
    private OnCustomSwitchViewClickListener listener = null;

    public CustomSwitchView(Context context) {
        super(context);
        init();
    }

    public CustomSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void init() { //touch listener lets the click listener decide whether the check state changes
        setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                SwitchCompat switchCompat = (SwitchCompat) v;
                // isActive is the requested state; for example, an unchecked switch gives true.
                boolean isActive = !switchCompat.isChecked();
                // With no listener, or while the view is disabled, the press is still consumed and
                // the state stays as it was.
                if(listener != null && this.isEnabled()) {
                    boolean showChecked = listener.onCustomSwitchClick(isActive); //true if check needs to be updated
                    // Toggling from the current state lands on isActive, unless the callback
                    // changed the check state itself.
                    if(showChecked) setChecked(!this.isChecked());
                }
                return true;
            }
            // Every action other than ACTION_DOWN returns false, so the view still receives it.
            return false;
        });
    }

    public void setIdForAutomaticTests(String id){
        ViewUtils.setInfoForAutomaticTest(this, id);
    }

    /**
     * Replaces any earlier listener; passing null makes presses change nothing.
     */
    public void setOnSwitchClick(OnCustomSwitchViewClickListener listener){
        this.listener = listener;
    }

    public interface OnCustomSwitchViewClickListener {
        boolean onCustomSwitchClick(boolean isActive);
    }
}

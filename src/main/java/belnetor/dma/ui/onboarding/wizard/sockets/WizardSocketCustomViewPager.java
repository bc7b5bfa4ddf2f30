package belnetor.dma.ui.onboarding.wizard.sockets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The socket setup pager. Pages change only through the setup's buttons, which answer the horizon
 * question and decide the next page, so swiping is ignored.
 */
public class WizardSocketCustomViewPager extends ViewPager {

    public WizardSocketCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}

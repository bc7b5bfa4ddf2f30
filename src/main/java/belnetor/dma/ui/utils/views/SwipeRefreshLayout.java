package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the activities' content: androidx's SwipeRefreshLayout under
 * the name the activities use.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A Toolbar that sends title text and color to a child TextView with id toolbar_title when the
 * layout has one, and otherwise falls back to the built-in title. The constructor reads
 * titleTextAppearance from the attributes or theme. onFinishInflate finds the child and applies
 * that appearance. Until inflation finishes, titleView is null, so the setters go to the
 * superclass.
 */
package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoza.superconnect.R;

public class CenteredToolbar extends Toolbar {
    private TextView titleView;
    private int textAppearanceStyleResId;

    public CenteredToolbar(Context context) {
        this(context, null);
    }

    public CenteredToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public CenteredToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The array asks for a single attribute, so its value sits at index 0; a 0 result means
        // nothing was set, and onFinishInflate then skips it.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, new int[]{R.attr.titleTextAppearance}, defStyleAttr, 0);
        try {
            textAppearanceStyleResId = ta.getResourceId(0, 0);
        } finally {
            // The TypedArray is recycled in finally, so it is released even if the read throws.
            ta.recycle();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.toolbar_title);

        if (titleView != null && textAppearanceStyleResId > 0) {
            titleView.setTextAppearance(getContext(), textAppearanceStyleResId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        } else {
            super.setTitle(resId);
        }
    }

    @Override
    public void setTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        } else {
            super.setTitleTextColor(color);
        }
    }

    public void setIdForAutomaticTests(String idForAutomaticTests){
        ViewUtils.setInfoForAutomaticTest(titleView, idForAutomaticTests);
    }
}

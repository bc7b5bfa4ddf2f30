/*
 * Wraps an inner list in a constraint layout together with two empty-state labels, one pinned at
 * the top and one centred. The inner list calls onEmptyList whenever it becomes empty or
 * non-empty. This view then shows the label chosen by emptyTextPosition, filled with the stored
 * text, or hides it. The text comes from the first styleable attribute in XML or from
 * setEmptyText, and it only appears when the list next reports emptiness. The padding helpers
 * adjust the inner list directly.
 */
package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

// The Recycler should take all spaces but not the empty view
// The empty view is gonna decide its position while the Recycler not!
// That's why we define here a container.
// If the list has no items the empty view will be shown.
public class CustomRecyclerView extends ConstraintLayout implements MyInnerRecyclerView.OnEmptyListListener {

    private MyInnerRecyclerView mRecyclerView;
    private AppCompatTextView mTopEmptyTextView;
    private AppCompatTextView mCenteredEmptyTextView;
    private String mEmptyText;
    /**
     * Stays null until a setEmptyText call. Both the show and the remove paths treat null like
     * CENTER.
     */
    private EmptyTextPosition emptyTextPosition;

    public CustomRecyclerView(Context context) {
        super(context);
        setupView(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context, attrs);
    }

    /**
     * Only the label for the current position is hidden; a label left visible for the other
     * position is not touched here.
     */
    private void removeEmptyView() {
        if (emptyTextPosition == EmptyTextPosition.TOP) {
            if (mTopEmptyTextView != null && mTopEmptyTextView.getVisibility() == View.VISIBLE) {
                mTopEmptyTextView.setVisibility(GONE);
            }
        } else if (mCenteredEmptyTextView != null && mCenteredEmptyTextView.getVisibility() == View.VISIBLE) {
            mCenteredEmptyTextView.setVisibility(GONE);
            }
    }

    private void setupView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Reads the empty text from index 0 of the styleable; the array is recycled in finally
            // whether or not the read succeeds.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, belnetor.dma.R.styleable.CustomRecyclerView, 0, 0);
            try {
                mEmptyText = a.getString(0);
            } finally {
                a.recycle();
            }
        }
        inflate(getContext(), R.layout.custom_recycler_view_layout, this);
        mRecyclerView = findViewById(R.id.custom_recycler_view);
        // Registered before the labels are looked up; showEmptyView does nothing while either
        // label is still null.
        mRecyclerView.setOnListSizeListener(this);
        mTopEmptyTextView = findViewById(R.id.custom_top_empty_text_view);
        mCenteredEmptyTextView = findViewById(R.id.custom_centered_empty_text_view);
    }

    /**
     * The text is set on every call, so a changed empty text shows at once. For TOP, the centred
     * label is hidden only when the top label was not yet shown. For CENTER, the centred label is
     * always made visible, and the top label is hidden only when the centred one was not yet
     * shown.
     */
    private void showEmptyView() {
        if (mTopEmptyTextView != null && mCenteredEmptyTextView != null) {
            if (emptyTextPosition == EmptyTextPosition.TOP) {
                mTopEmptyTextView.setText(mEmptyText);
                if (!mTopEmptyTextView.isShown()) {
                    mTopEmptyTextView.setVisibility(View.VISIBLE);
                    mCenteredEmptyTextView.setVisibility(GONE);
                }
            } else {
                mCenteredEmptyTextView.setText(mEmptyText);
                if (!mCenteredEmptyTextView.isShown()) {
                    mTopEmptyTextView.setVisibility(GONE);
                }
                mCenteredEmptyTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onEmptyList(boolean isEmpty) {
        if (isEmpty) {
            showEmptyView();
        } else {
            removeEmptyView();
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setEmptyText(String text) {
        this.emptyTextPosition = EmptyTextPosition.CENTER;
        this.mEmptyText = text;
    }

    public void setEmptyText(String text, EmptyTextPosition emptyTextPosition) {
        this.emptyTextPosition = emptyTextPosition;
        this.mEmptyText = text;
    }

    /**
     * Calls the one-argument overload first, so the position is always CENTER here and the test id
     * goes on the centred label.
     */
    public void setEmptyText(String text, String ID) {
        setEmptyText(text);
        ViewUtils.setInfoForAutomaticTest(emptyTextPosition == EmptyTextPosition.TOP ? mTopEmptyTextView : mCenteredEmptyTextView, ID);
    }

    public void setRecyclerViewBottomPadding() {
        if(mRecyclerView != null){
            // Converts 100 dp to pixels and rounds it. Setting clipToPadding to false lets items
            // scroll through the padded area instead of being cut off at its edge.
            float bottomPadding = Math.round(ViewUtils.convertDpToPixel(100, getContext()));

            mRecyclerView.setClipToPadding(false);
            mRecyclerView.setPadding(0,0,0,(int) bottomPadding);
            mRecyclerView.invalidate();
        }
    }

    public void setRecyclerViewTopPadding(float padding) {
        if(mRecyclerView != null){
            float topPadding = Math.round(ViewUtils.convertDpToPixel(padding, getContext()));

            mRecyclerView.setClipToPadding(false);
            // setPadding sets all four sides, so this clears any bottom padding from
            // setRecyclerViewBottomPadding, and the reverse is also true.
            mRecyclerView.setPadding(0,(int) topPadding,0,0);
            mRecyclerView.invalidate();
        }
    }

    public enum EmptyTextPosition {
        TOP,
        CENTER
    }
}

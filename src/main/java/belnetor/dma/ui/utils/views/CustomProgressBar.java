/*
 * Shows a horizontal level bar whose cursor is placed by its horizontal bias inside a constraint
 * layout, with four optional level labels above it. initialize moves the cursor first and then
 * sets label visibility, the bold label and the bar background. setPercentage can be called on its
 * own to move the cursor without touching the labels, and disableTopText only hides the labels.
 * Every view is looked up by id on the inflated layout at each call, so no child view references
 * are kept between calls.
 */
package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.ixvoza.superconnect.R;

public class CustomProgressBar extends RelativeLayout {

    /**
     * Kept from the constructor so manageLevelTexts can resolve the drawable and colour resources.
     */
    private Context ctx = null;

    public CustomProgressBar(Context context) {
        super(context);
        ctx = context;
        inflate(context, R.layout.speed_test_progress_bar, this);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        inflate(context, R.layout.speed_test_progress_bar, this);
    }

    /**
     * Shows or hides all four labels together. When they are shown, the bar gets the gradient
     * drawable, and every label is reset to normal weight before one is made bold, so an earlier
     * bold label never stays bold. The match uses exact float equality: 0.5f bolds the second
     * label, while 0.6f bolds none. When they are hidden, the bar gets the flat secondary colour
     * instead.
     */
    private void manageLevelTexts(boolean mShowSelectedText, float percentage){
        TextView classical_text = findViewById(R.id.progress_bar_chat);
        TextView general_text = findViewById(R.id.progress_bar_browsing);
        TextView high_text = findViewById(R.id.progress_bar_music);
        TextView veryHigh_text = findViewById(R.id.progress_bar_hqvideo);

        int visibility = mShowSelectedText ? View.VISIBLE : View.GONE;
        classical_text.setVisibility(visibility);
        general_text.setVisibility(visibility);
        high_text.setVisibility(visibility);
        veryHigh_text.setVisibility(visibility);

        View gradientView = findViewById(R.id.gradient_view);
        if (mShowSelectedText) {
            gradientView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.speed_test_gradient));
            classical_text.setTypeface(null, Typeface.NORMAL);
            general_text.setTypeface(null, Typeface.NORMAL);
            high_text.setTypeface(null, Typeface.NORMAL);
            veryHigh_text.setTypeface(null, Typeface.NORMAL);

            if (percentage == 0.25f) {
                classical_text.setTypeface(null, Typeface.BOLD);
            } else if (percentage == 0.5f) {
                general_text.setTypeface(null, Typeface.BOLD);
            } else if (percentage == 0.75f) {
                high_text.setTypeface(null, Typeface.BOLD);
            } else if (percentage == 1.0f) {
                veryHigh_text.setTypeface(null, Typeface.BOLD);
            }
        } else {
            gradientView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.secondary_progress));
        }
    }

    public void disableTopText(){
        TextView classical_text = findViewById(R.id.progress_bar_chat);
        TextView general_text = findViewById(R.id.progress_bar_browsing);
        TextView high_text = findViewById(R.id.progress_bar_music);
        TextView veryHigh_text = findViewById(R.id.progress_bar_hqvideo);

        int visibility = View.GONE;
        classical_text.setVisibility(visibility);
        general_text.setVisibility(visibility);
        high_text.setVisibility(visibility);
        veryHigh_text.setVisibility(visibility);
    }

    public void initialize(boolean mShowSelectedText, float percentage){
        setPercentage(percentage);
        manageLevelTexts(mShowSelectedText, percentage);
    }

    public void setPercentage(float percentage) {
        ConstraintLayout constraintLayout = findViewById(R.id.progress_bar_constraint);
        // Cloning copies the current constraints, so applying the set back changes only the cursor
        // bias.
        ConstraintSet cs = new ConstraintSet();
        cs.clone(constraintLayout);
        float value;
        // Clamps to the 0..1 range a bias accepts: 1.3 becomes 1.0, -0.2 becomes 0, and 0.4 stays
        // 0.4.
        if (percentage < 0f) {
            value = 0f;
        } else if (percentage > 1f) {
            value = 1.0f;
        } else {
            value = percentage;
        }
        cs.setHorizontalBias(R.id.cursor, value);
        cs.applyTo(constraintLayout);
    }
}

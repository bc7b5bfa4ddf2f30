/*
 * Drives one collapsible tip row. Tapping anywhere on the item flips isExpanded and then either
 * shows the nested content with a downward scale animation, an up arrow and a title of up to five
 * unclipped lines, or hides it with the reverse animation, a down arrow and a two-line title
 * ending in an ellipsis. Rows start collapsed because isExpanded starts false, and the expanded
 * state belongs to the holder, not to the tip data.
 */
package belnetor.dma.ui.wifidoctor;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

class WifiDoctorTipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private boolean isExpanded = false;

    public AppCompatTextView txtTitle;
    private Animation slideDown, slideUp;

    private ImageView moreIcon;
    public LinearLayout expandableContent;

    public WifiDoctorTipViewHolder(View itemView) {
        super(itemView);

        txtTitle = itemView.findViewById(R.id.tip_title);
        moreIcon = itemView.findViewById(R.id.tip_more_icon);
        expandableContent = itemView.findViewById(R.id.tip_expandable_content);
        expandableContent.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        itemView.setOnClickListener(this);

        // Only the vertical scale changes, from zero to full height or back, over 500 ms. With no
        // pivot given the scaling is anchored at the view's top edge, so the content appears to
        // unroll downward.
        slideDown = new ScaleAnimation(1f, 1f, 0f, 1f);
        slideUp = new ScaleAnimation(1f, 1f, 1f, 0f);

        slideDown.setDuration(500);
        slideUp.setDuration(500);
    }


    private void setCollapsed() {
        expandableContent.setVisibility(View.GONE);
        expandableContent.startAnimation(slideUp);
        moreIcon.setImageResource(R.drawable.down_red_arrow);
        txtTitle.setMaxLines(2);
        txtTitle.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void setExpanded() {
        expandableContent.setVisibility(View.VISIBLE);
        expandableContent.startAnimation(slideDown);
        moreIcon.setImageResource(R.drawable.up_red_arrow);
        // The title may grow to five lines. A 4-line title shows 4 lines, and a 7-line title
        // shows 5.
        txtTitle.setMaxLines(5);
        txtTitle.setEllipsize(null);
    }

    @Override
    public void onClick(View view) {
        isExpanded = !isExpanded;
        if (isExpanded) {
            setExpanded();
        } else {
            setCollapsed();
        }

    }
}

/*
 * Shows a horizontal list of boost durations in hours, each as a rounded label with the number in
 * bold. A tap selects that entry, disables and fades the others, reports its duration to the
 * listener and moves it to the front of the list. boostInProgress then ignores further taps until
 * resetBoostValueSelection clears it. The durations list is changed in place.
 */
package belnetor.dma.ui.home.boost;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.roundedlabel.RoundedLabel;
import com.ixvoza.superconnect.R;

import java.util.List;

import belnetor.dma.models.obj_.ui.boost_section.BoostDurationSelection;
import belnetor.dma.ui.utils.views.ViewUtils;

public class CustomBoostDurationListAdapter extends RecyclerView.Adapter<CustomBoostDurationListAdapter.DurationViewHolder> {

    private LayoutInflater mInflater;
    private Context ctx;
    private List<BoostDurationSelection> durations;
    private final OnBoostValueSelectListener listener;
    /**
     * Set by the first tap, and cleared only by resetBoostValueSelection.
     */
    private boolean boostInProgress = false;

    public CustomBoostDurationListAdapter(Context context, List<BoostDurationSelection> durations, OnBoostValueSelectListener listener){
        ctx = context;
        mInflater = LayoutInflater.from(context);
        this.durations = durations;
        this.listener = listener;
    }

    /**
     * Marks every entry unselected and enabled, rebinds all items and lifts the tap lock.
     */
    public void resetBoostValueSelection() {
        for (int i=0; i<durations.size(); i++) {
            durations.get(i).selected = false;
            durations.get(i).enabled = true;
        }
        this.notifyDataSetChanged();
        boostInProgress = false;
    }

    @NonNull
    @Override
    public CustomBoostDurationListAdapter.DurationViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = mInflater.inflate(R.layout.home_dashboard_boost_value_item, parent, false);
        return new CustomBoostDurationListAdapter.DurationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomBoostDurationListAdapter.DurationViewHolder holder, int position) {
        holder.setData(durations.get(position), position);
    }

    @Override
    public int getItemCount() {
        return durations.size();
    }

    public interface OnBoostValueSelectListener {
        void onBoostValueSelected(int duration);
    }

    public class DurationViewHolder extends RecyclerView.ViewHolder {

        private RoundedLabel timeView;

        private BoostDurationSelection currentItem;

        public DurationViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.circularView);
        }

        /**
         * A disabled label fades out over 500 ms and stays hidden because fillAfter keeps the end
         * state. An enabled label clears any animation, so a recycled view that faded earlier
         * shows again.
         */
        public void changeCircularTextViewLayout(boolean isSelected, boolean isEnabled) {
            if (!isEnabled) {
                timeView.setSelected(false);
                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setDuration(500);
                fadeOut.setFillAfter(true);
                timeView.startAnimation(fadeOut);
            } else {
                timeView.clearAnimation();
                timeView.setSelected(isSelected);
            }
        }

        public void setData(final BoostDurationSelection current, int position) {
            this.currentItem = current;

            // Example: duration 2 gives "2 " followed by the hours string, with the bold span
            // covering only "2".
            String time = String.valueOf(current.duration);
            String valueTime = time + " " + ctx.getResources().getString(R.string.boost_device_section_hrs);

            SpannableStringBuilder ssb = new SpannableStringBuilder(valueTime);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            ssb.setSpan(boldSpan, 0, time.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeView.setText(ssb);
            changeCircularTextViewLayout(currentItem.selected, currentItem.enabled);
            // position is the value captured at bind time. After a tap, every item is rebound,
            // which refreshes these captured positions. The tapped entry becomes selected and
            // enabled, and all the others become unselected and disabled.
            timeView.setOnClickListener(v -> {
                if (boostInProgress) return;

                boostInProgress = true;

                BoostDurationSelection selectedDuration;
                for (int i=0; i<durations.size(); i++) {
                    if (i == position) {
                        durations.get(i).selected = true;
                        durations.get(i).enabled = true;
                    } else {
                        durations.get(i).selected = false;
                        durations.get(i).enabled = false;
                    }

                }


                // The listener is told before the list is reordered, and receives the tapped
                // entry's duration.
                if (listener != null) {
                    listener.onBoostValueSelected(currentItem.duration);
                }

                // Example: with [1, 2, 4], tapping index 2 gives [4, 1, 2]. The move animates the
                // change, and the range rebind updates selection, fading and captured positions.
                selectedDuration = durations.remove(position);
                durations.add(0, selectedDuration);

                notifyItemMoved(position, 0);
                notifyItemRangeChanged(0, durations.size());

            });
            setIdsForAutomaticTests(position);
        }

        /**
         * The first three positions get distinct test ids; any later position gets the default.
         */
        private void setIdsForAutomaticTests(int position) {

            String autoTestId;

            switch (position) {
                case 0: autoTestId = "at_boosting_first_boost_button";
                    break;
                case 1: autoTestId = "at_boosting_second_boost_button";
                    break;
                case 2: autoTestId = "at_boosting_third_boost_button";
                    break;
                default: autoTestId = "";
            }

            ViewUtils.setInfoForAutomaticTest(itemView, autoTestId);
        }
    }
}

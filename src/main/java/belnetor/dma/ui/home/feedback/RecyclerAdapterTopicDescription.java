/*
 * Shows a topic's description strings as a vertical list inside an expanded feedback row. When the
 * array holds exactly one string, that string appears alone in a plain text view with no badge.
 * Otherwise each string sits beside a number badge for its 1-based position. The constructor makes
 * the single-item check once, and every ViewHolder reads the result.
 */
package belnetor.dma.ui.home.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

public class RecyclerAdapterTopicDescription extends RecyclerView.Adapter<RecyclerAdapterTopicDescription.ViewHolder> {

    private final String[] descriptions;
    private final LayoutInflater layoutInflater;
    /**
     * True only for a non-null array of length one; it decides the layout of every row in this
     * list.
     */
    private final boolean isSingleItem;

    public RecyclerAdapterTopicDescription(Context context, String[] descriptions) {
        this.descriptions = descriptions;
        this.layoutInflater = LayoutInflater.from(context);
        this.isSingleItem = descriptions != null && descriptions.length == 1;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is shifted to a 1-based step number, so position 0 shows badge 1 and
        // position 2 shows badge 3.
        holder.setData(descriptions[position], position+1);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.give_feedback_topic_description_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return descriptions.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the step badge image next to the step text.
         */
        private final AppCompatImageView button;
        private final TextView text;
        /**
         * Filled only when the list has a single item; it is hidden in the numbered layout.
         */
        private final TextView otherText;

        public ViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.give_feedback_topic_description_button);
            text = itemView.findViewById(R.id.give_feedback_topic_description_title);
            otherText = itemView.findViewById(R.id.give_feedback_topic_other_description);
        }

        public void setData(String text, int currentIndex) {
            // For example, an array of one string hides the badge and the step text and puts the
            // string in otherText, while an array of three strings shows badges 1, 2 and 3 beside
            // their texts.
            if (isSingleItem) {
                button.setVisibility(View.GONE);
                this.text.setVisibility(View.GONE);
                otherText.setText(text);
            } else {
                // otherText is hidden so that only the badge and the step text take up room in
                // numbered rows.
                otherText.setVisibility(View.GONE);
                this.text.setText(text);

                // Only steps 1 to 8 have a badge image. From the ninth step on, the badge is
                // cleared so no stale number is shown.
                switch (currentIndex) {
                    case 1:
                        button.setImageResource(R.drawable.ic_icons_indicators_system_icons_number_1);
                        break;
                    case 2:
                        button.setImageResource(R.drawable.ic_icons_indicators_system_icons_number_2);
                        break;
                    case 3:
                        button.setImageResource(R.drawable.ic_icons_indicators_system_icons_number_3);
                        break;
                    case 4:
                        button.setImageResource(R.drawable.ic_icons_indicators_system_icons_number_4);
                        break;
                    case 5:
                        button.setImageResource(R.drawable.ic_icons_indicators_system_icons_number_5);
                        break;
                    case 6:
                        button.setImageResource(R.drawable.ic_icons_indicators_system_icons_number_6);
                        break;
                    case 7:
                        button.setImageResource(R.drawable.ic_icons_indicators_system_icons_number_7);
                        break;
                    case 8:
                        button.setImageResource(R.drawable.ic_icons_indicators_system_icons_number_8);
                        break;
                    default:
                        button.setImageDrawable(null);
                        break;
                }
            }
        }
    }
}

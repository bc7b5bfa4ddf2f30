/*
 * Adapter that shows a list of CardModel items as cards inflated from one layout. Each ViewHolder
 * looks up its views once, when it is constructed. On bind, setViewContent turns the card's string
 * ids into text and its colour id into a colour using the adapter's context.
 */
package belnetor.dma.ui.networkhealth.wan_section.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.List;

import belnetor.dma.ui.networkhealth.wan_section.abstracts.CardModel;

public class WANAdapter extends RecyclerView.Adapter<WANAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Stored as passed, so later changes by the caller show up on the next bind; it must be
     * non-null for getItemCount and binding.
     */
    private List<CardModel> sourceData;
    private Context context;

    public WANAdapter(Context context, List<CardModel> _sourceData) {
        sourceData = _sourceData;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cardview_network_health_wan_section, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CardModel rowData = sourceData.get(position);
        holder.setViewContent(rowData);
    }

    @Override
    public int getItemCount() {
        return sourceData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mainTitle;
        public TextView secondaryTitle;

        /**
         * Keeps the item most recently bound to this holder.
         */
        public CardModel model;

        public ConstraintLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.setViewReferences(itemView);
        }

        private void setViewReferences(@NonNull View rootView) {
            mainTitle = rootView.findViewById(R.id.network_health_wan_main_title);
            secondaryTitle = rootView.findViewById(R.id.network_healt_wan_secondary_title);
            layout = rootView.findViewById(R.id.network_health_wan_constraintLayout);
        }

        public void setViewContent(CardModel sourceDataItem) {
            model = sourceDataItem;

            // setText(int) treats the value as a string resource id.
            mainTitle.setText(sourceDataItem.getMainTitle());
            secondaryTitle.setText(sourceDataItem.getSecondaryTitle());
            // The colour resource id is resolved to a colour int through the context, because
            // setTextColor expects the colour value itself.
            secondaryTitle.setTextColor(ContextCompat.getColor(context, sourceDataItem.getSecondaryTitleColor()));
        }
    }
}

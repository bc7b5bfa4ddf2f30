/*
 * RecyclerView adapter that lists pause options. Each row is type 1 (a title plus a value) or type
 * 2 (a title plus four hour circles for 1h, 2h, 4h and 8h). It tracks one selected row and, for
 * row 1, one selected hour. Each tap updates both, rebinds every row so the highlighted background
 * moves, and reports the row, the hour index and that row's title to OnSelectedItem. Titles are
 * recorded by position as rows are bound.
 */
package belnetor.dma.ui.network.devices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.textview.CircularTextView;
import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to show all hours options to pause network internet.
 */

public class PauseBottomSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Pairs an hour circle with its selected flag. The constructor copies the flag onto the view's
     * selected state so the two start in step.
     */
    public static class HourSelection {
        private final CircularTextView view;
        private boolean selected;

        private HourSelection(boolean selected, CircularTextView view) {
            this.selected = selected;
            this.view = view;
            view.setSelected(selected);
        }
    }

    public interface OnSelectedItem {

        /**
         * radioListIndex carries the selected hour index, which is -1 when no hour is chosen.
         */
        void onSelectedItem(int selectedItem, int radioListIndex, String swatTemplateTitle);
    }

    /**
     * Replaced each time a type-2 holder is created, so it points at the latest hour
     * circles.
     */
    private List<HourSelection> hoursList;
    private List<ItemSample> items;
    /**
     * Row titles indexed by adapter position, filled in as rows are bound.
     */
    private ArrayList<String> titlesList = new ArrayList<>(0);
    private OnSelectedItem listener;

    /**
     * Row 0 starts highlighted. selectedHour -1 means no hour circle is selected.
     */
    private int selectedItem = 0;
    private int selectedHour = -1;

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title, value;

        public ItemViewHolder(View v, int type) {
            super(v);

            // Type 1 rows have a value view. Other rows leave value null and must go through
            // setTitle. Building a type-2 holder also rebuilds the hour list.
            if (type == 1) {
                title = v.findViewById(R.id.pause_internet_item_title);
                value = v.findViewById(R.id.pause_internet_item_value);
            } else {
                title = v.findViewById(R.id.pause_internet_item_title);
                setupHoursSelection(v);
            }

        }

        private void setTitle(ItemSample data, int position) {
            putTitle(position, data.title);
            title.setText(data.title);
        }

        private void setTitleAndValue(ItemSample data, int position) {
            putTitle(position, data.title);
            title.setText(data.title);
            value.setText(data.value);
        }
    }

    public PauseBottomSheetAdapter(OnSelectedItem listener, List<ItemSample> data) {
        this.items = data;
        this.listener = listener;
    }

    private void putTitle(int position, String title) {
        while (titlesList.size() <= position) titlesList.add(null);
        titlesList.set(position, title);
    }

    /**
     * Clears the previously chosen circle, marks the new one and records its index. Tapping the
     * same hour again just keeps it selected.
     */
    private void onHourSelected(int position){
        // If hour selected is different than the previous one -> update previous
        if(position != selectedHour && selectedHour != -1) {
            hoursList.get(selectedHour).selected = false;
            hoursList.get(selectedHour).view.setSelected(false);
        }
        hoursList.get(position).selected = true;
        hoursList.get(position).view.setSelected(true);

        selectedHour = position;

        // Choosing an hour also selects row 1, so the row holding the hour circles is expected at
        // position 1.
        updateSelectedItem(1);
    }

    private void setupHoursSelection(View view) {

        // Indexes 0 to 3 map to the 1h, 2h, 4h and 8h circles, in that order.
        hoursList = new ArrayList<>(4);

        CircularTextView hour1 = view.findViewById(R.id.pause_internet_time_frame_1h);
        hour1.setOnClickListener(v -> onHourSelected(0));
        hoursList.add(0, new HourSelection(false, hour1));

        CircularTextView hour2 = view.findViewById(R.id.pause_internet_time_frame_2h);
        hour2.setOnClickListener(v -> onHourSelected(1));
        hoursList.add(1, new HourSelection(false, hour2));

        CircularTextView hour4 = view.findViewById(R.id.pause_internet_time_frame_4h);
        hour4.setOnClickListener(v -> onHourSelected(2));
        hoursList.add(2, new HourSelection(false, hour4));

        CircularTextView hour8 = view.findViewById(R.id.pause_internet_time_frame_8h);
        hour8.setOnClickListener(v -> onHourSelected(3));
        hoursList.add(3, new HourSelection(false, hour8));

    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        // The view type decides the setter, because only type-1 holders have a value view.
        if (getItemViewType(position) == 1) ((ItemViewHolder) vHolder).setTitleAndValue(items.get(position), position);
        else ((ItemViewHolder) vHolder).setTitle(items.get(position), position);

        if( selectedItem == position) vHolder.itemView.setBackgroundResource(R.drawable.pause_internet_selected_item_shape);
        else vHolder.itemView.setBackgroundResource(R.drawable.pause_internet_item_shape);
        // The click listener captures the position this row was bound at.
        vHolder.itemView.setOnClickListener(v -> updateSelectedItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pause_internet_item_type1, parent, false);
            return new ItemViewHolder(view, 1);
        }

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pause_internet_item_type2, parent, false);
        return new ItemViewHolder(view, 2);
    }

    /**
     * When the selection leaves row 1, every hour circle is cleared and selectedHour goes back to
     * -1. When it enters row 1 with no hour chosen, the 1h circle (index 0) is selected. For
     * example, if row 0 is selected and 2h is tapped, selectedHour becomes 1 and selectedItem
     * becomes 1. Tapping row 0 next clears the hours. The adapter always rebinds and notifies the
     * listener, even when nothing changed.
     */
    public void updateSelectedItem(int position) {

        // If item selected is different than the previous one -> update previous
        if(selectedItem != position) {

            // Unset last selected item
            if(selectedItem == 1) {
                // Relies on hoursList, which exists only once a type-2 holder has been created.
                for( int i = 0 ; i < hoursList.size() ; i++ ){
                    hoursList.get(i).selected = false;
                    hoursList.get(i).view.setSelected(false);
                }
                selectedHour = -1;
            }

            // If "Time frame(s)" item selected and no hour selected, select 1h
            if(position == 1 && selectedHour == -1){
                hoursList.get(0).selected = true;
                hoursList.get(0).view.setSelected(true);
                selectedHour = 0;
            }

            selectedItem = position;
        }

        notifyDataSetChanged();
        // The reported title comes from titlesList, which holds only positions already bound.
        listener.onSelectedItem(selectedItem, selectedHour, titlesList.get(selectedItem));
    }

    @Override
    public int getItemViewType(int position) {
        // Any item type other than 1 is shown with the type-2 layout.
        return items.get(position).type == 1 ? 1 : 2;
    }

}

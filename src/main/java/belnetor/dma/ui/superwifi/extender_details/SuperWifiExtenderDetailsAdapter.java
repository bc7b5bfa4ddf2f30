/*
 * Feeds a RecyclerView with a mixed list of detail rows, choosing per item between a performance
 * row and an info row by the item's runtime class. getItemViewType tags each position,
 * onCreateViewHolder inflates the layout that matches that tag, and onBindViewHolder casts the
 * holder back and hands it the same list item. All three methods must agree on the two type
 * constants, or a holder would be cast to the wrong class.
 */
package belnetor.dma.ui.superwifi.extender_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.ArrayList;

import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsInfoItem;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsPerformanceItem;
import belnetor.dma.ui.network.device.details.InfoViewHolder;
import belnetor.dma.ui.network.device.details.PerformanceViewHolder;

public class SuperWifiExtenderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //== CONSTANTS
    public static final int INFO_ITEM = 2;
    private static final int PERFORMANCE_ITEM = 1;

    //== ATTRIBUTES
    private LayoutInflater myInflater;
    /**
     * Held by reference, so the rows shown are the caller's list, and getItemCount reads its
     * current size on each call.
     */
    private ArrayList<Object> infoList;

    public SuperWifiExtenderDetailsAdapter(Context context, ArrayList<Object> information) {
        this.infoList = information;
        myInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemViewType(int position) {

        Object item = infoList.get(position);

        if (item instanceof DeviceDetailsInfoItem) {
            return INFO_ITEM;
        }
        else if (item instanceof DeviceDetailsPerformanceItem) {
            return PERFORMANCE_ITEM;
        }

        // An item of any other class falls back to the info type, so it is created and bound as an
        // InfoViewHolder.
        return INFO_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own type, which RecyclerView set from getItemViewType for this
        // position, so each cast matches the holder created for it.
        switch (holder.getItemViewType()) {
            case PERFORMANCE_ITEM:
                PerformanceViewHolder performanceHolder = (PerformanceViewHolder) holder;
                performanceHolder.setData(infoList.get(position));
                break;

            case INFO_ITEM:
                InfoViewHolder infoHolder = (InfoViewHolder) holder;
                infoHolder.setData(infoList.get(position));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item;

        switch (viewType) {

            case PERFORMANCE_ITEM:
                item = myInflater.inflate(R.layout.device_section_performance_line, parent, false);
                return new PerformanceViewHolder(item);

            case INFO_ITEM:
                item = myInflater.inflate(R.layout.device_section_info_line, parent, false);
                return new InfoViewHolder(item);

            // An unknown view type still gets an info row, matching the fallback in
            // getItemViewType.
            default:
                item = myInflater.inflate(R.layout.device_section_info_line, parent, false);
                return new InfoViewHolder(item);
        }
    }


    @Override
    public int getItemCount() {
        return infoList.size();
    }
}

/*
 * Binds a performance row of the device details list by passing the item's performance type and
 * signal power to the row's WifiPerformanceView.
 */
package belnetor.dma.ui.network.device.details;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsPerformanceItem;

public class PerformanceViewHolder extends RecyclerView.ViewHolder {

    private WifiPerformanceView perfView;

    public PerformanceViewHolder(final View itemView) {
        super(itemView);

        initPerformanceItem(itemView);
    }

    /**
     * Data that is not a DeviceDetailsPerformanceItem is ignored, so the view keeps its previous
     * state.
     */
    public void setData(final Object data) {

        if (data instanceof DeviceDetailsPerformanceItem) {
            setupPerformanceItem((DeviceDetailsPerformanceItem) data);
        }
    }

    private void initPerformanceItem(final View itemView) {
        perfView = itemView.findViewById(R.id.device_info_performance_view);
    }

    private void setupPerformanceItem(final DeviceDetailsPerformanceItem item) {
        perfView.initialize(item.getType(), item.getSignalPower());
    }
}

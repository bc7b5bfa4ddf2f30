/*
 * Binds a CPE_DeviceList to a vertical RecyclerView in one of two modes. The normal mode uses a
 * filtered DeviceListAdapter. The pause-section mode uses a PauseSelectDevicesAdapter that reports
 * item clicks to a listener. Callers hand over the data with setDeviceList and then call
 * updateDeviceList, which creates the adapter for the current mode on first use and afterwards
 * feeds it the new list. When the hosting view is recreated, updateRecyclerView binds to the new
 * RecyclerView and redraws the stored list.
 */
package belnetor.dma.ui.network.devices;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.util.DevicesFilter;

public class DeviceListUiManager {

    /**
     * Used only when isPauseSection is false.
     */
    private DeviceListAdapter mAdapter = null;

    /**
     * Used only in the pause section.
     */
    private PauseSelectDevicesAdapter mAdapterPause = null;

    /**
     * Fixed at construction. The three-argument constructor leaves it false, which selects the
     * normal mode.
     */
    private Boolean isPauseSection = false;

    private Boolean isPopupDialog = false;

    private PauseSelectDevicesAdapter.OnClickItem listener;

    //objects ued to save state, params
    private DevicesFilter filter;
    private CPE_DeviceList originalDeviceList;

    //UI related objects
    private View deviceListView;
    private Context context;
    private RecyclerView recyclerView;

    /**
     * Constructor for the normal mode. It also applies the bottom padding when that configuration
     * is on.
     */
    public DeviceListUiManager(Context context, View deviceListView, DevicesFilter filter) {

        this.filter = filter;
        this.deviceListView = deviceListView;
        this.context = context;

        //setting up the recycler view
        recyclerView = deviceListView.findViewById(R.id.device_list_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);

        if (AppConfigurator.hasTOBi()) {
            // The dimension is truncated to whole pixels. With clipToPadding off, rows scroll into
            // the padded area instead of being clipped at its edge.
            int tobiPadding = (int) context.getResources().getDimension(R.dimen.tobi_content_bottom_padding);
            recyclerView.setPadding(0, 0, 0, tobiPadding);
            recyclerView.setClipToPadding(false);
        }
    }

    public void updateDeviceList() {

        if (!isPauseSection) {

            // Nothing is shown until setDeviceList has supplied a list, so an earlier call does
            // nothing.
            if (originalDeviceList == null) {
                return;
            }

            //the adapter is null, we create a new one
            if (mAdapter == null) {

                // A null query means only the DevicesFilter narrows the list.
                mAdapter = new DeviceListAdapter(context, originalDeviceList, null, filter);
            } else {

                //only filter the list with the new filter
                mAdapter.updateList(originalDeviceList, null, filter);
            }

            //show the updated list
            if (recyclerView.getAdapter() == null) {

                // A new RecyclerView from updateRecyclerView starts without an adapter, so it
                // receives the existing adapter here.
                recyclerView.setAdapter(mAdapter);
            }
        } else {

            if (originalDeviceList == null) {
                return;
            }

            //the adapter is null, we create a new one
            if (mAdapterPause == null) {

                // The click listener and popup flag come from the pause-section constructor.
                mAdapterPause = new PauseSelectDevicesAdapter(context, originalDeviceList, listener, isPopupDialog);
            } else {

                //only update the list
                mAdapterPause.updateList(originalDeviceList);
            }

            //show the updated list
            if (recyclerView.getAdapter() == null) {

                // Same attach-once rule as the normal mode.
                recyclerView.setAdapter(mAdapterPause);
            }
        }
    }

    /**
     * Repeats the constructor's setup for a newly inflated view, then reattaches and redraws. It
     * does nothing visible if no list has been set yet.
     */
    public void updateRecyclerView(Context context, View deviceListView) {

        this.deviceListView = deviceListView;
        this.context = context;

        //setting up the recycler view
        recyclerView = deviceListView.findViewById(R.id.device_list_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);

        if (AppConfigurator.hasTOBi()) {
            int tobiPadding = (int) context.getResources().getDimension(R.dimen.tobi_content_bottom_padding);
            recyclerView.setPadding(0, 0, 0, tobiPadding);
            recyclerView.setClipToPadding(false);
        }

        updateDeviceList();
    }

    public void setDeviceList(CPE_DeviceList cpe_deviceList) {
        // Only stores the list. updateDeviceList must be called for it to show.
        this.originalDeviceList = cpe_deviceList;
    }

    /**
     * Constructor for the pause section. Unlike the other constructor, it applies no bottom
     * padding.
     */
    public DeviceListUiManager(Context context, View deviceListView, DevicesFilter filter, Boolean isPauseSection, Boolean isPopupDialog, PauseSelectDevicesAdapter.OnClickItem listener) {

        this.filter = filter;
        this.deviceListView = deviceListView;
        this.context = context;

        //setting up the recycler view
        recyclerView = deviceListView.findViewById(R.id.device_list_recycler_view);
        this.isPauseSection = isPauseSection;
        this.isPopupDialog = isPopupDialog;
        this.listener = listener;

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
    }

}

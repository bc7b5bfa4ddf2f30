/*
 * Lists the online devices from a serialized device list and lets the user start or stop a timed
 * boost on one of them. onCreate filters the arguments into onlineDevices, and
 * RecyclerAdapterBoostDevice holds that same list by reference. When the adapter calls
 * onDeviceBoostUpdate, the requested state is stored in pendingDevice and sent through
 * CpeDeviceManager. onBoostDeviceReceived or onExceptionReceived then applies or resets the
 * adapter state and clears pendingDevice. onPause drops any request still in flight, and
 * onItemClick scrolls so a tapped row stays in view.
 */
package belnetor.dma.ui.home.boost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.ui.boost_section.BoostDevice;
import belnetor.dma.models.obj_.util.DevicesFilter;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.uicomm.VodafoneSpinnerConfig;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.CustomRecyclerView;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Implements the adapter's listener, so row taps and boost or stop requests from every row arrive
 * here.
 */
public class BoostDeviceFragment extends BaseFragment implements RecyclerAdapterBoostDevice.OnItemClickListener {

    private RecyclerAdapterBoostDevice mAdapter;

    /**
     * This is the same list instance the adapter displays, so changes made here are what it binds.
     * The boosted device, if any, is kept at index 0.
     */
    private List<BoostDevice> onlineDevices;

    private RecyclerView mRecyclerView;

    private FragmentUiConfig uiConfig;

    // device that user wants to boost or stop boost
    private BoostDevice pendingDevice;

    /**
     * Matches rows to the pending device by MAC address and copies its timestamp and boosted flag.
     * When the request was a boost, every other row is cleared, leaving a single boosted device.
     * Example: for rows [A, B, C] with C boosted, A and B become false and changedPos is 2. The
     * adapter then moves C to the front, and the list scrolls to it. On a false result or with no
     * pending device, only the adapter's selection is reset.
     */
    private final Consumer<Boolean> onBoostDeviceReceived = result -> {
        dismissProgressBar();

        // If no MAC matches, changedPos stays 0 and updateDevicesList moves nothing.
        int changedPos = 0;
        if (result && pendingDevice != null) {
            for (int i=0; i<onlineDevices.size(); i++) {
                if (onlineDevices.get(i).getMacAddress().equals(pendingDevice.getMacAddress())) {
                    onlineDevices.get(i).setTimestamp(pendingDevice.getTimestamp());
                    onlineDevices.get(i).setBoosted(pendingDevice.isBoosted());
                    changedPos = i;
                } else if (pendingDevice.isBoosted()){
                    // a device has been boosted,
                    // so all the others must be false
                    onlineDevices.get(i).setBoosted(false);
                }
            }

            // The adapter's list is this same instance, so its move of the boosted row to the
            // front also reorders onlineDevices.
            mAdapter.updateDevicesList(onlineDevices, changedPos, pendingDevice.isBoosted());
            if (pendingDevice.isBoosted()) mRecyclerView.scrollToPosition(0);

        } else {
            mAdapter.resetBoostDevices();
        }

        // Cleared so that onPause does not treat a finished request as still running.
        pendingDevice = null;
    };

    private CompositeDisposable actionDisp;

    public BoostDeviceFragment() {
        onlineDevices = new ArrayList<>();
        pendingDevice = null;
        actionDisp = new CompositeDisposable();
    }

    /**
     * Keeps only online devices on the Main, Guest or EthernetSwitch interfaces. A null list
     * leaves the current contents untouched. The first boosted device is then moved to the front.
     * Example: [X, Y(boosted), Z] becomes [Y, X, Z]. Moving stops at the first match.
     */
    private void convertCpeDeviceList(List<CPE_Device> devices) {
        if (devices == null) return;
        onlineDevices.clear();
        for (CPE_Device dev : devices) {
            if (dev.isOnline() && (dev.getInterfaceName() == DevicesFilter.Main
                    || dev.getInterfaceName() == DevicesFilter.Guest || dev.getInterfaceName() == DevicesFilter.EthernetSwitch)) {
                BoostDevice device = new BoostDevice(
                        dev.getMACAddress(), dev.getName(),
                        dev.getDeviceType(), dev.getBoostTimeout(),
                        dev.isBoosted());

                onlineDevices.add(device);
            }
        }

        for (int i=0; i<onlineDevices.size(); i++) {
            if (onlineDevices.get(i).isBoosted()) {
                BoostDevice boost = onlineDevices.remove(i);
                onlineDevices.add(0, boost);
                break;
            }
        }
    }

    /**
     * The "arg_devices" key must match the one read back in onCreate.
     */
    public static Bundle getFragmentArguments(CPE_DeviceList deviceList) {
        Bundle b = new Bundle();
        b.putSerializable("arg_devices", deviceList);
        return b;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before onCreateView, so the adapter is built over the already filtered list.
        Bundle b = getArguments();
        if (b!=null) {
            CPE_DeviceList myDeviceList = (CPE_DeviceList) b.getSerializable("arg_devices");
            if (myDeviceList != null) convertCpeDeviceList(myDeviceList.getDeviceList());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
		
		View mView = inflater.inflate(R.layout.fragment_boost_device, container, false);
		
		CustomRecyclerView mCustomRecyclerView = mView.findViewById(R.id.recycler_view_devices);
        mCustomRecyclerView.setEmptyText(getResources().getString(R.string.boost_device_empty_list));
        mRecyclerView = mCustomRecyclerView.getRecyclerView();
		
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets onlineDevices itself, not a copy, which lets later in-place changes
        // stay in sync.
        mAdapter = new RecyclerAdapterBoostDevice(getContext(), this, onlineDevices);
        mRecyclerView.setAdapter(mAdapter);


        ViewUtils.setInfoForAutomaticTest(mView.findViewById(R.id.boost_device_description_text), "at_boosting_description_label");

       return mView;
    }

    @Override
    public void onDeviceBoostUpdate(BoostDevice device, int seconds) {
        new StringBuilder().append("Boost: ").append(device.getDeviceName());

        // pendingDevice is the requested state, carrying the new boosted flag and end timestamp.
        // It is not the displayed row; the result consumer copies these values onto the row on
        // success.
        pendingDevice = device;

        // Kept in actionDisp so that onPause can drop the request. A result goes to
        // onBoostDeviceReceived.
        actionDisp.add(CpeDeviceManager.getInstance().boostDevice(device.getMacAddress(),
                device.isBoosted(), seconds, onBoostDeviceReceived, onException));

        // Dismissed by onBoostDeviceReceived, or by onPause when the request is dropped.
        showProgressBar();
    }

    /**
     * Clears the adapter's selection and click lock so the user can retry, and forgets the pending
     * request.
     */
    @Override
    public void onExceptionReceived(int errCode, @Nullable Error_Response errCpe, int requestId) {
        mAdapter.resetBoostDevices();
        pendingDevice = null;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Created on first call and cached, so every later call returns the same config.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(R.string.boost_device_section_title, 0, true,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);
        return uiConfig;
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public VodafoneSpinnerConfig onGetVodafoneSpinnerConfig() {
        return null;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return BoostDeviceFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Boost device screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Boost_Device;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public void onItemClick(View v, int position) {
        // Scroll the RecyclerView list in order to always have the
        // item clicked visible to the user
        final LinearLayoutManager my_layout = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (my_layout == null) return;

        final int viewFirstVisiPos = my_layout.findFirstVisibleItemPosition();
        final int viewFirstFullVisiblePos = my_layout.findFirstCompletelyVisibleItemPosition();
        final int viewLastVisiPos = my_layout.findLastVisibleItemPosition();

        final int viewHeight = v.getHeight();
        // pos is the clicked view's current adapter position. It is compared with the layout's
        // visible range to choose a scroll.
        final int pos = mRecyclerView.getChildAdapterPosition(v);


        // If the clicked row is the first visible one, which may be partly hidden, the list
        // scrolls to its position. If it is the last visible row, the first fully visible row is
        // placed one row height above the top, revealing the clicked row and its duration list.
        // Example: with rows 3 to 8 visible, tapping row 8 shifts the list up by one row height.
        // Rows in between cause no scroll.
        if (pos == viewFirstVisiPos)
            my_layout.scrollToPosition(position);
        else if (pos == viewLastVisiPos)
            my_layout.scrollToPositionWithOffset(viewFirstFullVisiblePos, -viewHeight);

    }

    @Override
    public void onPause() {
        // Disposes pending boost requests so their callbacks do not run while paused. clear()
        // leaves the composite usable for later requests. A pending request is dropped, so the
        // progress bar, the adapter selection and the pending device are reset here.
        if (pendingDevice != null) {
            dismissProgressBar();
            mAdapter.resetBoostDevices();
            pendingDevice = null;
        }
        actionDisp.clear();
        super.onPause();
    }
}

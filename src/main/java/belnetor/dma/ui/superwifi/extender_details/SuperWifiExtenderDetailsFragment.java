/*
 * Shows a Super WiFi node's details as a vertical list of rows, built once from the
 * SWNodeInformation passed in the fragment arguments. A caller builds the Bundle with
 * getFragmentArguments, onCreate reads it back, and onCreateView turns the node's fields into
 * performance and info items for SuperWifiExtenderDetailsAdapter. The isRouter flag travels with
 * the node and only picks which title string the toolbar config and onResume use. Refresh,
 * dialogs, errors and user actions do nothing here.
 */
package belnetor.dma.ui.superwifi.extender_details;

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

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.superwifi.nodes.SWNode;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsInfoItem;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsPerformanceItem;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class SuperWifiExtenderDetailsFragment extends BaseFragment {

    //==ATTRIBUTES
    private FragmentUiConfig uiConfig;
    private SWNode.SWNodeInformation extenderInfo;

    public static final String ARG_EXTENDER_INFO = "extender_info";
    public static final String ARG_IS_ROUTER = "ARG_2";

    /**
     * Stays false when no arguments are set, which gives the extender title rather than the router
     * title.
     */
    private boolean isRouter = false;

    /**
     * isRouter only chooses the toolbar title. The node info goes in as a Serializable under
     * ARG_EXTENDER_INFO.
     */
    @NotNull
    public static Bundle getFragmentArguments(SWNode.SWNodeInformation information, boolean isRouter) {
        Bundle args = new Bundle();

        args.putSerializable(ARG_EXTENDER_INFO, information);
        args.putBoolean(ARG_IS_ROUTER, isRouter);

        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The node comes back by casting the Serializable stored by getFragmentArguments, so
            // the value under this key must be an SWNodeInformation.
            extenderInfo = (SWNode.SWNodeInformation) getArguments().getSerializable(ARG_EXTENDER_INFO);
            isRouter = getArguments().getBoolean(ARG_IS_ROUTER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.super_wifi_extender_details, container, false);

        RecyclerView rv = v.findViewById(R.id.extender_device_info_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        // Rows appear in the order they are added: signal, connected since, IP, MAC, then serial.
        // Each optional row is skipped when its source value is missing.
        ArrayList<Object> infoList = new ArrayList<>();

        // A signal power of -1 means no reading, so the performance row needs both a live
        // connection and a real value. For example, a connected node reporting -1 gets no signal
        // row.
        if(extenderInfo.isConnected() && extenderInfo.getSignalPower() != -1) {
            infoList.add(new DeviceDetailsPerformanceItem(DeviceDetailsPerformanceItem.WifiPerformanceType.EXTENDER_DETAILS, extenderInfo.getSignalPower()));
        }

        // The stored timestamp is turned into a duration for display by TimeUtils.
        if(extenderInfo.getTimestamp() != null)
            infoList.add(new DeviceDetailsInfoItem(getResources().getString(R.string.super_wifi_extender_device_info_connected_since), TimeUtils.getDurationFromTimeStamp(extenderInfo.getTimestamp())));

        // The IP row is shown only while the node is connected, even when an address is stored.
        if(extenderInfo.isConnected() && extenderInfo.getIp() != null)
            infoList.add(new DeviceDetailsInfoItem(getResources().getString(R.string.device_details_ip_addres), extenderInfo.getIp()));

        // The MAC is upper-cased for display only; the node object is not changed.
        if(extenderInfo.getMac() != null)
            infoList.add(new DeviceDetailsInfoItem(getResources().getString(R.string.super_wifi_extender_device_info_ethernet_mac), extenderInfo.getMac().toUpperCase()));

        // The serial row is always added and shows the node id.
        infoList.add(new DeviceDetailsInfoItem(getResources().getString(R.string.router_details_information_serial), extenderInfo.getNodeId()));

        rv.setAdapter(new SuperWifiExtenderDetailsAdapter(getContext(), infoList));

        return v;
    }

    @NotNull
    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once and cached, so later calls return the same config. isRouter must therefore
        // already be read in onCreate before the first call.
        if (uiConfig == null)
            this.uiConfig = new FragmentUiConfig(
                    !isRouter ? R.string.super_wifi_extenders_details_device_information : R.string.super_wifi_router_details_device_information,
                    0,
                    true,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                    false,
                    null,
                    this
            );

        return uiConfig;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the same title choice as the cached config each time the fragment resumes.
        onChangeToolbarTitle(!isRouter ? R.string.super_wifi_extenders_details_device_information : R.string.super_wifi_router_details_device_information);
    }

    @Nullable
    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return SuperWifiExtenderDetailsFragment.class;
    }

    @Nullable
    @Override
    public String currentFragmentSmapiName() {
        return "Extender information screen";
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Super_Wifi;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        // Do Nothing
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

}

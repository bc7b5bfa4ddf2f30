/*
 * Shows a device list narrowed by a DevicesFilter taken from the arguments, and draws it through a
 * DeviceListUiManager. getArgs builds the bundle that onCreate reads back. onCreateView inflates
 * the layout and creates the manager once, then rebinds that same manager to each later view.
 * While the fragment is resumed it subscribes to CpeDeviceManager's device stream, and each list
 * it emits goes through updateDeviceListView into the manager. onPause disposes that subscription,
 * so no updates reach the UI while the fragment is paused.
 */
package belnetor.dma.ui.network.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.DevicesFilter;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class DeviceListFilteredFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreate. It stays null when no arguments were given, and then
     * onResume leaves the toolbar title as the config set it.
     */
    private DevicesFilter filter;

    /**
     * Kept across view recreation so the stored list and adapter survive. It is created on the
     * first onCreateView.
     */
    private DeviceListUiManager uiManager;
    private FragmentUiConfig uiConfig;

    /**
     * Subscription opened in onResume and disposed in onPause.
     */
    private Disposable disp;
    /**
     * Held as a field so every registration in onResume passes the same consumer instance.
     */
    private final Consumer<CPE_DeviceList> onNextDeviceList = this::updateDeviceListView;

    /**
     * It return the param needed for the current fragment.
     *
     * @param filterValue -> a filter to apply
     */
    public static Bundle getArgs(DevicesFilter filterValue) {

        //params
        Bundle args = new Bundle();
        // The key must match the one read in onCreate, or the filter comes back null.
        args.putSerializable("ARG_1", filterValue);
        return args;
    }

    /**
     * Runs for each list emitted by the device stream. The list is stored before the rebuild so
     * updateDeviceList works on the new data, and only then is the progress bar hidden.
     */
    private void updateDeviceListView(CPE_DeviceList cpe_deviceList) {

        uiManager.setDeviceList(cpe_deviceList);
        uiManager.updateDeviceList();
        dismissProgressBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            filter = (DevicesFilter) getArguments().getSerializable("ARG_1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View deviceListView = inflater.inflate(R.layout.device_list_fragment, container, false);

        // The first view builds the manager with the filter. Later views, such as one recreated
        // after the back stack, repoint the existing manager at the new RecyclerView, and it
        // redraws its stored list at once.
        if (uiManager == null) {

            uiManager = new DeviceListUiManager(getContext(), deviceListView, filter);
        } else {

            uiManager.updateRecyclerView(getContext(), deviceListView);
        }

        return deviceListView;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {

        if (uiConfig == null) {

            // Built once and cached, so repeated toolbar queries return the same instance.
            uiConfig = new FragmentUiConfig(R.string.network_section_page_devices_title, 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, true, null, this);
        }

        return uiConfig;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        //empty
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {
        //empty
    }

    @Override
    public void onPause() {

        // Covers a pause before any subscription was opened, and a subscription that is already
        // disposed.
        if (disp != null && !disp.isDisposed()) {

            disp.dispose();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (filter != null) {

            // Main and Premium share the main Wi-Fi title. Any filter not listed keeps the title
            // from the config.
            switch (filter) {

                case Guest:

                    onChangeToolbarTitle(R.string.network_map_guest_wifi_label);

                    break;

                case Main:
                case Premium:

                    onChangeToolbarTitle(R.string.network_map_main_wifi_label);

                    break;

                case USB:

                    onChangeToolbarTitle(R.string.network_map_usb_label);

                    break;

                case EthernetSwitch:

                    onChangeToolbarTitle(R.string.network_map_ethernet_label);

                    break;

                default:

                    break;
            }
        }

        // Registered again on every resume because onPause disposed the previous subscription, and
        // the new Disposable replaces the old field value.
        disp = CpeDeviceManager.getInstance().registerDevicesBehaviorSubject(onNextDeviceList, onException);
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return DeviceListFilteredFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Filtered devices list";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Devices;
    }

    @Override
    public Disposable onRefreshRequired() {
        // Refresh delegates to CpeDeviceManager with the shared exception handler and hands the
        // resulting Disposable back to the caller.
        return CpeDeviceManager.getInstance().getAllDeviceList(onException);
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }
}

/*
 * Shows the router's device list without the phone's own entry, lets the user tick devices, and
 * then pauses them or adds them to a template. A device-list subscription is opened in onResume
 * through updateData and cleared in onPause. Each emission strips the own device and pushes the
 * list into DeviceListUiManager. Ticks arrive as a whole map through onClickItem, and that map
 * gates the select button. That button opens PauseBottomSheetFragment. onOkCalled then turns the
 * ticked keys into a pause request or a template update, and a successful reply triggers
 * updateData again so the list is fetched anew.
 */
package belnetor.dma.ui.network.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.swat.SWATTemplate;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class PauseSelectDevicesFragment extends BaseFragment implements PauseSelectDevicesAdapter.OnClickItem, OnDialogFragmentListener {
    /**
     * Holds every live subscription of this screen. onPause empties it, and the next onResume
     * refills it through updateData.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private DeviceListUiManager deviceListUiManager = null;
    /**
     * Maps a device key to its ticked flag. It is replaced as a whole on each onClickItem and
     * reset in onCreateView. Only entries whose value is true are sent in onOkCalled.
     */
    private Map<String, Boolean> selectedDevices;
    private FragmentUiConfig uiConfig;
    private SourceButton selectButton;


    /**
     * Each list emission redraws the devices and then hides the progress bar, so the bar stays up
     * until the first list arrives.
     */
    private Consumer<CPE_DeviceList> onNextDeviceList = deviceList -> {
        updateDeviceListView(deviceList);

        dismissProgressBar();
    };

    /**
     * The Boolean reply is not read: any successful pause just fetches the device list again.
     */
    private final Consumer<Boolean> onPauseDeviceReceived = aBoolean -> {
        updateData();
    };


    /**
     * Same as the pause reply: a stored template triggers a fresh device-list fetch.
     */
    private final Consumer<Boolean> onSWATTemplateReceived = activated -> {
        updateData();
    };


    /**
     * Scans the whole list and keeps only the last matching index, so at most one entry is removed
     * even if several entries match. For example, matches at 1 and 4 remove only index 4. If
     * nothing matches, the list is left untouched.
     */
    private void removeMyDeviceFromList(CPE_DeviceList deviceList) {
        int position = -1;
        ArrayList<CPE_Device> newList = deviceList.getDeviceList();

        for (int i = 0; i < newList.size(); i++) {
            if (CpeDeviceManager.getInstance().isMyDevice(newList.get(i))) {
                position = i;
            }
        }

        if (position != -1) {
            newList.remove(position);
        }
    }

    /**
     * Each call adds a new subscription to the composite. Earlier ones stay until onPause clears
     * them.
     */
    private void updateData() {
        disposable.add(CpeDeviceManager.getInstance().registerDevicesBehaviorSubject(onNextDeviceList, onException));
    }

    private void updateDeviceListView(CPE_DeviceList list) {
        // The own device is removed before the list reaches the UI manager, so it is never offered
        // for selection.
        removeMyDeviceFromList(list);
        deviceListUiManager.setDeviceList(list);
        deviceListUiManager.updateDeviceList();

    }

    @Override
    public void onClickItem(Map<String, Boolean> map) {
        selectedDevices = map;
        boolean hasSelection = false;

        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            if (entry.getValue()) {
                hasSelection = true;
                break;
            }
        }

        if (hasSelection) {
            selectButton.setEnabled(true);
        } else {
            selectButton.setEnabled(false);
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_select_devices_pause, container, false);

        // A recreated view starts with no ticks, which matches the button being disabled just
        // below.
        selectedDevices = new TreeMap<>();

        selectButton = v.findViewById(R.id.button_select);
        selectButton.setup(SourceButtonType.Primary, R.string.str_select);
        selectButton.setEnabled(false);
        // Opens the pause options sheet as a child fragment of this screen.
        selectButton.setOnClickListener(view -> {
            PauseBottomSheetFragment bottomFragment = new PauseBottomSheetFragment();
            bottomFragment.show(getChildFragmentManager(), bottomFragment.getTag());
        });

        // The UI manager outlives the view. On a later onCreateView it is only rebound to the new
        // layout, so its device data is kept.
        if (deviceListUiManager == null) {
            deviceListUiManager = new DeviceListUiManager(getContext(), v,
                    null,
                    Boolean.TRUE,
                    Boolean.FALSE,
                    this);
        } else {
            deviceListUiManager.updateRecyclerView(getContext(), v);
        }


        return v;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(R.string.str_pause_select_device_toolbar, 0, true,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);
        }

        return uiConfig;
    }

    @Override
    public void onOkCalled(SectionsId sectionId, Bundle data) {
        // The two section checks are independent, so each id runs only its own block.
        if (sectionId.equals(SectionsId.PAUSE_ID)) {
            int index = data.getInt("RADIO_LIST_VALUE");
            // The radio index picks a configured pause duration, so index 0 selects the first
            // entry of getPauseTimesValues.
            int timeToPause = AppConfigurator.getPauseTimesValues().get(index);

            ArrayList<String> devices = new ArrayList<>(0);
            for (Map.Entry<String, Boolean> entry : selectedDevices.entrySet()) {
                if (entry.getValue()) {
                    devices.add(entry.getKey());
                }
            }
            disposable.add(CpeDeviceManager.getInstance().pauseDevices(devices, true, timeToPause, onPauseDeviceReceived, onException));
        }

        if (sectionId.equals(SectionsId.SWAT_TEMPLATE)) {
            // The ticked device keys are appended to the devices the template already carries
            // before it is sent.
            SWATTemplate template = data.getParcelable("SWAT_TEMPLATE");

            ArrayList<String> devices = template.getDevices();
            for (Map.Entry<String, Boolean> entry : selectedDevices.entrySet()) {
                if (entry.getValue()) {
                    devices.add(entry.getKey());
                }
            }
            template.setDevices(devices);

            disposable.add(CpeDeviceManager.getInstance().addSWATTemplate(template, onSWATTemplateReceived, onException));
        }
    }

    @Override
    public void onCancelCalled(SectionsId sectionId, Bundle data) {

    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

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
    public void onPause() {
        // clear() rather than dispose() keeps the composite usable, so the add in the following
        // onResume does not dispose the new subscription straight away.
        disposable.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return PauseSelectDevicesFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Pause device selection screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return null;
    }
}

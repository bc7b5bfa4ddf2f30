/*
 * Runs a dialog where the user picks devices and removes them from their policies through
 * CpeDeviceManager, which is the action the button labels as unpause. The fragment hands itself to
 * DeviceListUiManager as the row callback, so each checkbox change replaces selectedDevices with
 * the adapter's map of MAC address to checked state. While the fragment is resumed it subscribes
 * to the device list stream and pushes each list into the UI manager, and onPause clears those
 * subscriptions. When the removal call succeeds, the parent listener gets an OK with PAUSE_ID, the
 * list is fetched again, the selection is reset and the dialog is cancelled.
 */
package belnetor.dma.ui.network.devices;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.dialogs.OnGetDialogFragmentListener;

public class PausePopupDialogFragment extends DialogFragment implements PauseSelectDevicesAdapter.OnClickItem {
    private ImageView closeButton;
    private SourceButton unpauseButton;
    private Dialog dialog;
    /**
     * Holds every subscription made here. onPause clears it so no device list or result reaches
     * the view while the fragment is paused. Using clear rather than dispose lets onResume add new
     * subscriptions to it again.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private DeviceListUiManager deviceListUiManager = null;
    /**
     * Keyed by device MAC address, with true meaning checked. After the first checkbox change it
     * is the same map object that the adapter updates, not a copy.
     */
    private Map<String,Boolean>selectedDevices = new TreeMap<>();
    private CPE_Device cpe_device=null;
    private OnDialogFragmentListener mListener = null;
    private Consumer<CPE_DeviceList> onNextDeviceList = deviceList -> updateDeviceListView(deviceList);
    private Consumer<Throwable> onError = throwable -> DMADialogPopup.showGenericErrorPopup(getChildFragmentManager(), getResources());
    /**
     * Success handler for removeDevicesFromPolicies. The Boolean result is not inspected, so any
     * emitted value counts as done. Assigning a new TreeMap resets only the fragment's selection;
     * the adapter keeps its own map.
     */
    private final Consumer<Boolean> onPauseDeviceReceived = unPauseRs -> {
            if (mListener != null) {
                Bundle args = new Bundle();
                mListener.onOkCalled(SectionsId.PAUSE_ID, args);
            }
            updateData();
            selectedDevices=new TreeMap<>();
            dialog.cancel();
        };

    private void unpauseDevices(){
        // An empty selection sends nothing. A cleared checkbox leaves its entry in the map set to
        // false, so only keys mapped to true are collected; for example, {A=true, B=false} sends
        // [A].
        if(selectedDevices.size()>0) {
            ArrayList<String> devices = new ArrayList<>(0);
            Iterator<Map.Entry<String, Boolean>> it = selectedDevices.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Boolean> entry = it.next();
                if (entry.getValue()) {
                    devices.add(entry.getKey());
                }
            }
            disposable.add(CpeDeviceManager.getInstance().removeDevicesFromPolicies(devices, onPauseDeviceReceived, onError));

        }
    }

    private void updateData() {
        disposable.add(CpeDeviceManager.getInstance().registerDevicesBehaviorSubject(onNextDeviceList, onError));
    }

    private void updateDeviceListView(CPE_DeviceList deviceList) {
        deviceListUiManager.setDeviceList(deviceList);
        deviceListUiManager.updateDeviceList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener that was already found is kept. Otherwise the parent fragment is asked first
        // and the host activity context second. If neither supplies one, OK results are not
        // reported.
        if (this.mListener != null) {
            return;
        }
        if (this.getParentFragment() instanceof OnGetDialogFragmentListener) {
            this.mListener = ((OnGetDialogFragmentListener) this.getParentFragment()).getOnDialogFragmentListener();
        } else if (context instanceof OnGetDialogFragmentListener) {
            this.mListener = ((OnGetDialogFragmentListener) context).getOnDialogFragmentListener();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmapiManager.setFragmentName(PausePopupDialogFragment.class, "Unpause devices popup Android Only");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.unpause_dialog_popup, container, false);
        closeButton = view.findViewById(R.id.unpause_popup_exit_icon);
        unpauseButton = view.findViewById(R.id.unpause_popup_button);
        unpauseButton.setEnabled(true);
        unpauseButton.setup(SourceButtonType.Primary, R.string.str_unpause_popup_botton);

        unpauseButton.setOnClickListener(v -> unpauseDevices());

        dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window!=null){
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        closeButton.setOnClickListener(v -> {
            if (dialog!=null){
                dialog.cancel();
            }
        });

        // The UI manager lives in a field and outlives the view. When the view is recreated, the
        // existing manager is handed the new view instead of being built again.
        if(deviceListUiManager==null){
            deviceListUiManager=new DeviceListUiManager(getContext(),view,null,true,true, this);
        }else{
            deviceListUiManager.updateRecyclerView(getContext(),view);
        }
        return view;
    }

    @Override
    public void onPause() {
        disposable.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public void onStart() {
        // Sizing runs after super.onStart, which shows the dialog. The window is then set to full
        // width and to the height of its content.
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog!=null) {
            Window window = dialog.getWindow();
            if(window!=null) {
                window.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onClickItem(Map<String,Boolean> selectedDevice) {
        selectedDevices=selectedDevice;
    }
}

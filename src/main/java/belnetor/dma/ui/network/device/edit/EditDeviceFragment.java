/*
 * Screen for renaming a network device and changing its type, or for renaming the router or an
 * extender. Arguments built by getFragmentArguments are read in onCreate, where isRouter decides
 * whether the id argument is stored as a MAC address or as a serial number. onCreateView builds
 * the name field, plus the type list for devices. The toolbar save action arrives in
 * onUiUserAction and runs either the device update or the router rename. A device save ends in a
 * confirmation popup whose OK closes the page, while a router save closes the page directly or
 * after the extender rename callback.
 */
package belnetor.dma.ui.network.device.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.textFields.EditTextBehavior;
import com.ixvoza.source.ui.textFields.InputTextFieldView;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.ui.device_details_section.EditDeviceTypeListEntry;
import belnetor.dma.models.obj_.util.DeviceType;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.network.device.DeviceImagesUtils;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class EditDeviceFragment extends BaseFragment implements OnDialogFragmentListener, InputTextFieldView.OnTextValidatorField, EditTextBehavior.OnKeyboardClosed {
    /**
     * Tag for the empty-name warning dialog.
     */
    private final static String edit_device_popup = "edit_device_popup";
    private String deviceName;
    private DeviceType currentDeviceType;
    private String macAddress;
    private String serialNumber;
    private boolean isRouter;
    private String interfaceId;
    private InputTextFieldView editProfileNewName;
    /**
     * Exists only in device mode; it stays null for the router, where no type list is built.
     */
    private ArrayList<EditDeviceTypeListEntry> uiTypesList;


    /**
     * Holds the pending device-update subscription. onPause clears it, which disposes the request
     * so its callback cannot reach a paused fragment, and the container stays usable for later
     * saves.
     */
    private CompositeDisposable actionDisp = new CompositeDisposable();
    /**
     * Device update result: both success and failure show the response popup after hiding the
     * keyboard.
     */
    private final Consumer<Boolean> onChangeDeviceInfo = success -> {

        new StringBuilder().append("onCpeDeviceInfoReceived()").append(success);
        dismissKeyBoard();
        showSaveResponsePopup(success);

    };
    /**
     * Extender rename result: the page closes whatever the success flag is, without a popup.
     */
    private final Consumer<Boolean> onChangeRouterInfo = success -> {


        new StringBuilder().append("onChangeRouterInfoReceived()").append(success);

        dismissKeyBoard();

        dismissPage();

    };

    /**
     * Builds the arguments onCreate reads back under the same keys. For a router, deviceMacAddress
     * must carry the serial number, because setupArguments reinterprets it.
     */
    public static Bundle getFragmentArguments(final String deviceMacAddress,
                                              final String interfaceId,
                                              final DeviceType type,
                                              final String deviceName,
                                              final boolean isRouter) {


        Bundle bundle = new Bundle();
        bundle.putString("device_detail_mac_address", deviceMacAddress);
        bundle.putSerializable("device_detail_type", type);
        bundle.putString("device_detail_device_name", deviceName);
        bundle.putBoolean("device_detail_is_router", isRouter);
        bundle.putString("device_detail_interface_id", interfaceId);

        return bundle;
    }

    public EditDeviceFragment() {
    }

    private void setIdsForAutomaticTests() {
        if (!isRouter) {
            editProfileNewName.setUniqueIdsForAutomaticTest("at_edit_device_details_device_name_value_field", "", "", "");
        } else {
            editProfileNewName.setUniqueIdsForAutomaticTest("edit_router_details_name_value", "", "", "");
        }
    }

    /**
     * isRouter must already be set. In router mode the id becomes the serial number and the MAC
     * and type are nulled, so updateCpeDevice's MAC check and updateCpeInfo's serial check each
     * accept only their own mode.
     */
    private void setupArguments(String macAddressOrSerial, DeviceType deviceType, String deviceName) {

        if (isRouter) {
            this.serialNumber = macAddressOrSerial;
            this.currentDeviceType = null;
            this.macAddress = null;

        } else {
            this.macAddress = macAddressOrSerial;
            this.currentDeviceType = deviceType;
            this.serialNumber = null;
        }

        this.deviceName = deviceName;
    }

    /**
     * Returns the last selected entry's type, or Unknown when none is selected. It relies on
     * uiTypesList, so it must only be used in device mode.
     */
    private DeviceType getCheckedType() {
        DeviceType type = DeviceType.Unknown;
        for (EditDeviceTypeListEntry item : uiTypesList) {
            if (item.isSelected()) {
                type = item.getType();
            }
        }

        return type;
    }

    /**
     * The popup cannot be cancelled, so the user must press confirm. That reaches onOkCalled with
     * EDIT_DEVICE_ID, which closes the page.
     */
    private void showSaveResponsePopup(final boolean success) {

        String responseSt;

        if (success) {
            responseSt = getResources().getString(R.string.edit_profile_change_info_positive_response);
        } else {
            responseSt = getResources().getString(R.string.edit_profile_change_info_negative_response);
        }

        final DMADialogPopup dialog_confirm = DMADialogPopup.newInstance(SectionsId.EDIT_DEVICE_ID,
                R.string.edit_profile_edit_profile_name,
                responseSt,
                R.string.label_confirm, 0);

        dialog_confirm.setCancelable(false);
        dialog_confirm.show(getChildFragmentManager(), "edit_device_info_popup");
    }

    private void updateCpeDevice() {

        final String newName = editProfileNewName.getText();
        // A missing MAC, a null name or a whitespace-only name such as "   " shows a warning under
        // EDIT_ID. onOkCalled ignores that id, so the user stays on the screen to correct the
        // name.
        if (macAddress == null || newName == null || newName.trim().isEmpty()) {
            final DMADialogPopup edit_dialog_popup = DMADialogPopup.newInstance(SectionsId.EDIT_ID,
                    R.string.warning,
                    getResources().getString(R.string.edit_device_error_empty_name),
                    R.string.custom_dialog_ok, 0);
            edit_dialog_popup.show(getChildFragmentManager(), edit_device_popup);
        } else {
            // The subscription is kept in actionDisp so onPause can cancel it. Errors go to the
            // fragment's onException handler.
            actionDisp.add(CpeDeviceManager.getInstance().updateDeviceInfo(macAddress, newName, getCheckedType(),
                    onChangeDeviceInfo, onException));
        }
    }

    private void updateCpeInfo() {

        final String newName = editProfileNewName.getText();
        // Returns without feedback if either value is missing. Unlike the device path, an empty
        // name is not checked here.
        if (serialNumber == null || newName == null) return;

        // When this is the default router, the configured name is also updated, keeping it in step
        // with the stored record.
        if (serialNumber.equals(AppConfigurator.getDefaulVoxSerial())) {
            AppConfigurator.setVoxName(newName);
        }


        DBManager.setCpeInfoName(serialNumber, newName);

        // A non-null interface id means an extender, which is renamed through SuperWifiManager and
        // closes the page in onChangeRouterInfo. Otherwise only the local stores change, and the
        // page closes at once.
        if (interfaceId != null) {
            SuperWifiManager.INSTANCE.renameExtender(interfaceId, newName, onChangeRouterInfo, onException);
        } else {
            dismissPage();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            final String macAddress = getArguments().getString("device_detail_mac_address");
            final DeviceType deviceType = (DeviceType) getArguments().getSerializable("device_detail_type");
            final String deviceName = getArguments().getString("device_detail_device_name");
            // isRouter is read before setupArguments because that method branches on it. With no
            // arguments at all, isRouter stays false and the MAC stays null, so saving only shows
            // the empty-name warning.
            isRouter = getArguments().getBoolean("device_detail_is_router");
            interfaceId = getArguments().getString("device_detail_interface_id");

            setupArguments(macAddress, deviceType, deviceName);
        }
    }


    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return EditDeviceFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Device edit name and type screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Devices;
    }

    /**
     * Hides the keyboard before the back navigation continues.
     */
    @Override
    public boolean onBackButtonPressed() {
        dismissKeyBoard();
        return true;
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public void onCancelCalled(SectionsId sectionId, Bundle argument) {

    }

    /**
     * Sets the title and save menu; pressing save comes back through onUiUserAction.
     */
    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        return new FragmentUiConfig(R.string.edit_profile_edit_profile_name, R.menu.menu_button_save, false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON, false, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_edit_cpe_device, container, false);

        editProfileNewName = view.findViewById(R.id.edit_profile_input_name);
        editProfileNewName.setText(deviceName);
        // The validator calls onValidTextField, which swaps the save menu between its enabled and
        // disabled variants.
        editProfileNewName.addValidatorTextFieldListener(this, true);

        // The router has no type, so the type section and its divider are hidden and the name
        // field gets router wording.
        if (isRouter) {
            view.findViewById(R.id.device_details_device_type).setVisibility(View.GONE);
            view.findViewById(R.id.edit_device_horizontal_line_divider).setVisibility(View.GONE);
            editProfileNewName.setHintText(getResources().getString(R.string.edit_router_router_name));
            editProfileNewName.updateBottomHintText(getResources().getString(R.string.edit_router_router_name));
            editProfileNewName.setTopLabelText(getResources().getString(R.string.edit_router_router_name));
        } else {
            // getEnumConstants is non-null for an enum class, so every DeviceType, Unknown
            // included, becomes an entry. The entry equal to the current type starts selected.
            DeviceType[] allTypes = DeviceType.class.getEnumConstants();

            if (allTypes != null) {
                uiTypesList = new ArrayList<>(allTypes.length);

                for (DeviceType deviceType : allTypes) {
                    uiTypesList.add(new EditDeviceTypeListEntry(DeviceImagesUtils.getSmallDeviceIcon(deviceType), deviceType, deviceType == currentDeviceType));
                }

                // Without an attached context the list stays unconfigured, and getCheckedType then
                // returns Unknown unless an entry is selected.
                if (getContext() != null) {
                    SelectTypeAdapter adapter = new SelectTypeAdapter(getContext(), uiTypesList);
                    RecyclerView rv = view.findViewById(R.id.device_details_recycler_types);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(RecyclerView.VERTICAL);

                    rv.setLayoutManager(layoutManager);

                    rv.setAdapter(adapter);
                    // Nested scrolling is turned off so the list scrolls with the surrounding page
                    // instead of on its own.
                    rv.setNestedScrollingEnabled(false);
                    rv.setVisibility(View.VISIBLE);
                }
            }
        }

        // Must run after editProfileNewName is assigned above, since it tags that view.
        setIdsForAutomaticTests();

        return view;
    }


    /**
     * Any failure of either save path shows a toast and closes the page, with no retry.
     */
    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        Toast.makeText(getContext(), "Network Error", Toast.LENGTH_SHORT).show();
        dismissPage();
    }

    @Override
    public void onOkCalled(SectionsId sectionId, Bundle argument) {
        // Only the save-result popup closes the page; OK on the empty-name warning (EDIT_ID) keeps
        // the screen open.
        if (sectionId == SectionsId.EDIT_DEVICE_ID) {
            dismissPage();
        }
    }

    @Override
    public void onPause() {
        actionDisp.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Router mode replaces the title from the UI config with the router edit title each time
        // the screen resumes.
        super.onResume();
        if (isRouter) {
            onChangeToolbarTitle(R.string.settings_section_router_edit_toolbar_title);
        }
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

        new StringBuilder().append("onUiUserAction: ").append(action.toString());

        if (isRouter) {

            dismissKeyBoard();
            updateCpeInfo();
        } else {
            updateCpeDevice();
        }


    }

    @Override
    public void onValidTextField(boolean isValid) {
        // An invalid name switches to the disabled save menu, so saving is blocked until the text
        // validates again.
        if (isValid) {
            onChangeToolbarMenu(R.menu.menu_button_save);
        } else {
            onChangeToolbarMenu(R.menu.menu_button_save_disabled);
        }
    }

    private void dismissPage() {
        popBackStack();
    }

    /**
     * Clears focus from the name field once the keyboard has been dismissed.
     */
    @Override
    public void onKeyboardClosed() {
        editProfileNewName.removeFocus();
    }

}

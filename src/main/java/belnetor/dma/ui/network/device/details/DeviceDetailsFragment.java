/*
 * Shows a details screen for either a stored router or a client device seen by the router, chosen
 * by the is_router argument, and lets the user act on it. onRefreshRequired starts the loads. For
 * a router it reads the stored record and asks for remote-access state, plus LED state when it is
 * the default router with LED management, joining the two replies through a shared flag. For a
 * device it fetches the device's details. Each reply ends in createDeviceDetailsInfoList, which
 * builds a flat list of row models; setUpRecyclerView hands that list to a single adapter created
 * on first use. Switch taps and popup buttons come back through onSwitchClicked, onOkCalled and
 * onCancelCalled, keyed by SectionsId, and start requests whose disposables onPause cancels; most
 * results then call refreshData.
 */
package belnetor.dma.ui.network.device.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.comm.CpeSettingsManager;
import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.cpe.cpe_impl.CpeV30Ra1JrpcWrp;
import belnetor.dma.models.interface_.OnUserActionListenerDeviceDetails;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.cpe.CPE_LEDsInfo;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.swat.SWATTemplate;
import belnetor.dma.models.obj_.ui.Title;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsActionsElement;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsImageDivider;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsInfoItem;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsPerformanceItem;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsSWLeafToRootElement;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsVerticalInfoItem;
import belnetor.dma.models.obj_.ui.wifi_sections.SwitchItem;
import belnetor.dma.models.obj_.util.DeviceType;
import belnetor.dma.models.obj_.util.DevicesFilter;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.network.device.DeviceImagesUtils;
import belnetor.dma.ui.network.device.EnableDisableRemoteAccessFragment;
import belnetor.dma.ui.network.device.edit.EditDeviceFragment;
import belnetor.dma.ui.network.devices.PauseBottomSheetFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.uicomm.ToolbarCollapsingConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Acts as the listener for the adapter's row actions and for its own dialogs, so every switch tap
 * and popup button ends up in one of the SectionsId switches below.
 */
public class DeviceDetailsFragment extends BaseFragment implements OnUserActionListenerDeviceDetails, OnDialogFragmentListener {

    private FragmentUiConfig uiConfig;
    /**
     * Identifier from the "mac_address" argument; for a device it is the MAC address, while for a
     * router it is passed to DBManager and the router calls wherever a serial number is taken.
     */
    private String currentDevice;
    /**
     * Starts empty so the toolbar has a title before arguments or loaded data replace it;
     * loadCpeInfo and updateMainDeviceInfo overwrite it with the stored or reported name.
     */
    private String deviceName = "";
    private RecyclerView rView;
    private RecyclerAdapterDeviceDetails myAdapter;
    /**
     * Loaded device details, non-router mode only; stays null until the first successful fetch, so
     * actions that read it are guarded or only reachable from rows built after it is set.
     */
    private CPE_Device cpe_device = null;
    /**
     * Stored router record, reloaded from DBManager in loadCpeInfo and again on every list
     * rebuild, so changes written by the remote-access callback show up in the toggle.
     */
    private CPE_Info cpe_info = null;
    /**
     * Last LED state received; while it is null the LED rows are left out of the list.
     */
    private CPE_LEDsInfo cpe_led = null;
    private View root;
    private Disposable cpeLedsDisp;
    /**
     * Static, so one lock is shared by every instance of this screen; it guards the check-and-flip
     * of multipleRouterRequestInProgress across the LED and remote-access callbacks.
     */
    private static final Object routerMutex = new Object();
    private boolean mIsRouter = false;
    private boolean isMyDefaultRouter;
    /**
     * Join flag for the two router requests. It starts true, the first reply flips it to false,
     * and the second reply dismisses the spinner, rebuilds the list and sets it back to true. When
     * no LED request is made, onRefreshRequired sets it to false up front so the single
     * remote-access reply does the rebuild.
     */
    private boolean multipleRouterRequestInProgress = true;
    /**
     * Collects the disposables of user-triggered requests; onPause uses clear rather than dispose,
     * so the container stays usable and later actions can still be added after the screen resumes.
     */
    private final CompositeDisposable actionsDisp = new CompositeDisposable();
    /**
     * All stored routers, read when the set-as-default switch or the unpair button is set up;
     * showSetDefaultPopup walks it to build the replacement choices.
     */
    private List<CPE_Info> cpeInfoList;

    private Disposable cocusChangeDefaultCpeDisposable;
    private Disposable cocusDeleteCpeDisposable;

    private int deviceIcon;

    private String editDeviceId;
    private DeviceType editDeviceType;
    private String editDeviceName;

    /**
     * Serial numbers offered in the last set-default popup, in the same order as the popup's radio
     * items, so the RADIO_LIST_VALUE index returned by the dialog maps straight back to a serial.
     */
    private ArrayList<String> selectableVoxList;

    /**
     * Device-details success path: stores the result, rebuilds the screen from it and only then
     * hides the spinner.
     */
    private final Consumer<CPE_Device> onCpeDeviceInfoReceived = cpeDevice -> {
        cpe_device = cpeDevice;
        setupDeviceDetails();
        dismissProgressBar();
    };

    /**
     * A failed details load shows an error popup tagged DEVICE_DETAILS_EXCEPTION; confirming it
     * lands in onOkCalled, which closes this screen.
     */
    private final Consumer<Throwable> onCpeDeviceInfoException = throwable -> {
        dismissProgressBar();
        DMADialogPopup.showGenericErrorPopupWithSectionId(
            SectionsId.DEVICE_DETAILS_EXCEPTION,
            getChildFragmentManager(),
            getResources(),
            false
        );
    };

    /**
     * After a block or unblock the device is marked Offline and its mesh path cleared locally, so
     * the list does not show a stale online state while refreshData reloads it.
     */
    private final Consumer<Boolean> onBlockUnblockReceived = status -> {
        if (status && myAdapter != null) {
            myAdapter.onUpdateBlockStatus();
        }

        if (cpe_device != null) {
            cpe_device.setConnectionType(CPE_Device.DeviceConnectionType.Offline);
            cpe_device.setSwLeafToRoot(null);
        }
        refreshData();
    };

    /**
     * On success the manager's locally kept boost record is dropped, so the next check of which
     * device is boosted starts from fresh data rather than the old entry.
     */
    private final Consumer<Boolean> onBoostDeviceReceived = status -> {
        if (status) {
            if (myAdapter != null) {
                myAdapter.onUpdateBoostStatus();
            }
            CpeDeviceManager.getInstance().clearLocalBoostedInfo();
        }
        refreshData();
    };

    /**
     * A pause is shown as Offline locally until the reload confirms the new state.
     */
    private final Consumer<Boolean> onPauseDeviceReceived = isPaused -> {
        if (isPaused && myAdapter != null) {
            myAdapter.onUpdatePauseStatus();
        }

        if (cpe_device != null) {
            cpe_device.setConnectionType(CPE_Device.DeviceConnectionType.Offline);
        }

        refreshData();
    };

    /**
     * Shared by adding this device to a schedule template and by removing it from the schedule
     * policies.
     */
    private final Consumer<Boolean> onSWATTemplateReceived = isPauseScheduled -> {
        if (isPauseScheduled && myAdapter != null) {
            myAdapter.onUpdatePauseScheduledStatus();
        }
        refreshData();
    };

    //Retrieve all the leds info
    private final Consumer<CPE_LEDsInfo> onRouterLedsReceived = ledsInfo -> {
        // The LED state is stored before the join check, so whichever reply arrives second finds
        // it ready when it rebuilds the list.
        cpe_led = ledsInfo;
        synchronized (routerMutex) {
            if (multipleRouterRequestInProgress) {
                multipleRouterRequestInProgress = false;
            } else {
                dismissProgressBar();
                multipleRouterRequestInProgress = true;
                updateCpeInformation();
            }
        }
    };

    //Leds info retrieval error
    private final Consumer<Throwable> onRouterLedsException = throwable -> {
        // A failed LED request still counts as a reply for the join, so the screen is rebuilt and
        // the spinner hidden; cpe_led keeps its previous value, and while it is null no LED rows
        // appear.
        synchronized (routerMutex) {
            if (multipleRouterRequestInProgress) {
                multipleRouterRequestInProgress = false;
            } else {
                dismissProgressBar();
                multipleRouterRequestInProgress = true;
                updateCpeInformation();
            }
        }
    };

    //Retrieve Remote Access information
    private final Consumer<Boolean> onRouterRemoteReceived = isRemoteEnabled -> {
        // The default router's state is kept in the app configuration and the others in the
        // database; createDeviceDetailsInfoList reads it back through DBManager.getCpeInfo when it
        // sets the remote-access switch.
        if (isMyDefaultRouter) AppConfigurator.updateDefaultCpeRemoteAccessEnabled(isRemoteEnabled);
        else DBManager.updateRemoteAccessEnabled(cpe_info.getSerialNumber(), isRemoteEnabled);
        synchronized (routerMutex) {
            if (multipleRouterRequestInProgress) {
                multipleRouterRequestInProgress = false;
            } else {
                dismissProgressBar();
                multipleRouterRequestInProgress = true;
                updateCpeInformation();
            }
        }
    };

    /**
     * Set when the remote-access switch opens its secondary screen, so onResume knows to rebuild
     * the list once the user comes back.
     */
    private boolean isRemoteAccessFragmentOpenedBefore = false;

    //Update led generic callback
    private final Consumer<Boolean> onRouterLedsUpdateReceived = response -> refreshData();

    public DeviceDetailsFragment() {
        //Nothing to do
    }

    /**
     * Reads the arguments written by getFragmentArgument; the keys here must match the ones used
     * there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dismissKeyBoard();
        if (getArguments() != null) {
            currentDevice = getArguments().getString("mac_address");
            deviceName = getArguments().getString("device_name");
            deviceIcon = getArguments().getInt("device_icon");
            mIsRouter = getArguments().getBoolean("is_router");
        }
    }

    /**
     * Keeps the root view because updateMainDeviceInfo and createDeviceDetailsInfoList look up the
     * action button and divider on it later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_details, container, false);
        this.rView = view.findViewById(R.id.device_details_info_list);
        this.root = view;

        return view;
    }

    /**
     * Built once and cached; it asks for the edit-icon menu and a back icon, and the edit tap
     * returns through onUiUserAction.
     */
    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(0,
                0,
                0,
                0,
                R.menu.menu_edit_icon,
                false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                true,
                null, this);
        }
        return uiConfig;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is restored here only when no spinner is showing, since the spinner takes
        // over the toolbar and dismissProgressBar restores the header itself.
        if (!isVodafoneSpinnerVisible()) {
            onChangeToolbarStyle(new ToolbarCollapsingConfig(deviceName, deviceIcon, false));
        }

        // Reset before rebuilding so the rebuild happens once per return from the remote-access
        // screen.
        if (isRemoteAccessFragmentOpenedBefore) {
            isRemoteAccessFragmentOpenedBefore = false;

            updateCpeInformation();
        }
    }

    @Override
    public void onPause() {
        // Cancels all pending requests so none of the callbacks run while the screen is paused.
        Disposable cpeLedsDisp = this.cpeLedsDisp;
        if (cpeLedsDisp != null && !cpeLedsDisp.isDisposed()) {
            this.cpeLedsDisp.dispose();
        }

        if (cocusChangeDefaultCpeDisposable != null && !cocusChangeDefaultCpeDisposable.isDisposed()) {
            cocusChangeDefaultCpeDisposable.dispose();
        }

        if (cocusDeleteCpeDisposable != null && !cocusDeleteCpeDisposable.isDisposed()) {
            cocusDeleteCpeDisposable.dispose();
        }

        // Clears rather than disposes, which keeps actionsDisp open for actions started after the
        // screen resumes.
        actionsDisp.clear();
        super.onPause();
    }

    /**
     * The method on the super class is overriten in order to dismiss the loading spinner, setting
     * back the previous toolbar title.
     */
    @Override
    public void dismissProgressBar(){
        super.dismissProgressBar();
        onChangeToolbarStyle(new ToolbarCollapsingConfig(deviceName, deviceIcon, false));
    }

    /**
     * Returns the disposable of the request that will rebuild the screen, or null when the stored
     * router record is gone and the screen is closed instead.
     */
    @Override
    public Disposable onRefreshRequired() {
        if (mIsRouter) {
            if (loadCpeInfo()) {
                //Check if is default router
                isMyDefaultRouter = AppConfigurator.isDefaultVox(currentDevice);
                if (isMyDefaultRouter && AppConfigurator.hasLedManagementInRouterDetails()) {
                    cpeLedsDisp = CpeSettingsManager.getLedsInfo(this.onRouterLedsReceived, this.onRouterLedsException);
                } else {
                    // No LED request is made, so the join flag is pre-set to false and the single
                    // remote-access reply both dismisses the spinner and rebuilds the list.
                    multipleRouterRequestInProgress = false;
                }

                // This request's disposable is returned while the LED request's is kept in
                // cpeLedsDisp, so onPause can cancel each one.
                return CpeSettingsManager.getCpeRemoteInfo(cpe_info.getLinkAccount(), onRouterRemoteReceived);
            } else {
                dismissFragment();
            }
        } else {
            return CpeDeviceManager.getInstance().getDeviceDetails(
                currentDevice,
                this.onCpeDeviceInfoReceived,
                this.onCpeDeviceInfoException
            );
        }

        return null;
    }

    /**
     * Device mode hands the possibly modified cpe_device back to the manager's local cache, so the
     * screen the user returns to shows the block, pause or boost state changed here.
     */
    @Override
    public boolean onBackButtonPressed() {
        if (!mIsRouter) {
            CpeDeviceManager.getInstance().updateLocalInfo(cpe_device);
        }

        return true;
    }

    /**
     * The first call creates the adapter with the initial rows. Later calls reattach it when the
     * RecyclerView has lost its adapter, for example after the view is recreated, and then push
     * the new rows through updateRecyclerList.
     */
    private void setUpRecyclerView(List<Object> mData) {
        if (myAdapter == null) {
            myAdapter = new RecyclerAdapterDeviceDetails(getContext(), mData, this, !mIsRouter);

            // rView is null only when this runs before onCreateView; the adapter is still kept and
            // gets attached by the else branch on the next rebuild.
            if (rView != null) {
                LinearLayoutManager lLayout = new LinearLayoutManager(getContext());
                lLayout.setOrientation(RecyclerView.VERTICAL);
                rView.setLayoutManager(lLayout);
                rView.setItemAnimator(new DefaultItemAnimator());
                rView.setAdapter(myAdapter);
            }
        } else {
            if (rView.getAdapter() == null) {
                LinearLayoutManager lLayout = new LinearLayoutManager(getContext());
                lLayout.setOrientation(RecyclerView.VERTICAL);
                rView.setLayoutManager(lLayout);
                rView.setItemAnimator(new DefaultItemAnimator());
                rView.setAdapter(myAdapter);
            }

            updateRecyclerList(mData);
        }
    }

    private void updateRecyclerList(List<Object> mData) {
        myAdapter.updateDeviceDetailsList(mData);
    }

    /**
     * Used for devices; updateMainDeviceInfo runs first because it updates deviceName and
     * deviceIcon, which the toolbar header then shows.
     */
    private void setupDeviceDetails() {
        updateMainDeviceInfo();
        setUpRecyclerView(createDeviceDetailsInfoList());
        onChangeToolbarStyle(new ToolbarCollapsingConfig(deviceName, deviceIcon, false));
    }

    /**
     * Only routers get a bottom button; for devices this method changes nothing, whatever
     * showDeleteBtn is.
     */
    private void setupBottomNavView(View root, boolean showDeleteBtn) {
        SourceButton actionButton = root.findViewById(R.id.action_button);

        if (mIsRouter) {
            // On this backend the button removes the router from the account, and it only shows
            // when more than one router is stored, so the last router can never be removed here.
            if (AppConfigurator.isCocusBackend()) {
                cpeInfoList = DBManager.getAllCpeInfo();
                if (cpeInfoList.size() > 1) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setup(SourceButtonType.Primary, R.string.router_details_unpair);
                    actionButton.setOnClickListener(v -> {
                        // The default router cannot simply be removed: the user first picks a
                        // replacement, and changeCocusDefaultCpe then opens the delete
                        // confirmation once the switch succeeds.
                        if (isMyDefaultRouter) {
                            showSetDefaultPopup(SectionsId.COCUS_CPE_SELECT_AND_DELETE_DEFAULT, false);
                        }
                        else {
                            showRouterDeleteConfirmPopup();
                        }
                    });
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            } else {
                // Other backends unpair locally through UNPAIR_ID; the button shows only when
                // showDeleteBtn is true, which for routers means it is not the default one.
                actionButton.setVisibility(showDeleteBtn ? View.VISIBLE : View.GONE);
                actionButton.setup(SourceButtonType.Tertiary, R.string.router_details_unpair);
                actionButton.setOnClickListener(v -> {
                    showPopupDialog(SectionsId.UNPAIR_ID, R.string.router_settings_unpair_popup_title, R.string.router_details_unpair_popup_text);
                });
            }
        }
    }

    /**
     * Router rebuild path used when both router replies have arrived or after a return from the
     * remote-access screen; unlike setupDeviceDetails it leaves the toolbar to dismissProgressBar.
     */
    private void updateCpeInformation() {
        updateMainDeviceInfo();
        setUpRecyclerView(createDeviceDetailsInfoList());
    }

    /**
     * Builds the row models in display order. Routers get settings switches, LED rows, then an
     * information block. Devices get the mesh path, the action element, then rows chosen by
     * connection type. Pending devices also get a request block.
     */
    private List<Object> createDeviceDetailsInfoList() {
        List<Object> infoItems = new ArrayList<>();

        if (mIsRouter) {
            // Reloaded on every rebuild so switch states match whatever the callbacks or other
            // screens last wrote to the database.
            cpe_info = DBManager.getCpeInfo(currentDevice);
            //Router section
            if (AppConfigurator.hasRemoteFeature() && getContext() != null) {

                ViewUtils.setPadding(rView, getContext(), 0, 16, 0, 0);

                cpeInfoList = DBManager.getAllCpeInfo();
                // Choosing a default only makes sense with at least two stored routers.
                if (cpeInfoList.size() > 1) {
                    infoItems.add(new SwitchItem(R.string.router_details_set_as_default_title,
                        R.string.router_details_set_as_default_text,
                        isMyDefaultRouter,
                        SectionsId.SET_AS_DEFAULT_ID));
                }

                //Remote access toggle
                if (cpe_info.isCpeFullySupportingRemoteAccess()) {
                    infoItems.add(new SwitchItem(R.string.router_details_set_remote_access_title,
                        R.string.router_details_set_remote_access_text,
                        cpe_info.isRemoteAccessEnabled(),
                        SectionsId.REMOTE_TOGGLE_ID));
                }
            }

            //LEDs only available for default router
            if (isMyDefaultRouter && cpe_led != null && AppConfigurator.hasLedManagementInRouterDetails()) {
                // The LED title is tied to the bottom-LED feature, so a setup with only a top LED
                // shows its switch without a heading.
                if (AppConfigurator.hasBottomLed()) {
                    infoItems.add(new Title(getResources().getString(R.string.router_details_led_title), true));
                }
                //Top Led
                if (AppConfigurator.hasTopLed()) {
                    infoItems.add(new SwitchItem(
                        R.string.router_details_led_top,
                        -1,
                        cpe_led.isLedTopEnabled(),
                        SectionsId.TOP_LED_ID
                    ));
                }

                //Bottom Led
                if (AppConfigurator.hasBottomLed()) {
                    infoItems.add(new SwitchItem(
                        R.string.router_details_led_bottom,
                        -1,
                        cpe_led.isLedBottomEnabled(),
                        SectionsId.BOTTOM_LED_ID
                    ));
                }

                // The intensity row only appears while the bottom LED is on; its level taps come
                // back through onLevelClicked.
                if (AppConfigurator.hasBottomLedIntensity() && cpe_led.isLedBottomEnabled()) {
                    infoItems.add(new DeviceDetailsImageDivider(cpe_led.getLedBottomIntensity()));
                }
            }

            //Information section
            infoItems.add(new Title(getResources().getString(R.string.router_details_information_title), true));
            if (cpe_info != null) {
                //IP info
                if (isMyDefaultRouter) {
                    if (cpe_info.getWanConnectionIP() != null) {
                        DeviceDetailsVerticalInfoItem ipInfo = new DeviceDetailsVerticalInfoItem(
                            getResources().getString(R.string.router_details_information_ip_address), cpe_info.getWanConnectionIP());
                        ipInfo.setContentAutomaticTestId("router_details_ip_address_value_label");
                        infoItems.add(ipInfo);

                    }
                    if (cpe_info.getIPv6Address() != null) {
                        DeviceDetailsVerticalInfoItem ipv6Info = new DeviceDetailsVerticalInfoItem(
                            getResources().getString(R.string.str_router_details_information_ipv6_address), cpe_info.getIPv6Address());
                        ipv6Info.setContentAutomaticTestId("at_router_details_ipv6_address_value_label");
                        infoItems.add(ipv6Info);
                    }
                }

                if (AppConfigurator.isDEBuild() && cpe_info.getMacAddress()!=null) {
                    DeviceDetailsInfoItem macAddressInfo = new DeviceDetailsInfoItem(
                        getResources().getString(R.string.str_mac_address), cpe_info.getMacAddress().toUpperCase());
                    macAddressInfo.setRightContentId("router_details_mac_value_label");
                    infoItems.add(macAddressInfo);
                }
                //Serial
                DeviceDetailsInfoItem serialInfo = new DeviceDetailsInfoItem(
                    getResources().getString(R.string.router_details_information_serial), cpe_info.getSerialNumber());
                serialInfo.setRightContentId("router_details_serial_number_value_label");
                infoItems.add(serialInfo);

                //Model
                DeviceDetailsInfoItem modelInfo = new DeviceDetailsInfoItem(
                    getResources().getString(R.string.router_details_information_model), cpe_info.getHardwareModel());
                modelInfo.setRightContentId("router_details_hardware_model_value_label");
                infoItems.add(modelInfo);

                //Manufacturer
                DeviceDetailsInfoItem manufacturerInfo = new DeviceDetailsInfoItem(
                    getResources().getString(R.string.router_details_information_manufacturer), cpe_info.getManufacturer());
                manufacturerInfo.setRightContentId("router_details_manufacturer_value_label");
                infoItems.add(manufacturerInfo);

                //SW Version
                DeviceDetailsInfoItem swVersionInfo = new DeviceDetailsInfoItem(
                    getResources().getString(R.string.router_details_information_sw_version), cpe_info.getFirmwareVersion());
                swVersionInfo.setRightContentId("router_details_firmware_version_label");
                infoItems.add(swVersionInfo);

                if (AppConfigurator.hasRouterBackUpAvailable()) {
                    infoItems.add(new Title(getResources().getString(R.string.router_details_back_up_title), false));
                    infoItems.add(new DeviceDetailsInfoItem(
                        getResources().getString(R.string.router_details_back_up_update_available),
                        String.format(getResources().getString(R.string.router_details_back_up_last_backup), "18/04/2018", "12:44")));
                }

                if (AppConfigurator.hasRouterGatewayAvailable()) {
                    infoItems.add(new Title(getResources().getString(R.string.router_details_gateway_title), false));
                    infoItems.add(new DeviceDetailsInfoItem("Device name A", ""));
                    infoItems.add(new DeviceDetailsInfoItem("Device name B", ""));
                }
            }

        } else {

            // Device rows start right below the toolbar, so the divider placed above the list is
            // hidden in device mode.
            root.findViewById(R.id.top_list_divider).setVisibility(View.GONE);

            //View for Super Wi-Fi
            if (cpe_device.getSwLeafToRoot() != null) {
                infoItems.add(new DeviceDetailsSWLeafToRootElement(cpe_device));
            }

            // Action switches are added before the information block so they appear above it.
            setupDeviceActions(infoItems);

            if (cpe_device.getConnectionType() != null) switch (cpe_device.getConnectionType()) {
                case Online:
                    // A performance row needs a non-Ethernet interface that the device reports as
                    // valid; a device with a mesh path gets the mesh variant of the row.
                    boolean showPerformance = cpe_device.getInterfaceName() !=
                        DevicesFilter.EthernetSwitch && cpe_device.hasValidInterface();
                    infoItems.add(new Title(getResources().getString(R.string.device_details_device_information), true));

                    if (showPerformance) {
                        DeviceDetailsPerformanceItem.WifiPerformanceType wifiPerformanceType =
                            cpe_device.getSwLeafToRoot() == null
                            ? DeviceDetailsPerformanceItem.WifiPerformanceType.DEVICE_DETAIL
                            : DeviceDetailsPerformanceItem.WifiPerformanceType.DEVICE_DETAIL_SUPER_WIFI;

                        infoItems.add(new DeviceDetailsPerformanceItem(
                            wifiPerformanceType,
                            cpe_device.getSignalPower()));
                    }

                    DeviceDetailsInfoItem connectedToInfo = new DeviceDetailsInfoItem(
                        getResources().getString(R.string.device_details_connected_to), getFormattedInterface(cpe_device.getInterfaceName()));
                    connectedToInfo.setRightContentId("at_device_details_connected_to_label");
                    infoItems.add(connectedToInfo);

                    // The band row is limited to the three Wi-Fi interfaces and a known frequency,
                    // which also keeps getFormattedBand from switching on null.
                    if ((cpe_device.getInterfaceName() == DevicesFilter.Main ||
                        cpe_device.getInterfaceName() == DevicesFilter.Guest ||
                        cpe_device.getInterfaceName() == DevicesFilter.Premium) &&
                        cpe_device.getInterfaceFrequency() != null) {
                        DeviceDetailsInfoItem bandInfo = new DeviceDetailsInfoItem(
                            getResources().getString(R.string.device_details_band), getFormattedBand());
                        bandInfo.setRightContentId("at_device_details_frequency_label");
                        infoItems.add(bandInfo);
                    }

                    // Online devices show how long they have been connected, worked out from the
                    // connection timestamp; Offline and Blocked devices show the same timestamp as
                    // a last-active date instead.
                    if (cpe_device.getConnectionTimestamp() != null && !cpe_device.getConnectionTimestamp().isEmpty()) {
                        DeviceDetailsInfoItem durationItem = new DeviceDetailsInfoItem(
                            getResources().getString(R.string.device_details_duration),
                            TimeUtils.getDurationFromTimeStamp(cpe_device.getConnectionTimestamp()));
                        durationItem.setRightContentId("at_device_details_duration_label");
                        infoItems.add(durationItem);
                    }

                    if (cpe_device.getIPv4Address() != null && !cpe_device.getIPv4Address().isEmpty()) {
                        DeviceDetailsInfoItem ipAddressInfo = new DeviceDetailsInfoItem(
                            getResources().getString(R.string.device_details_ip_addres), cpe_device.getIPv4Address());
                        ipAddressInfo.setRightContentId("at_device_details_ip_address_label");
                        infoItems.add(ipAddressInfo);
                    }

                    DeviceDetailsInfoItem macAddressInfo = new DeviceDetailsInfoItem(
                        getResources().getString(R.string.device_details_mac_address),cpe_device.getMACAddressUpperCase());
                    macAddressInfo.setRightContentId("at_device_details_mac_address_label");
                    infoItems.add(macAddressInfo);

                        // Beamforming rows are skipped for Ethernet links and when the feature is
                        // switched off in the configuration.
                        if (cpe_device.getInterfaceName() != DevicesFilter.EthernetSwitch && AppConfigurator.hasBeamformingFeature()) {
                        DeviceDetailsInfoItem beamformingInfo = new DeviceDetailsInfoItem(
                            getResources().getString(R.string.device_details_beamforming),
                            cpe_device.isBeamforming() ?
                                getResources().getString(R.string.device_details_beamforming_supported) :
                                getResources().getString(R.string.device_details_beamforming_not_supported));
                        beamformingInfo.setRightContentId("at_device_details_beamforming_label");
                        infoItems.add(beamformingInfo);
                    }

                    break;

                case Offline:
                    infoItems.add(new Title(getResources().getString(R.string.device_details_device_information), true));
                    if (cpe_device.getConnectionTimestamp() != null && !cpe_device.getConnectionTimestamp().isEmpty()) {
                        DeviceDetailsInfoItem lastTimeActiveInfo = new DeviceDetailsInfoItem(
                            getResources().getString(R.string.device_details_last_time_active),
                            getLastTimeActiveDate(cpe_device.getConnectionTimestamp(), TimeUtils.DFORMAT.POINT_LONG));
                        lastTimeActiveInfo.setRightContentId("at_device_details_last_connection_time_label");
                        infoItems.add(lastTimeActiveInfo);
                    }

                    // The variable declared in the Online case is reused; it is in scope here
                    // because all cases share the switch block.
                    macAddressInfo = new DeviceDetailsInfoItem(
                        getResources().getString(R.string.device_details_mac_address),cpe_device.getMACAddressUpperCase());
                    macAddressInfo.setRightContentId("at_device_details_mac_address_label");
                    infoItems.add(macAddressInfo);

                    if (cpe_device.getInterfaceName() != DevicesFilter.EthernetSwitch && AppConfigurator.hasBeamformingFeature()) {
                        DeviceDetailsInfoItem beamformingInfo = new DeviceDetailsInfoItem(
                            getResources().getString(R.string.device_details_beamforming),
                            cpe_device.isBeamforming() ?
                                getResources().getString(R.string.device_details_beamforming_supported) :
                                getResources().getString(R.string.device_details_beamforming_not_supported));
                        beamformingInfo.setRightContentId("at_device_details_beamforming_label");
                        infoItems.add(beamformingInfo);
                    }

                    break;

                case Blocked:
                    infoItems.add(new Title(getResources().getString(R.string.device_details_device_information), true));

                    if (cpe_device.getConnectionTimestamp() != null && !cpe_device.getConnectionTimestamp().isEmpty()) {
                        DeviceDetailsInfoItem lastTimeActiveInfo = new DeviceDetailsInfoItem(
                            getResources().getString(R.string.device_details_last_time_active),
                            getLastTimeActiveDate(cpe_device.getConnectionTimestamp(), TimeUtils.DFORMAT.POINT_LONG));
                        lastTimeActiveInfo.setRightContentId("at_device_details_last_connection_time_label");
                        infoItems.add(lastTimeActiveInfo);
                    }

                    macAddressInfo = new DeviceDetailsInfoItem(
                        getResources().getString(R.string.device_details_mac_address),cpe_device.getMACAddressUpperCase());
                    macAddressInfo.setRightContentId("at_device_details_mac_address_label");
                    infoItems.add(macAddressInfo);

                    break;

                // Pending devices get no actions and show what they are asking to join: the
                // requested interface and the raw frequency value.
                case Pending:
                    infoItems.add(new Title(getResources().getString(R.string.device_details_device_information), false));
                    infoItems.add(new DeviceDetailsInfoItem(getResources().getString(R.string.device_details_mac_address),cpe_device.getMACAddressUpperCase()));

                    if (cpe_device.getInterfaceName() != DevicesFilter.EthernetSwitch) {
                        infoItems.add(new DeviceDetailsInfoItem(
                            getResources().getString(R.string.device_details_beamforming),
                            cpe_device.isBeamforming() ?
                                getResources().getString(R.string.device_details_beamforming_supported) :
                                getResources().getString(R.string.device_details_beamforming_not_supported)));
                    }
                    infoItems.add(new Title(getResources().getString(R.string.device_details_request), true));
                    infoItems.add(new DeviceDetailsInfoItem(
                        getResources().getString(R.string.device_details_connect_to), getFormattedInterface(cpe_device.getInterfaceName())));
                    infoItems.add(new DeviceDetailsInfoItem(
                        getResources().getString(R.string.device_details_band), cpe_device.getInterfaceFrequency()));
                    break;
            }
        }

        return infoItems;
    }

    /**
     * Falls back to an empty string when the timestamp cannot be parsed, so the row shows a blank
     * value rather than "null".
     */
    private String getLastTimeActiveDate(String timestamp, TimeUtils.DFORMAT targetFormat) {
        String date = TimeUtils.tryParseAndFormat(timestamp, targetFormat);
        return date == null ? "" : date;
    }

    /**
     * Maps the router's frequency keys to labels, so "5ghz" becomes the 5 GHz string; any other
     * value is shown as received. The frequency must be non-null, since a switch on a null String
     * throws.
     */
    private String getFormattedBand() {
        switch (cpe_device.getInterfaceFrequency()) {
            case "24ghz":
                return getResources().getString(R.string.main_wifi_section_2_4);
            case "5ghz":
                return getResources().getString(R.string.main_wifi_section_5);
            case "6ghz":
                return getResources().getString(R.string.main_wifi_section_6);
            default:
                return cpe_device.getInterfaceFrequency();
        }
    }

    /**
     * interfaceName must not be null: a switch on a null enum throws NullPointerException.
     * Values not listed here show the text "Error".
     */
    private String getFormattedInterface(DevicesFilter interfaceName) {
        switch (interfaceName) {
            case USB:
                return interfaceName.name();
            case Main:
                return CpeWifiManager.getCurrentCompatibilityMode() ? getResources().getString(R.string.str_network_map_default_wifi_label) : getResources().getString(R.string.network_map_main_wifi_label);
            case Premium:
                return CpeWifiManager.getCurrentCompatibilityMode() ? getResources().getString(R.string.str_network_map_premium_wifi_label) : getResources().getString(R.string.network_map_main_wifi_label);
            case Guest:
                return getResources().getString(R.string.network_map_guest_wifi_label);
            case EthernetSwitch:
                return getResources().getString(R.string.network_map_ethernet_label);
            default:
                return "Error";
        }
    }

    /**
     * Builds the single action element; Pending devices and those whose type is null get none. The
     * element is added only when at least one action was turned on, so a device with every feature
     * off shows no empty action row.
     */
    private void setupDeviceActions(List<Object> infoItems) {
        if (cpe_device != null && cpe_device.getConnectionType() != CPE_Device.DeviceConnectionType.Pending) {
            boolean addElement = false;
            DeviceDetailsActionsElement deviceDetailActionElement = null;

            if (cpe_device.getConnectionType() != null) switch (cpe_device.getConnectionType()) {
                case Online:
                    deviceDetailActionElement = new DeviceDetailsActionsElement(this::onSwitchClicked,
                        CPE_Device.DeviceConnectionType.Online);

                    // Boost is offered for every non-USB online device.
                    if(AppConfigurator.hasBoostFeature() && cpe_device.getInterfaceName() != DevicesFilter.USB) {
                        addElement = true;
                        String boostedDeviceMAC = CpeDeviceManager.getInstance().getBoostedDeviceMAC();
                        // When another device already holds the boost, the switch is tagged
                        // BOOST_CONFIRMATION_ID. A tap then shows a warning first, and confirming
                        // it opens the boost popup through onOkCalled; otherwise the tap opens the
                        // boost popup directly.
                        if (boostedDeviceMAC != null && !cpe_device.getMACAddress().equalsIgnoreCase(boostedDeviceMAC)) {
                            deviceDetailActionElement.setBoostStatus(
                                true,
                                cpe_device.isBoosted(),
                                cpe_device.getBoostTimeout(),
                                SectionsId.BOOST_CONFIRMATION_ID
                            );
                        } else {
                            deviceDetailActionElement.setBoostStatus(
                                true,
                                cpe_device.isBoosted(),
                                cpe_device.getBoostTimeout(),
                                SectionsId.BOOST_ID
                            );
                        }
                    }

                    // Pause, schedule and block are withheld from the device running this app,
                    // which keeps users from cutting off their own connection.
                    if (!CpeDeviceManager.getInstance().isMyDevice(cpe_device)) {
                        if (AppConfigurator.hasSwatPauseFeature()) {
                            addElement = true;
                            deviceDetailActionElement.setPauseStatus(
                                true,
                                cpe_device.isPaused(),
                                cpe_device.getPauseTimeout()
                            );

                            deviceDetailActionElement.setPauseScheduledStatus(
                                true,
                                cpe_device.isPauseScheduled(),
                                cpe_device.getPauseScheduleName()
                            );
                        }

                        if (AppConfigurator.hasBlockFeature() &&
                            cpe_device.getInterfaceName() != DevicesFilter.EthernetSwitch) {
                            addElement = true;
                            // The second argument is the current blocked state: false here, and
                            // true in the Blocked case.
                            deviceDetailActionElement.setBlockStatus(true, false);
                        }
                    }
                    break;

                // A blocked device keeps its unblock and pause controls, with no own-device check.
                case Blocked:
                    deviceDetailActionElement = new DeviceDetailsActionsElement(this::onSwitchClicked,
                        CPE_Device.DeviceConnectionType.Blocked);

                    if (AppConfigurator.hasBlockFeature()) {
                        addElement = true;
                        deviceDetailActionElement.setBlockStatus(true, true);
                    }

                    if (AppConfigurator.hasSwatPauseFeature()) {
                        addElement = true;
                        deviceDetailActionElement.setPauseStatus(
                            true,
                            cpe_device.isPaused(),
                            cpe_device.getPauseTimeout()
                        );

                        deviceDetailActionElement.setPauseScheduledStatus(
                            true,
                            cpe_device.isPauseScheduled(),
                            cpe_device.getPauseScheduleName()
                        );
                    }
                    break;

                case Offline:
                    deviceDetailActionElement = new DeviceDetailsActionsElement(this::onSwitchClicked,
                        CPE_Device.DeviceConnectionType.Offline);

                    if (!CpeDeviceManager.getInstance().isMyDevice(cpe_device)) {
                        if (AppConfigurator.hasSwatPauseFeature()) {
                            addElement = true;
                            deviceDetailActionElement.setPauseStatus(
                                true,
                                cpe_device.isPaused(),
                                cpe_device.getPauseTimeout()
                            );

                            deviceDetailActionElement.setPauseScheduledStatus(
                                true,
                                cpe_device.isPauseScheduled(),
                                cpe_device.getPauseScheduleName()
                            );
                        }

                        if (AppConfigurator.hasBlockFeature()) {
                            addElement = true;
                            deviceDetailActionElement.setBlockStatus(true, false);
                        }
                    }

                    break;
            }

            if (addElement) {
                infoItems.add(deviceDetailActionElement);
            }
        }
    }

    /**
     * Labels are built from AppConfigurator.getBoostTimesValues, the same list onOkCalled indexes
     * with the chosen radio position, so labels and values stay aligned.
     */
    private void showBoostPopup() {
        List<Integer> otpionsTimes = AppConfigurator.getBoostTimesValues();
        DMADialogPopup dialog;
        ArrayList<String> boostTimes = new ArrayList<>();

        for (Integer item : otpionsTimes) {
            boostTimes.add(String.format(
                getResources().getString(R.string.device_details_boost_hours),
                item
            ));
        }
        // An already boosted device gets the extend popup, whose second button disables the boost
        // through onCancelCalled; otherwise a plain confirm-or-cancel popup is shown.
        if (cpe_device.isBoosted()) {
            dialog =  DMADialogPopup.newInstance(SectionsId.BOOST_EXTEND_ID,
                R.string.device_details_dialog_boost_title_extend,
                getResources().getString(R.string.device_details_boost_text),
                R.string.device_details_extend_boost, R.string.device_details_disable_boost,
                true, false, boostTimes, null, 0);
        } else {
            dialog =  DMADialogPopup.newInstance(SectionsId.BOOST_ID,
                R.string.device_details_device_boost_popup_title,
                getResources().getString(R.string.device_details_boost_text),
                R.string.device_details_confirm_boost,
                R.string.custom_dialog_cancel,
                false, false, boostTimes, null, 0);
        }


        // Not cancelable, so the popup only closes through one of its buttons and a result always
        // comes back.
        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), "main_wifi_popup");
    }

    /**
     * The switch state passed in is true when the device is currently blocked, which leads to the
     * unblock warning; false leads to the block warning.
     */
    private void blockDevice(boolean blockStatus) {
        if (blockStatus) {
            showPopupDialog(SectionsId.BAN_ID, R.string.warning, R.string.device_details_dialog_message_unblock_device);
        } else {
            int popupDeviceBlockMessage;
            CPE_DeviceList deviceList = CpeDeviceManager.getInstance().getLocalUiDeviceListInfo();
            boolean macFilterEnabled = (deviceList != null && deviceList.isMacFilterEnable());
            boolean isMacFilterBlacklist = (deviceList != null && deviceList.isMacFilterBlackList());
            boolean[] whiteOrBlacklistEmpty = isBlackAndWhiteListEmpty(deviceList);
            boolean blackListEmpty = whiteOrBlacklistEmpty[0];
            boolean whiteListEmpty = whiteOrBlacklistEmpty[1];

            // The MAC-filter variant of the message is used when the filter is off but some device
            // is Blocked or Online, or when the filter is on as a whitelist with at least one
            // Online device. For example, with the filter off, one Blocked device and none Online,
            // the first test is true.
            if ((!macFilterEnabled && !(blackListEmpty && whiteListEmpty)) ||
                (macFilterEnabled && !isMacFilterBlacklist && !whiteListEmpty)) {
                popupDeviceBlockMessage = R.string.device_details_device_block_macfilter_disabled_popup_text;
            } else {
                popupDeviceBlockMessage = R.string.device_details_device_block_popup_text;
            }

            showPopupDialog(SectionsId.BAN_ID, R.string.warning, popupDeviceBlockMessage);
        }
    }

    /**
     * Treats Blocked devices as the blacklist and Online devices as the whitelist. Returns
     * {blacklistEmpty, whitelistEmpty}, stopping the scan once both are known to be non-empty. A
     * null list returns {true, true}.
     */
    private boolean[] isBlackAndWhiteListEmpty(CPE_DeviceList deviceList) {
        boolean blackListEmpty = true;
        boolean whiteListEmpty = true;
        if (deviceList != null) {
            for (CPE_Device device : deviceList.getDeviceList()) {
                if (device.getConnectionType() == CPE_Device.DeviceConnectionType.Blocked) {
                    blackListEmpty = false;
                }

                if (device.getConnectionType() == CPE_Device.DeviceConnectionType.Online) {
                    whiteListEmpty = false;
                }

                if (!blackListEmpty && !whiteListEmpty) {
                    break;
                }
            }
        }

        return new boolean[] { blackListEmpty, whiteListEmpty };
    }

    /**
     * Plain confirm-or-cancel popup; confirming reaches onOkCalled with the given sectionId.
     */
    private void showPopupDialog(SectionsId sectionId, int titleId, int bodyId) {
        DMADialogPopup dialog = DMADialogPopup.newInstance(sectionId,
            titleId,
            getResources().getString(bodyId),
            R.string.label_confirm, R.string.custom_dialog_cancel);

        dialog.show(getChildFragmentManager(), "deviceBanUnban");
    }

    /**
     * Offers to take the device out of its named schedule; confirming reaches the SWAT_TEMPLATE
     * case in onOkCalled, which removes it because the device is still scheduled.
     */
    private void showRemoveSchedulePopupDialog(String groupName) {
        String groupDisplayName = String.format(
            getResources().getString(R.string.str_device_detail_popup_scheduled_message),
            groupName);

        DMADialogPopup dialog = DMADialogPopup.newInstance(
            SectionsId.SWAT_TEMPLATE,
            R.string.str_device_detail_popup_scheduled_title,
            groupDisplayName,
            R.string.str_device_detail_popup_scheduled_first_button,
            R.string.str_device_detail_popup_scheduled_second_button);


        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), "deviceBanUnban");
    }

    /**
     * Runs the blocking call on the IO scheduler and handles the result on the main thread. On
     * success it switches the preferred router in navigation and, when deleteAfterNew is set,
     * follows with the delete confirmation. Any error or a false result hides the spinner and
     * shows a generic error.
     */
    private void changeCocusDefaultCpe(String cpeSerialNumber, boolean deleteAfterNew) {
        showProgressBar();

        cocusChangeDefaultCpeDisposable = Single.fromCallable(() -> CpeV30Ra1JrpcWrp.changeDefault(cpeSerialNumber))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((result, error) -> {
                    if (error == null && result) {
                        DMANavigationCL.getInstance().changeCurrentPreferredVox(cpeSerialNumber);

                        if (deleteAfterNew) {
                            showRouterDeleteConfirmPopup();
                        }
                    } else {
                        dismissProgressBar();
                        DMADialogPopup.showGenericErrorPopup(getChildFragmentManager(), getResources());
                    }
                }
            );
    }

    /**
     * Without dialog data, meaning the user switched this router on as default, the current router
     * becomes the default. With data, the chosen index picks the replacement from
     * selectableVoxList, built by showSetDefaultPopup.
     */
    private void setNewDefaultRouter(Bundle resultData) {
        String cpeSerialNumer = currentDevice;
        if (resultData != null) {
            int value = resultData.getInt("RADIO_LIST_VALUE");
            cpeSerialNumer = selectableVoxList.get(value);
        }

        DMANavigationCL.getInstance().changeCurrentPreferredVox(cpeSerialNumer);
    }

    private void dismissFragment() {
        popBackStack();
    }

    /**
     * Positive-button handler for every popup this screen shows; the SectionsId given to the popup
     * picks the branch.
     */
    @Override
    public void onOkCalled(SectionsId sectionId, Bundle data) {
        switch (sectionId) {
            case BAN_ID:
                if (this.cpe_device != null) {
                    showProgressBar();
                    // The same popup both blocks and unblocks: a Blocked device gets unblocked,
                    // any other gets blocked, and only blocking is reported as an app-usage event.
                    boolean shouldBlock = cpe_device.getConnectionType() != CPE_Device.DeviceConnectionType.Blocked;

                    if (shouldBlock) {
                        SmapiManager.trackEvent(new KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Devices,
                            KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.Block,
                            null
                        ), SmapiManager.UIeventElement.BUTTON);

                    }
                    actionsDisp.add(CpeDeviceManager.getInstance().blockDevice(
                        cpe_device.getMACAddress(),
                        shouldBlock,
                        this.onBlockUnblockReceived, this.onException)
                    );
                }
                break;

            case SET_AS_DEFAULT_ID:
                setNewDefaultRouter(data);
                dismissFragment();
                break;

            case UNPAIR_ID:
                DBManager.unpairDevice(currentDevice);
                dismissFragment();
                break;

            case BOOST_ID:
            case BOOST_EXTEND_ID:
                if (cpe_device != null) {
                    // The radio index selects hours from the boost list, which are converted to
                    // seconds. For example, 2 hours gives 7200, so the boost is enabled for 7200
                    // s; a 0-hour entry gives 0 and sends a disable request.
                    int value = data.getInt("RADIO_LIST_VALUE");
                    int hours = AppConfigurator.getBoostTimesValues().get(value);
                    int time = hours * 3600;
                    showProgressBar();
                    actionsDisp.add(CpeDeviceManager.getInstance().boostDevice(
                        this.cpe_device.getMACAddress(),
                        time > 0,
                        time,
                        this.onBoostDeviceReceived,this.onException)
                    );
                }
                break;

            case PAUSE_ID:
                if (cpe_device != null) {
                    int value = data.getInt("RADIO_LIST_VALUE");
                    // The chosen index picks the duration from the pause list and sends it
                    // unchanged.
                    int selectedTime = AppConfigurator.getPauseTimesValues().get(value);
                    showProgressBar();
                    actionsDisp.add(CpeDeviceManager.getInstance().pauseDevice(
                        this.cpe_device.getMACAddress(),
                        true,
                        selectedTime,
                        this.onPauseDeviceReceived,
                        this.onException
                    ));
                }
                break;

            case BOOST_CONFIRMATION_ID:
                showBoostPopup();
                break;

            case SWAT_TEMPLATE:
                if (cpe_device != null) {
                    // A scheduled device is removed from its schedule policies; otherwise the
                    // template chosen in the pause sheet gets this device's MAC appended and is
                    // sent back to the router.
                    if (cpe_device.isPauseScheduled()) {
                        ArrayList<String> devices = new ArrayList<>(0);
                        devices.add(cpe_device.getMACAddress());
                        actionsDisp.add(CpeDeviceManager.getInstance().removeDevicesFromPolicies(devices, onSWATTemplateReceived, onException));
                    } else {
                        SWATTemplate template = data.getParcelable("SWAT_TEMPLATE");
                        ArrayList<String> devices = template.getDevices();
                        devices.add(cpe_device.getMACAddress());
                        template.setDevices(devices);
                        showProgressBar();
                        actionsDisp.add(CpeDeviceManager.getInstance().addSWATTemplate(template, onSWATTemplateReceived, onException));
                    }
                }
                break;

            case COCUS_CPE_SELECT_DEFAULT:
                // With no selection data the current router becomes the default; otherwise the
                // selected serial is used, and no delete follows in either case.
                if (data != null) {
                    int value = data.getInt("RADIO_LIST_VALUE");
                    String cpeSelected = selectableVoxList.get(value);
                    changeCocusDefaultCpe(cpeSelected, false);
                } else {
                    changeCocusDefaultCpe(currentDevice, false);
                }
                break;

            // Switching the default first and deleting afterwards means the router being removed
            // is never the default at the moment of deletion.
            case COCUS_CPE_SELECT_AND_DELETE_DEFAULT:
                String cpeToDeleteAndReplace = currentDevice;
                if (data != null) {
                    int value = data.getInt("RADIO_LIST_VALUE");
                    cpeToDeleteAndReplace = selectableVoxList.get(value);
                }
                changeCocusDefaultCpe(cpeToDeleteAndReplace, true);
                break;

            case COCUS_CPE_DELETE:
                deleteCurrentCocusCpe();
                break;

            // Both error popups end the screen when confirmed.
            case DEVICE_DETAILS_EXCEPTION:
            case GENERIC_ERROR:
                dismissFragment();
                break;
        }
    }

    /**
     * Removes the current router on the backend, then unpairs it locally and closes the screen; a
     * failure leaves the screen open and shows a generic error.
     */
    private void deleteCurrentCocusCpe() {
        showProgressBar();

        cocusDeleteCpeDisposable = Single.fromCallable(() -> CpeV30Ra1JrpcWrp.deleteCpe(currentDevice))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((result, error) -> {
                    dismissProgressBar();

                    if (error == null && result) {
                        DBManager.unpairDevice(currentDevice);
                        dismissFragment();
                    } else {
                        DMADialogPopup.showGenericErrorPopup(getChildFragmentManager(), getResources());
                    }
                }
            );
    }

    /**
     * Only the extend popup acts on its second button, which is labelled to disable the boost, so
     * it sends a boost-off request with no duration; other popups' cancels do nothing here.
     */
    @Override
    public void onCancelCalled(SectionsId sectionId, Bundle data) {
        switch (sectionId) {
            case BOOST_EXTEND_ID:
                showProgressBar();
                actionsDisp.add(
                    CpeDeviceManager.getInstance().boostDevice(
                        cpe_device.getMACAddress(),
                        false,
                        0,
                        this.onBoostDeviceReceived,
                        this.onException
                    )
                );
                break;
        }
    }

    /**
     * Button-only rows: the boost button opens the same duration popup as the boost switch.
     */
    @Override
    public void onButtonClicked(SectionsId sectionId) {
        switch (sectionId) {
            case BOOST_ID:
                showBoostPopup();
                break;
        }
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Devices;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return DeviceDetailsFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Device details screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    /**
     * Any request error reported through the base class's exception path closes the screen.
     */
    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        dismissFragment();
    }

    /**
     * Row-switch handler; isChecked is the switch's new state, except for the block switch, where
     * blockDevice reads it as the current blocked state.
     */
    @Override
    public void onSwitchClicked(SectionsId sectionId, boolean isChecked) {
        switch (sectionId) {
            case BAN_ID:
                blockDevice(isChecked);
                break;

            case BOOST_ID:
                showBoostPopup();
                break;

            case PAUSE_ID:
                // Un-pausing is immediate; pausing opens the bottom sheet, whose choice later
                // comes back through onOkCalled as PAUSE_ID or SWAT_TEMPLATE.
                if (cpe_device.isPaused()) {
                    showProgressBar();
                    actionsDisp.add(CpeDeviceManager.getInstance().pauseDevice(
                        cpe_device.getMACAddress(),
                        false,
                        0,
                        onPauseDeviceReceived,
                        this.onException
                    ));
                } else {
                    PauseBottomSheetFragment pauseBottomSheetFragment = new PauseBottomSheetFragment();
                    pauseBottomSheetFragment.show(getChildFragmentManager(), pauseBottomSheetFragment.getTag());
                }
                break;

            case SWAT_TEMPLATE:
                // A scheduled device is offered removal from its schedule; an unscheduled one gets
                // the same pause sheet as the pause switch.
                if (cpe_device.isPauseScheduled()) {
                    showRemoveSchedulePopupDialog(cpe_device.getPauseScheduleName());
                } else {
                    PauseBottomSheetFragment pauseBottomSheetFragment = new PauseBottomSheetFragment();
                    pauseBottomSheetFragment.show(getChildFragmentManager(), pauseBottomSheetFragment.getTag());
                }
                break;

            // Warning shown because another device already holds the boost; confirming leads to
            // showBoostPopup through onOkCalled.
            case BOOST_CONFIRMATION_ID:
                DMADialogPopup dialog =  DMADialogPopup.newInstance(
                    SectionsId.BOOST_CONFIRMATION_ID,
                    R.string.device_detail_boost_warning_popup_title,
                    getResources().getString(R.string.device_detail_boost_warning_popup_text)
                );
                dialog.show(getChildFragmentManager(), "main_wifi_popup");
                break;

            // Both LED switches send the new state straight away, and a successful reply reloads
            // the screen.
            case TOP_LED_ID:
                showProgressBar();
                actionsDisp.add(CpeSettingsManager.updateWifiTopLED(
                    isChecked,
                    this.onRouterLedsUpdateReceived,
                    this.onException)
                );
                break;
            case BOTTOM_LED_ID:
                showProgressBar();
                actionsDisp.add(CpeSettingsManager.updateWifiBottomLED(
                    isChecked,
                    this.onRouterLedsUpdateReceived,
                    this.onException)
                );

                break;
            case SET_AS_DEFAULT_ID:
                // The backend check decides whether confirming calls the server-side default
                // switch or only changes the preferred router locally.
                if (AppConfigurator.isCocusBackend()) {
                    showSetDefaultPopup(SectionsId.COCUS_CPE_SELECT_DEFAULT, isChecked);
                } else {
                    showSetDefaultPopup(SectionsId.SET_AS_DEFAULT_ID, isChecked);
                }
                break;
            case REMOTE_TOGGLE_ID:
                // Flag set before opening the secondary screen so onResume refreshes the router
                // rows once the user comes back.
                isRemoteAccessFragmentOpenedBefore = true;
                SecondaryFragmentManager.showSecondaryFragment(EnableDisableRemoteAccessFragment.class.getName(),
                    EnableDisableRemoteAccessFragment.getFragmentArguments(isChecked, currentDevice), getContext());
                break;
        }

    }

    /**
     * The text names the word the user must type to confirm the removal. The tag check keeps a
     * second confirmation from stacking when one is already showing.
     */
    private void showRouterDeleteConfirmPopup() {
        String mainMsg = String.format(getString(R.string.router_unpair_textfield_label), getString(R.string.router_unpair_textfield_word));
        DMADialogPopup popup = DMADialogPopup.newInstance(SectionsId.COCUS_CPE_DELETE, R.string.router_settings_unpair_popup_title,
            getString(R.string.router_settings_unpair_popup_descr), mainMsg,
            R.string.router_settings_unpair_popup_btn, R.string.custom_dialog_cancel);

        if (getChildFragmentManager().findFragmentByTag("app_reset_popup") == null) {
            popup.show(getChildFragmentManager(), "app_reset_popup");
        }
    }

    /**
     * Turning the switch off requires a replacement, so the radio list holds every stored router
     * except the current default, with serials kept in selectableVoxList at the same positions.
     * Turning it on needs no list, and a null item array is passed.
     */
    private void showSetDefaultPopup(SectionsId sectionType, boolean enable) {
        int dialogDescriptionRes;
        ArrayList<String> itemArray = null;
        if (!enable) {
            itemArray = new ArrayList<>();
            selectableVoxList = new ArrayList<>();
            for (CPE_Info cpe : cpeInfoList) {
                if (!cpe.getSerialNumber().equals(AppConfigurator.getDefaulVoxSerial())) {
                    selectableVoxList.add(cpe.getSerialNumber());
                    itemArray.add(cpe.getName());
                }
            }

            dialogDescriptionRes = R.string.router_details_set_default_popup_text_disable;
        } else {
            dialogDescriptionRes = R.string.router_details_set_default_popup_text_enable;
        }

        DMADialogPopup dialog = DMADialogPopup.newInstance(
            sectionType,
            R.string.router_details_set_default_popup_title,
            getResources().getString(dialogDescriptionRes),
            R.string.label_confirm, R.string.custom_dialog_cancel,
            false, false, itemArray, null, 0);

        dialog.show(getChildFragmentManager(), "main_wifi_popup");
    }

    /**
     * The chosen intensity level is sent to the router, and a successful reply reloads the screen
     * through the same callback as the LED switches.
     */
    @Override
    public void onLevelClicked(int level) {
        CpeSettingsManager.updateBottomLEDIntensity(
            level,
            this.onRouterLedsUpdateReceived,
            this.onException);
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {
        // Edit parameters are refreshed right before opening the edit screen, so the latest name
        // and identifiers are used.
        if (userAction == OnUiUserInteractionListener.USER_ACTION.EDIT) {
            setupFragmentParameters();
            SecondaryFragmentManager.showSecondaryFragment(EditDeviceFragment.class.getName(),
                EditDeviceFragment.getFragmentArguments(
                    editDeviceId,
                    SuperWifiManager.INSTANCE.getRootNodeId(),
                    editDeviceType,
                    editDeviceName,
                    mIsRouter
                ), getContext());
        }
    }

    /**
     * Routers are edited by serial number and carry no device type; devices by MAC address and
     * their reported type. When the matching record is null, the values from an earlier call stay
     * in place.
     */
    private void setupFragmentParameters() {
        if (mIsRouter) {
            if (cpe_info != null) {
                editDeviceId = cpe_info.getSerialNumber();
                editDeviceType = null;
                editDeviceName = cpe_info.getName();
            }
        } else {
            if (cpe_device != null) {
                editDeviceId = cpe_device.getMACAddress();
                editDeviceType = cpe_device.getDeviceType();
                editDeviceName = cpe_device.getName();
            }
        }
    }

    /**
     * Returns false when the router is no longer stored, which makes onRefreshRequired close the
     * screen; on success the stored name replaces the one passed in the arguments.
     */
    private boolean loadCpeInfo() {
        cpe_info = DBManager.getCpeInfo(currentDevice);
        if (cpe_info != null) {
            deviceName = cpe_info.getName();
            return true;
        }

        return false;
    }

    /**
     * A loaded device supplies the title and icon. Otherwise this is router mode, and the unpair
     * button is offered only for a router that is not the default.
     */
    private void updateMainDeviceInfo() {
        if (cpe_device != null) {
            boolean isPending = cpe_device.getConnectionType().equals(CPE_Device.DeviceConnectionType.Pending);
            deviceName = cpe_device.getName();
            deviceIcon = DeviceImagesUtils.getDeviceDetailIcon(cpe_device.getDeviceType());
            setupBottomNavView(root, isPending);
        } else {
            //It's a router and doesn't have another device selected
            setupBottomNavView(root, !isMyDefaultRouter);
        }
    }

    /**
     * Builds the arguments onCreate reads; for routers, the value passed as mac_address is the
     * identifier looked up in DBManager.
     */
    public static Bundle getFragmentArgument(String mac_address, String deviceName, int deviceIcon, boolean mIsRouter) {
        Bundle args = new Bundle();
        args.putString("mac_address", mac_address);
        args.putString("device_name", deviceName);
        args.putInt("device_icon", deviceIcon);
        args.putBoolean("is_router", mIsRouter);
        return args;
    }

    /**
     * Maps a signal-power constant to a drawable: zero power returns 0, meaning no icon, and any
     * value matching none of the listed constants falls through to the high-strength icon.
     */
    public static int getSignalStrengthIcon(int strength) {
        switch (strength) {
            case CPE_Device.ZERO_SIGNAL_POWER:
                return 0;
            case CPE_Device.LOW_SIGNAL_POWER:
                return R.drawable.ic_signal_strength_low;
            case CPE_Device.MEDIUM_SIGNAL_POWER:
                return R.drawable.ic_signal_strength_medium;
            case CPE_Device.VERY_LOW_SIGNAL_POWER:
                return R.drawable.ic_signal_strength_very_low;
            default:
                return R.drawable.ic_signal_strength_high;
        }
    }
}

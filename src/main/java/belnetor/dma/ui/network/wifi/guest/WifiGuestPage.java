/*
 * Fragment page that shows and controls the guest Wi-Fi network of the connected CPE. On each
 * resume it picks either the first-setup preview or the control view from the "GUEST_FIRST_ACCESS"
 * preference. It then subscribes to the Wi-Fi details stream and the device-list stream. Wi-Fi
 * updates store the guest details in currentGuestDetails and redraw the name, password, duration
 * timer and device counts; setViewState then enables or greys the controls from the online flag
 * and the main Wi-Fi state. The switch sends an edited copy of the guest config through
 * CpeWifiManager.updateGuestWifi. Every subscription goes into one CompositeDisposable, which
 * onPause clears.
 */
package belnetor.dma.ui.network.wifi.guest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.buttons.SourceSmallButton;
import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.util.GeneralUtils;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestBandInfo;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.util.DevicesFilter;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.models.obj_.util.WifiType;
import belnetor.dma.ui.PageBaseFragment;
import belnetor.dma.ui.network.devices.DeviceListFilteredFragment;
import belnetor.dma.ui.network.wifi.EditGuestWifiFragment;
import belnetor.dma.ui.network.wifi.share_credentials.EnlargeSharingCredentialsActivity;
import belnetor.dma.ui.network.wifi.share_credentials.WpsWifiFragment;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.CustomSwitchView;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.CustomPasswordView;
import belnetor.dma.ui.utils.views.CustomTextLabelView;
import belnetor.dma.ui.utils.views.TimerTextView;
import belnetor.dma.ui.utils.views.ViewUtils;

public class WifiGuestPage
        extends PageBaseFragment implements OnDialogFragmentListener, TimerTextView.onTimerFinishCallback {

    private View mView;

    /**
     * Guest devices counted by CpeDeviceManager at the last Wi-Fi update that found the guest
     * network enabled. It is set to 0 when the guest network is switched off, and the switch
     * listener reads it to decide whether to ask for confirmation.
     */
    private int onlineDevices = 0;
    /**
     * Blocked devices counted from the last device list; this is 0 whenever the block feature is
     * off.
     */
    private int blockedDevices = 0;
    /**
     * Copy of the first-access preference, read in onResume. While it is true, updateGuestWifiView
     * draws nothing, and only the setup button reacts to Wi-Fi updates.
     */
    private boolean firstAccess = false;
    private AppCompatImageView connectedDevicesIcon;
    private AppCompatImageButton shareContent;
    private AppCompatImageButton editIcon;
    private SourceButton firstSetupButton;
    private SourceSmallButton showCredentials;
    private CustomSwitchView mSwitch;
    /**
     * Stays null until a Wi-Fi update carries guest details, so every handler that uses it checks
     * for null first.
     */
    private CPE_WifiGuestDetail currentGuestDetails = null;
    private CustomTextLabelView networkNameView;
    private CustomPasswordView passwordLineView;
    private TimerTextView durationTextView;
    private CustomTextLabelView connectedDevicesView;
    private ShadowedCardView connectedDeviceCard;
    private ShadowedCardView guestCardView;
    private TextView switchText;
    private TextView durationLineTitle;
    /**
     * True when the main network has either band enabled. The switch is usable only while this is
     * true and the device is online.
     */
    private boolean isMainWifiActive = false;
    private final CompositeDisposable guestDisposable = new CompositeDisposable();
    /**
     * This flag and the credential type below carry a credentials-activity result until the next
     * onResume, which starts WPS and resets both fields.
     */
    private boolean startWPSonActivityResult = false;
    private int onActivityResultCredentialType = -1;

    public static WifiGuestPage newInstance() {
        return new WifiGuestPage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wifi_guest_page, container, false);

        guestCardView = view.findViewById(R.id.wifi_guest_page_central_card);

        View switchLayout = view.findViewById(R.id.wifi_guest_page_switch);
        switchLayout.findViewById(R.id.wifi_section_switch_desc).setVisibility(View.GONE);
        mSwitch = switchLayout.findViewById(R.id.wifi_section_switch);
        switchText = switchLayout.findViewById(R.id.wifi_section_switch_title);
        switchText.setText(R.string.guest_wifi);
        // The listener returns false, so the switch never flips itself; its position changes only
        // when setViewState runs after fresh data arrives. Turning the network on, or turning it
        // off with no online guests, updates at once. Turning it off with, say, 3 online guests
        // first shows a dialog with 3 in its text, and only OK leads on to
        // onMainSwitchTouch(false) through onOkCalled.
        mSwitch.setOnSwitchClick(checked -> {
            if (checked || (onlineDevices <= 0)) {
                onMainSwitchTouch(checked);
            }
            else {
                createConfirmDialog(onlineDevices, getString(R.string.guest_wifi_page_warning_switch_off_dialog_text)).show(getChildFragmentManager(), "guest_wifi_popup");
            }
            return false; //switch will not change position until we press ok or cancel
        });

        final ViewGroup shareLayout = view.findViewById(R.id.wifi_guest_share_layout);
        showCredentials = view.findViewById(R.id.guest_wifi_share_button);
        showCredentials.setOnClickListener(v -> onShowCredential());
        showCredentials.setup(SourceButtonType.Secondary, R.string.wifi_section_show_credentials);
        // The button starts disabled, and setViewState enables it once the guest network is known
        // to be on.
        showCredentials.setEnabled(false);

        editIcon = view.findViewById(R.id.guest_wifi_edit_button);
        editIcon.setOnClickListener(v -> onEditName());

        shareContent = view.findViewById(R.id.guest_wifi_share_icon);
        shareContent.setOnClickListener(v -> shareContent());

        passwordLineView = view.findViewById(R.id.wifi_guest_page_password);
        passwordLineView.initialize("");

        final View durationLayout = view.findViewById(R.id.wifi_guest_page_duration);
        durationLineTitle = durationLayout.findViewById(R.id.text_label_view_title);
        durationLineTitle.setText(R.string.guest_wifi_page_title_duration);

        networkNameView = view.findViewById(R.id.wifi_guest_page_network_name);
        networkNameView.setTitle(R.string.edit_wifi_network_name);
        durationTextView = durationLayout.findViewById(R.id.text_label_view_text);
        // Without the timeout feature, the duration row is hidden and no timer callback is
        // registered, so onTimerFinish never fires.
        if (AppConfigurator.hasGuestTimeoutFeature())
            durationTextView.setOnTimerFinishListener(this);
        else{
            durationTextView.setVisibility(View.GONE);
            durationLineTitle.setVisibility(View.GONE);
        }
        if(AppConfigurator.isCocusBackend()){
            shareLayout.setVisibility(View.GONE);
            passwordLineView.setForceIconNotVisible(true);
        }

        connectedDevicesView = view.findViewById(R.id.wifi_guest_page_connected_device);
        connectedDevicesView.setTitle(R.string.guest_wifi_page_connected_devices);
        connectedDevicesView.hideIcon();

        firstSetupButton = view.findViewById(R.id.guest_wifi_page_bottom_setup);
        firstSetupButton.setup(SourceButtonType.Primary, R.string.guest_wifi_page_setup_guest_wifi);
        firstSetupButton.setOnClickListener(v -> setupGuestFirstTime());
        firstSetupButton.setEnabled(false);
        connectedDeviceCard = view.findViewById(R.id.guest_wifi_page_connected_device_card_view);
        connectedDevicesIcon = connectedDeviceCard.findViewById(R.id.wifi_guest_page_device_image);
        // The card opens the device list filtered to guest devices; setViewState leaves it
        // clickable only when the network is enabled and at least one device is counted.
        connectedDeviceCard.setOnClickListener(v -> {
            SecondaryFragmentManager.showSecondaryFragment(DeviceListFilteredFragment.class.getName(),
                    DeviceListFilteredFragment.getArgs(DevicesFilter.Guest), getContext());
        });

        // Starts greyed out and unchecked until the first Wi-Fi update. This call must come after
        // every view is looked up, because setViewState touches all of them.
        setViewState(false, 0);

        // Stored before setIdsForAutomaticTests, which looks up views through mView.
        mView = view;

        setIdsForAutomaticTests();
        return view;
    }

    @Override
    public void onFabClicked() {
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return WifiGuestPage.class;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Guest wifi screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Guest_Wifi;
    }

    @Override
    public void onGetRefreshObservable() {
    }

    @SuppressLint("CheckResult")
    private void onMainSwitchTouch(boolean enable) {
        if (currentGuestDetails != null) {
            if (AppConfigurator.hasLatencyInSetMainGuest()) {
                showFullScreenSpinner();
            } else {
                showProgressBar();
            }

            // Zeroing the count here means a later switch-off attempt will not show the
            // confirmation dialog again for the same devices.
            if (!enable && onlineDevices > 0) {
                onlineDevices = 0;
            }

            // The enable flag is written only when 2.4 GHz band info is present; otherwise the
            // config is sent with its enable state unchanged.
            if (currentGuestDetails.getBand2_4Info() != null)
                currentGuestDetails.setGuestEnabledToAllBands(enable);

            // a timeout of "0" becomes -1; any other value except "-1" is cleared
            if (currentGuestDetails.getTimeout() != null) {
                if (currentGuestDetails.getTimeout().equals("0")) {
                    currentGuestDetails.setTimeout(-1);
                } else if (!currentGuestDetails.getTimeout().equals("-1")) {
                    currentGuestDetails.setTimeout(null);
                }
            }

            // On success, onNextUpdate dismisses the spinner and refreshes; on failure,
            // onException handles it. The subscription sits in guestDisposable, so onPause cancels
            // it.
            guestDisposable.add(CpeWifiManager.updateGuestWifi(currentGuestDetails, onNextUpdate, onException));
        }
    }

    /**
     * Opens the screen to edit the guest Wi-Fi name and password
     */

    private void onEditName() {
        // Ignored when details have not loaded yet or the fragment has no context.
        if (currentGuestDetails != null && getContext() != null)
            SecondaryFragmentManager.showSecondaryFragment(EditGuestWifiFragment.class.getName(),
                    EditGuestWifiFragment.getFragmentArguments(false, currentGuestDetails), getContext());
    }

    private void onShowCredential() {
        if (currentGuestDetails != null) {
            final Intent intent = new Intent(getActivity(), EnlargeSharingCredentialsActivity.class);
            // The timeout passed on is the raw value from the guest details, not the converted one
            // shown in the duration row.
            intent.putExtras(EnlargeSharingCredentialsActivity.getActivityArguments(CpeWifiManager.getGuestCredentialsSummary(currentGuestDetails),
                    currentGuestDetails.getTimeout(), false));
            // The parent fragment starts the activity with request code 2, and onActivityResult
            // below reacts only to that code. Nothing starts when there is no parent fragment.
            if (getParentFragment() != null)
                getParentFragment().startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing IS_MAIN_WIFI extra counts as false, so only results not flagged as main Wi-Fi
        // are used. WPS is not started here; the type is stored, and onResume, which runs after a
        // result is delivered, acts on it.
        if (data != null && !data.getBooleanExtra("IS_MAIN_WIFI", false)) {
            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                onActivityResultCredentialType = data.getIntExtra("CREDENTIAL_TYPE", -1);
                startWPSonActivityResult = true;
            }
        }
    }

    @Override
    public void onCancelCalled(SectionsId id, @Nullable Bundle args) {
    }

    @Override
    public void onOkCalled(SectionsId id, @Nullable Bundle args) {
        // Only the switch-off confirmation dialog uses this id, so OK always means turning the
        // guest network off.
        if (id == SectionsId.WIFI_GUEST_TURN_ON_OFF) {
            onMainSwitchTouch(false);
        }
    }

    private void setConnectedDeviceText (int onlineDevices, int blockedDevices){
        // Example: 2 online and 1 blocked gives the online summary with 2, then a space, then the
        // blocked summary with 1. With 0 blocked, the blocked part is left out.
        String connectedDeviceText = String.format(getString(R.string.guest_wifi_page_connected_device_summary_online), onlineDevices);
        if(blockedDevices > 0)
            connectedDeviceText += " " + String.format(getString(R.string.guest_wifi_page_connected_device_summary_blocked), blockedDevices);
        connectedDevicesView.setText(connectedDeviceText);
    }

    private int getBlockedDeviceCount (CPE_DeviceList deviceList){
        if(!AppConfigurator.hasBlockFeature())
            return 0;
        int blockedDevice = 0;
        // Counts every device in the list whose connection type is Blocked, with no check for
        // guest-network membership.
        List<CPE_Device> deviceArrayList = deviceList.getDeviceList();
        for (int i = 0; i < deviceArrayList.size(); i++) {
            if(deviceArrayList.get(i).getConnectionType() == CPE_Device.DeviceConnectionType.Blocked)
                blockedDevice ++;
        }
        return blockedDevice;
    }

    private final Consumer<Boolean> onNextUpdate = b -> {
        // Runs after the update request succeeds. It pushes the edited guest details into the
        // local Wi-Fi manager (null for the main details), then reloads the data through
        // refreshData.
        if (shouldDismissFullScreenSpinner()) {
            dismissFullScreenSpinner();
        }
        CpeWifiManager.updateLocalWifiManager(null, currentGuestDetails);
        refreshData();
    };

    private final Consumer<CPE_WifiDetails> onNextWifiInfo = cpe_wifiDetails -> {
        // Updates that arrive after the UI is no longer active are dropped.
        if (!isFragmentUIActive())
            return;

        updateGuestWifi(cpe_wifiDetails);
        // During first access the details are still stored by updateGuestWifi, but nothing else is
        // drawn. The setup button tracks the online state and the main Wi-Fi state instead.
        if (firstAccess) {
            firstSetupButton.setEnabled(online && isMainWifiActive);
        }
        dismissProgressBar();
    };

    private final Consumer<CPE_DeviceList> onNextDeviceList = deviceList -> {
        // The blocked count is recomputed on every device-list emission, even when the guest
        // network is off.
        blockedDevices = getBlockedDeviceCount(deviceList);
        boolean isGuestEnable = currentGuestDetails != null && currentGuestDetails.getBand2_4() != null
                && currentGuestDetails.getBand2_4().isBandEnabled() && isMainWifiActive;
        // This reuses the online count from the last Wi-Fi update; only the blocked count comes
        // from this list. A disabled guest network shows 0 online and 0 blocked.
        if (isGuestEnable)
            setConnectedDeviceText(onlineDevices, blockedDevices);
        else
            setConnectedDeviceText(0, 0);
    };

    private void updateGuestWifi(CPE_WifiDetails details) {
        // Emissions without guest details change nothing, and the error view stays as it was.
        if (details.getGuestDetails() != null) {
            currentGuestDetails = details.getGuestDetails();
            // Main Wi-Fi counts as active if either the 2.4 GHz or the 5 GHz main band is enabled.
            boolean isMainActive = details.getMainDetails().getBand2_4().isEnable() || details.getMainDetails().getBand5().isEnable();
            String timeoutString = currentGuestDetails.getTimeout();
            // With this feature the timeout arrives as a UTC timestamp and is converted before
            // setDurationTextView parses it as seconds.
            if(AppConfigurator.hasGuestTimeoutExpirationDateFeature())
                timeoutString = TimeUtils.getTimeoutFromUTCStringTimestamp(timeoutString);
            updateGuestWifiView(currentGuestDetails.getBand2_4(), timeoutString, isMainActive);
            dismissErrorView();
        }
    }

    private void showPreview(boolean show) {
        // show=true hides the control scroll view and shows the preview; show=false does the
        // reverse.
        mView.findViewById(R.id.guest_wifi_page_control).setVisibility(show ? View.GONE : View.VISIBLE);
        ViewGroup preview = mView.findViewById(R.id.guest_wifi_page_preview);
        preview.setVisibility(show ? View.VISIBLE : View.GONE);
        if (AppConfigurator.hasTOBi()) {
            mView.findViewById(R.id.guest_wifi_page_control).setPadding(0,0,0,(int) getResources().getDimension(R.dimen.tobi_content_bottom_padding));
            ((NestedScrollView) mView.findViewById(R.id.guest_wifi_page_control)).setClipToPadding(false);
            preview.setPadding(0,0,0,(int) getResources().getDimension(R.dimen.tobi_content_bottom_padding));
            preview.setClipToPadding(false);
        }
        // The inner preview layout and its text are set the same way whether show is true or
        // false; only the outer visibility differs.
        final View previewLayout = mView.findViewById(R.id.guest_wifi_page_preview_normal);
        previewLayout.setVisibility(View.VISIBLE);

        final AppCompatTextView previewTexView = previewLayout.findViewById(R.id.guest_wifi_preview_text);
        previewTexView.setText(R.string.guest_wifi_preview_text_no_guest_control);
    }

    private void updateGuestWifiView(CPE_WifiGuestBandInfo wifiBandGuestInfo, String timeouts, boolean isMainInfoActive) {
        // Stored before the checks below, so the switch state in setViewState stays current even
        // when nothing else is drawn.
        isMainWifiActive = isMainInfoActive;
        // Drawing is skipped when 2.4 GHz info is missing or first access is still pending; the
        // 2.4 GHz band alone supplies the name, password and enable state.
        if (wifiBandGuestInfo != null && !firstAccess) {
            boolean isGuestEnable = wifiBandGuestInfo.isBandEnabled() && isMainInfoActive;

            //Name
            setNetworkNameTextView(wifiBandGuestInfo.getBandSSID());
            //Duration
            if (AppConfigurator.hasGuestTimeoutFeature()) {
                setDurationTextView(isGuestEnable, timeouts);
            }
            //Password
            passwordLineView.initialize(wifiBandGuestInfo.getBandPasswordIfProtected(), wifiBandGuestInfo.getBandInfo().getProtectionType());
            //Devices
            if(isGuestEnable){
                // The count is refreshed only while the network is enabled. When it is disabled,
                // the old value is kept, but the text shows 0 and 0.
                onlineDevices = CpeDeviceManager.getInstance().countGuestWiFiDevices();
                setConnectedDeviceText(onlineDevices, blockedDevices);
            }
            else
                setConnectedDeviceText(0,0);

            //Set view
            setViewState(isGuestEnable, onlineDevices + blockedDevices);
        }
    }

    private void setNetworkNameTextView(String name) {
        networkNameView.setText(name);
    }

    private void setDurationTextView(boolean isEnabled, String timeouts) {
        // A null or non-numeric timeout makes parseInt throw NumberFormatException, which is
        // caught, so the value stays 0 and is shown as having no time limit.
        int timeoutSeconds = 0; //in seconds
        try {
            timeoutSeconds = Integer.parseInt(timeouts);
        } catch (NumberFormatException ignored) {
        }

        // Example: "3600" on an enabled network starts a countdown from 01:00:00. "0", "abc" or a
        // disabled network all become "-1", which gives the dimmed no-limit text.
        if (!isEnabled || timeoutSeconds <= 0) {
            timeouts = "-1";
        }

        // Any running countdown is stopped first, so an old timeout cannot keep ticking, or fire
        // onTimerFinish, after new data arrives.
        durationTextView.stopTimerView();
        if (timeouts.equals("-1")) {
            String durationText = getResources().getString(R.string.guest_wifi_page_no_time_limitation);
            durationTextView.setAlpha(0.6f);
            durationTextView.setMainText(durationText);
        } else {
            durationTextView.setAlpha(1.0f);
            durationTextView.resetTimerViewNumericTimer(timeouts, TimeUtils.TFORMAT.SECONDS, TimerTextView.TimeFormat.HHMMSS);
        }
    }

    /**
     * Change the view state according to the parameters
     *
     * @param isEnabled     The SSID and password should be visible
     */
    private void setViewState(boolean isEnabled, int connectedDevicesNumber) {
        // The checked state follows the network state before it is gated by online, so an offline
        // page still shows the switch as on.
        mSwitch.setChecked(isEnabled);

        // preventing to enable buttons
        isEnabled = online && isEnabled;

        mSwitch.setEnabled(online && isMainWifiActive);
        // Example: enabled and online with 0 online and 0 blocked devices leaves the card enabled
        // but not clickable.
        connectedDeviceCard.setClickable(isEnabled && connectedDevicesNumber > 0);
        connectedDevicesView.setEnabled(isEnabled);
        connectedDevicesIcon.setEnabled(isEnabled);
        connectedDevicesIcon.setImageResource(isEnabled ? R.drawable.ic_connected_devices : R.drawable.ic_connected_devices_mid_disabled);
        connectedDeviceCard.setEnabled(isEnabled);
        networkNameView.setEnabled(isEnabled);
        guestCardView.setEnabled(isEnabled);
        editIcon.setClickable(isEnabled);
        shareContent.setClickable(isEnabled);
        passwordLineView.setEnabled(isEnabled);
        showCredentials.setEnabled(isEnabled);
        durationTextView.setEnabled(isEnabled);
        if(isEnabled) {
            shareContent.setImageAlpha(255);
            durationLineTitle.setAlpha(1.0f);
            switchText.setAlpha(1.0f);
        } else {
            // If the guest network is only switched off, the switch title keeps full alpha. It
            // dims only when offline or when main Wi-Fi is inactive.
            switchText.setAlpha((!online || !isMainWifiActive) ? 0.6f : 1.0f);
            shareContent.setImageAlpha(126);
            durationLineTitle.setAlpha(0.6f);
        }
    }

    // opens the first-time guest Wi-Fi setup
    private void setupGuestFirstTime() {
        // No null check here, so the setup screen can receive null details if pressed before the
        // first Wi-Fi update.
        SecondaryFragmentManager.showSecondaryFragment(EditGuestWifiFragment.class.getName(),
                EditGuestWifiFragment.getFragmentArguments(true, currentGuestDetails), getContext());
    }

    private void shareContent() {
        if (currentGuestDetails != null) {
            // Only the 2.4 GHz SSID and password are shared.
            final String ssid = currentGuestDetails.getSsidBand2_4();
            final String password = currentGuestDetails.getPasswordBand2_4();

            GeneralUtils.shareWifiInfoContent(getContext(), getResources(), ssid, password);
        }
    }

    @Override
    public void onUiUserAction(@Nullable OnUiUserInteractionListener.USER_ACTION userAction) {
    }

    @Override
    public void onDetach() {
        if (passwordLineView != null) {
            // Stops the password view's own timer so it does not run after the fragment is
            // detached.
            passwordLineView.stopTimer();
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        if (durationTextView != null)
            durationTextView.stopTimerView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference defaults to true, so a device that has never set it shows the setup
        // preview.
        boolean firstAccessPref = AppConfigurator.getAppPrefsManager().getBooleanPref("GUEST_FIRST_ACCESS", true);
        firstAccess = firstAccessPref;


        if (firstAccessPref){
            showPreview(true);
        } else {
            showPreview(false);
        }

        // A pending WPS request from the credentials activity runs once; both fields are reset so
        // the next resume does not repeat it.
        if (startWPSonActivityResult && onActivityResultCredentialType != -1) {
            startWpsConnection(onActivityResultCredentialType);
            startWPSonActivityResult = false;
            onActivityResultCredentialType = -1;
        }

        if (AppConfigurator.hasGuestWiFiFeature()) {
            // The progress bar is dismissed by the first Wi-Fi emission handled while the UI is
            // active.
            showProgressBar();
            // Both streams are behavior subjects, so each new subscription gets the latest stored
            // value right away.
            guestDisposable.add(CpeWifiManager.registerWifiBehaviorSubject(onNextWifiInfo, onException));
            guestDisposable.add(CpeDeviceManager.getInstance().registerDevicesBehaviorSubject(onNextDeviceList, onException));
        }
    }

    @Override
    public void onPause() {
        // clear disposes every subscription but leaves the CompositeDisposable usable for the next
        // onResume.
        guestDisposable.clear();
        super.onPause();
    }

    private static DMADialogPopup createConfirmDialog(int deviceNumber, String message) {
        // the device number is formatted into the message only when it is not negative
        String showMessage = deviceNumber > -1 ? String.format(message, deviceNumber) : message;

        // Example: 3 online devices with a message holding a %d placeholder shows 3 in it; passing
        // -1 shows the message unchanged.
        return DMADialogPopup.newInstance(SectionsId.WIFI_GUEST_TURN_ON_OFF,
                R.string.warning, showMessage, R.string.custom_dialog_ok, R.string.custom_dialog_cancel);
    }


    private void setIdsForAutomaticTests() {
        // The preview title and text are looked up through mView, so this call needs mView already
        // assigned.
        ViewUtils.setInfoForAutomaticTest(mView.findViewById(R.id.guest_wifi_preview_title),
                "setup_guest_wifi_title_label");
        ViewUtils.setInfoForAutomaticTest(mView.findViewById(R.id.guest_wifi_preview_text),
                "setup_guest_wifi_description_label");
        firstSetupButton.setIdForAutomaticTests("setup_guest_wifi_setup_button");

        mSwitch.setIdForAutomaticTests("guest_wifi_turn_on_wifi_switch");
        networkNameView.setIdsForAutomaticTests("guest_wifi_ssid_value_label", "guest_wifi_edit_button");
        passwordLineView.setIdsForAutomaticTests("guest_wifi_password_value_label", "guest_wifi_show_password_button");
        showCredentials.setIdForAutomaticTests("guest_wifi_show_credentials_button");
        connectedDevicesView.setIdsForAutomaticTests("guest_wifi_connected_devices_value_label", "");
        ViewUtils.setInfoForAutomaticTest(shareContent, "guest_wifi_share_credentials_button");
    }

    @Override
    public void onTimerFinish() {
        // Registered only when the timeout feature is on. When the guest countdown reaches zero,
        // the page reloads and shows the state the CPE now reports.
        refreshData();
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        // on this request code, dismiss the blocking view and refresh
        if (requestCode == Native_Response.SET_WIFI_GUEST_ID) {
            // Errors from any other request code are ignored here, so the spinner stays up for
            // them.
            dismissFullScreenSpinner();
            refreshData();
        }
    }

    private void startWpsConnection(int credentialType) {
        // A credential type equal to CPE_WifiDetails.GUEST opens WPS for the guest network; any
        // other value opens it for the main network.
        SecondaryFragmentManager.showSecondaryFragment(WpsWifiFragment.class.getName(),
                WpsWifiFragment.getFragmentArgument(credentialType == CPE_WifiDetails.GUEST ? WifiType.guest : WifiType.main), getActivity());
    }
}

/*
 * Edits a guest Wi-Fi network's SSID, password, protection and, when the guest timeout feature is
 * configured, how long it stays active. onCreate builds guestDetail from the fragment arguments,
 * and onCreateView sets up the fields and the feature-dependent widgets. setupEditGuestView then
 * fills those fields from the 2.4 GHz band and records the starting SSID, password and protection
 * state. Saving, from the button or the toolbar SAVE action, writes the form into guestDetail for
 * all bands; checkAndUpdateGuestWifi then either sends it through updateGuestWifi or first shows a
 * warning, whose confirmation comes back through onOkCalled. The chosen duration lives in the
 * adapter's list and in olderDurationPosition, which survives recreation through the saved
 * instance state.
 */
package belnetor.dma.ui.network.wifi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.textFields.AdvancedPasswordTextFieldView;
import com.ixvoza.source.ui.textFields.InputTextFieldView;
import com.ixvoza.source.ui.textFields.PasswordTextFieldView;
import com.ixvoza.source.ui.textview.CircularTextView;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.core.comm.NetworkManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiBandInfo;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestBandInfo;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.models.obj_.util.WifiProtectionType;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.CustomSwitchView;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.passwordProtectionType.ProtectionTypeUtils;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Also acts as the listener for its own child dialogs; each dialog result is routed by its
 * SectionsId in onOkCalled and onCancelCalled.
 */
public class EditGuestWifiFragment extends EditWifiBaseFragment implements OnDialogFragmentListener {
    /**
     * Set in checkAndUpdateGuestWifi from the selected duration chip, where -1 means no expiry. It
     * is read by the warning text and by the KPI events in sendEventToSmapi.
     */
    private int durationInHours;
    private boolean isFirstSetup = false;
    private AdvancedPasswordTextFieldView passwordInputTextField;
    private PasswordTextFieldView passwordRepeatInputTextField;
    private InputTextFieldView ssidInputTextField;
    private SourceButton saveButton;
    private CustomDurationListAdapter myAdapter;
    /**
     * Index of the selected duration chip. It defaults to 0, so the first duration is preselected
     * on a fresh start. It is restored in onCreate before onCreateView builds the adapter, and
     * written back in onSaveInstanceState.
     */
    private int olderDurationPosition;
    /**
     * Form state that onSavePressed writes into and updateGuestWifi sends. It stays null when the
     * argument or its 2.4 GHz band info is missing, and every entry point checks for that.
     */
    private CPE_WifiGuestDetail guestDetail;
    /**
     * Held so that onPause can dispose an update still in flight.
     */
    private Disposable setWifiDisp;
    /**
     * Counted once in setupEditGuestView. Any value above zero makes a changed SSID, password or
     * protection show the connected-devices warning before saving.
     */
    private int connectedDevicesNumber;
    private DMADialogPopup alertDialog = null;
    /**
     * Kept current by the switch listener set in setupEditGuestView: true whenever the switch
     * position differs from startProtectionState.
     */
    private boolean isProtectionChanged = false;
    private CustomSwitchView passwordProtectionSwitch;
    private String oldSSID = "";
    /**
     * Starting password, kept as chars. It is set to null in onPause and after any dialog result;
     * from then on Arrays.equals in onSavePressed reports any entered password as changed.
     */
    private char[] oldPwd;
    private boolean startProtectionState = false;
    /**
     * Recomputed only when the protection switch is on at save time; with protection off it keeps
     * its previous value.
     */
    private boolean isPwdChanged = false;

    /**
     * Receives the result of CpeWifiManager.updateGuestWifi. On success it clears the first-access
     * preference (first setup only), hands the new guest detail to the local Wi-Fi manager and
     * leaves the screen. On failure it hides the spinner and shows the generic error.
     */
    private final Consumer<Boolean> onSetupGuestWifiReceiver = success -> {
        if (shouldDismissFullScreenSpinner()) dismissFullScreenSpinner();
        dismissProgressBar();
        if(success) {
            if (isFirstSetup)
                AppConfigurator.getAppPrefsManager().putBooleanPref("GUEST_FIRST_ACCESS", false);
            CpeWifiManager.updateLocalWifiManager(null, guestDetail);
            popBackStack();
        } else {
            dismissFullScreenSpinner();
            showGenericErrorPopup();
        }
    };

    /**
     * The keys written here must match the ones onCreate reads.
     */
    public static Bundle getFragmentArguments(boolean isFirstSetup, CPE_WifiGuestDetail guestWifiDetail) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("First_setup", isFirstSetup);
        bundle.putSerializable("Guest_details", guestWifiDetail);
        return bundle;
    }


    /**
     * Uses the full-screen spinner when the configuration reports latency for this call, and the
     * progress bar otherwise. The KPI events go out before the request, and the subscription is
     * kept for onPause.
     */
    private void updateGuestWifi() {
        if(AppConfigurator.hasLatencyInSetMainGuest()){
            showFullScreenSpinner();
        }else {
            showProgressBar();
        }
        sendEventToSmapi();

        setWifiDisp = CpeWifiManager.updateGuestWifi(guestDetail, onSetupGuestWifiReceiver, onException);

    }


    private String createConnectedDevicesWarningMessage() {
        return getString(R.string.guest_wifi_page_warning_save_changes_dialog_text, connectedDevicesNumber);
    }

    /**
     * Uses the singular text when durationInHours is exactly 1; otherwise the count is placed in
     * the message, so for example 8 gives the plural text with 8.
     */
    private String createGuestExpirationWarningMessage() {
        return durationInHours == 1 ? getString(R.string.edit_guest_wifi_with_duration_message_single) : getString(R.string.edit_guest_wifi_with_duration_message, durationInHours);
    }

    /**
     * Decides whether to save straight away or warn first. Example: timeout feature on, chip 4
     * selected, password edited, 2 guest devices connected; the timeout becomes 14400,
     * durationInHours becomes 4, and a combined devices-plus-expiry warning is shown. With the
     * feature off and nothing edited, a first setup still saves, while a later edit just leaves
     * the screen.
     */
    private void checkAndUpdateGuestWifi(boolean isPasswordChanged, boolean isSSIDChanged) {
        boolean hasConnectedDevices = connectedDevicesNumber > 0;
        final boolean hasGuestTimeoutFeature = AppConfigurator.hasGuestTimeoutFeature();
        if(hasGuestTimeoutFeature) {
            // myAdapter is null when onCreateView had no context or no duration list. In that case
            // the timeout on guestDetail and durationInHours are left as they were.
            if (myAdapter != null) {
                guestDetail.setTimeout(convertTimeoutToSeconds(myAdapter.getSelectedDuration()));
                // -1 stays -1; otherwise the seconds are divided back into hours, so 24 gives
                // 86400 and then 24.
                durationInHours = convertTimeoutToSeconds(myAdapter.getSelectedDuration()) == -1 ? -1 : convertTimeoutToSeconds(myAdapter.getSelectedDuration()) / 3600;
            }

        }

        if (isPasswordChanged || isSSIDChanged || isProtectionChanged) {
            if (!hasGuestTimeoutFeature) {
                onlyOtherChanges(hasConnectedDevices);
            } else if (durationInHours == -1) {
                durationChangedToInfinityWithOtherChanges(hasConnectedDevices);
            } else {
                durationChangedNotToInfinityWithOtherChanges(hasConnectedDevices);
            }
        } else {
            // With the timeout feature on, a save with no other edits still goes through a warning
            // or an update, because the duration always counts as a setting to apply.
            if (hasGuestTimeoutFeature) {
                if (durationInHours == -1) {
                    onlyDurationChangedToInfinity();
                } else {
                    onlyDurationChangedButNotInfinity();
                }
            } else {
                if (isFirstSetup) {
                    updateGuestWifi();
                } else
                    popBackStack();
            }
        }



    }

    /**
     * Example: 2 hours gives 7200 seconds; -1 (no expiry) passes through unchanged.
     */
    private int convertTimeoutToSeconds(Integer durationHours) {
        //-1 means infinity
        return durationHours == -1 ? durationHours : durationHours * 3600;
    }

    /**
     * A finite duration warns about expiry, and also about disconnection when guest devices are
     * connected.
     */
    private void durationChangedNotToInfinityWithOtherChanges(boolean hasConnectedDevices) {
        if (hasConnectedDevices) {
            showConnectedDevicesAndGuestExpirationWarning();
        } else {
            showGuestExpirationWarning();
        }
    }

    /**
     * No expiry needs only the connected-devices warning, and saves directly when none are
     * connected.
     */
    private void durationChangedToInfinityWithOtherChanges(boolean hasConnectedDevices) {
        if (hasConnectedDevices) {
            showConnectedDevicesWarning();
        } else {
            updateGuestWifi();
        }
    }

    private void onlyOtherChanges(boolean hasConnectedDevices) {
        if (hasConnectedDevices) {
            showConnectedDevicesWarning();
        } else {
            updateGuestWifi();
        }
    }

    private void onlyDurationChangedButNotInfinity() {
        showGuestExpirationWarning();
    }

    private void onlyDurationChangedToInfinity() {
        updateGuestWifi();
    }

    /**
     * Joins both warnings into one dialog, separated by a blank line.
     */
    private void showConnectedDevicesAndGuestExpirationWarning() {
        showChangeWifiAlertDialog(createConnectedDevicesWarningMessage() + "\n\n" + createGuestExpirationWarningMessage());
    }

    private void showConnectedDevicesWarning() {
        showChangeWifiAlertDialog(createConnectedDevicesWarningMessage());
    }

    private void showGuestExpirationWarning() {
        showChangeWifiAlertDialog(createGuestExpirationWarningMessage());
    }

    /**
     * Views are found and configured first; setupEditGuestView runs last because it writes into
     * those views and attaches the switch listener.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_edit_guest_wifi, container, false);
        ConstraintLayout editWifiWrapper = fragmentView.findViewById(R.id.edit_guest_wifi_layout);
        ssidInputTextField = fragmentView.findViewById(R.id.edit_guest_wifi_ssid);

        Context context = getContext();

        // The guest prefix from NetworkManager is given to the SSID field for both of its prefix
        // arguments.
        ssidInputTextField.setTextPrefix(NetworkManager.getVodafoneGuestPrefix(), NetworkManager.getVodafoneGuestPrefix());

        ssidInputTextField.setIsNewRulesImplementation(AppConfigurator.hasNewRulesSSIDPasswordValidation());

        passwordInputTextField = fragmentView.findViewById(R.id.edit_guest_wifi_password);

        // The validation rules come from the configuration and are passed to the password field
        // before any text is set.
        passwordInputTextField.setIsNewRulesImplementation(AppConfigurator.hasNewRulesSSIDPasswordValidation());
        passwordInputTextField.setNeedsParticularRulesImplementation(AppConfigurator.needsParticularRulesSSIDPasswordValidation());

        passwordInputTextField.setIsCocusBackend(AppConfigurator.isCocusBackend());

        passwordInputTextField.setIsGigaHub(AppConfigurator.isGigahubTechnicolor());

        passwordInputTextField.setIsVox25UK(AppConfigurator.isUKBuild() && AppConfigurator.isVox25Cisco());

        passwordRepeatInputTextField = fragmentView.findViewById(R.id.edit_guest_wifi_password_repeat);
        TextView wifiDescription = fragmentView.findViewById(R.id.edit_guest_wifi_description);
        // ssidWatcher, pwdWatcher and passwordValidation are not declared in this class, so they
        // come from its supertypes.
        ssidInputTextField.addCustomTextChangedListener(ssidWatcher);
        passwordInputTextField.addCustomTextChangedListener(pwdWatcher);
        passwordInputTextField.setPasswordValidationListener(passwordValidation);

        saveButton = fragmentView.findViewById(R.id.edit_guest_wifi_save_button);

        // When the toolbar carries the save action, this button is hidden and saving arrives
        // through onUiUserAction with SAVE.
        if (!AppConfigurator.hasSaveButtonInToolbar()) {
            saveButton.setup(SourceButtonType.Primary, R.string.str_edit_wifi_save_button);
            saveButton.setOnClickListener(view -> {
                onSavePressed();
            });
        }else
            saveButton.setVisibility(View.GONE);

        View password_protection_wrapper = fragmentView.findViewById(R.id.edit_guest_wifi_password_container);

        password_protection_wrapper.setVisibility(View.VISIBLE);

        View pwd_protection_container = fragmentView.findViewById(R.id.edit_guest_wifi_password_protection);

        View wifi_section_desc_duration_tv = password_protection_wrapper.findViewById(R.id.wifi_section_switch_desc);
        wifi_section_desc_duration_tv.setVisibility(View.GONE);
        passwordProtectionSwitch = password_protection_wrapper.findViewById(R.id.wifi_section_switch);

        if (AppConfigurator.hasGuestPasswordProtectionSwitchFeature()) {


            TextView wifi_section_title_duration_tv = pwd_protection_container.findViewById(R.id.wifi_section_switch_title);
            wifi_section_title_duration_tv.setText(R.string.edit_guest_wifi_password_protection_title);

            // Switching off does not disable the fields here. It opens a non-cancelable
            // confirmation, and onOkCalled or onCancelCalled applies or reverts the change.
            passwordProtectionSwitch.setOnSwitchClick(isChecked -> {
                if (!isChecked) {
                    //mostra warning
                    DMADialogPopup dialogPopup = DMADialogPopup.newInstance(SectionsId.WIFI_GUEST_DISABLE_PASSWORD, R.string.warning,
                            getString(R.string.guest_wifi_page_warning_disable_password_dialog_text), R.string.custom_dialog_ok,
                            R.string.custom_dialog_cancel);
                    dialogPopup.setCancelable(false);

                    dialogPopup.show(getChildFragmentManager(), "guest_wifi_popup");


                } else {

                    // Switching back on re-enables both fields and disables save; password
                    // validity is reset from whether the field is empty, and the field is set up
                    // for WPA2.
                    passwordInputTextField.setEnable(true);
                    passwordRepeatInputTextField.setEnable(true);
                    saveButton.setEnabled(false);
                    setIsPasswordValid(!passwordInputTextField.isEmpty());
                    passwordInputTextField.setup(ProtectionTypeUtils.INSTANCE.getProtectionTypeByWifiProtectionType(WifiProtectionType.WPA2));
                }
                return true;
            });
        } else {
            // Without the protection switch, its row is hidden and the password field gets a 39dp
            // top margin, converted to pixels, in its place.
            pwd_protection_container.setVisibility(View.GONE);
            if (context != null) {
                ((ConstraintLayout.MarginLayoutParams) passwordInputTextField.getLayoutParams()).topMargin = (int) ViewUtils.convertDpToPixel(39f, context);
            }
            passwordInputTextField.requestLayout();
        }

        // The repeat field shares pwdWatcher, so edits in either field trigger the same handling.
        if (AppConfigurator.hasRepeatWifiPassword()) {
            passwordRepeatInputTextField.setVisibility(View.VISIBLE);
            passwordRepeatInputTextField.addCustomTextChangedListener(pwdWatcher);
        }

        if(!AppConfigurator.hasShowPasswordIconInGuestEditWiFi()){
            passwordInputTextField.setShowPasswordIconToBeNotVisible(true);
            passwordRepeatInputTextField.setShowPasswordIconToBeNotVisible(true);

        }

        TextView duration_value_tv = fragmentView.findViewById(R.id.edit_guest_wifi_duration_title);
        RecyclerView durationValues = fragmentView.findViewById(R.id.edit_guest_wifi_duration_values);

        if (AppConfigurator.hasGuestTimeoutFeature()) {
            duration_value_tv.setText(R.string.edit_guest_wifi_duration_title);
            // The adapter is built only when both the context and the list view exist, using
            // olderDurationPosition as the preselected index.
            if(context != null && durationValues != null) {
                myAdapter = new CustomDurationListAdapter(context, getCurrentDurationValues());
                durationValues.setAdapter(myAdapter);
                LinearLayoutManager HorizontalLayout = new LinearLayoutManager(context);
                HorizontalLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
                durationValues.setLayoutManager(HorizontalLayout);
            }
        }else {
            duration_value_tv.setVisibility(View.GONE);
            durationValues.setVisibility(View.GONE);
        }

        if(AppConfigurator.hasBottomDescriptionInGuestEditWiFi()){
            wifiDescription.setVisibility(View.VISIBLE);
            wifiDescription.setText(R.string.edit_guest_wifi_description);
        }

        // Without guest details the invalid-argument popup is already shown by onCreate
        if (guestDetail != null) {
            // The 2.4 GHz band is the only source for the starting form values.
            setupEditGuestView(guestDetail.getBand2_4());
        }
        setIdsForAutomaticTest();
        return fragmentView;
    }

    private void setIdsForAutomaticTest() {
        ssidInputTextField.setUniqueIdsForAutomaticTest("edit_guest_wifi_ssid_text_field", "", "", "");
        passwordInputTextField.setUniqueIdsForAutomaticTest("edit_guest_wifi_password_text_field", "edit_guest_wifi_show_password_button", "", "");
        passwordProtectionSwitch.setIdForAutomaticTests("edit_guest_wifi_password_protection_switch");
        saveButton.setIdForAutomaticTests("at_edit_guest_wifi_save_button");
        passwordRepeatInputTextField.setUniqueIdsForAutomaticTest("at_edit_guest_wifi_repeat_password_text_field", "", "", "");
    }

    /**
     * The setup title replaces the default toolbar title only on a first setup.
     */
    public void onResume() {
        super.onResume();
        if (isFirstSetup)
            onChangeToolbarTitle(R.string.edit_guest_wifi_toolbar_title_setup);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle fragmentArgument = getArguments();
        if (fragmentArgument != null) {
            isFirstSetup = fragmentArgument.getBoolean("First_setup");
            CPE_WifiGuestDetail guestWifiDetail =
                    (CPE_WifiGuestDetail) fragmentArgument.getSerializable("Guest_details");
            // guestDetail is built through the CPE_WifiGuestDetail constructor, and only when the
            // argument and its 2.4 GHz band info are both present.
            copyAndSetCurrentGuestWiFiInformation(guestWifiDetail);
            // A missing detail shows an INVALID_ARGUMENT popup, whose OK or cancel leaves the
            // screen through onOkCalled or onCancelCalled.
            if (guestDetail == null) {
                dismissFullScreenSpinner();
                showGenericErrorPopup(SectionsId.INVALID_ARGUMENT,false);
            }

            // Restores the selected duration chip before onCreateView builds the adapter from it.
            if(savedInstanceState != null && AppConfigurator.hasGuestTimeoutFeature()){
                olderDurationPosition = savedInstanceState.getInt("durationPosition");
            }
        }
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    /**
     * Copies the form into guestDetail for all bands and then hands off to
     * checkAndUpdateGuestWifi, which may still stop at a warning dialog.
     */
    private void onSavePressed() {
        // Check for a null guestDetail object first.
        if (guestDetail == null) {
            dismissFullScreenSpinner();
            showGenericErrorPopup(SectionsId.INVALID_ARGUMENT,false);
            return;
        }

        if (ssidInputTextField.getText() == null) {
            dismissFullScreenSpinner();
            showGenericErrorPopup();
            return;
        }

        String newSSID = ssidInputTextField.getText();

        // Compared with the SSID loaded in setupEditGuestView; for example, adding one character
        // to the name counts as a change.
        boolean isSSIDChanged = !newSSID.equals(oldSSID);

        SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Guest_Wifi,
                KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Change_Credentials, null), SmapiManager.UIeventElement.TOOLBAR_BUTTON);

        guestDetail.setGuestControlToAllBands(false);

        // Protected: the entered password is compared with the starting one and applied with WPA2.
        // A null field text counts as an empty password.
        if (passwordProtectionSwitch.isChecked()) {
            char[] pwdToSet = "".toCharArray();

            if (passwordInputTextField.getText() != null) {
                pwdToSet = passwordInputTextField.getText().toCharArray();
            }

            isPwdChanged = !Arrays.equals(pwdToSet, oldPwd);

            guestDetail.setGuestPasswordToAllBands(String.valueOf(pwdToSet));

            guestDetail.setGuestProtectionTypeToAllBands(WifiProtectionType.WPA2);
        } else {
            guestDetail.setGuestPasswordToAllBands("");
            guestDetail.setGuestProtectionTypeToAllBands(WifiProtectionType.OPEN);
        }

        guestDetail.setGuestSSIDToAllBands(newSSID);

        // A first setup also turns the guest network on for all bands.
        if (isFirstSetup)
            guestDetail.setGuestEnabledToAllBands(true);

        checkAndUpdateGuestWifi(isPwdChanged, isSSIDChanged);

    }

    /**
     * Records the starting values that onSavePressed compares against, and sets the form and
     * switch state to match the band.
     */
    private void setupEditGuestView(CPE_WifiGuestBandInfo band2_4) {
        oldSSID = band2_4.getBandSSID();

        if(band2_4.getBandPassword() != null) {
            oldPwd = band2_4.getBandPassword().toCharArray();
        }

        // Counted once here; later connections or disconnections are not reflected in the
        // warnings.
        connectedDevicesNumber = CpeDeviceManager.getInstance().countGuestWiFiDevices();

        ssidInputTextField.setText(oldSSID);

        if (oldPwd != null && !AppConfigurator.hasRestrictionPasswordVisibilityFeature()) { // not contains the case of new password (which is empty)
            passwordInputTextField.setText(String.valueOf(oldPwd));
            if (AppConfigurator.hasRepeatWifiPassword()) {
                passwordRepeatInputTextField.setText(String.valueOf(oldPwd));
            }
        }


        // Without the switch feature, protection is always treated as on; with it, the band's
        // protected flag decides.
        startProtectionState = !AppConfigurator.hasGuestPasswordProtectionSwitchFeature() || band2_4.isBandProtected();

        if (startProtectionState) {
            passwordInputTextField.setup(ProtectionTypeUtils.INSTANCE.getProtectionTypeByWifiProtectionType(WifiProtectionType.WPA2));
        } else {
            setIsPasswordValid(true);
            setPasswordMatch(true);
            enableSaveButton();
        }

        passwordProtectionSwitch.setChecked(startProtectionState);

        // Example: starting protected (true) and switching off gives isProtectionChanged true;
        // switching back on gives false again.
        passwordProtectionSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isProtectionChanged = !(startProtectionState == isChecked);
        });

        passwordInputTextField.setEnable(startProtectionState);

    }

    private void copyAndSetCurrentGuestWiFiInformation(CPE_WifiGuestDetail guestWifiDetail) {
        if (guestWifiDetail != null && guestWifiDetail.getBand2_4Info() != null) {
            guestDetail = new CPE_WifiGuestDetail(guestWifiDetail);
        }
    }

    /**
     * Tagged WIFI_GUEST_UPDATE, so Continue reaches onOkCalled and starts updateGuestWifi; the
     * reference is kept so onPause can dismiss it.
     */
    private void showChangeWifiAlertDialog(String message) {
        alertDialog = DMADialogPopup.newInstance(SectionsId.WIFI_GUEST_UPDATE, R.string.warning, message, R.string.str_continue, R.string.custom_dialog_cancel);
        alertDialog.show(getChildFragmentManager(), "wifi_guest_update_popup");
    }

    /**
     * Sends three events: the credential change, the timer value in hours (where -1 means no
     * expiry), and whether that value equals the configured default.
     */
    private void sendEventToSmapi() {
        KPIFeature feature = KPIFeature.Change_Credentials;

        SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Guest_Wifi,
                KPIAppUsage.KPIEnteringMode.Within_Feature, feature, null), SmapiManager.UIeventElement.BUTTON);

        feature = KPIFeature.Timer_Value;

        SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Guest_Wifi,
                KPIAppUsage.KPIEnteringMode.Within_Feature, feature, String.valueOf(durationInHours)), SmapiManager.UIeventElement.BUTTON);

        feature = KPIFeature.Timer_Is_Default;

        boolean isDefault = durationInHours == AppConfigurator.getDefaultGuestTimerDuration();

        SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Guest_Wifi,
                KPIAppUsage.KPIEnteringMode.Within_Feature, feature, String.valueOf(isDefault)), SmapiManager.UIeventElement.BUTTON);

    }

    /**
     * Cancels any pending update along with its spinners, closes the warning dialog, and drops the
     * starting password.
     */
    @Override
    public void onPause() {
        if (setWifiDisp != null) {
            setWifiDisp.dispose();
            if(shouldDismissFullScreenSpinner())dismissFullScreenSpinner();
            dismissProgressBar();
        }

        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        oldPwd = null;

        super.onPause();
    }

    /**
     * Only hides the keyboard and reports the press as handled.
     */
    @Override
    public boolean onBackButtonPressed() {

        dismissKeyBoard();

        return true;
    }


    /**
     * Tells the base fragment this screen edits the guest band.
     */
    @Override
    public int bandType() {
        return CPE_WifiDetails.GUEST;
    }

    @Override
    public boolean isGuestWifi() {
        return true;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return EditGuestWifiFragment.class;
    }

    @Override
    public int toolbarTitle() {
        return R.string.edit_guest_wifi_toolbar_title;
    }

    @Override
    public AdvancedPasswordTextFieldView passwordInputTextField() {
        return passwordInputTextField;
    }

    @Override
    public PasswordTextFieldView passwordRepeatInputTextField() {
        return passwordRepeatInputTextField;
    }

    @Override
    public InputTextFieldView ssidInputTextField() {
        return ssidInputTextField;
    }

    @Override
    public CustomSwitchView passwordProtectionSwitch() {
        return passwordProtectionSwitch;
    }

    /**
     * WIFI_GUEST_UPDATE confirms the save. WIFI_GUEST_DISABLE_PASSWORD locks both password fields
     * and marks validation as passed so save is allowed. INVALID_ARGUMENT leaves the screen.
     */
    @Override
    public void onOkCalled(SectionsId fragmentTag, Bundle bundle) {
        if (fragmentTag == SectionsId.WIFI_GUEST_UPDATE) {
            updateGuestWifi();
        } else if (fragmentTag == SectionsId.WIFI_GUEST_DISABLE_PASSWORD) {
            passwordInputTextField.setEnable(false);
            passwordRepeatInputTextField.setEnable(false);
            setIsPasswordValid(true);
            setPasswordMatch(true);
            enableSaveButton();

        }else if(fragmentTag == SectionsId.INVALID_ARGUMENT){
            popBackStack();
        }
        oldPwd = null;
    }

    /**
     * Cancelling the disable-password warning puts the switch back on and re-enables both password
     * fields.
     */
    @Override
    public void onCancelCalled(SectionsId fragmentTag, Bundle bundle) {

        if (fragmentTag == SectionsId.WIFI_GUEST_DISABLE_PASSWORD) {
            passwordProtectionSwitch.setChecked(true);
            passwordInputTextField.setEnable(true);
            passwordRepeatInputTextField.setEnable(true);
        }else if(fragmentTag == SectionsId.INVALID_ARGUMENT){
            popBackStack();
        }
        oldPwd = null;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    /**
     * No single band is exposed to the base fragment, because the guest settings are written to
     * all bands at once.
     */
    @Override
    public CPE_WifiBandInfo currentBand() {
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Guest_Wifi;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Guest wifi edit details screen";
    }

    /**
     * Saved only with the timeout feature, which matches the condition onCreate uses when
     * restoring it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (AppConfigurator.hasGuestTimeoutFeature()) {
            outState.putInt("durationPosition", olderDurationPosition);
        }
    }

    /**
     * Any failed request hides both spinner types and shows the generic error.
     */
    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        dismissFullScreenSpinner();
        dismissProgressBar();

        showGenericErrorPopup();
    }

    /**
     * Any action other than SAVE leaves the screen without saving.
     */
    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
        if (action == OnUiUserInteractionListener.USER_ACTION.SAVE) {
            dismissKeyBoard();
            onSavePressed();
        }else {
            dismissKeyBoard();
            popBackStack();
        }
    }

    /**
     * Shows the configured durations as a horizontal row of chips; one click leaves exactly that
     * chip selected.
     */
    public class CustomDurationListAdapter extends RecyclerView.Adapter<CustomDurationListAdapter.DurationViewHolder> {

        public List<DurationSelection> durations;
        public LayoutInflater mInflater;
        public Context context;


        // data is passed into the constructor
        public CustomDurationListAdapter(Context context, List<DurationSelection> data) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            this.durations = data;


        }

        /**
         * Returns the first selected entry's hours, or the first entry when none is selected.
         */
        public Integer getSelectedDuration() {
            for (DurationSelection i : durations) {
                if (i.selected) {
                    return i.durationInt;
                }
            }
            return durations.get(0).durationInt;
        }

        // inflates the row layout from xml when needed
        @Override
        public DurationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.guest_wifi_section_duration_item, parent, false);
            return new DurationViewHolder(view);
        }

        // binds the data to the TextView in each row
        @Override
        public void onBindViewHolder(final DurationViewHolder holder, final int position) {
            holder.setData(durations.get(position), position);
        }

        // total number of rows
        @Override
        public int getItemCount() {
            return durations.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class DurationViewHolder extends RecyclerView.ViewHolder {
            private final CircularTextView timeView;

            public DurationViewHolder(View itemView) {
                super(itemView);

                timeView = itemView.findViewById(R.id.circularView);


            }

            /**
             * Only the first five positions get test ids; any later chip gets an empty id.
             */
            private void setIdsForAutomaticTests(int position) {
                String id;
                switch (position) {
                    case 0:
                        id = "edit_guest_wifi_first_duration_button";
                        break;
                    case 1:
                        id = "edit_guest_wifi_second_duration_button";
                        break;
                    case 2:
                        id = "edit_guest_wifi_third_duration_button";
                        break;
                    case 3:
                        id = "edit_guest_wifi_fourth_duration_button";
                        break;
                    case 4:
                        id = "edit_guest_wifi_fifth_duration_button";
                        break;
                    default:
                        id = "";
                }


                ViewUtils.setInfoForAutomaticTest(timeView, id);
            }

            /**
             * A null duration or the default timer duration is drawn as the infinity icon instead
             * of text.
             */
            private void setupDuration(DurationSelection durationValue) {
                if (durationValue.durationInt == null || durationValue.durationInt == AppConfigurator.getDefaultGuestTimerDuration()) {
                    selectInfiniteDuration(durationValue.selected);
                } else {
                    timeView.setText(durationValue.getDurationAsString());
                }
            }


            /**
             * Picks the selected or plain infinity icon for the right side and sets 7.5dp padding
             * on all sides.
             */
            private void selectInfiniteDuration(boolean isSelected) {
                Drawable rightDrawable;
                if (isSelected)
                    rightDrawable = ContextCompat.getDrawable(context, R.drawable.ic_infinity_selected);
                else
                    rightDrawable = ContextCompat.getDrawable(context, R.drawable.ic_infinity);

                timeView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

                timeView.setPadding((int) ViewUtils.convertDpToPixel(7.5f, context), (int) ViewUtils.convertDpToPixel(7.5f, context), (int) ViewUtils.convertDpToPixel(7.5f, context), (int) ViewUtils.convertDpToPixel(7.5f, context));
            }


            /**
             * The click selects only this position, records it in olderDurationPosition for state
             * saving, and redraws the whole list so the other chips lose their selection.
             */
            public void setData(DurationSelection durationItem, int position) {
                durationItem.circularTextView = timeView;
                setupDuration(durationItem);
                timeView.setSelected(durationItem.selected);
                timeView.setOnClickListener(view -> {
                    for (int i = 0; i < durations.size(); i++) {
                        durations.get(i).selected = i == position;
                        olderDurationPosition = position;
                    }

                    notifyDataSetChanged();
                });
                setIdsForAutomaticTests(position);

            }

        }

    }

    /**
     * One duration chip: its hours, the view it was last bound to, and whether it is selected.
     */
    public class DurationSelection {
        public Integer durationInt;
        public CircularTextView circularTextView;
        public boolean selected;

        private DurationSelection(Integer durationInt, boolean selected) {
            this.durationInt = durationInt;
            this.selected = selected;
        }

        /**
         * For example, 4 becomes "4H".
         */
        public String getDurationAsString() {
            return this.durationInt + "H";
        }
    }

    /**
     * Builds the chips from the configured durations and marks only the one at
     * olderDurationPosition. Example: three durations with position 0 selects the first; a saved
     * position of 2 selects the third.
     */
    private List<DurationSelection> getCurrentDurationValues() {
        List<Integer> allDurations = AppConfigurator.getGuestWifiDurations(getResources());
        List<DurationSelection> currentDuration = new ArrayList<>(allDurations.size());
        for (int i = 0; i < allDurations.size(); i++) {
            boolean isSelected = i == olderDurationPosition;
            currentDuration.add(new DurationSelection(allDurations.get(i), isSelected));
        }
        return currentDuration;
    }

}

/*
 * Screen for setting a new main Wi-Fi password after the protection type has changed. The caller
 * builds the arguments with getFragmentArguments, and onCreate reads them back. onCreateView hides
 * the SSID field, configures the password fields from AppConfigurator flags and picks the band.
 * Saving, from either the layout button or the toolbar SAVE action, opens a confirmation dialog
 * whose OK runs updateWifi, which sends the request through
 * CpeWifiManager.changePasswordAndProtection. The request ends in onSetupMainWifiReceiver or
 * onExceptionReceived, and onPause cancels it if it is still pending and restores the controls it
 * had locked.
 */
package belnetor.dma.ui.network.wifi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.textFields.AdvancedPasswordTextFieldView;
import com.ixvoza.source.ui.textFields.InputTextFieldView;
import com.ixvoza.source.ui.textFields.PasswordTextFieldView;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiBandInfo;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.models.obj_.util.WifiProtectionType;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.CustomSwitchView;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.passwordProtectionType.ProtectionTypeUtils;

public class ChangeProtectionPasswordFragment extends EditWifiBaseFragment {

    /**
     * Bundle keys shared by getFragmentArguments and onCreate, so both sides must use the same
     * constant or the read returns null or 0.
     */
    private static final String ARG_PROTECTION_TYPE = "param1";
    private static final String ARG_WIFI_DETAILS = "param2";
    private static final String ARG_WIFI_BAND = "param3";

    /**
     * Compared only against CPE_WifiDetails.BAND_5 in getCurrentBand, so any other value,
     * including the 0 left when there are no arguments, selects the 2.4 band.
     */
    private int bandType;
    private CPE_WifiBandInfo currentBand;
    private CPE_WifiMainDetail currentDetails;
    private WifiProtectionType _protectionType;

    private AdvancedPasswordTextFieldView passwordTextInput;
    private PasswordTextFieldView passwordRepeatInputTextField;
    private SourceButton saveButton;
    /**
     * Holds the pending password request so onPause can dispose it if the screen leaves first.
     */
    private Disposable setPassDisp;

    private TextView mainDescription;

    /**
     * Kept as a field so the cancel callback and onPause can dismiss the same dialog instance.
     */
    private DMADialogPopup alertDialog = null;

    public ChangeProtectionPasswordFragment() {
    }

    /**
     * Packs the three values under the keys onCreate expects; the protection type and details go
     * in as Serializable, so both types must be serializable.
     */
    public static Bundle getFragmentArguments(WifiProtectionType protectionType, CPE_WifiMainDetail currentDetails, int bandType) {
        Bundle arguments = new Bundle();

        arguments.putSerializable(ARG_PROTECTION_TYPE, protectionType);
        arguments.putSerializable(ARG_WIFI_DETAILS, currentDetails);
        arguments.putInt(ARG_WIFI_BAND, bandType);

        return arguments;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return ChangeProtectionPasswordFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Main wifi change password after protocol change screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Main_Wifi;
    }

    @Override
    public int toolbarTitle() {
        return R.string.wifi_section_change_protection_edit_password_title;
    }

    @Override
    public boolean isGuestWifi() {
        return false;
    }

    @Override
    public boolean onBackButtonPressed() {
        dismissKeyBoard();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the fields keep null and 0, so currentDetails stays null and
        // getCurrentBand leaves currentBand null.
        if (getArguments() != null) {
            _protectionType = (WifiProtectionType) getArguments().getSerializable(ARG_PROTECTION_TYPE);
            currentDetails = (CPE_WifiMainDetail) getArguments().getSerializable(ARG_WIFI_DETAILS);
            bandType = getArguments().getInt(ARG_WIFI_BAND);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_wifi, container, false);

        passwordTextInput = view.findViewById(R.id.input_network_password);
        passwordRepeatInputTextField = view.findViewById(R.id.edit_wifi_password_repeat);

        // The main field's validation rules depend on these configurator flags, so the same screen
        // validates differently per build.
        passwordTextInput.setIsNewRulesImplementation(true);
        passwordTextInput.setNeedsParticularRulesImplementation(AppConfigurator.needsParticularRulesSSIDPasswordValidation());
        passwordTextInput.setIsGigaHub(AppConfigurator.isGigahubTechnicolor());
        passwordTextInput.setIsVox25UK(AppConfigurator.isUKBuild() && AppConfigurator.isVox25Cisco());
        passwordTextInput.setIsCocusBackend(AppConfigurator.isCocusBackend());

        passwordRepeatInputTextField.setIsNewRulesImplementation(AppConfigurator.hasRepeatWifiPassword());
        passwordRepeatInputTextField.setIsVox25UK(AppConfigurator.isVox25Cisco() && AppConfigurator.isUKBuild());

        // Only the password field is edited here: hide the SSID, the description and the repeat field
        mainDescription = view.findViewById(R.id.edit_wifi_description);

        view.findViewById(R.id.input_network_name).setVisibility(View.GONE);
        mainDescription.setVisibility(View.GONE);

        passwordRepeatInputTextField.setVisibility(View.GONE);

        saveButton = view.findViewById(R.id.save_button);

        // The save control lives either in the layout or in the toolbar; when it is in the toolbar
        // the layout button is hidden, but setIdsForAutomaticTests still tags it, so it must still
        // be looked up.
        if (!AppConfigurator.hasSaveButtonInToolbar()) {
            saveButton.setup(SourceButtonType.Primary, R.string.str_edit_wifi_save_button);
            saveButton.setOnClickListener((v) -> showChangeWifiAlertDialog());
        } else {
            saveButton.setVisibility(View.GONE);
        }
        // Save starts disabled whichever control is used; disableSaveButton chooses the toolbar
        // menu or the layout button.
        disableSaveButton();

        // Maps the chosen protection type to the field's type so its rules match the new protocol;
        // the inherited pwdWatcher and passwordValidation hooks then follow the input.
        passwordTextInput.setup(ProtectionTypeUtils.INSTANCE.getProtectionTypeByWifiProtectionType(_protectionType));
        passwordTextInput.addCustomTextChangedListener(pwdWatcher);

        passwordTextInput.setIsVox25UK(AppConfigurator.isUKBuild() && AppConfigurator.isVox25Cisco());
        passwordTextInput.setPasswordValidationListener(passwordValidation);

        // Re-shows the repeat field and description hidden above and feeds the repeat field into
        // the same watcher as the main field.
        if (AppConfigurator.hasRepeatWifiPassword()) {
            passwordRepeatInputTextField.setVisibility(View.VISIBLE);
            mainDescription.setVisibility(View.VISIBLE);
            mainDescription.setText(R.string.edit_wifi_description);
            passwordRepeatInputTextField.addCustomTextChangedListener(pwdWatcher);
        }

        if (!AppConfigurator.hasShowPasswordIconInMainEditWiFi()) {
            passwordTextInput.setShowPasswordIconToBeNotVisible(true);
            passwordRepeatInputTextField.setShowPasswordIconToBeNotVisible(true);
        }

        // Must run after onCreate has read currentDetails and bandType, or currentBand stays null.
        getCurrentBand();

        setIdsForAutomaticTests();

        return view;
    }

    private void setIdsForAutomaticTests() {
        // The last two ids are passed as empty strings.
        passwordTextInput.setUniqueIdsForAutomaticTest("edit_main_wifi_password_text_field",
                "edit_main_wifi_show_password_button",
                "",
                "");
        saveButton.setIdForAutomaticTests("at_edit_main_wifi_save_button");
    }

    private void getCurrentBand() {
        if (currentDetails != null) {
            // For example, bandType equal to BAND_5 takes getBand5(); any other value takes
            // getBand2_4().
            currentBand = bandType == CPE_WifiDetails.BAND_5 ? currentDetails.getBand5() : currentDetails.getBand2_4();
        }
    }


    /**
     * Both save paths end here, so a confirmation always comes before the request; OK calls
     * updateWifi, and Cancel only dismisses the dialog.
     */
    private void showChangeWifiAlertDialog() {
        String message = getResources().getString(R.string.main_wifi_page_warning_save_changes_dialog_text);
        alertDialog = DMADialogPopup.newInstance(SectionsId.WIFI_PROTECTION_TYPE_INFO, R.string.warning, message, R.string.custom_dialog_ok, R.string.custom_dialog_cancel);
        alertDialog.setListener(new OnDialogFragmentListener() {
            @Override
            public void onCancelCalled(SectionsId customDialogIdentifier, Bundle arguments) {
                alertDialog.dismiss();
            }

            @Override
            public void onOkCalled(SectionsId customDialogIdentifier, Bundle arguments) {
                updateWifi();
            }
        });
        alertDialog.show(getChildFragmentManager(), "protection_type_update_popup");
    }

    /**
     * On success the local Wi-Fi cache is updated with currentDetails and the screen is popped; on
     * failure the spinner and progress bar are cleared, Save is re-enabled and an error popup is
     * shown.
     */
    private final Consumer<Boolean> onSetupMainWifiReceiver = success -> {
        if (shouldDismissFullScreenSpinner()) {
            dismissFullScreenSpinner();
        }
        dismissProgressBar();
        if (success) {
            CpeWifiManager.updateLocalWifiManager(currentDetails, null);
            popBackStack();
        } else {
            dismissFullScreenSpinner();
            enableSaveButton();
            showGenericErrorPopup();
        }
    };


    /**
     * The password is read when OK is pressed, not when the dialog opens.
     */
    private void updateWifi() {
        String password = passwordTextInput.getText();
        WifiProtectionType selectedProtectionType = _protectionType;
        dismissKeyBoard();
        // The full-screen spinner is used for builds flagged with latency in set main/guest; other
        // builds show the lighter progress bar.
        if (AppConfigurator.hasLatencyInSetMainGuest()) {
            showFullScreenSpinner();
        } else {
            showProgressBar();
        }
        // Disabled so a second tap cannot start a parallel request while this one is pending.
        disableSaveButton();
        // onException is the inherited error hook, and onExceptionReceived reacts to its errors.
        setPassDisp = CpeWifiManager.changePasswordAndProtection(bandType, selectedProtectionType, currentDetails, password, onSetupMainWifiReceiver, onException);
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        String message = "Change pass edit protection error. code: " + errorCode + " == " + error.toString();

        // Restores the same controls as the failure branch of onSetupMainWifiReceiver so the user
        // can try again.
        dismissFullScreenSpinner();
        dismissProgressBar();
        enableSaveButton();
        showGenericErrorPopup();
    }

    @Override
    public void onPause() {
        // Runs only while a request is still pending; it disposes the request and unlocks the
        // controls that updateWifi locked.
        if (setPassDisp != null && !setPassDisp.isDisposed()) {
            setPassDisp.dispose();
            dismissProgressBar();
            if (shouldDismissFullScreenSpinner()) dismissFullScreenSpinner();
            enableSaveButton();
        }

        // Dismisses the confirmation so it cannot call updateWifi after the screen is paused.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        super.onPause();
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
        // Any action other than SAVE closes the screen.
        if (action == OnUiUserInteractionListener.USER_ACTION.SAVE) {
            showChangeWifiAlertDialog();
        } else { /* in doubt just go back :) */
            dismissKeyBoard();
            popBackStack();
        }
    }

    private void disableSaveButton() {
        // The disabled state is shown by swapping the toolbar menu to its disabled variant, since
        // that button is not a view in this layout.
        if (AppConfigurator.hasSaveButtonInToolbar()) {
            onChangeToolbarMenu(R.menu.menu_button_save_disabled);
        } else {
            saveButton.setEnabled(false);
        }
    }

    /**
     * Nothing on this screen refreshes, so no disposable is returned.
     */
    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public int bandType() {
        return bandType;
    }

    @Override
    public CPE_WifiBandInfo currentBand() {
        return currentBand;
    }

    @Override
    public AdvancedPasswordTextFieldView passwordInputTextField() {
        return passwordTextInput;
    }

    @Override
    public PasswordTextFieldView passwordRepeatInputTextField() {
        return passwordRepeatInputTextField;
    }

    /**
     * This screen has no SSID field, so the password field is returned where the base class asks
     * for one.
     */
    @Override
    public InputTextFieldView ssidInputTextField() {
        return passwordTextInput;
    }

    /**
     * No protection switch or dialog listener exists on this screen, so these hooks return null.
     */
    @Override
    public CustomSwitchView passwordProtectionSwitch() {
        return null;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

}

/*
 * Lets the user change the SSID and password of one main Wi-Fi band, or of the premium network,
 * and sends the change to the CPE. Arguments read in onCreate supply the main details, the band
 * type and optional premium details; setupFieldsWithCurrentValues then picks the band being edited
 * (currentBand) and fills the fields. Saving is two steps: updateMainWifi copies the typed values
 * into newSsid and newPassword and shows a confirmation dialog, and onOkCalled writes them into
 * currentBand and starts one of four CpeWifiManager requests. The request result reaches
 * onSetupMainWifiReceiver, which updates the local Wi-Fi data and closes the screen, or shows an
 * error.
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

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.core.comm.NetworkManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.util.WiFiProtectionUtils;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiBandInfo;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiPremiumDetail;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.models.obj_.util.WifiType;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.CustomSwitchView;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.passwordProtectionType.ProtectionTypeUtils;

public class EditMainWifiFragment extends EditWifiBaseFragment implements OnDialogFragmentListener{

    private InputTextFieldView ssidInputTextField;
    private AdvancedPasswordTextFieldView passwordInputTextField;
    private PasswordTextFieldView passwordRepeatInputTextField;
    private SourceButton saveButton;
    private CPE_WifiMainDetail currentMainDetails;
    private int bandType;

    private String toolbarTestId;

    private CPE_WifiBandInfo currentBand;
    private Disposable setWifiDisp;
    private char[] newPassword;
    private String newSsid;
    private TextView mainDescription;
    private DMADialogPopup alertDialog = null;
    private boolean isCurrentBandSplitted = false;
    private CPE_WifiPremiumDetail currentPremiumDetails;

    /**
     * Ignores the details it receives and rebuilds the fields from this fragment's own state, then
     * removes the progress bar.
     */
    private final Consumer<CPE_WifiDetails> onWifiInfoReceived = cpeWifiDetails -> {
        setupFieldsWithCurrentValues();
        dismissProgressBar();
    };

    /**
     * On success the local Wi-Fi data is updated with the main and premium details (premium may be
     * null) before the screen is popped. On failure the full-screen spinner is dismissed even when
     * shouldDismissFullScreenSpinner would have kept it.
     */
    private final Consumer<Boolean> onSetupMainWifiReceiver = success -> {
        if (shouldDismissFullScreenSpinner())
            dismissFullScreenSpinner();
        dismissProgressBar();
        if (success) {
            CpeWifiManager.updateLocalWifiManager(currentMainDetails,currentPremiumDetails,null);
            popBackStack();
        } else {
            dismissFullScreenSpinner();
            showGenericErrorPopup();
        }
    };

    /**
     * Stores null premium details, so onCreate reads null and the screen takes the non-premium
     * paths in setupFieldsWithCurrentValues and onOkCalled.
     */
    public static Bundle getFragmentArguments(int bandType, CPE_WifiMainDetail mainDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("main_details", mainDetail);
        bundle.putInt("band_type", bandType);
        bundle.putSerializable("premium_details", null);
        return bundle;
    }

    /**
     * With non-null premium details, the main 2.4 GHz band is edited (or the premium 2.4 GHz band
     * if main details are null), and a BAND_2_4 save goes through
     * changeNameAndPasswordMainAndPremium.
     */
    public static Bundle getFragmentArguments(int bandType, CPE_WifiMainDetail mainDetail, CPE_WifiPremiumDetail premiumDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("main_details", mainDetail);
        bundle.putInt("band_type", bandType);
        bundle.putSerializable("premium_details", premiumDetail);
        return bundle;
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
    public Class<? extends Fragment> currentFragmentClass() {
        return EditMainWifiFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Main wifi edit ssid and password screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Main_Wifi;
    }

    @Override
    public boolean isGuestWifi() {
        return false;
    }

    @Override
    public AdvancedPasswordTextFieldView passwordInputTextField() {
        return passwordInputTextField;
    }

    /**
     * This screen exposes no protection switch, so it returns null.
     */
    @Override
    public CustomSwitchView passwordProtectionSwitch() {
        return null;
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
    public int toolbarTitle() {
        return R.string.edit_wifi_toolbar_title;
    }

    /**
     * Dropping the pending values means a cancelled dialog leaves currentBand untouched; a later
     * save captures them again from the fields.
     */
    @Override
    public void onCancelCalled(SectionsId sectionsId, Bundle bundle) {
        newSsid = null;
        newPassword = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the details stay null and bandType keeps its default of 0.
        if (getArguments()!= null){
            currentMainDetails = (CPE_WifiMainDetail) getArguments().getSerializable("main_details");
            bandType = getArguments().getInt("band_type");
            currentPremiumDetails = (CPE_WifiPremiumDetail) getArguments().getSerializable("premium_details");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_edit_wifi, container, false);
        SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Main_Wifi, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Enter_Change_Credentials, null), SmapiManager.UIeventElement.NA);

        ssidInputTextField = view.findViewById(R.id.input_network_name);
        // Every validation flag comes from AppConfigurator, so the same layout enforces different
        // SSID and password rules per build.
        ssidInputTextField.setIsNewRulesImplementation(AppConfigurator.hasNewRulesSSIDPasswordValidation());
        passwordInputTextField = view.findViewById(R.id.input_network_password);
        passwordInputTextField.setIsNewRulesImplementation(AppConfigurator.hasNewRulesSSIDPasswordValidation());
        passwordInputTextField.setNeedsParticularRulesImplementation(AppConfigurator.needsParticularRulesSSIDPasswordValidation());
        passwordInputTextField.setIsGigaHub(AppConfigurator.isGigahubTechnicolor());
        passwordInputTextField.setIsVox25UK(AppConfigurator.isUKBuild() && AppConfigurator.isVox25Cisco());
        passwordInputTextField.setIsCocusBackend(AppConfigurator.isCocusBackend());
        saveButton = view.findViewById(R.id.save_button);
        passwordRepeatInputTextField = view.findViewById(R.id.edit_wifi_password_repeat);
        mainDescription = view.findViewById(R.id.edit_wifi_description);
        // When the save action lives in the toolbar, onUiUserAction with SAVE calls updateMainWifi
        // instead; the in-page button starts disabled.
        if (!AppConfigurator.hasSaveButtonInToolbar()) {
            saveButton.setup(SourceButtonType.Primary, R.string.str_edit_wifi_save_button);
            saveButton.setOnClickListener((v) -> updateMainWifi());
            saveButton.setEnabled(false);
        } else {
            saveButton.setVisibility(View.GONE);
        }
        ssidInputTextField.addCustomTextChangedListener(ssidWatcher);
        passwordInputTextField.addCustomTextChangedListener(pwdWatcher);
        passwordInputTextField.setPasswordValidationListener(passwordValidation);
        // Must run after all views are found, because it shows or fills the repeat field, the
        // description and both inputs.
        setupFieldsWithCurrentValues();
        setIdsForAutomaticTests();
        return view;
    }

    @Override
    public void onExceptionReceived(int errorCode,Error_Response error, int requestCode) {
        String.valueOf(requestCode);
        dismissFullScreenSpinner();
        dismissProgressBar();
        showGenericErrorPopup();
    }

    @Override
    public void onOkCalled(SectionsId sectionsId, Bundle bundle) {
        // Only the WIFI_UPDATE dialog starts a save; builds with latency in set main/guest get the
        // full-screen spinner instead of the progress bar.
        if (sectionsId == SectionsId.WIFI_UPDATE) {
            if (AppConfigurator.hasLatencyInSetMainGuest())
                showFullScreenSpinner();
            else
                showProgressBar();
            SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Main_Wifi, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Change_Credentials, null), SmapiManager.UIeventElement.BUTTON);
            currentBand.setSSID(newSsid);
            // A null newPassword means no password text was captured, so the band keeps its
            // current password.
            if (newPassword != null)  currentBand.setPassword(String.valueOf(newPassword));
            // Runs after the dialog has already warned about it, so a protection type that must be
            // forced is replaced with the default just before sending.
            changeProtectionTypeIfNeeded();
            // Request choice, checked in order: PREMIUM uses the premium call; BAND_5 with split
            // bands uses the 5 GHz call; BAND_2_4 with premium details uses the main-and-premium
            // call. Anything else, for example BAND_5 on an unsplit setup (currentBand is then the
            // 5 GHz band), falls to the 2.4 GHz call with splitted false.
            if (bandType == CPE_WifiDetails.PREMIUM) {
                setWifiDisp = CpeWifiManager.changeNameAndPasswordPremiumWifi(
                        currentMainDetails,
                        currentBand,
                        onSetupMainWifiReceiver,
                        onException);
            } else if (bandType == CPE_WifiDetails.BAND_5 && isCurrentBandSplitted) {
                setWifiDisp = CpeWifiManager.changeNameAndPasswordMain5GHzWifi(true, currentPremiumDetails != null, currentBand, onSetupMainWifiReceiver, onException);
            } else if (bandType == CPE_WifiDetails.BAND_2_4 && currentPremiumDetails != null) { // handle update of premium to 2.4
                // The 5 GHz band is passed along only when the bands are not split; a split setup
                // passes null.
                setWifiDisp = CpeWifiManager.changeNameAndPasswordMainAndPremium(isCurrentBandSplitted, currentBand, isCurrentBandSplitted ? null : currentMainDetails.getBand5(), currentPremiumDetails, onSetupMainWifiReceiver, onException);
            } else {
                setWifiDisp = CpeWifiManager.changeNameAndPasswordMain2_4GHzWifi(isCurrentBandSplitted, currentBand, isCurrentBandSplitted ? null : currentMainDetails.getBand5(), onSetupMainWifiReceiver, onException);
            }
        }
        // Clears the captured password after any OK, whichever section sent it.
        newPassword = null;
    }

    @Override
    public void onPause() {
        // Disposing the in-flight request means its callback will not dismiss the progress bar or
        // the full-screen spinner, so both are dismissed here; the spinner stays while AppTimer
        // runs, as after a successful save.
        if (setWifiDisp != null) {
            setWifiDisp.dispose();
            if (shouldDismissFullScreenSpinner()) dismissFullScreenSpinner();
            dismissProgressBar();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        newPassword = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the band-specific title comes back when the user returns to this
        // screen.
        changeToolbarTitle();
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {
        // Any action other than SAVE closes the screen without sending anything.
        if (userAction == OnUiUserInteractionListener.USER_ACTION.SAVE) {
            updateMainWifi();
        } else {
            dismissKeyBoard();
            popBackStack();
        }
    }

    @Override
    public boolean onBackButtonPressed() {
        dismissKeyBoard();
        return true;
    }

    @Override
    public Disposable onRefreshRequired() {
        // Details passed as arguments need no fetch, so null is returned; otherwise the main Wi-Fi
        // info is requested and delivered to onWifiInfoReceived.
        return currentMainDetails != null ? null :
                CpeWifiManager.getWifiInfo(WifiType.main, onWifiInfoReceived, onException);
    }


    /*********
     * PRIVATE
     ******/
    private void assignSSID() {
        // Band types not listed here leave the SSID field unchanged.
        switch (bandType) {
            case CPE_WifiDetails.BAND_2_4:
            case CPE_WifiDetails.BAND_NOT_SPLIT:
            case CPE_WifiDetails.PREMIUM:
                ssidInputTextField.setTextPrefix(NetworkManager.getVodafoneMainPrefix(bandType), currentBand.getSSID());
                break;
            case CPE_WifiDetails.BAND_5:
                // A 5 GHz SSID whose content fails the check is replaced with one derived from the
                // 2.4 GHz SSID. A valid one is read from the main details' 5 GHz SSID, not from
                // currentBand.
                if (!CpeWifiManager.isSSIDContentValid(currentBand.getSSID(), bandType))
                    ssidInputTextField.setTextPrefix(NetworkManager.getVodafoneMainPrefix(bandType),
                            CpeWifiManager.get5GHzSSIDUpdated(isCurrentBandSplitted, currentMainDetails.getSsidBand2_4())
                    );
                else
                    ssidInputTextField.setTextPrefix(NetworkManager.getVodafoneMainPrefix(bandType), currentMainDetails.getSsidBand5());
                break;
        }
    }

    /**
     * Shared rule with showChangeWifiAlertDialog: the same check that picks the dialog warning
     * here swaps in the default protection type.
     */
    private void changeProtectionTypeIfNeeded() {
        if (WiFiProtectionUtils.forceToSupportedProtectionType(currentBand.getProtectionType())) {
            currentBand.setProtectionType(WiFiProtectionUtils.getDefaultProtectionType());
        }
    }

    private void changeToolbarTitle() {
        int title;
        // Only BAND_2_4 and BAND_5 get band-specific titles; PREMIUM, BAND_NOT_SPLIT and any other
        // value use the generic title.
        switch (bandType) {
            case CPE_WifiDetails.BAND_2_4:
                title = R.string.edit_wifi_toolbar_title_2_4;
                break;
            case CPE_WifiDetails.BAND_5:
                title = R.string.edit_wifi_toolbar_title_5;
                break;
            default:
                title = R.string.edit_wifi_toolbar_title;
        }
        onChangeToolbarTitle(title);
        onChangeToolbarTestId(toolbarTestId);
    }

    private void setIdsForAutomaticTests() {
        ssidInputTextField.setUniqueIdsForAutomaticTest("edit_main_wifi_ssid_text_field", "", "", "");
        passwordInputTextField.setUniqueIdsForAutomaticTest("edit_main_wifi_password_text_field", "edit_main_wifi_show_password_button","","");
        // The repeat field reuses the main field's show-password button id.
        passwordRepeatInputTextField.setUniqueIdsForAutomaticTest("at_edit_main_wifi_repeat_password_text_field", "edit_main_wifi_show_password_button","","");
        saveButton.setIdForAutomaticTests("at_edit_main_wifi_save_button");
    }

    private void setupFieldsWithCurrentValues() {

        // The split flag is read first because assignSSID, reached through updateView, uses it for
        // the 5 GHz SSID.
        if (currentMainDetails != null) {
            isCurrentBandSplitted = currentMainDetails.isSplitWifi();
        }

        // With premium details, bandType plays no part: for example, BAND_5 plus premium and main
        // details still edits the main 2.4 GHz band. Only without premium details does BAND_5
        // select the main 5 GHz band.
        if (currentPremiumDetails != null && currentMainDetails != null) {
            currentBand = currentMainDetails.getBand2_4();
        } else if (currentPremiumDetails != null) {
            currentBand = currentPremiumDetails.getBand24();
        } else {
            currentBand = bandType == CPE_WifiDetails.BAND_5 ? currentMainDetails.getBand5() : currentMainDetails.getBand2_4();
        }

        if (AppConfigurator.hasRepeatWifiPassword()){
            passwordRepeatInputTextField.setVisibility(View.VISIBLE);
            // The repeat field shares pwdWatcher with the main password field, so edits in either
            // one reach the same handler.
            passwordRepeatInputTextField.addCustomTextChangedListener(pwdWatcher);
        }
        if (!AppConfigurator.hasShowPasswordIconInMainEditWiFi()){
            passwordInputTextField.setShowPasswordIconToBeNotVisible(true);
            passwordRepeatInputTextField.setShowPasswordIconToBeNotVisible(true);
        }
        if (AppConfigurator.hasBottomDescriptionInMainEditWiFi()){
            mainDescription.setVisibility(View.VISIBLE);
            mainDescription.setText(R.string.edit_wifi_description);
        }
        updateView();
    }

    private void showChangeWifiAlertDialog() {
        String message;
        // Checked before onOkCalled changes the protection type, so the WEP-specific warning can
        // describe the switch to the default.
        if (WiFiProtectionUtils.forceToSupportedProtectionType(currentBand.getProtectionType())) {
            message = getResources().getString(R.string.main_wifi_page_warning_save_changes_dialog_text_wep_sercomm);
        } else {
            message = getResources().getString(R.string.main_wifi_page_warning_save_changes_dialog_text);
        }
        // Kept in a field so onPause can dismiss an open dialog. Its WIFI_UPDATE id is the section
        // onOkCalled acts on.
        alertDialog = DMADialogPopup.newInstance(SectionsId.WIFI_UPDATE,
                R.string.warning, message, R.string.custom_dialog_ok, R.string.custom_dialog_cancel);
        alertDialog.show(getChildFragmentManager(), "wifi_update_popup");
    }

    private void updateMainWifi() {
        dismissKeyBoard();
        // Without a band there is nothing to write into, so the error popup replaces the
        // confirmation dialog.
        if (currentBand == null) {
            showGenericErrorPopup();
            return;
        }
        // A null SSID text becomes an empty string, so onOkCalled always sets a non-null SSID.
        String new_ssid = ssidInputTextField.getText() != null ? ssidInputTextField.getText() : "";
        String new_password = passwordInputTextField.getText();
        newSsid = new_ssid;
        // Kept as a char array and cleared after OK, cancel and pause. A null password leaves the
        // previous value, normally null after clearing.
        if (new_password != null) newPassword = new_password.toCharArray();

        showChangeWifiAlertDialog();
    }

    private void updateView() {
        if (currentBand.getSSID() != null) {
            assignSSID();
        }
        if (currentBand.getPassword() != null) {
            // The stored password is prefilled only when the password-visibility restriction is
            // off; otherwise both password fields start empty.
            if (!AppConfigurator.hasRestrictionPasswordVisibilityFeature()) {
                passwordInputTextField.setText(currentBand.getPassword());
                if (AppConfigurator.hasRepeatWifiPassword()){
                    passwordRepeatInputTextField.setText(currentBand.getPassword());
                }
            }
        }
        // Runs whether or not SSID and password exist, so currentBand must be non-null by now.
        passwordInputTextField.setup(ProtectionTypeUtils.INSTANCE.getProtectionTypeByWifiProtectionType(currentBand.getProtectionType()));
    }
}

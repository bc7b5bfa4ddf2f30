/*
 * Shows the Wi-Fi name and password read from a scanned label, lets the user correct them, and
 * tries to join that network. onCreate reads the values from the Bundle built by getArgs, and
 * onCreateView fills the two fields and wires a shared watcher that enables Confirm only while
 * both fields hold text. Confirm runs connectToNetwork, which shows progress, disables both
 * buttons and calls the NetworkManager helper for the device's API level. A failed call shows an
 * error dialog, while a successful one starts a 20-second timer that opens the first onboarding
 * screen. Pressing OK on the dialog or pausing the fragment cancels that timer.
 */
package belnetor.dma.ui.scanning.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;
import com.huawei.hms.ml.scan.HmsScan;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.textFields.InputTextFieldView;
import com.ixvoza.superconnect.R;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.concurrent.TimeUnit;

import belnetor.dma.core.comm.NetworkManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.onboarding.BaseOnboardingFragment;
import belnetor.dma.ui.scanning.google.LabelScannerFragment;
import belnetor.dma.ui.scanning.huawei.HuaweiLabelScannerFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ProgressMonitoring;
import belnetor.dma.ui.utils.views.ViewUtils;

public class LabelScannerResultsFragment extends BaseOnboardingFragment implements OnDialogFragmentListener {

    private InputTextFieldView editableSSID;
    private InputTextFieldView editablePwd;
    private SourceButton buttonConfirm;
    private SourceButton buttonTryAgain;

    private FragmentUiConfig uiConfig;

    /**
     * Both start empty so the fields have a value when no arguments were passed; onCreate
     * overwrites them from the Bundle.
     */
    private String ssid = "";
    private String password = "";
    /**
     * Holds a Wi-Fi encryption constant from whichever scanner library is active and is passed
     * unchanged to NetworkManager.
     */
    private int encryptionType;

    private TextWatcher textWatcher;
    /**
     * Keeps the pending navigation timer so onPause and onOkCalled can cancel it before it fires.
     */
    private Disposable wifiConnectionDisposable;

    private AppCompatTextView titleText;
    private AppCompatTextView subtitleText;

    /**
     * Progress is shown and both buttons are disabled first; each failure path returns through
     * showConnectionErrorDialog, which undoes both, so the timer starts only after a successful
     * helper call.
     */
    private void connectToNetwork() {
        showProgressBar();
        setButtonsState(false);
        // Below API 29 the helper joins the network itself, so no settings screen is opened.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // connect to the specified network
            boolean result = NetworkManager.connectToWifiNetwork(AppConfigurator.getAppContext(), editableSSID.getText(), editablePwd.getText(), encryptionType);
            if (!result) {
                showConnectionErrorDialog();
                return;
            }
        } else {
            // From API 29 the helper's result is checked, then system Wi-Fi settings open so the
            // user can finish joining.
            boolean result = NetworkManager.connectToWifiNetworkAndroid11(AppConfigurator.getAppContext(), editableSSID.getText(), editablePwd.getText(), encryptionType);
            if (!result) {
                showConnectionErrorDialog();
                return;
            }
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
        // If the fragment is still running after 20 seconds, the timer navigates to the first
        // onboarding screen whether or not the network was actually joined.
        startWiFiConnectionTimer();
    }

    /**
     * The null check is needed because the timer exists only after a successful connect, and the
     * disposed check makes repeated calls harmless.
     */
    private void disposeWiFiConnectionTimer() {
        if (wifiConnectionDisposable != null && !wifiConnectionDisposable.isDisposed()) {
            wifiConnectionDisposable.dispose();
        }
    }

    /**
     * The keys written here must match the ones onCreate reads, or the fields open empty.
     */
    public static Bundle getArgs(String ssid, String pwd, int encryptionType) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_SSID", ssid);
        bundle.putString("ARG_PWD", pwd);
        bundle.putInt("ARG_ENCRYPTION_TYPE", encryptionType);
        return bundle;
    }

    /**
     * Each field gets the same watcher, so editing either one re-evaluates the Confirm button.
     */
    private void initializeTextFields(TextWatcher textWatcher) {
        editableSSID.setText(!ssid.isEmpty() ? ssid : "");
        editableSSID.addCustomTextChangedListener(textWatcher);
        editablePwd.setText(!password.isEmpty() ? password : "");
        editablePwd.addCustomTextChangedListener(textWatcher);
    }

    private void setIdsForAutomaticTests() {
        ViewUtils.setInfoForAutomaticTest(titleText, "at_ocr_result_screen_title_label");
        ViewUtils.setInfoForAutomaticTest(subtitleText, "at_ocr_result_screen_subtitle_label");
        buttonTryAgain.setIdForAutomaticTests("at_ocr_result_screen_try_again_button");
        buttonConfirm.setIdForAutomaticTests("at_ocr_result_screen_confirm_button");

        editableSSID.setUniqueIdsForAutomaticTest("at_ocr_result_screen_edit_ssid_title",
                "at_ocr_result_screen_edit_ssid_subtitle",
                "at_ocr_result_screen_edit_ssid_text",
                "at_ocr_result_edit_ssid_image");

        editablePwd.setUniqueIdsForAutomaticTest("at_ocr_result_screen_edit_password_title",
                "at_ocr_result_screen_edit_password_subtitle",
                "at_ocr_result_screen_edit_password_text",
                "at_ocr_result_edit_password_image");
    }

    /**
     * Hides progress and re-enables both buttons so the user can edit and retry. The dialog is
     * shown on the child fragment manager, and its OK reaches onOkCalled through
     * getOnDialogFragmentListener.
     */
    private void showConnectionErrorDialog() {
        dismissProgressBar();
        setButtonsState(true);

        DMADialogPopup customDialog = DMADialogPopup.newInstance(SectionsId.INVALID_SSID_OR_PASSWORD,
                R.string.generic_error_message,
                getResources().getString(R.string.str_ocr_scan_result_screen_wifi_connection_error),
                R.string.custom_dialog_ok, 0);

        customDialog.show(getChildFragmentManager(), "error_dialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ssid = getArguments().getString("ARG_SSID");
            password = getArguments().getString("ARG_PWD");
            // When the key is missing, the default is WPA in the Huawei scanner's constants or in
            // the Google vision constants, matching the scanner that produced the values.
            encryptionType = getArguments().getInt("ARG_ENCRYPTION_TYPE", AppConfigurator.isHuawei() ? HmsScan.WiFiConnectionInfo.WPA_MODE_TYPE : Barcode.WiFi.WPA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scanner_results, container, false);

        titleText = rootView.findViewById(R.id.scanner_results_title);
        subtitleText = rootView.findViewById(R.id.scanner_results_subtitle);

        editableSSID = rootView.findViewById(R.id.ssid_editable);
        editablePwd = rootView.findViewById(R.id.password_editable);

        buttonConfirm = rootView.findViewById(R.id.action_button_top);
        buttonTryAgain = rootView.findViewById(R.id.action_button_bottom);

        // set buttons styles
        buttonConfirm.setup(SourceButtonType.Primary, R.string.label_confirm);
        buttonTryAgain.setup(SourceButtonType.Tertiary, R.string.try_again);

        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit, so clearing either field disables Confirm until both hold
                // text again.
                buttonConfirm.setEnabled(editableSSID.isNotEmpty() && editablePwd.isNotEmpty());

            }
        };

        initializeTextFields(textWatcher);

        buttonConfirm.setOnClickListener(view -> {
            connectToNetwork();
        });

        // Two pops remove this screen and the entry beneath it before the platform-specific
        // scanner fragment is opened again with no arguments.
        buttonTryAgain.setOnClickListener(view -> {
            popBackStack();
            popBackStack();
            SecondaryFragmentManager.showSecondaryFragment((
                            AppConfigurator.isHuawei() ? HuaweiLabelScannerFragment.class :
                                    LabelScannerFragment.class).getName(),
                    null, getContext());
        });

        // The enabling is posted to the main looper, so it runs after view creation finishes and
        // enables Confirm even if a field is empty.
        setButtonsState(true);
        setIdsForAutomaticTests();

        return rootView;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built on first request and then reused for every later call.
        if (null == uiConfig)
            uiConfig = new FragmentUiConfig(R.string.str_ocr_scan_result_screen_title,
                    0,
                    false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                    false,
                    null,
                    this);
        return uiConfig;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Onboarding;
    }

    @Override
    public ProgressMonitoring.ProgressStep defaultProgressMonitoringValue() {
        return ProgressMonitoring.ProgressStep.Step_5;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {

    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public void onOkCalled(SectionsId callerId, Bundle args) {
        // OK on the error dialog hides any remaining progress and cancels a pending timer.
        dismissProgressBar();
        disposeWiFiConnectionTimer();
    }

    @Override
    public void onCancelCalled(SectionsId callerId, Bundle args) {

    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {

        return LabelScannerResultsFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "OCR result screen";
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops the 20-second navigation from firing while this screen is not in
        // the foreground.
        disposeWiFiConnectionTimer();
    }

    /**
     * Posting to the main looper lets callers on any thread change the buttons; the change happens
     * on a later loop pass, not immediately.
     */
    private void setButtonsState(boolean enabled) {
        // posting on the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            buttonTryAgain.setEnabled(enabled);
            buttonConfirm.setEnabled(enabled);
        });
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    private void startWiFiConnectionTimer() {

        // In RxJava 2, delay without a scheduler emits on the computation scheduler, so onComplete
        // runs off the main thread. Errors are ignored.
        wifiConnectionDisposable = Completable.complete()
                .delay(20L, TimeUnit.SECONDS)
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        DMANavigationCL.getInstance().showFirstOnBoard();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}

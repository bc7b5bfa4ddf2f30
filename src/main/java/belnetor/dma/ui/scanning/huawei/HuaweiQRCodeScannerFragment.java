/*
 * Scans QR codes with the Huawei scan analyser and, when a code carries Wi-Fi details, joins that
 * network. Below API 29 it connects directly; from API 29 on it suggests the network, opens the
 * system Wi-Fi screen, and treats the return to this fragment as success. After success it either
 * starts another flow or waits five seconds before navigating to the first onboarding screen.
 * Failures and a 60-second scan timeout show an inline error with buttons for manual entry or a
 * new scan. The qrCodeDetected flag makes only one detection act until a retry or a connection
 * error clears it.
 */
package belnetor.dma.ui.scanning.huawei;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.concurrent.TimeUnit;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.NetworkManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.onboarding.wizard.WizardSetupConnectionFragment;
import belnetor.dma.ui.swat.onboard.SwatFlowUtils;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.uicomm.VodafoneSpinnerConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.error.FlatErrorView;

/**
 * Fragment used to scan WiFi QR codes.
 */
public class HuaweiQRCodeScannerFragment extends HuaweiScannerBaseFragment {

    // Errors
    private final int ERROR_SCANNING_TIMEOUT = 6;
    /**
     * These codes are only switch keys for showErrorView. The timeout code gets a warning and only
     * the manual-entry button, the no-Wi-Fi code gets the wrong-QR message, and every other code,
     * connection failure included, gets the generic message.
     */
    private final int ERROR_CONNECT_TO_WIFI = 5;
    private final int ERROR_NO_WIFI_QR_CODE = 4;
    private final int GENERIC_ERROR = 3;

    // Request code for the WiFi settings screen
    private final int ACTION_WIFI_SETTINGS = 100;

    /**
     * Inflated in onCreateView; disableButtons and showButtonNavigation look up the action buttons
     * through it, so they need the view to exist.
     */
    private View root;
    private FlatErrorView flatErrorView;

    private FragmentUiConfig uiConfig;
    /**
     * Set on the first handled detection so later frames are ignored; cleared by the retry button
     * or a connection error so scanning can act again.
     */
    private boolean qrCodeDetected = false;
    /**
     * cameraDisposable holds the 60-second scan-timeout subscription rather than the camera
     * itself; wifiConnectionDisposable holds the 5-second delay before navigation. Both are
     * disposed in onPause.
     */
    private Disposable cameraDisposable, wifiConnectionDisposable;
    /**
     * Set when the system Wi-Fi screen returns a result; onResume then takes the success path
     * instead of restarting the scan timeout.
     */
    private Boolean wifiSetupFromSettings = false;

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return HuaweiQRCodeScannerFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Basic Huawei QRCode scanner screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Onboarding;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public void onCameraCreationError() {
        showErrorView(GENERIC_ERROR);
    }

    @Override
    public void onCameraPermissionDenied() {
        // Without camera permission the user goes straight to manual Wi-Fi entry.
        openFallbackSolution();
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        showErrorView(GENERIC_ERROR);
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION user_action) {
        if (user_action == OnUiUserInteractionListener.USER_ACTION.CLOSE) {
            // The close icon from the toolbar menu set in onGetFragmentUiconfig leaves the screen.
            popBackStack();
        }
    }

    /*
     * NETWORK SETUP
     */
    private void openFallbackSolution() {
        //Pop back twice, then show the manual entry WiFi fragment
        popBackStack();
        // Pops this screen and the entry beneath it, so leaving manual entry does not return here,
        // then opens the connection wizard in manual mode.
        popBackStack();
        SecondaryFragmentManager.showSecondaryFragment(WizardSetupConnectionFragment.class.getName(), WizardSetupConnectionFragment.Companion.getFragmentArguments(WizardSetupConnectionFragment.WizardConnType.MANUAL), getContext());
    }

    /*
     * Callback of WiFi connection error
     */
    private void onWiFiConnectionError() {
        // Clearing the flag lets the retry button, which this error view shows, accept a new code.
        qrCodeDetected = false;
        showErrorView(ERROR_CONNECT_TO_WIFI);
    }

    /*
     * WIFI CONNECTION FLOW
     */

    /*
     * Callback of WiFi connection success
     */
    private void onWiFiConnectionSucceed() {
        if(AppConfigurator.isPhoenixLiteEnabled())
        {
            // Without an attached context the flow is skipped and nothing else happens.
            if(getContext() != null)
                SwatFlowUtils.INSTANCE.startSwatActiveFlow(getContext());
        }
        else {
            // Stops the camera, hides the spinner, shows progress and then waits 5 seconds before
            // navigating.
            stopCamera();
            onChangeVodafoneSpinner(new VodafoneSpinnerConfig(false));
            showProgressBar();
            startWiFiConnectionTimer();
        }
    }


    @SuppressWarnings("deprecation")
    private void performWiFiConnectionProgrammatically(HmsScan barcode) {
        // The boolean from NetworkManager decides success or failure right away; no later callback
        // is awaited.
        if (NetworkManager.connectToWifiNetwork(AppConfigurator.getAppContext(), barcode.getWiFiConnectionInfo().ssidNumber, barcode.getWiFiConnectionInfo().password, barcode.getWiFiConnectionInfo().cipherMode)) {
            onWiFiConnectionSucceed();
        } else {
            onWiFiConnectionError();
        }
    }

    private void performWiFiConnectionManual(HmsScan barcode) {
        // A true result only means the network setup was accepted. The Wi-Fi settings screen then
        // opens with request code 100 (ACTION_WIFI_SETTINGS), and success is reported in onResume
        // after onActivityResult marks the return.
        if (NetworkManager.connectToWifiNetworkAndroid11(AppConfigurator.getAppContext(), barcode.getWiFiConnectionInfo().ssidNumber, barcode.getWiFiConnectionInfo().password, barcode.getWiFiConnectionInfo().cipherMode)) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(intent, ACTION_WIFI_SETTINGS);
        } else {
            onWiFiConnectionError();
        }
    }

    /*
     * CAMERA SCANNING FLOW
     */
    @Override
    public void onBarcodeDetected(MLAnalyzer.Result detections, boolean isOCR) {
        // The cast reads the first analysed entry on every callback, even when the flag already
        // blocks handling, so the analyser must report at least one result.
        HmsScan barcode = (HmsScan) detections.getAnalyseList().valueAt(0);
        if (!qrCodeDetected) {
            // The camera is stopped, the timeout is disposed and the buttons are disabled before
            // the flag is set and the connection begins, so a second frame cannot start another
            // attempt.
            stopCamera();
            disposeCamera();
            disableButtons();
            qrCodeDetected = true;

            if (barcode.getWiFiConnectionInfo() != null) {
                String result = "Barcode detected!!!!" +
                        "\nSSID: " + barcode.getWiFiConnectionInfo().ssidNumber +
                        "\nProtection type: " + barcode.getWiFiConnectionInfo().cipherMode +
                        "\nPassword: " + barcode.getWiFiConnectionInfo().password;

                // Below API 29 the connection is made in code. From API 29 on the app suggests the
                // network and then opens the system Wi-Fi screen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    performWiFiConnectionProgrammatically(barcode);
                } else {
                    performWiFiConnectionManual(barcode);
                }
            } else {
                // A readable code without Wi-Fi details shows the wrong-QR error. The flag stays
                // true, so only the retry button resumes detection.
                showErrorView(ERROR_NO_WIFI_QR_CODE);
            }
        }
    }

    private void disableButtons() {
        // Posted to the main looper because detection callbacks may not arrive on the UI thread;
        // the buttons come back on when showButtonNavigation runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            ConstraintLayout action_buttons = root.findViewById(R.id.action_buttons);
            SourceButton first_button = action_buttons.findViewById(R.id.action_button_top);
            SourceButton second_button = action_buttons.findViewById(R.id.action_button_bottom);
            first_button.setEnabled(false);
            second_button.setEnabled(false);
        });
    }

    private void disposeCamera() {
        if (cameraDisposable != null && !cameraDisposable.isDisposed()) {
            cameraDisposable.dispose();
        }
    }

    private void disposeWiFiConnectionTimer() {
        if (wifiConnectionDisposable != null && !wifiConnectionDisposable.isDisposed()) {
            wifiConnectionDisposable.dispose();
        }
    }

    private void hideErrorView() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (flatErrorView != null) {
                flatErrorView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void showErrorView(int error) {
        // The whole update is posted to the main looper because the timeout calls this from
        // RxJava's delay, which by default completes on the computation scheduler. It also
        // disposes the timeout so it cannot fire over an error already shown.
        new Handler(Looper.getMainLooper()).post(() -> {
            dismissProgressBar();
            disposeCamera();

            flatErrorView.setVisibility(View.VISIBLE);

            switch (error) {
                // Only this branch leaves stopCamera uncalled, and the KPI below records the
                // timeout feature for it and the warning feature for every other code.
                case ERROR_SCANNING_TIMEOUT:
                    flatErrorView.setup(FlatErrorView.ErrorType.Warning, R.string.str_qrcode_scanning_popup_info);
                    break;
                case ERROR_NO_WIFI_QR_CODE:
                    stopCamera();
                    flatErrorView.setup(FlatErrorView.ErrorType.Error, R.string.str_qrcode_scanning_popup_wrong_qrcode_error);
                    break;
                default:
                    stopCamera();
                    flatErrorView.setup(FlatErrorView.ErrorType.Error, R.string.str_qrcode_scanning_popup_generic_error);
                    break;
            }
            showButtonNavigation(error);

            //KPI TRACKING
            KPIAppUsage eventKPI = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, error == ERROR_SCANNING_TIMEOUT ? KPIFeature.Open_ScanQRCode_PopUp_Timeout : KPIFeature.Open_ScanQRCode_PopUp_Warning, null);
            SmapiManager.trackEvent(eventKPI, SmapiManager.UIeventElement.NA);
        });
    }

    private void showButtonNavigation(int error) {
        // Runs inside showErrorView's main-thread post. It swaps the hint text for the action
        // buttons and re-enables both buttons that disableButtons turned off.
        AppCompatTextView bottom_text = root.findViewById(R.id.bottom_text);
        ConstraintLayout action_buttons = root.findViewById(R.id.action_buttons);
        bottom_text.setVisibility(View.GONE);
        action_buttons.setVisibility(View.VISIBLE);

        SourceButton first_button = action_buttons.findViewById(R.id.action_button_top);
        SourceButton second_button = action_buttons.findViewById(R.id.action_button_bottom);

        first_button.setIdForAutomaticTests("at_wifi_connection_scan_qr_code_first_button");
        second_button.setIdForAutomaticTests("at_wifi_connection_scan_qr_code_second_button");

        first_button.setEnabled(true);
        second_button.setEnabled(true);

        //The first button switches to the manual input
        first_button.setOnClickListener(v -> {
            /*
             * KPI TRACKING
             */
            final KPIAppUsage eventKPI = new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.Enter_Wifi_Instruction,"manualInput"
            );
            SmapiManager.trackEvent(eventKPI, SmapiManager.UIeventElement.BUTTON);

            openFallbackSolution();
        });

        // For example, after the 60-second timeout (code 6) only the manual-entry button shows.
        // Codes 3, 4 and 5 add a try-again button that restarts scanning.
        if (error != ERROR_SCANNING_TIMEOUT) {
            first_button.setup(SourceButtonType.Primary, getString(R.string.str_qrcode_scanning_use_manual_input_button));
            first_button.setVisibility(View.VISIBLE);
            second_button.setup(SourceButtonType.Tertiary, getString(R.string.str_qrcode_scanning_try_again_button));
            second_button.setVisibility(View.VISIBLE);
            //The second button restarts the scanning
            second_button.setOnClickListener(v ->
            {
                /*
                 * KPI TRACKING
                 */
                final KPIAppUsage eventKPI = new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Enter_ScanQRCode,null);

                SmapiManager.trackEvent(eventKPI, SmapiManager.UIeventElement.BUTTON);

                bottom_text.setVisibility(View.VISIBLE);
                action_buttons.setVisibility(View.GONE);
                // Hides the buttons, clears the flag and error, restarts the camera and arms a
                // fresh 60-second timeout in cameraDisposable; the previous one was disposed in
                // showErrorView.
                qrCodeDetected = false;

                hideErrorView();
                startCamera();

                startCameraTimeout();
            });
        } else {
            first_button.setup(SourceButtonType.Primary, getString(R.string.str_qrcode_scanning_use_manual_input_button));
            second_button.setVisibility(View.GONE);
        }
    }

    private void startCameraTimeout() {
        // Completes after 60 seconds unless disposed by onPause, a detection or an error. For
        // example, pausing at 40 seconds and resuming starts a full new 60 seconds from onResume.
        cameraDisposable = Completable.complete()
                .delay(60, TimeUnit.SECONDS)
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // A detection that already happened wins over a timeout that fires
                        // afterwards.
                        if (!qrCodeDetected) {
                            showErrorView(ERROR_SCANNING_TIMEOUT);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void startWiFiConnectionTimer() {
        // Navigation happens 5 seconds after success; onPause disposes this delay, so leaving the
        // screen first cancels it.
        wifiConnectionDisposable = Completable.complete()
                .delay(5, TimeUnit.SECONDS)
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_qrcode_scanner_huawei, container, false);
        flatErrorView = root.findViewById(R.id.error_view);
        // The error view is held here once, and showErrorView and hideErrorView only toggle and
        // reconfigure it.
        flatErrorView.setIdsForAutomaticTests("at_wifi_connection_scan_qr_code_popup");
        return root;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built lazily on first request and cached, so later calls return the same config.
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(R.string.str_wizard_connection_qrcode_toolbar, R.menu.menu_close_icon, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this);
        }

        return uiConfig;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both timers stop while paused, so neither the timeout error nor the navigation can fire
        // on a hidden screen.
        disposeCamera();
        disposeWiFiConnectionTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Android delivers the result of the settings screen before onResume, so returning from it
        // takes the success path. Any other resume restarts the scan timeout.
        if(wifiSetupFromSettings)
            onWiFiConnectionSucceed();
        else
            startCameraTimeout();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the request code is checked; any resultCode, including a cancel, counts as having
        // visited settings.
        if(requestCode == ACTION_WIFI_SETTINGS)
        {
            wifiSetupFromSettings = true;
        }
    }
}

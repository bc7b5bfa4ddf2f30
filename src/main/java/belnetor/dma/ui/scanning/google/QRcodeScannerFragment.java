/*
 * Scans QR codes through the camera callbacks of ScannerBaseFragment and, when a code carries WiFi
 * credentials, joins that network and then moves on to onboarding. Below Android Q it connects
 * directly. From Q on it calls NetworkManager, opens the system WiFi settings, and resumes the
 * flow in onResume once onActivityResult has set wifiSetupFromSettings. A 60-second timeout runs
 * while scanning. All failures go through showErrorView, which shows FlatErrorView and the action
 * buttons and sends a KPI event. The qrCodeDetected flag is shared between detection, the timeout
 * and the retry button, so only one scan result is handled at a time.
 */
package belnetor.dma.ui.scanning.google;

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

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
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

public class QRcodeScannerFragment extends ScannerBaseFragment {

    private View root;
    private FlatErrorView flatErrorView;
    private FragmentUiConfig uiConfig;
    /**
     * Set to true on the first handled detection; set back to false on a connection error or a
     * retry. While true, further detections are ignored and the timeout shows nothing.
     */
    private boolean qrCodeDetected;
    /**
     * Subscription of the 60-second scanning timeout. It is disposed on pause, on detection and
     * whenever an error view is shown, so a stale timeout cannot raise a second error.
     */
    private Disposable cameraDisposable;
    /**
     * Subscription of the 5-second delay before navigating to onboarding; disposed on pause.
     */
    private Disposable wifiConnectionDisposable;
    /**
     * Set only after the WiFi settings screen returns, and read in onResume to finish the
     * connection flow there instead of restarting the scan timeout.
     */
    private Boolean wifiSetupFromSettings;

    /**
     * Error codes passed to showErrorView and showButtonNavigation; only their distinctness
     * matters to the switches.
     */
    private final int ERROR_SCANNING_TIMEOUT = 6;
    private final int ERROR_CONNECT_TO_WIFI = 5;
    private final int ERROR_NO_WIFI_QR_CODE = 4;
    private final int GENERIC_ERROR = 3;
    /**
     * Request code for the WiFi settings activity, matched in onActivityResult.
     */
    private final int ACTION_WIFI_SETTINGS = 100;

    public QRcodeScannerFragment() {
        super();
        qrCodeDetected = false;
        wifiSetupFromSettings = false;
    }

    /**
     * Resets the detection state and shows the WiFi connection error
     */
    private void onWiFiConnectionError() {
        // Clearing the flag lets the retry button scan again after this failure.
        qrCodeDetected = false;
        showErrorView(ERROR_CONNECT_TO_WIFI);
    }

    /**
     * Called once the WiFi connection has been set up
     */
    private void onWiFiConnectionSucceed() {
        // In this mode control passes to the Swat flow, and the camera stop and delayed navigation
        // below are skipped. getContext() is null once the fragment is detached.
        if (AppConfigurator.isPhoenixLiteEnabled()) {
            if (getContext() != null) {
                SwatFlowUtils.INSTANCE.startSwatActiveFlow(getContext());
            }
        } else {

            // Stops scanning, hides the spinner and shows progress, then startWiFiConnectionTimer
            // navigates to onboarding after 5 seconds unless onPause disposes it first.
            stopCamera();
            onChangeVodafoneSpinner( new VodafoneSpinnerConfig(false));
            showProgressBar();

            startWiFiConnectionTimer();
        }
    }

    /**
     * Re-open the fragment preselecting the "manual input solution"
     */
    private void openFallbackSolution() {
        // popBackStack runs twice before the wizard is shown with the MANUAL connection type
        // preselected.
        popBackStack();
        popBackStack();
        SecondaryFragmentManager.showSecondaryFragment(WizardSetupConnectionFragment.class.getName(),
                WizardSetupConnectionFragment.Companion.getFragmentArguments(WizardSetupConnectionFragment.WizardConnType.MANUAL),
                getContext());
    }

    /**
     * Android 11 compliant
     * On success it opens the WiFi settings
     */
    private void performWiFiConnectionManual(Barcode barcode) {
        // A true result starts the settings screen with ACTION_WIFI_SETTINGS as request code, so
        // the result path sets wifiSetupFromSettings and onResume completes the flow.
        boolean result = NetworkManager.connectToWifiNetworkAndroid11(AppConfigurator.getAppContext(), barcode.wifi.ssid, barcode.wifi.password, barcode.wifi.encryptionType);
        if (result) {
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), ACTION_WIFI_SETTINGS);
        }
        else {
            onWiFiConnectionError();
        }
    }

    /**
     * Android 11 not compliant
     * It try to connect programmatically
     */
    private void performWiFiConnectionProgrammatically(Barcode barcode) {
        boolean result = NetworkManager.connectToWifiNetwork(AppConfigurator.getAppContext(), barcode.wifi.ssid, barcode.wifi.password, barcode.wifi.encryptionType);
        if (result) {
            onWiFiConnectionSucceed();
        }
        else {
            onWiFiConnectionError();
        }
    }

    /**
     * Replaces the bottom text with the action buttons for an error. ERROR_SCANNING_TIMEOUT gets
     * only the manual-input button; every other code also gets a try-again button.
     */
    private void showButtonNavigation(int errorCode) {
        AppCompatTextView bottomTv = root.findViewById(R.id.bottom_text);
        final ConstraintLayout actionButtons = root.findViewById(R.id.action_buttons);
        bottomTv.setVisibility(View.GONE);
        actionButtons.setVisibility(View.VISIBLE);
        SourceButton manual_input_button = actionButtons.findViewById(R.id.action_button_top);
        SourceButton reload_button = actionButtons.findViewById(R.id.action_button_bottom);

        //Automatic Test IDs
        manual_input_button.setIdForAutomaticTests("at_wifi_connection_scan_qr_code_first_button");
        reload_button.setIdForAutomaticTests("at_wifi_connection_scan_qr_code_second_button");

        // Re-enabled here because disableButtons turned both buttons off when a code was detected.
        manual_input_button.setEnabled(true);
        reload_button.setEnabled(true);

        manual_input_button.setOnClickListener((view) -> {
            KPIAppUsage kpiEvent = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Enter_Wifi_Instruction, "manualInput");
            SmapiManager.trackEvent(kpiEvent, SmapiManager.UIeventElement.BUTTON);
            openFallbackSolution();
        });

        switch (errorCode) {
            case ERROR_SCANNING_TIMEOUT:
                //only select manual input
                manual_input_button.setup(SourceButtonType.Primary, getString(R.string.str_qrcode_scanning_use_manual_input_button));
                reload_button.setVisibility(View.GONE);
                break;

            default:
                manual_input_button.setup(SourceButtonType.Primary, getString(R.string.str_qrcode_scanning_use_manual_input_button));
                manual_input_button.setVisibility(View.VISIBLE);
                reload_button.setup(SourceButtonType.Tertiary, getString(R.string.str_qrcode_scanning_try_again_button));
                reload_button.setVisibility(View.VISIBLE);
                // Try again restores the bottom text, clears the detection flag and error view,
                // restarts the camera and arms a fresh 60-second timeout.
                reload_button.setOnClickListener((view) -> {
                    KPIAppUsage kpiEvent = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Enter_ScanQRCode, null);
                    SmapiManager.trackEvent(kpiEvent, SmapiManager.UIeventElement.BUTTON);
                    bottomTv.setVisibility(View.VISIBLE);
                    actionButtons.setVisibility(View.GONE);
                    qrCodeDetected = false;
                    hideErrorView();
                    startCamera();
                    startCameraTimeout();
                });
                break;
        }
    }

    private void startCameraTimeout() {
        // must be invoked only if QR code is not detected
        cameraDisposable = Completable.complete().delay(60, TimeUnit.SECONDS).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                if (!qrCodeDetected)
                    showErrorView(ERROR_SCANNING_TIMEOUT);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any return from the settings screen sets the flag, whatever the result code.
        if(requestCode == ACTION_WIFI_SETTINGS) {
            wifiSetupFromSettings = true;
        }
    }

    @Override
    public void onBarcodeDetected(Detector.Detections<Barcode> detections, boolean isOCR) {
        // Only the first detected item of the frame is used.
        Barcode barcode = detections.getDetectedItems().valueAt(0);

        // The detector keeps delivering frames after a match, so repeated callbacks are ignored
        // until the flag is reset.
        if (qrCodeDetected) return;

        // Stops the camera, cancels the scanning timeout and disables the buttons before setting
        // the flag, so neither the timeout nor a stale button can act on this scan.
        stopCamera();
        disposeCamera();
        disableButtons();

        qrCodeDetected = true;
        //Retrieving the whole Wifi information

        if (barcode.wifi != null) {
            StringBuilder wifiInfo = new StringBuilder().append("Barcode detected!!!!\nSSID: ").append(barcode.wifi.ssid).append("\nProtection type: ").append(barcode.wifi.encryptionType).append("\nPassword: ").append(barcode.wifi.password);
            // Below Q the app connects on its own. From Q on it connects and then opens the system
            // WiFi settings, and success is taken up later in onResume.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                performWiFiConnectionProgrammatically(barcode);
            } else {
                performWiFiConnectionManual(barcode);
            }

        } else {
            showErrorView(ERROR_NO_WIFI_QR_CODE);
        }

    }

    @Override
    public void onCameraCreationError() {
        showErrorView(GENERIC_ERROR);
    }


    @Override
    public void onCameraPermissionDenied() {
        //move user to the fallback direct options
        openFallbackSolution();
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once on first request and cached for later calls.
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(
                    R.string.str_wizard_connection_qrcode_toolbar,
                    R.menu.menu_close_icon,
                    false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                    false,
                    null,
                    this);
        }
        return uiConfig;
    }

    @Override
    public VodafoneSpinnerConfig onGetVodafoneSpinnerConfig() {
        return new VodafoneSpinnerConfig(false);
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling both timers keeps them from firing while the fragment is not visible;
        // onResume rearms the scan timeout.
        disposeCamera();
        disposeWiFiConnectionTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so on return from the settings screen
        // the flag is already set here.
        if(wifiSetupFromSettings) {
            onWiFiConnectionSucceed();
        }
        else {
            startCameraTimeout();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The root and error view are kept in fields because the error and button helpers look up
        // views from them later.
        root = inflater.inflate(R.layout.fragment_qrcode_scanner, container, false);
        flatErrorView = root.findViewById(R.id.error_view);
        //Automatic Test IDs
        flatErrorView.setIdsForAutomaticTests("at_wifi_connection_scan_qr_code_popup");
        return root;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

        // Only the CLOSE action is handled; other actions are ignored.
        if (action == OnUiUserInteractionListener.USER_ACTION.CLOSE) {
            popBackStack();
        }
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Onboarding;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Basic Google QRCode scanner screen";
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return QRcodeScannerFragment.class;
    }

    private void disableButtons() {
        // The change is posted to the main looper because detection callbacks may arrive on a
        // non-UI thread.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(() -> {
            ConstraintLayout layout = root.findViewById(R.id.action_buttons);
            SourceButton topButton = layout.findViewById(R.id.action_button_top);
            SourceButton bottomButton = layout.findViewById(R.id.action_button_bottom);
            topButton.setEnabled(false);
            bottomButton.setEnabled(false);
        });
    }

    private void disposeCamera() {
        // Disposes only a live subscription, so calling this repeatedly or before any timer exists
        // does nothing.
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
        // Posted to the main thread like showErrorView, so hiding and showing are applied in the
        // order they were called.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(() -> {
            if (flatErrorView != null) {
                flatErrorView.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Every UI step runs in a main-thread post. Example: ERROR_CONNECT_TO_WIFI (5) has no case of
     * its own, so it falls to default, which stops the camera and shows the generic error with
     * both buttons. The timeout case leaves the camera running and shows a warning instead.
     */
    private void showErrorView(final int errortype) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(() -> {
            dismissProgressBar();
            disposeCamera();
            StringBuilder err = new StringBuilder();
            err.append("Error: ").append(errortype);
            flatErrorView.setVisibility(View.VISIBLE);
            switch (errortype) {
                case ERROR_NO_WIFI_QR_CODE:
                    stopCamera();
                    flatErrorView.setup(FlatErrorView.ErrorType.Error, R.string.str_qrcode_scanning_popup_wrong_qrcode_error);
                    break;
                case ERROR_SCANNING_TIMEOUT:
                    flatErrorView.setup(FlatErrorView.ErrorType.Warning, R.string.str_qrcode_scanning_popup_info);
                    break;
                default:
                case GENERIC_ERROR:
                    stopCamera();
                    flatErrorView.setup(FlatErrorView.ErrorType.Error, R.string.str_qrcode_scanning_popup_generic_error);
                    break;
            }
            showButtonNavigation(errortype);
            // Only the timeout code is tracked as the timeout popup; every other code is tracked
            // as the warning popup.
            KPIAppUsage kpiEvent = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, (errortype == ERROR_SCANNING_TIMEOUT) ? KPIFeature.Open_ScanQRCode_PopUp_Timeout : KPIFeature.Open_ScanQRCode_PopUp_Warning, null);
            SmapiManager.trackEvent(kpiEvent, SmapiManager.UIeventElement.NA);
        });

    }

    private void startWiFiConnectionTimer() {
        // After 5 seconds the navigation controller opens the first onboarding screen; disposing
        // the subscription on pause cancels this.
        wifiConnectionDisposable = Completable.complete().delay(5, TimeUnit.SECONDS).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                DMANavigationCL.getInstance().showFirstOnBoard();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    /**
     * Called when an exception is received; shows the generic error
     */
    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        // Request-specific error codes are not distinguished; every exception shows the generic
        // error.
        showErrorView(GENERIC_ERROR);
    }


}

/*
 * Scans a device label through the camera and turns what it finds into WiFi credentials for the
 * results screen. The base scanner passes each QR or OCR detection to onBarcodeDetected. A QR code
 * carrying WiFi data is used directly, while OCR text is split into words and matched against SSID
 * and password patterns, with matches kept across frames. Success on either path sets its flag,
 * stops the camera, cancels the 60-second timeout and opens the results fragment. If the timeout
 * fires first or the camera fails, an error view and a manual-input button appear, and denied
 * permission goes straight to manual setup.
 */
package belnetor.dma.ui.scanning.google;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.text.TextBlock;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.onboarding.wizard.WizardSetupConnectionFragment;
import belnetor.dma.ui.scanning.common.LabelScannerResultsFragment;
import belnetor.dma.ui.scanning.common.TextType;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.uicomm.VodafoneSpinnerConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;
import belnetor.dma.ui.utils.views.error.FlatErrorView;

public class LabelScannerFragment extends ScannerBaseFragment {

    /**
     * Only ERROR_SCANNING_TIMEOUT changes behavior in showErrorView: it keeps the camera running
     * and sets up the yellow not-found message, while any other value, such as GENERIC_ERROR,
     * stops the camera instead.
     */
    private final int ERROR_SCANNING_TIMEOUT = 4;
    private final int GENERIC_ERROR = 3;
    /**
     * View references
     */
    private FlatErrorView flatErrorView;
    private View root;
    private FragmentUiConfig uiConfig;
    /**
     * Each flag is set once its path has navigated to results. Together they block a second
     * navigation and keep the timeout from showing its error, and only onResume clears them.
     */
    private boolean qrCodeDetected = false;
    private boolean ocrDetected = false;
    /**
     * Latest detections from the base scanner; each callback replaces one of them, and its analyze
     * method reads it straight away.
     */
    private Detector.Detections lastOCRDetection = null;
    private Detector.Detections lastQRCodeDetection = null;
    /**
     * Candidates persist across OCR frames, so an SSID read in one frame and a password read in a
     * later one still combine. An empty string means the value has not been found yet.
     */
    private String possibleSSID = "";
    private String possiblePWD = "";
    /**
     * Holds the 60-second timeout subscription from startCameraTimeout, not the camera itself;
     * disposing it cancels the timeout error.
     */
    private Disposable cameraDisposable;
    private Disposable wifiConnectionDisposable;

    public LabelScannerFragment() {
    }

    /**
     * Analyze last OCR detection, joining the recognized text blocks and validating them.
     */
    private void analyzeLastOCRDetection() {

        // Blocks are joined in SparseArray index order with a newline after each, so blocks "A"
        // and "B" give "A\nB\n". Once ocrDetected is set, later frames are ignored.
        final StringBuilder builder = new StringBuilder();
        SparseArray<TextBlock> items = lastOCRDetection.getDetectedItems();
        if (!this.ocrDetected) {
            for (int i = 0; i < items.size(); ++i) {
                builder.append(items.valueAt(i).getValue()).append("\n");
            }

            validator(builder.toString());
        }
    }

    /**
     * Analyze last QR detection. If it holds WiFi data, navigates to the scanner results fragment.
     */
    private void analyzeLastQRCodeDetection() {
        SparseArray<Barcode> items = lastQRCodeDetection.getDetectedItems();
        // Only the first barcode of the frame is checked; a QR code without WiFi data leaves the
        // screen scanning.
        Barcode barcode = items.valueAt(0);
        if (!qrCodeDetected && barcode.wifi != null) {
            // The camera is stopped, the flag set and the timeout cancelled before navigating, so
            // neither a later frame nor the timer can open a second results screen or the error
            // view.
            stopCamera();
            qrCodeDetected = true;

            disposeCamera();
            disableButtons();

            // The encryption type comes from the QR code itself, unlike the OCR path, which always
            // passes WPA.
            SecondaryFragmentManager.showSecondaryFragment(LabelScannerResultsFragment.class.getName(), LabelScannerResultsFragment.getArgs(barcode.wifi.ssid, barcode.wifi.password, barcode.wifi.encryptionType), getContext());
        }
    }

    /**
     * Private methods
     */
    private SpannableString createSpannableString(int boldTextID, int finalStringID) {

        String formatString = getString(finalStringID);
        String actionName = getString(boldTextID);

        String finalString = String.format(formatString, actionName);

        SpannableString result = new SpannableString(finalString);
        if (formatString.contains("%s")) {
            try {

                String boldText = getString(boldTextID);
                // The bold range always starts at index 0 and spans the inserted text's length, so
                // it lines up only when "%s" opens the format string. For a format "%s here" with
                // a 5-character action, characters 0 to 4 become bold. If setting the span throws,
                // the string is returned unstyled.
                result.setSpan(new StyleSpan(Typeface.BOLD), 0, boldText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } catch (Exception e) {
            }
        }

        return result;
    }

    private void disposeCamera() {
        if (cameraDisposable != null && !cameraDisposable.isDisposed()) {
            cameraDisposable.dispose();
        }
    }

    /**
     * Private methods
     */
    private void showButtonNavigation(int errorType) {

        // Swaps the hint texts for the action buttons; only the bottom button is usable, and it
        // leads to manual setup.
        AppCompatTextView bottomText = root.findViewById(R.id.bottom_text);
        AppCompatTextView topText = root.findViewById(R.id.top_text);
        final ConstraintLayout actionButtons = root.findViewById(R.id.action_buttons);

        bottomText.setVisibility(View.GONE);
        topText.setVisibility(View.GONE);
        actionButtons.setVisibility(View.VISIBLE);

        SourceButton topButton = actionButtons.findViewById(R.id.action_button_top);
        SourceButton bottomButton = actionButtons.findViewById(R.id.action_button_bottom);

        topButton.setEnabled(false);
        bottomButton.setEnabled(true);

        bottomButton.setOnClickListener(v -> {
            // The KPI event is sent before openFallbackSolution pops this screen.
            SmapiManager.trackEvent(
                    new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Enter_Wifi_Instruction, "manualInput"), SmapiManager.UIeventElement.BUTTON);

            openFallbackSolution();
        });


        bottomButton.setup(SourceButtonType.Primary, getString(R.string.str_ocr_scan_screen_manual_input_button_title));
        // The top button stays disabled and is also hidden, leaving manual input as the only
        // action.
        topButton.setVisibility(View.INVISIBLE);

    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return LabelScannerFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "OCR scanning screen";
    }

    private void disableButtons() {
        // Posting to the main looper lets this be called from any thread, since Android views may
        // only be changed on the main thread. The buttons are disabled when the post runs, not
        // immediately.
        new Handler(Looper.getMainLooper()).post(() -> {

            final ConstraintLayout actionButtons = root.findViewById(R.id.action_buttons);

            TextView topButton = actionButtons.findViewById(R.id.action_button_top);
            TextView bottomButton = actionButtons.findViewById(R.id.action_button_bottom);

            topButton.setEnabled(false);
            bottomButton.setEnabled(false);

        });
    }

    private void disposeWiFiConnectionTimer() {
        if (wifiConnectionDisposable != null && !wifiConnectionDisposable.isDisposed()) {
            wifiConnectionDisposable.dispose();
        }
    }



    /**
     * Override methods
     **/

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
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
    public void onBarcodeDetected(Detector.Detections detections, boolean isOCR) {

        // isOCR is false for a QR detection and true for an OCR detection.
        // Both kinds are stored, and each incoming detection is analyzed by its own path; OCR
        // results are skipped once a QR code has succeeded.
        if (!isOCR) {
            //QRCODE
            this.lastQRCodeDetection = detections;
        } else {
            //OCR
            this.lastOCRDetection = detections;
        }
        if (!isOCR) {

            analyzeLastQRCodeDetection();//prioritize QRCode

        } else {
            if (!this.qrCodeDetected) {//only OCR
                analyzeLastOCRDetection();
            }
        }
    }

    @Override
    public void onCameraCreationError() {
        // Camera creation failure takes the generic error path, which stops the camera and shows
        // the manual-input button.
        showErrorView(GENERIC_ERROR);
    }

    @Override
    public void onCameraPermissionDenied() {
        // Without camera permission no scan can run, so the user goes directly to manual setup.
        openFallbackSolution();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_label_scanner, container, false);
        flatErrorView = root.findViewById(R.id.error_view);
        // Must follow the flatErrorView lookup above, because this call tags that view too.
        setIdsForAutomaticTests();

        return root;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        // Any request error reported here is shown the same way as a camera failure.
        showErrorView(GENERIC_ERROR);
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // The UI config is built once on first request and reused afterwards.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(R.string.str_ocr_scan_screen_title, R.menu.menu_close_icon, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this);

        return uiConfig;
    }

    @Override
    public VodafoneSpinnerConfig onGetVodafoneSpinnerConfig() {
        return null;
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    private void openFallbackSolution() {
        // Two back-stack entries are popped before the connection wizard opens in MANUAL mode.
        popBackStack();
        popBackStack();
        SecondaryFragmentManager.showSecondaryFragment(WizardSetupConnectionFragment.class.getName(), WizardSetupConnectionFragment.Companion.getFragmentArguments(WizardSetupConnectionFragment.WizardConnType.MANUAL), getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timeout here keeps it from showing the error view while paused; onResume
        // starts a fresh one.
        disposeCamera();
        disposeWiFiConnectionTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // All scan state is cleared, so a return to this screen scans from scratch instead of
        // being blocked by flags or candidates from the previous attempt.
        qrCodeDetected = false;
        ocrDetected = false;
        possiblePWD = "";
        possibleSSID = "";
        lastOCRDetection = null;
        lastQRCodeDetection = null;

        // Each resume starts the camera and a new 60-second timeout, replacing the reference in
        // cameraDisposable.
        startCamera();
        startCameraTimeout();
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION uiEvent) {
        if (uiEvent == OnUiUserInteractionListener.USER_ACTION.CLOSE) {
            // Close pops one back-stack entry, whereas openFallbackSolution pops two.
            popBackStack();
        }
    }

    private void setIdsForAutomaticTests() {

        final AppCompatTextView bottomText = root.findViewById(R.id.bottom_text);
        final AppCompatTextView topText = root.findViewById(R.id.top_text);
        final SourceButton bottomButton = root.findViewById(R.id.action_button_bottom);
        final AppCompatImageView frameQr = root.findViewById(R.id.frame_qr);


        bottomButton.setIdForAutomaticTests("at_ocr_scan_screen_use_manual_input_button");
        ViewUtils.setInfoForAutomaticTest(bottomText, "at_ocr_scan_screen_hint_label");
        ViewUtils.setInfoForAutomaticTest(topText, "at_ocr_scan_screen_hint_label_upper");
        ViewUtils.setInfoForAutomaticTest(frameQr, "at_ocr_scan_screen_target_image");
        flatErrorView.setIdsForAutomaticTests("at_ocr_scan_screen_no_label_found_popup");

    }

    private void showErrorView(int errorType) {

        // Posted to the main looper because the timeout calls this from RxJava's delay, which runs
        // on the computation scheduler by default.
        new Handler(Looper.getMainLooper()).post(() -> {

            dismissProgressBar();

            disposeCamera();

            flatErrorView.setVisibility(View.VISIBLE);


            // On timeout the camera is not stopped, so a later QR or OCR success can still
            // navigate to results. Other errors stop it and show the error view without calling
            // setup.
            if (errorType != ERROR_SCANNING_TIMEOUT) {
                stopCamera();
            } else {

                flatErrorView.setup(FlatErrorView.ErrorType.ErrorYellow, createSpannableString(R.string.str_ocr_scan_screen_label_not_found_no_label_found, R.string.str_ocr_scan_screen_label_not_found_descr));
            }

            showButtonNavigation(errorType);
            // The KPI feature records which case occurred: Open_OCR_PopUp_Timeout for the timeout
            // and Open_OCR_PopUp_Warning for every other error type.
            KPIAppUsage usage = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, errorType == ERROR_SCANNING_TIMEOUT ? KPIFeature.Open_OCR_PopUp_Timeout : KPIFeature.Open_OCR_PopUp_Warning, null);
            SmapiManager.trackEvent(usage, SmapiManager.UIeventElement.NA);
        });

    }


    private void startCameraTimeout() {
        // Completes once after 60 seconds and shows the error from onComplete; errors from the
        // timer are ignored.
        cameraDisposable = Completable.complete().delay(60, TimeUnit.SECONDS).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                // The error is shown unless either flag is set. On success the timer is normally
                // disposed before it fires.
                if (!qrCodeDetected && !ocrDetected) {
                    showErrorView(ERROR_SCANNING_TIMEOUT);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Looks for SSID and password lines in the recognized text; when both are found, shows the results.
     *
     * @param recognizedText text recognized by OCR
     */
    private void validator(String recognizedText) {

        // Both patterns come from TextType and are compiled again on every call.
        Pattern ssidPattern = Pattern.compile(TextType.SSID.getRegex());
        Pattern passwordPattern = Pattern.compile(TextType.Password.getRegex());
        // Spaces become line breaks before splitting on LF or CRLF, so each space-separated word
        // is tested alone. For example, "Net 123\nKey" yields "Net", "123" and "Key".
        String[] lines = recognizedText.replace(" ", "\n").split("\\r?\\n");
        for (String line : lines) {
            Matcher ssidMatcher = ssidPattern.matcher(line);
            // find() accepts a match anywhere within the word, but the whole word is stored. Later
            // matches overwrite earlier ones, and one word can fill both candidates.
            if (ssidMatcher.find()) {
                this.possibleSSID = line;
            }

            Matcher passwordMatcher = passwordPattern.matcher(line);
            if (passwordMatcher.find()) {
                this.possiblePWD = line;
            }

        }
        // Both candidates must be non-empty; because they persist across frames, this can pass on
        // a frame that matched only one of them.
        if (!this.possibleSSID.equals("") && !this.possiblePWD.equals("")) {
            stopCamera();
            disposeCamera();
            disableButtons();

            this.ocrDetected = true;

            // OCR text carries no encryption type, so WPA is always passed to the results screen.
            int authType = Barcode.WiFi.WPA;

            SecondaryFragmentManager.showSecondaryFragment(LabelScannerResultsFragment.class.getName(), LabelScannerResultsFragment.getArgs(this.possibleSSID, this.possiblePWD, authType), getContext());
        }
    }
}

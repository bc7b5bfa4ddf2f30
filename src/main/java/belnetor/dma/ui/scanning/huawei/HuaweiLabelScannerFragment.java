/*
 * Drives a camera screen that reads Wi-Fi credentials from a QR code or from OCR text and opens a
 * results screen with them. Analyzer results arrive through onBarcodeDetected, which stores the
 * latest QR or OCR frame and sends it to the matching analysis. The qrCodeDetected and ocrDetected
 * flags and the SSID and password candidates are shared state; onResume clears them, then starts
 * the camera and a 60-second timeout. A successful detection stops the camera, cancels the timeout
 * and disables the buttons. A timeout or error shows an error view whose button leads to manual
 * setup.
 */
package belnetor.dma.ui.scanning.huawei;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.text.MLText;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.concurrent.TimeUnit;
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

public class HuaweiLabelScannerFragment extends HuaweiScannerBaseFragment {

    /**
     * Error codes passed to showErrorView; only ERROR_SCANNING_TIMEOUT gets its own message and
     * KPI feature, and any other value takes the generic path.
     */
    private final int ERROR_SCANNING_TIMEOUT = 4;
    private final int GENERIC_ERROR = 3;
    private FragmentUiConfig uiConfig;
    private FlatErrorView flatErrorView;
    private View root;
    /**
     * One-shot guards cleared in onResume: qrCodeDetected blocks further QR and OCR analysis,
     * while ocrDetected blocks only further OCR analysis.
     */
    private boolean qrCodeDetected = false;
    private boolean ocrDetected = false;
    private MLAnalyzer.Result lastOCRDetection = null;
    private MLAnalyzer.Result lastQRCodeDetection = null;
    /**
     * Handle of the 60-second timeout from startCameraTimeout; disposing it cancels the pending
     * error.
     */
    private Disposable cameraDisposable;
    private Disposable wifiConnectionDisposable;
    /**
     * Latest candidates found by validator. They persist across OCR frames until onResume clears
     * them, so the SSID and password may come from different frames.
     */
    private String possibleSSID = "";
    private String possiblePWD = "";

    public HuaweiLabelScannerFragment() {
    }

    /**
     * Joins the text of every OCR block, one per line, and passes it to validator; does nothing
     * once OCR has already succeeded.
     */
    private void analyzeLastOCRDetection() {
        var textBuilder = new StringBuilder();

        // Read before the ocrDetected check, so lastOCRDetection must be non-null;
        // onBarcodeDetected stores it just before calling here.
        var textBlocks = lastOCRDetection.getAnalyseList();

        if (!ocrDetected) {
            for (var el = 0; el < textBlocks.size(); el++) {
                textBuilder.append(((MLText.Block) textBlocks.valueAt(el)).getStringValue());
                textBuilder.append("\n");
            }

            validator(textBuilder.toString());

        }
    }

    /**
     * Uses only the first entry of the latest QR result and acts only when it carries Wi-Fi
     * connection info and no QR code has succeeded yet; other codes are ignored and scanning goes
     * on.
     */
    private void analyzeLastQRCodeDetection() {

        var qrcodeResult = (HmsScan) lastQRCodeDetection.getAnalyseList().valueAt(0);
        if (!qrCodeDetected && qrcodeResult.wifiConnectionInfo != null) {
            // The camera is stopped and the flag set before navigating, so a later frame does not
            // open the results screen a second time.
            stopCamera();
            qrCodeDetected = true;
            var sb = new StringBuilder()
                    .append("Barcode detected!!!!\n")
                    .append("SSID: ").append(qrcodeResult.wifiConnectionInfo.ssidNumber)
                    .append("\nProtection type: ").append(qrcodeResult.wifiConnectionInfo.cipherMode)
                    .append("\nPassword: ").append(qrcodeResult.wifiConnectionInfo.password);
            disposeCamera();
            disableButtons();
            // SSID, password and cipher mode go from the QR code to the results screen unchanged.
            SecondaryFragmentManager.showSecondaryFragment(LabelScannerResultsFragment.class.getName(), LabelScannerResultsFragment.getArgs(qrcodeResult.wifiConnectionInfo.ssidNumber, qrcodeResult.wifiConnectionInfo.password, qrcodeResult.wifiConnectionInfo.cipherMode), getContext());
        }
    }

    /**
     * Fills the format string with the bold text and bolds as many leading characters as the bold
     * text has, which presumes the placeholder sits at the start. Example: format "%s. Try again"
     * with bold text "No label" gives "No label. Try again" with characters 0 to 8 bold. Without
     * %s the string is returned unstyled.
     */
    private SpannableString createSpannableString(int boldTextId, int formatStringId) {
        var originalString = getString(formatStringId);
        var filledString = String.format(originalString, getString(boldTextId));
        var spannable = new SpannableString(filledString);

        if (originalString.contains("%s")) {
            try {
                spannable.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        0, //Apply style to first argument
                        getString(boldTextId).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );

            } catch (Exception ex) {
            }
        }
        return spannable;
    }

    /**
     * Can be called repeatedly, since a null or already disposed handle is skipped.
     */
    private void disposeCamera() {
        if (cameraDisposable != null && !cameraDisposable.isDisposed()) {
            cameraDisposable.dispose();
        }
    }

    /**
     * Replaces the hint texts with the action area and leaves only the bottom button active, as a
     * manual-input fallback. The top button is disabled and made invisible but still takes up its
     * layout space.
     */
    private void showButtonNavigation(int errorId) {

        var bottomText = root.findViewById(R.id.bottom_text);
        var topText = root.findViewById(R.id.top_text);

        var constraintResult = (ConstraintLayout) root.findViewById(R.id.action_buttons);

        bottomText.setVisibility(View.GONE);
        topText.setVisibility(View.GONE);
        constraintResult.setVisibility(View.VISIBLE);

        //Setup top button
        var secondaryButton = (SourceButton) constraintResult.findViewById(R.id.action_button_top);
        //Setup bottom button
        var mainButton = (SourceButton) constraintResult.findViewById(R.id.action_button_bottom);
        //Disable top button
        secondaryButton.setEnabled(false);


        //Bottom button opens the manual connection setup as fallback
        mainButton.setEnabled(true);

        // Logs a KPI event for the manual input choice before leaving the scanner.
        mainButton.setOnClickListener(view -> {
            // Send Smapi logs on KPI
            SmapiManager.trackEvent(
                    new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Enter_Wifi_Instruction, "manualInput"),
                    SmapiManager.UIeventElement.BUTTON
            );

            //Jump to manual solution
            openFallbackSolution();
        });

        mainButton.setup(SourceButtonType.Primary, getString(R.string.str_ocr_scan_screen_manual_input_button_title));
        secondaryButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Removes two back-stack entries, then opens the connection wizard in manual mode; also
     * reached when camera permission is denied.
     */
    private void openFallbackSolution() {
        popBackStack();
        popBackStack();

        SecondaryFragmentManager.showSecondaryFragment(WizardSetupConnectionFragment.class.getName(), WizardSetupConnectionFragment.Companion.getFragmentArguments(WizardSetupConnectionFragment.WizardConnType.MANUAL), getContext());
    }

    /**
     * Tags the hint labels, target frame, manual button and error view with fixed identifiers for
     * automated UI tests, which find the views by these strings.
     */
    private void setIdsForAutomaticTests() {
        var bottomText = (AppCompatTextView) root.findViewById(R.id.bottom_text);
        var topText = (AppCompatTextView) root.findViewById(R.id.top_text);
        var button = (SourceButton) root.findViewById(R.id.action_button_bottom);
        var frameQr = (AppCompatImageView) root.findViewById(R.id.frame_qr);

        button.setIdForAutomaticTests("at_ocr_scan_screen_use_manual_input_button");

        ViewUtils.setInfoForAutomaticTest(bottomText, "at_ocr_scan_screen_hint_label");
        ViewUtils.setInfoForAutomaticTest(topText, "at_ocr_scan_screen_hint_label_upper");
        ViewUtils.setInfoForAutomaticTest(frameQr, "at_ocr_scan_screen_target_image");

        flatErrorView.setIdsForAutomaticTests("at_ocr_scan_screen_no_label_found_popup");

    }

    /**
     * Completes after 60 seconds. RxJava's delay emits on its computation scheduler by default,
     * not the UI thread, which is why showErrorView posts its work to the main looper.
     */
    private void startCameraTimeout() {
        //After 60 seconds show the timeout error if no label has been found
        cameraDisposable = Completable.complete().delay(60, TimeUnit.SECONDS).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                //Show error view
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
     * Turns spaces into line breaks so each word is tested on its own against the SSID and
     * password patterns from TextType. The last matching word of each kind wins, and one word may
     * fill both. Example: "Net A\nKey B\n" becomes the words Net, A, Key and B. Once both
     * candidates are non-empty, possibly from earlier frames, it stops the camera, marks OCR as
     * done and opens the results screen.
     */
    private void validator(String input) {

        // Both patterns are compiled anew for every OCR frame.
        Pattern ssidPattern = Pattern.compile(TextType.SSID.getRegex());
        Pattern passwordPattern = Pattern.compile(TextType.Password.getRegex());

        input = input.replace(" ", "\n");
        // Splits on both \n and \r\n endings; split drops trailing empty strings.
        var lines = input.split("\\r?\\n");

        for (var row : lines) {

            var ssidMatcher = ssidPattern.matcher(row);
            if (ssidMatcher.find()) {
                possibleSSID = row;
            }

            var passwordMatcher = passwordPattern.matcher(row);
            if (passwordMatcher.find()) {
                possiblePWD = row;
            }

        }

        if (!possibleSSID.equals("") && !possiblePWD.equals("")) {
            stopCamera();
            disposeCamera();
            disableButtons();
            ocrDetected = true;
            // OCR text gives no security type, so WPA mode is passed as the cipher.
            SecondaryFragmentManager.showSecondaryFragment(LabelScannerResultsFragment.class.getName(), LabelScannerResultsFragment.getArgs(possibleSSID, possiblePWD, HmsScan.WiFiConnectionInfo.WPA_MODE_TYPE), getContext());
        }
    }

    /**
     * Each result is analysed by its own path. OCR results are skipped once a QR code has
     * succeeded, which gives QR codes priority.
     */
    @Override
    public void onBarcodeDetected(MLAnalyzer.Result barcodes, boolean isOCR) {

        // The result is stored in a field because the analyze methods read the field rather than a
        // parameter.
        if (!isOCR) {
            lastQRCodeDetection = barcodes;
        } else {
            //OCR Detection
            lastOCRDetection = barcodes;
        }
        if (!isOCR) {
            analyzeLastQRCodeDetection();
        } else if (!qrCodeDetected) {
            analyzeLastOCRDetection();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // flatErrorView must be looked up before setIdsForAutomaticTests, which tags it.
        root = inflater.inflate(R.layout.fragment_huawei_label_scanner, container, false);
        flatErrorView = root.findViewById(R.id.error_view);
        setIdsForAutomaticTests();
        return root;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built on the first call and cached, so later calls return the same instance.
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(
                    R.string.str_ocr_scan_screen_title,
                    R.menu.menu_close_icon,
                    false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                    false,
                    null,
                    this
            );
        }
        return uiConfig;
    }

    @Override
    public void onPause() {
        // Cancels the pending timeout so it cannot show an error while the screen is paused;
        // onResume starts a new one.
        super.onPause();
        disposeCamera();
        disposeWiFiConnectionTimer();
    }

    @Override
    public void onResume() {
        // Clears all detection state so each return to the screen starts a fresh scan with a new
        // timeout. Without this, the one-shot flags would block detection after returning here.
        super.onResume();
        qrCodeDetected = false;
        ocrDetected = false;
        possiblePWD = "";
        possibleSSID = "";
        lastOCRDetection = null;
        lastQRCodeDetection = null;
        startCamera();
        startCameraTimeout();
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

        // Only the close action is handled; it leaves the scanner by popping the back stack.
        if (action == OnUiUserInteractionListener.USER_ACTION.CLOSE) {
            popBackStack();
        }

    }

    /**
     * Posts to the main looper so the views change on the UI thread whichever thread the detection
     * arrives on. Both buttons are disabled so a found label cannot be followed by a tap on the
     * manual fallback.
     */
    private void disableButtons() {
        new Handler(Looper.getMainLooper()).post(() -> {
            var constraintResult = (ConstraintLayout) root.findViewById(R.id.action_buttons);
            var topButton = (SourceButton) constraintResult.findViewById(R.id.action_button_top);
            var bottomButton = (SourceButton) constraintResult.findViewById(R.id.action_button_bottom);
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
     * Posted to the main looper because it is reached from the timeout's background thread as well
     * as from camera and request callbacks. The timeout code fills the error view with a message
     * whose lead phrase is bold. Any other code shows the view as it is and stops the camera. The
     * KPI feature follows the code: 4 logs Open_OCR_PopUp_Timeout and 3 logs
     * Open_OCR_PopUp_Warning.
     */
    private void showErrorView(int errorId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            dismissProgressBar();
            disposeCamera();
            var sb = new StringBuilder().append("Error: ")
                    .append(errorId);

            flatErrorView.setVisibility(View.VISIBLE);

            if (errorId == ERROR_SCANNING_TIMEOUT) {
                flatErrorView.setup(
                        FlatErrorView.ErrorType.ErrorYellow,
                        createSpannableString(R.string.str_ocr_scan_screen_label_not_found_no_label_found, R.string.str_ocr_scan_screen_label_not_found_descr)
                );
            } else {
                stopCamera();
            }
            showButtonNavigation(errorId);

            // Send smapi logs for KPI
            SmapiManager.trackEvent(new KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, (errorId == ERROR_SCANNING_TIMEOUT) ? KPIFeature.Open_OCR_PopUp_Timeout : KPIFeature.Open_OCR_PopUp_Warning, null),
                    SmapiManager.UIeventElement.NA);
        });
    }

    @NonNull
    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Onboarding;
    }

    @NonNull
    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return HuaweiLabelScannerFragment.class;
    }

    @NonNull
    @Override
    public String currentFragmentSmapiName() {
        return "OCR scanning screen";
    }

    @Override
    public void onCameraCreationError() {
        // Camera failures take the generic error path, which also stops the camera.
        showErrorView(GENERIC_ERROR);
    }

    @Override
    public void onCameraPermissionDenied() {
        // Scanning cannot work without camera permission, so manual setup opens straight away.
        openFallbackSolution();
    }

    @Nullable
    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        // Every request error, whatever its code, shows the generic error.
        showErrorView(GENERIC_ERROR);
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Nullable
    @Override
    public VodafoneSpinnerConfig onGetVodafoneSpinnerConfig() {
        return null;
    }


}

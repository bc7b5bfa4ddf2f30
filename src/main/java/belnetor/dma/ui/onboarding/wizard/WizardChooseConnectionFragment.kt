/*
 * Onboarding wizard screen that lets the user choose how to supply Wi-Fi credentials: a scan card
 * or a manual-input card. onCreateView inflates the layout and caches its views. When the
 * configurator reports an OCR scanner, it replaces the scan card's text and image with the
 * label-scanning variants. It then wires both cards and tags views for automatic tests. A tap logs
 * a KPI event and then opens WizardSetupConnectionFragment as a secondary fragment, passing the
 * chosen connection type. The toolbar configuration is built on first request and reused
 * afterwards.
 */
package belnetor.dma.ui.onboarding.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView
import com.ixvoza.superconnect.R
import io.reactivex.disposables.Disposable
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring
import belnetor.dma.ui.utils.views.ViewUtils

class WizardChooseConnectionFragment: BaseOnboardingFragment() {
    private var root: View? = null
    private var cardScannerTitle: AppCompatTextView? = null
    private var cardScannerDesc: AppCompatTextView? = null
    private var cardManualInputTitle: AppCompatTextView? = null
    private var cardManualInputDesc: AppCompatTextView? = null
    private var cardScannerImage: AppCompatImageView? = null
    private var cardManualInputImage: AppCompatImageView? = null
    private var scanCard: ShadowedCardView? = null
    private var manuallyInputCard: ShadowedCardView? = null
    private var uiConfig: FragmentUiConfig? = null

    companion object {
    }

    /**
     * Returns false for every back press, so this screen adds no handling of its own.
     */
    override fun onBackButtonPressed(): Boolean {
        return false
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) { }

    override fun onExceptionReceived(error_code: Int, error: Error_Response, msgId: Int) { }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    //AT
    private fun setIdsForAutomaticTests() {
        // Relies on root and both cards already being assigned, which is why onCreateView calls
        // this only after its lookups. A null root or card simply passes null here.
        ViewUtils.setInfoForAutomaticTest(root?.findViewById(R.id.wizard_choose_connection_title), "onboarding_configure_wifi_description_top_label")
        ViewUtils.setInfoForAutomaticTest(root?.findViewById(R.id.scan_qr_code_title), "at_onboarding_configure_wifi_qr_code_title")
        ViewUtils.setInfoForAutomaticTest(root?.findViewById(R.id.scan_qr_code_desc), "at_onboarding_configure_wifi_qr_code_desc")
        ViewUtils.setInfoForAutomaticTest(scanCard, "onboarding_configure_wifi_qr_code_button")
        ViewUtils.setInfoForAutomaticTest(root?.findViewById(R.id.manually_input_title), "at_onboarding_configure_wifi_manual_input_title")
        ViewUtils.setInfoForAutomaticTest(root?.findViewById(R.id.manually_input_desc), "at_onboarding_configure_wifi_manual_input_desc")
        ViewUtils.setInfoForAutomaticTest(manuallyInputCard, "onboarding_configure_wifi_manual_input_button")
    }

    //Widgets
    private fun showConnectionSetupFragment(type: WizardSetupConnectionFragment.WizardConnType) {
        // The KPI label is derived from the type: QR_CODE gives "qrCode", OCR gives "ocr", and any
        // other type (MANUAL from the second card) gives "manualInput". The event is tracked
        // before navigation starts.
        SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Enter_Wifi_Instruction, when(type) {
            WizardSetupConnectionFragment.WizardConnType.QR_CODE -> "qrCode"
            WizardSetupConnectionFragment.WizardConnType.OCR -> "ocr"
            else -> "manualInput"
        }), SmapiManager.UIeventElement.BUTTON)

        // The chosen type travels to the next screen only through the arguments bundle built by
        // getFragmentArguments.
        SecondaryFragmentManager.showSecondaryFragment(WizardSetupConnectionFragment::class.java.name, WizardSetupConnectionFragment.getFragmentArguments(type), context)
    }

    //Base
    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep {
        // With Phoenix Lite enabled the progress indicator is hidden; otherwise this screen shows
        // as step 5.
        return if(AppConfigurator.isPhoenixLiteEnabled()) ProgressMonitoring.ProgressStep.Hidden else ProgressMonitoring.ProgressStep.Step_5
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_wizard_choose_connection, container, false)

        cardScannerTitle = root?.findViewById(R.id.scan_qr_code_title)
        cardScannerDesc = root?.findViewById(R.id.scan_qr_code_desc)
        cardManualInputTitle = root?.findViewById(R.id.manually_input_title)
        cardManualInputDesc = root?.findViewById(R.id.manually_input_desc)
        cardScannerImage = root?.findViewById(R.id.scan_qr_code_image)
        cardManualInputImage = root?.findViewById(R.id.manually_input_image)
        scanCard = root?.findViewById(R.id.scan_qr_code_card)
        manuallyInputCard = root?.findViewById(R.id.manually_input_card)

        // Without an OCR scanner the layout's own text and image stay in place, so the scan card
        // keeps its QR-code content.
        if (AppConfigurator.hasOCRScanner()) {
            cardScannerTitle?.text = getString(R.string.str_wizard_choose_connection_ocr_title)
            cardScannerDesc?.text = getString(R.string.str_wizard_choose_connection_ocr_descr)
            cardScannerImage?.setImageResource(R.drawable.scan_label_image)
        }

        scanCard?.setOnClickListener {
            // hasOCRScanner is read again at tap time, so the type sent matches the card text as
            // long as the configuration has not changed since the view was created. For example,
            // with OCR available the tap opens the OCR flow and logs "ocr".
            if (AppConfigurator.hasOCRScanner())
                showConnectionSetupFragment(WizardSetupConnectionFragment.WizardConnType.OCR)
            else
                showConnectionSetupFragment(WizardSetupConnectionFragment.WizardConnType.QR_CODE)
        }

        manuallyInputCard?.setOnClickListener { showConnectionSetupFragment(WizardSetupConnectionFragment.WizardConnType.MANUAL) }

        setIdsForAutomaticTests()

        return root
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Lazy cache: the first call builds the config and every later call returns that same
        // instance. The this argument ties it to this fragment.
        if (uiConfig == null)
            uiConfig = FragmentUiConfig(R.string.str_wizard_setup_connection_credential_toolbar,
                0,
                false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                false,
                null,
                this,
                //toolbar AT
                "onboarding_configure_wifi_toolbar")

        // Cannot be null here, because the branch above assigns it whenever it was still null.
        return uiConfig!!
    }

    override fun currentFragmentSmapiName(): String {
        return "How to connect to your wifi screen"
    }

    override fun currentFragmentClass(): Class<WizardChooseConnectionFragment> {
        return WizardChooseConnectionFragment::class.java
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    /**
     * Reports the same Onboarding section that the click event in showConnectionSetupFragment
     * uses.
     */
    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Onboarding
    }
}

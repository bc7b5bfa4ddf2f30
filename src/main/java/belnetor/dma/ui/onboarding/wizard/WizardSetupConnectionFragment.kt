/*
 * Shows one onboarding wizard step that tells the user how to get the router's Wi-Fi credentials
 * in one of three ways (typed in the system Wi-Fi settings, QR code scan, or label OCR scan),
 * chosen by a serialized argument that getFragmentArguments builds and onCreate reads. onCreate
 * takes the mode and loads the router illustrations, and onCreateView then fills the title,
 * description, button and image for that mode, falling back to MANUAL. The button records a KPI
 * event, then opens either a scanner fragment (Huawei or non-Huawei variant) or the system Wi-Fi
 * settings with request code 100. When that activity returns while isPhoenixLiteEnabled is true, a
 * flag is set, and the next onResume starts the SWAT active flow once. The toolbar info action
 * opens an issues list that matches the mode.
 */
package belnetor.dma.ui.onboarding.wizard

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.ui.onboarding.IssueObject
import belnetor.dma.models.obj_.ui.onboarding.RouterIllustration
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.onboarding.firstonboard.CompanionObjectOnboardingIssuesFactory
import belnetor.dma.ui.onboarding.firstonboard.IssueType
import belnetor.dma.ui.onboarding.firstonboard.OnboardingIssuesFragment
import belnetor.dma.ui.scanning.google.LabelScannerFragment
import belnetor.dma.ui.scanning.google.QRcodeScannerFragment
import belnetor.dma.ui.scanning.huawei.HuaweiLabelScannerFragment
import belnetor.dma.ui.scanning.huawei.HuaweiQRCodeScannerFragment
import belnetor.dma.ui.swat.onboard.SwatFlowUtils
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring
import belnetor.dma.ui.utils.views.ViewUtils

/**
 * Keeps its mode in connType, which the text, image, test ids, issues list and button action all
 * branch on, so a new mode needs a branch in each of those places.
 */
class WizardSetupConnectionFragment : BaseOnboardingFragment() {
    /**
     * Stored in the arguments as a Serializable under "conn_type", so the enum's constant names
     * must stay stable for saved arguments to restore.
     */
    enum class WizardConnType {
        MANUAL,
        QR_CODE,
        OCR
    }

    /**
     * Null until a mode comes from the arguments; onCreateView replaces null with MANUAL, so after
     * the view exists it is never null, though the other methods still keep branches for null.
     */
    var connType: WizardConnType? = null
        private set
    /**
     * Element 0 serves most hardware models and element 1 serves the Wi-Fi 6 model, so
     * setIllustration checks the size before each index.
     */
    private var illustrations: ArrayList<RouterIllustration>? = null
    private var root: View? = null
    private var uiConfig: FragmentUiConfig? = null
    /**
     * Set in onActivityResult and consumed in onResume, which carries the request across the
     * return from the settings activity.
     */
    private var startPhoenixLiteAuthentication = false

    override fun currentFragmentClass(): Class<WizardSetupConnectionFragment> {
        return WizardSetupConnectionFragment::class.java
    }

    override fun currentFragmentSmapiName(): String? {
        return "Connect to you wifi via QRCode or WiFi"
    }

    /**
     * When isPhoenixLiteEnabled is true the progress indicator is hidden, otherwise this screen
     * reports step 5.
     */
    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep {
        return if (AppConfigurator.isPhoenixLiteEnabled()) ProgressMonitoring.ProgressStep.Hidden
        else ProgressMonitoring.ProgressStep.Step_5
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Onboarding
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code used for the Wi-Fi settings launch in
        // showNextConnectionSetupFragment; resultCode is not checked, so leaving settings any way
        // at all sets the flag.
        if (requestCode == 100) {
            if (AppConfigurator.isPhoenixLiteEnabled()) {
                // The flow is not started here; handleStartPhoenixLiteAuthentication starts it
                // from onResume, which runs after this callback when the fragment returns.
                startPhoenixLiteAuthentication = true
            }
        }
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // A missing key gives null through the nullable cast, which leaves connType null so
            // that onCreateView falls back to MANUAL.
            connType = requireArguments().getSerializable("conn_type") as WizardConnType?
        }
        // Each RouterIllustration bundles drawables for several modes;
        // getIllustrationByConnectionType picks the one that matches connType.
        illustrations =
            AppConfigurator.getRouterIllustrations(
                R.array.qr_code_illustrations,
                R.array.wifi_password_illustrations,
                R.array.router_password_illustrations,
                R.array.ocr_label_illustrations,
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        root = inflater.inflate(R.layout.fragment_wizard_setup_connection, container, false)

        // root was just inflated, so the null guards here only keep the views typed as nullable
        // for the safe calls below.
        val tvTitle = if (root != null) root!!.findViewById<AppCompatTextView>(R.id.setup_connection_title) else null
        val tvDescr = if (root != null) root!!.findViewById<AppCompatTextView>(R.id.setup_connection_description) else null
        val genericBtn = if (root != null) root!!.findViewById<SourceButton>(R.id.continue_button) else null

        // This default has to be applied before setIllustration and the text setup, because both
        // read connType.
        if (connType == null) {
            connType = WizardConnType.MANUAL
        }

        setIllustration()

        if (connType == WizardConnType.OCR) {
            tvTitle?.setText(R.string.str_wizard_setup_connection_ocr_title)
            tvDescr?.setText(R.string.str_wizard_setup_connection_ocr_descr)
            genericBtn?.setup(SourceButtonType.Primary, R.string.str_ocr_info_screen_scan_button)
        } else if (connType == WizardConnType.QR_CODE) {
            tvTitle?.setText(R.string.str_wizard_setup_connection_qrcode_title)
            tvDescr?.setText(R.string.str_wizard_setup_connection_qrcode_desc)
            genericBtn?.setup(SourceButtonType.Primary, R.string.str_wizard_setup_connection_qrcode_button)
        } else if (connType == WizardConnType.MANUAL) {
            tvTitle?.setText(R.string.str_wizard_setup_connection_manual_title)
            tvDescr?.setText(R.string.str_wizard_setup_connection_manual_desc)
            genericBtn?.setup(SourceButtonType.Primary, R.string.str_wizard_setup_connection_manual_button)
        }

        // The click handler reads connType when clicked, not when the view is built.
        genericBtn?.setOnClickListener { view: View? -> showNextConnectionSetupFragment() }

        setIdsForAutomaticTests(tvTitle, tvDescr, genericBtn)

        return root
    }

    override fun onExceptionReceived(
        error_code: Int,
        error: Error_Response,
        msgId: Int,
    ) {
        // No-op
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Built on first request and cached, so later calls return the same instance; passing this
        // lets toolbar actions reach onUiUserAction.
        if (uiConfig == null) {
            uiConfig =
                FragmentUiConfig(
                    R.string.str_wizard_setup_connection_credential_toolbar,
                    R.menu.menu_info_icon,
                    false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                    false,
                    null,
                    this,
                )
        }
        return uiConfig!!
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onResume() {
        super.onResume()
        // The toolbar test id is applied again on every resume, before any pending authentication
        // flow starts.
        setToolbarTestId()
        handleStartPhoenixLiteAuthentication()
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
        // Only the INFO action is handled; any other action is ignored.
        if (action == OnUiUserInteractionListener.USER_ACTION.INFO) {
            showIssues()
        }
    }

    /**
     * Mapping: OCR gives ocrLabel, MANUAL gives wifiPassword, and anything else, QR_CODE or null,
     * gives qrCode.
     */
    private fun getIllustrationByConnectionType(illustration: RouterIllustration): Int {
        if (connType == WizardConnType.OCR) {
            return illustration.ocrLabel
        }
        return if (connType == WizardConnType.MANUAL) {
            illustration.wifiPassword
        } else {
            illustration.qrCode
        }
    }

    private fun handleStartPhoenixLiteAuthentication() {
        if (startPhoenixLiteAuthentication && AppConfigurator.isPhoenixLiteEnabled()) {
            // The flag is cleared only while a context is present, so a detached fragment keeps it
            // set and tries again on the next resume; clearing it before the call makes the flow
            // start only once per return.
            context?.let {
                startPhoenixLiteAuthentication = false
                SwatFlowUtils.startSwatActiveFlow(it)
            }
        }
    }

    private fun setIdsForAutomaticTests(
        tvTitle: AppCompatTextView?,
        tvDescr: AppCompatTextView?,
        genericBtn: SourceButton?,
    ) {
        // The else branch covers a null connType, which leaves the views without test ids.
        when (connType) {
            WizardConnType.OCR -> {
                ViewUtils.setInfoForAutomaticTest(tvTitle, "at_onboarding_start_wifi_configuration_ocr_title")
                ViewUtils.setInfoForAutomaticTest(tvDescr, "at_onboarding_start_wifi_configuration_ocr_description")
                genericBtn?.setIdForAutomaticTests("at_onboarding_start_wifi_configuration_ocr_button")
            }

            WizardConnType.QR_CODE -> {
                ViewUtils.setInfoForAutomaticTest(tvTitle, "at_onboarding_start_wifi_configuration_qr_code_title")
                ViewUtils.setInfoForAutomaticTest(tvDescr, "at_onboarding_start_wifi_configuration_qr_code_description")
                genericBtn?.setIdForAutomaticTests("at_onboarding_start_wifi_configuration_qr_code_button")
            }

            WizardConnType.MANUAL -> {
                // This id begins with a doubled "at_at_" prefix, unlike its siblings, so tests
                // that look up the manual title must use it exactly as written.
                ViewUtils.setInfoForAutomaticTest(tvTitle, "at_at_onboarding_start_wifi_configuration_manual_input_title")
                ViewUtils.setInfoForAutomaticTest(tvDescr, "at_onboarding_start_wifi_configuration_manual_input_description")
                genericBtn?.setIdForAutomaticTests("at_onboarding_start_wifi_configuration_manual_input_button")
            }

            else -> {
                // No-op
            }
        }
    }

    private fun setIllustration() {
        val imageView = if (root != null) root!!.findViewById<AppCompatImageView>(R.id.setup_connection_generic_image) else null
        // With isPhoenixLiteEnabled the first illustration is always used, whatever hardware model
        // was selected.
        if (AppConfigurator.isPhoenixLiteEnabled()) {
            if (illustrations != null && illustrations!!.size > 0 && imageView != null) {
                imageView.setImageResource(getIllustrationByConnectionType(illustrations!![0]))
            }
        } else {
            // The user's hardware model choice is stored as a drawable resource id, so the match
            // is on drawables: the listed models use element 0 and the Wi-Fi 6 model uses element
            // 1.
            when (AppConfigurator.getHardwareModelUserSelection()) {
                R.drawable.gigahub_router_selection,
                R.drawable.vox_2_5_black_and_white_small,
                R.drawable.vox_2_5_black_router_selection,
                R.drawable.vox_2_5_white_router_selection,
                R.drawable.vox_3_0,
                R.drawable.vox_3_0_router_selection,
                R.drawable.vox_docsis31_router_selection,
                R.drawable.vox_easybox_805_router_selection,
                -> {
                    if (illustrations != null && illustrations!!.size > 0 && imageView != null) {
                        imageView.setImageResource(getIllustrationByConnectionType(illustrations!![0]))
                    }
                }
                R.drawable.vox_3_0_wifi6_router_selection -> {
                    // For example, with a one-element list and the Wi-Fi 6 model selected, size 1
                    // fails the size > 1 check and the layout's default image stays in place.
                    if (illustrations != null && illustrations!!.size > 1 && imageView != null) {
                        imageView.setImageResource(getIllustrationByConnectionType(illustrations!![1]))
                    }
                }
                else -> {
                    // No-op
                }
            }
        }
        // The image test id is applied even when no illustration was set, for instance with an
        // unlisted model.
        setImageIdForAutomaticTests(imageView)
    }

    private fun setImageIdForAutomaticTests(imageView: AppCompatImageView?) {
        ViewUtils.setInfoForAutomaticTest(
            imageView,
            when (connType) {
                WizardConnType.OCR -> "at_onboarding_start_wifi_configuration_ocr_image"
                WizardConnType.QR_CODE -> "at_onboarding_start_wifi_configuration_qr_code_image"
                else -> "at_onboarding_start_wifi_configuration_manual_input_image"
            },
        )
    }

    private fun setToolbarTestId() {
        when (connType) {
            WizardConnType.OCR -> onChangeToolbarTestId("at_onboarding_start_wifi_configuration_ocr_toolbar")
            WizardConnType.QR_CODE -> onChangeToolbarTestId("at_onboarding_start_wifi_configuration_qr_code_toolbar")
            WizardConnType.MANUAL -> onChangeToolbarTestId("at_onboarding_start_wifi_configuration_manual_input_toolbar")
            else -> {
                // No-op
            }
        }
    }

    private fun showIssues() {
        // Starts as an empty list, so a null connType still opens the issues screen, just with no
        // entries.
        var issues: ArrayList<IssueObject> = ArrayList<IssueObject>()
        when (connType) {
            WizardConnType.OCR -> issues =
                CompanionObjectOnboardingIssuesFactory.createIssues(context, IssueType.OCR)

            WizardConnType.QR_CODE -> issues =
                CompanionObjectOnboardingIssuesFactory.createIssues(context, IssueType.QRCODE)

            WizardConnType.MANUAL -> issues =
                CompanionObjectOnboardingIssuesFactory.createIssues(context, IssueType.INPUTPWD)

            else -> {
                // No-op
            }
        }

        SecondaryFragmentManager.showSecondaryFragment(
            OnboardingIssuesFragment::class.java.name,
            OnboardingIssuesFragment.getFragmentArguments(issues),
            context,
        )
    }

    private fun showNextConnectionSetupFragment() {
        // A second fallback to MANUAL, for a click that could arrive while connType is still null.
        val connectionType = connType ?: WizardConnType.MANUAL

        when (connectionType) {
            WizardConnType.OCR -> {
                // Each branch records its KPI event before navigating, so the event is logged even
                // if the screen that follows fails to open.
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Enter_ScanOCR,
                        null,
                    ),
                    SmapiManager.UIeventElement.BUTTON,
                )
                // isHuawei chooses between the Huawei scanner implementations and the Google ones;
                // the same choice repeats for QR codes below.
                if (AppConfigurator.isHuawei()) {
                    SecondaryFragmentManager.showSecondaryFragment(HuaweiLabelScannerFragment::class.java.name, null, context)
                } else {
                    SecondaryFragmentManager.showSecondaryFragment(LabelScannerFragment::class.java.name, null, context)
                }
            }
            WizardConnType.QR_CODE -> {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Enter_ScanQRCode,
                        null,
                    ),
                    SmapiManager.UIeventElement.BUTTON,
                )
                if (AppConfigurator.isHuawei()) {
                    SecondaryFragmentManager.showSecondaryFragment(
                        HuaweiQRCodeScannerFragment::class.java.name,
                        null,
                        context,
                    )
                } else {
                    SecondaryFragmentManager.showSecondaryFragment(QRcodeScannerFragment::class.java.name, null, context)
                }
            }

            WizardConnType.MANUAL -> {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Enter_WiFiSettings,
                        null,
                    ),
                    SmapiManager.UIeventElement.BUTTON,
                )
                // The request code has to stay equal to the 100 checked in onActivityResult, or
                // the return from Wi-Fi settings will never set startPhoenixLiteAuthentication.
                startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 100)
            }
        }
    }

    companion object {
        /**
         * A null type is still stored under "conn_type"; onCreate reads it back as null, and the
         * screen then runs in MANUAL mode.
         */
        fun getFragmentArguments(type: WizardConnType?): Bundle {
            val b = Bundle()
            b.putSerializable("conn_type", type)
            return b
        }
    }
}

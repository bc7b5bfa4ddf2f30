/*
 * Asks the user whether their modem is already set up and routes the onboarding wizard from that
 * answer. onCreate reads a RouterSelection from the arguments built by getFragmentArguments. The
 * yes button opens a connection screen, chosen by whether AppConfigurator reports the camera
 * network feature. The no button branches on the router's name resource: one router goes to
 * cable-type or socket selection, and every other router goes to WizardSetupFragment. All
 * navigation goes through SecondaryFragmentManager.showSecondaryFragment with the fragment's
 * current context.
 */
package belnetor.dma.ui.onboarding.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.footprint.FootprintManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.ui.RouterSelection
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.onboarding.wizard.sockets.WizardChooseCableTypeFragment
import belnetor.dma.ui.onboarding.wizard.sockets.WizardChooseSocketFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring
import belnetor.dma.ui.utils.views.ViewUtils

class WizardStartHardwareSetup : BaseOnboardingFragment() {

    /**
     * Assigned only in onCreate from the arguments bundle; stays null when the fragment has no
     * arguments, and then the no button does nothing.
     */
    private var routerSelection: RouterSelection? = null
    /**
     * Created on the first onGetFragmentUiconfig call and returned unchanged on every later call.
     */
    private var uiConfig: FragmentUiConfig? = null

    /**
     * Stores the router's image id as the user's hardware model choice before opening the
     * cable-type screen, which receives no arguments of its own.
     */
    private fun startChooseDERegion(selectedRouter: RouterSelection) {
        AppConfigurator.setHardwareModelUserSelection(selectedRouter.routerImgId)
        SecondaryFragmentManager.showSecondaryFragment(WizardChooseCableTypeFragment::class.java.name, null, context)
    }

    /**
     * Skips the cable-type screen and passes the already known cable type straight into the socket
     * screen's arguments.
     */
    private fun startChooseSocketFragment(cableType: FootprintManager.DECableType) {
        SecondaryFragmentManager.showSecondaryFragment(
            WizardChooseSocketFragment::class.java.name,
            WizardChooseSocketFragment.getFragmentArguments(cableType),
            context
        )
    }

    /**
     * Hands the router's setup icon ids and description ids to WizardSetupFragment, which shows
     * the generic setup steps.
     */
    private fun startWizardSetup(selectedRouter: RouterSelection) {
        SecondaryFragmentManager.showSecondaryFragment(
            WizardSetupFragment::class.java.name,
            WizardSetupFragment.getFragmentArguments(selectedRouter.routerSetupIconsId, selectedRouter.routerSetupDescIds),
            context
        )
    }

    /**
     * User actions forwarded by the shared UI layer are ignored on this screen.
     */
    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) { }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection { return KPIAppUsage.KPISection.Onboarding }

    override fun currentFragmentClass(): Class<WizardStartHardwareSetup> { return WizardStartHardwareSetup::class.java }

    /**
     * Screen name reported to SmapiManager for usage tracking.
     */
    override fun currentFragmentSmapiName(): String { return "Is your modem already setup?" }

    override fun onBackButtonPressed(): Boolean { return false }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? { return null }

    /**
     * The toolbar shows the navbar title with no back icon; the remaining flags and the null
     * argument are passed as the base config expects.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if(uiConfig == null){
            uiConfig = FragmentUiConfig(
                R.string.wizard_start_hardware_setup_navbar,
                0,
                false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                false,
                null,
                this
            )
        }
        // Cannot throw, because the branch above assigns uiConfig whenever it was null.
        return uiConfig!!
    }

    /**
     * Reports Step_5, the same progress step used by the cable-type and end-of-socket screens.
     */
    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep { return ProgressMonitoring.ProgressStep.Step_5 }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) { }

    override fun onRefreshRequired(): Disposable? { return null }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments the block is skipped and routerSelection stays null.
        arguments?.let {
            // The non-null cast throws if the bundle has no RouterSelection under ARG_ROUTER_SELECTION.
            // Create arguments through getFragmentArguments so the key and type match.
            routerSelection = it.getSerializable(ARG_ROUTER_SELECTION) as RouterSelection
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_wizard_start_hardware_setup, container, false)

        val yesButton = view.findViewById<SourceButton>(R.id.yes_button)
        val noButton = view.findViewById<SourceButton>(R.id.no_button)
        yesButton.setup(SourceButtonType.Primary, R.string.wizard_start_hardware_setup_yes_button)
        noButton.setup(SourceButtonType.Tertiary, R.string.wizard_start_hardware_setup_no_button)

        yesButton.setOnClickListener {
            // Without the camera network feature, the user goes straight to manual connection
            // entry and a "manualInput" KPI event is logged first. With the feature, the
            // choose-connection screen opens with no arguments.
            if(!AppConfigurator.hasNetworkConnectionWithCameraFeature()) {
                SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Enter_Wifi_Instruction, "manualInput"), SmapiManager.UIeventElement.BUTTON)
                SecondaryFragmentManager.showSecondaryFragment(
                        WizardSetupConnectionFragment::class.java.name,
                        WizardSetupConnectionFragment.getFragmentArguments(WizardSetupConnectionFragment.WizardConnType.MANUAL),
                        context
                )
            } else {
                SecondaryFragmentManager.showSecondaryFragment(WizardChooseConnectionFragment::class.java.name, null, context)
            }
        }

        noButton.setOnClickListener {

            // The safe call makes a tap a no-op when no RouterSelection was passed in.
            routerSelection?.let {
                // Compares string resource ids, so the match depends on RouterSelection carrying
                // exactly R.string.str_docsis_31.
                if (it.routerNameId == R.string.str_docsis_31) {
                    val footprintManager = FootprintManager.Companion
                    // When region selection can be skipped, the cable type comes from
                    // FootprintManager and setHardwareModelUserSelection is not called on this
                    // path.
                    if(footprintManager.canSkipRegionSelection()) {
                        startChooseSocketFragment(footprintManager.getCableType())
                    } else {
                        startChooseDERegion(it)
                    }
                }
                else {
                    startWizardSetup(it)
                }
            }

        }

        // Stable ids let automated UI tests find the two buttons, the image and the description.
        yesButton.setIdForAutomaticTests("at_onboarding_start_setup_yes_button")
        noButton.setIdForAutomaticTests("at_onboarding_start_setup_no_button")
        ViewUtils.setInfoForAutomaticTest(view.findViewById(R.id.image), "at_onboarding_start_setup_image")
        ViewUtils.setInfoForAutomaticTest(view.findViewById(R.id.description), "at_onboarding_start_setup_desc")

        return view
    }

    companion object {
        /**
         * Private key, so getFragmentArguments is the only writer and always matches the key and
         * Serializable type read in onCreate.
         */
        private const val ARG_ROUTER_SELECTION = "param1"

        @JvmStatic
        fun getFragmentArguments(item: RouterSelection): Bundle {
            val args = Bundle()
            args.putSerializable(ARG_ROUTER_SELECTION, item)
            return args
        }
    }
}

/*
 * Shows a waiting screen during Super WiFi setup. Its title and subtitle depend on a waiting type,
 * and it turns each step pushed by SwatUIHandler into the next screen or an error dialog. The
 * type, the source fragment name and two flags come from the arguments in onCreate, and from saved
 * state when the fragment is recreated. onCreateView sets the texts from that type. onResume
 * subscribes to either the onboarding stream or the extender pairing stream, and onPause disposes
 * that subscription. Dialog buttons come back through onOkCalled and onCancelCalled, which clear
 * the popup flag and then either restart onboarding or navigate away.
 */
package belnetor.dma.ui.swat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlin.jvm.JvmStatic

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.CpeWifiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.core.swat.SwatUIHandler.SwatExtenderPairingStep
import belnetor.dma.core.swat.SwatUIHandler.SwatOnboardStep
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.onboarding.wizard.WizardRouterNotSupportedOrError
import belnetor.dma.ui.swat.onboard.SwatAssignExtenderName
import belnetor.dma.ui.swat.onboard.SwatConnectionFailedFragment
import belnetor.dma.ui.swat.onboard.SwatInstallationCompletedFragment
import belnetor.dma.ui.swat.onboard.SwatPairingFragment
import belnetor.dma.ui.swat.wifi_improvements.SWMergeSsidPreviewFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

/**
 * Acts as the listener for its own dialogs, so every popup shown on childFragmentManager reports
 * its buttons here.
 */
class SwatWaitingFragment : BaseFragment(), OnDialogFragmentListener {
    /**
     * Picks both the texts and the stream subscribed in onResume. Nothing shows the layout's own
     * texts and subscribes to no stream.
     */
    private var waitingType: SwatWaitingType = SwatWaitingType.Nothing
    /**
     * Holds the single subscription made in the latest onResume, so onPause can release it.
     */
    private var disp: Disposable? = null
    private var isPassivePlus = false
    /**
     * Set when an error popup is shown and cleared by either dialog callback. It is saved across
     * recreation, so a rebuilt fragment does not stack a second popup over one that is still open.
     */
    private var isErrorPopupShown = false
    /**
     * Name of the fragment to return to after a failure. A null value sends the user to the
     * dashboard instead.
     */
    private var fragmentFrom: String? = null

    /**
     * Assigned only in onCreateView, so the ?. calls in changeWaitingMessages skip updates made
     * before the view exists.
     */
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null

    /**
     * Handles each onboarding step. Steps not listed here, including any not named in this when,
     * are ignored.
     */
    private val onNextPairing = Consumer<SwatOnboardStep> {
        DMALog.d("SWAT", "New onboard status: $it")
        when (it) {
            SwatOnboardStep.WiFiNotFound -> showWiFiNotFoundPopup()
            SwatOnboardStep.PressButton -> {
                // Only the stored type changes here and the texts are left as they are.
                // onSaveInstanceState keeps the new type, and on recreation onResume still
                // subscribes to the same onboarding stream.
                waitingType = SwatWaitingType.RouterPairing
                SecondaryFragmentManager.showSecondaryFragment(SwatPairingFragment::class.java.name, null, context)
            }
            // The branch depends on isPassivePlus rather than waitingType, because waitingType may
            // already have become RouterPairing.
            SwatOnboardStep.Completed -> if (isPassivePlus) activationCompletedForPassivePlusAuthenticationFlow() else activationCompletedForSwatActiveOnboardingFlow()
            SwatOnboardStep.Error -> manageSwatOnboardError()
            SwatOnboardStep.DiscoveryAgentError -> showAgentDiscoveryError()
            else -> {
            }
        }
    }

    /**
     * Replaces the waiting screen with the shared not-supported/error screen, configured for the
     * agent discovery error.
     */
    private fun showAgentDiscoveryError() {
        SecondaryFragmentManager.showSecondaryFragment(
            WizardRouterNotSupportedOrError::class.java.name,
            WizardRouterNotSupportedOrError.getFragmentArguments(WizardRouterNotSupportedOrError.ErrorType.SwatAgentDiscoveryError),
            context
        )
    }

    /**
     * If the main WiFi is split, the Passive Plus flow first offers the SSID merge preview.
     * Otherwise it goes straight to the completion screen with the PassivePlus result and the
     * source fragment.
     */
    private fun activationCompletedForPassivePlusAuthenticationFlow() {
        if (CpeWifiManager.isCurrentMainWiFiSplitted()) {
            SecondaryFragmentManager.showSecondaryFragment(
                SWMergeSsidPreviewFragment::class.java.name,
                SWMergeSsidPreviewFragment.getFragmentArguments(SWMergeSsidPreviewFragment.MergeSection.PassivePlus),
                context
            )
        } else
            SecondaryFragmentManager.showSecondaryFragment(
                SwatInstallationCompletedFragment::class.java.name,
                SwatInstallationCompletedFragment.getFragmentArguments(
                    SwatInstallationCompletedFragment.SwatExtenderInstallationResult.PassivePlus,
                    null,
                    -1,
                    fragmentFrom
                ),
                context
            )
    }

    /**
     * Asks for the extender count asynchronously. The success consumer logs it, records the
     * SW_Activated KPI with the count as text, and then chooses a screen. The failure consumer
     * reuses the onboarding error popup.
     */
    private fun activationCompletedForSwatActiveOnboardingFlow() {
        SwatUIHandler.getNumberOfExtendersAndWiFiDetailsObservable(
            Consumer {
                DMALog.d("SwatStartOnboardFragment", "num of all extenders: $it")
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.SW_Activated,
                        it.toString()
                    ),
                    SmapiManager.UIeventElement.NA
                )
                // The merge preview needs both the feature flag and a split main WiFi, and it
                // receives the extender count.
                if (AppConfigurator.hasSwatMergeSsidFeature() && CpeWifiManager.isCurrentMainWiFiSplitted()) {
                    SecondaryFragmentManager.showSecondaryFragment(
                        SWMergeSsidPreviewFragment::class.java.name,
                        SWMergeSsidPreviewFragment.getFragmentArguments(SWMergeSsidPreviewFragment.MergeSection.Onboarding, it), context
                    )
                } else {
                    // The onboarding is marked complete only when at least one extender exists.
                    // For example, a count of 0 skips userCompleteOnboard but still opens the
                    // completion screen with 0.
                    if (it > 0) SwatUIHandler.userCompleteOnboard()
                    SecondaryFragmentManager.showSecondaryFragment(
                        SwatInstallationCompletedFragment::class.java.name,
                        SwatInstallationCompletedFragment.getFragmentArguments(
                            SwatInstallationCompletedFragment.SwatExtenderInstallationResult.Onboarding,
                            null,
                            it,
                            fragmentFrom
                        ),
                        context
                    )
                }
            }, Consumer {
                // Goes through the same isErrorPopupShown guard, so a failed lookup shows at most
                // one popup.
                manageSwatOnboardError()
            }
        )
    }

    /**
     * Called from onCreateView and after a retry changes waitingType. For ExtenderPairing it also
     * records a KPI event, so each view creation logs that event again.
     */
    private fun changeWaitingMessages() {
        when (waitingType) {
            SwatWaitingType.DetectingSwat -> {
                // Phoenix Lite uses its own detection texts. Otherwise the generic agent discovery
                // texts are shown.
                if (AppConfigurator.isPhoenixLiteEnabled()) {
                    titleView?.setText(R.string.str_phoenix_lite_waiting_detecting_swat_title)
                    subtitleView?.setText(R.string.str_phoenix_lite_waiting_detecting_swat_subtitle)
                } else {
                    titleView?.setText(R.string.str_swat_agent_discovery_title)
                    subtitleView?.setText(R.string.str_swat_agent_discovery_subtitle)
                }
            }
            SwatWaitingType.RouterPairing -> {
                titleView?.setText(R.string.swat_waiting_router_pairing_title)
                subtitleView?.setText(R.string.swat_waiting_router_pairing_subtitle)
            }
            SwatWaitingType.ExtenderPairing -> {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.SW_Enter_To_Waiting_For_New_Extender_Pairing,
                        null
                    ),
                    SmapiManager.UIeventElement.NA
                )
                titleView?.setText(R.string.swat_waiting_extender_pairing_title)
                subtitleView?.setText(R.string.swat_waiting_extender_pairing_subtitle)
            }
            SwatWaitingType.PassivePlus -> {
                // With the agent discovery message feature on, Passive Plus reuses the agent
                // discovery texts that non-Phoenix-Lite detection also shows.
                if (AppConfigurator.hasSwatAgentDiscoveryMessageFeature()) {
                    titleView?.setText(R.string.str_swat_agent_discovery_title)
                    subtitleView?.setText(R.string.str_swat_agent_discovery_subtitle)
                } else {
                    titleView?.setText(R.string.str_passive_plus_pairing_router_title)
                    subtitleView?.setText(R.string.str_passive_plus_pairing_router_subtitle)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Returns early while a popup is already up, so repeated Error steps produce one dialog. The
     * flag stays set until a dialog button resets it.
     */
    private fun manageSwatOnboardError() {
        if (isErrorPopupShown) return
        isErrorPopupShown = true
        // The Phoenix Lite dialog text depends on whether the app was still detecting the router
        // or already pairing with it. Its button returns to onOkCalled with
        // PHOENIX_LITE_ROUTER_PAIRING_FAILED, which restarts detection.
        if (AppConfigurator.isPhoenixLiteEnabled()) {
            val dialog = DMADialogPopup.newInstance(
                SectionsId.PHOENIX_LITE_ROUTER_PAIRING_FAILED,
                if (waitingType == SwatWaitingType.DetectingSwat) R.string.str_phoenix_lite_detecting_timeout_popup_title else R.string.swat_router_pairing_failed_popup_title,
                if (waitingType == SwatWaitingType.DetectingSwat) resources.getString(R.string.str_phoenix_lite_detecting_timeout_popup_subtitle) else resources.getString(
                    R.string.swat_router_pairing_failed_popup_desc
                ),
                if (waitingType == SwatWaitingType.DetectingSwat) R.string.str_phoenix_lite_detecting_timeout_popup_button else R.string.swat_router_pairing_failed_popup_red_btn,
                0
            )
            // The user cannot cancel the dialog, so the only way out is its button and the retry
            // in onOkCalled.
            dialog.isCancelable = false
            dialog.show(childFragmentManager, "phoenix_lite_pairing_failed_dialog")
        } else {
            DMADialogPopup.showSwatRouterPairingFailedDialog(childFragmentManager, resources)
        }
    }

    /**
     * Records the no-WiFi KPI event, then shows a popup the user cannot cancel. Its Try again
     * button reaches onOkCalled with PHOENIX_LITE_WIFI_NOT_FOUND_ERROR, which switches back to
     * detection and restarts onboarding.
     */
    private fun showWiFiNotFoundPopup() {
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_No_WiFi_Connection_During_Activation,
                null
            ),
            SmapiManager.UIeventElement.NA
        )

        val dialog = DMADialogPopup.newInstance(
            SectionsId.PHOENIX_LITE_WIFI_NOT_FOUND_ERROR,
            R.string.str_phoenix_lite_no_wifi_found_popup_title,
            getString(R.string.str_phoenix_lite_no_wifi_found_popup_description),
            getString(R.string.str_phoenix_lite_no_wifi_found_popup_more_info),
            R.string.try_again
        )
        dialog.isCancelable = false
        dialog.show(childFragmentManager, "phoenix_lite_no_wifi_found_error_popup")
    }

    /**
     * Handles each extender pairing step. Error and Completed take the same failure path, Paired
     * moves on to naming the extender, and any other step is ignored.
     */
    private val onNextExtenderPairing = Consumer<SwatExtenderPairingStep> {
        DMALog.d("SWAT", "New extender pairing status: $it")
        when (it) {
            SwatExtenderPairingStep.Error,
            SwatExtenderPairingStep.Completed -> {
                // With the MQTT broker connected, the failure screen is shown. Without it, a
                // single connection-lost popup appears, guarded by isErrorPopupShown.
                if (SwatUIHandler.isMqttBrokerConnected()) manageExtenderPairingErrorOrTimeout()
                else if (!isErrorPopupShown) {
                    isErrorPopupShown = true
                    DMADialogPopup.showSuperWifiConnectionLostPopup(childFragmentManager, resources, true)
                }
            }
            SwatExtenderPairingStep.Paired -> {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.SW_Extender_Paired,
                        null
                    ),
                    SmapiManager.UIeventElement.NA
                )
                // If the onboarding was not finished yet, the first paired extender also finishes
                // it and records SW_Activation_Completed.
                if (!SwatUIHandler.isSwatOnboardCompleted()) {
                    SmapiManager.trackEvent(
                        KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                            KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.SW_Activation_Completed,
                            null
                        ),
                        SmapiManager.UIeventElement.NA
                    )
                    SwatUIHandler.userCompleteOnboard()
                }
                // Opens the naming screen only when a new access point is available. It uses
                // REPLACE_CURRENT and passes that object and the source fragment. When newSwatAp
                // is null, the screen stays as it is.
                SwatUIHandler.newSwatAp?.apply {
                    SmapiManager.trackEvent(
                        KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                            KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.SW_Enter_To_Assign_New_Extender_Name,
                            null
                        ),
                        SmapiManager.UIeventElement.NA
                    )
                    SecondaryFragmentManager.showSecondaryFragment(
                        SwatAssignExtenderName::class.java.name,
                        SwatAssignExtenderName.getFragmentArguments(this, fragmentFrom),
                        SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT,
                        context
                    )
                }
            }
            else -> {
            }
        }
    }


    /**
     * A phone connected directly to the root node gets the Gateway failure type, and any other
     * phone gets the Extender type. That type is sent both to the KPI event, as text, and to the
     * failure screen.
     */
    private fun manageExtenderPairingErrorOrTimeout() {
        val swatFailedType = if (SwatUIHandler.isPhoneDirectlyConnectedToTheRootNode()) SwatConnectionFailedFragment.SwatFailedType.Gateway else SwatConnectionFailedFragment.SwatFailedType.Extender

        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Extender_Pairing_Error,
                swatFailedType.toString()
            ),
            SmapiManager.UIeventElement.NA
        )
        SecondaryFragmentManager.showSecondaryFragment(
            SwatConnectionFailedFragment::class.java.name,
            SwatConnectionFailedFragment.getFragmentArguments(swatFailedType, fragmentFrom),
            context
        )
    }

    /**
     * Uses REPLACE_MAIN with the home fragment and no arguments.
     */
    private fun goToDashboard() {
        SecondaryFragmentManager.showSecondaryFragment(HomeFragment_new::class.java.name, null, SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context)
    }

    /**
     * Takes the fragment class name kept in fragmentFrom and opens it with no arguments, using
     * REPLACE_MAIN.
     */
    private fun goToSpecificFragment(fragment: String) {
        SecondaryFragmentManager.showSecondaryFragment(fragment, null, SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context)
    }

    /**
     * The popup flag is cleared for any dialog. Only a cancelled router pairing failure navigates,
     * back to fragmentFrom when set and otherwise to the dashboard.
     */
    override fun onCancelCalled(what: SectionsId?, args: Bundle?) {
        isErrorPopupShown = false
        when (what) {
            SectionsId.SWAT_ROUTER_PAIRING_FAILED ->
                if (fragmentFrom == null) goToDashboard() else goToSpecificFragment(fragmentFrom!!)
            else -> {
            }
        }
    }

    /**
     * Clears the popup flag first, so a failure during the restarted attempt can show a popup
     * again.
     */
    override fun onOkCalled(what: SectionsId?, args: Bundle?) {
        isErrorPopupShown = false
        when (what) {
            SectionsId.SW_CONNECTION_LOST ->
                if (AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted()) {
                    DMANavigationCL.getInstance().anErrorOccurredDuringPhoenixLiteFirstOnboard()
                } else goToDashboard()
            SectionsId.SWAT_ROUTER_PAIRING_FAILED -> {
                // Waiting type and texts are reset only with the agent discovery feature, to
                // PassivePlus or DetectingSwat depending on isPassivePlus. Without the feature the
                // current type is kept, for example RouterPairing, and onboarding restarts anyway.
                if (AppConfigurator.hasSwatAgentDiscoveryMessageFeature()) {
                    waitingType = if (isPassivePlus) SwatWaitingType.PassivePlus else SwatWaitingType.DetectingSwat
                    changeWaitingMessages()
                }
                SwatUIHandler.startOnboardProcess()
            }
            SectionsId.PHOENIX_LITE_ROUTER_PAIRING_FAILED,
            SectionsId.PHOENIX_LITE_WIFI_NOT_FOUND_ERROR -> {
                waitingType = SwatWaitingType.DetectingSwat
                changeWaitingMessages()
                SwatUIHandler.startOnboardProcess()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys read here are the ones written by getFragmentArguments.
        arguments?.let { waitingType = it.getSerializable("param1") as SwatWaitingType }
        arguments?.getString("FragmentFrom")?.let { fragmentFrom = it }
        // A waiting type saved in onSaveInstanceState takes precedence over the arguments
        savedInstanceState?.getSerializable("param2")?.apply { waitingType = this as SwatWaitingType }
        savedInstanceState?.let { isErrorPopupShown = it.getBoolean("isErrorPopupShown") }
        // Set once, from the saved flag or the type after any restored type is applied. Later changes to waitingType
        // (RouterPairing on PressButton, DetectingSwat on retry) leave it unchanged, so completion
        // and retry still know this was a Passive Plus flow.
        isPassivePlus = savedInstanceState?.getBoolean("isPassivePlus") == true || waitingType == SwatWaitingType.PassivePlus
    }

    override fun onGetFragmentUiconfig() = FragmentUiConfig(
        0,
        0,
        false,
        FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
        false,
        null,
        this
    )

    /**
     * The views are cached before changeWaitingMessages runs, so the texts match the type read in
     * onCreate.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_swat_waiting, container, false)
        titleView = root.findViewById<View>(R.id.swat_title) as TextView
        subtitleView = root.findViewById<View>(R.id.swat_subtitle) as TextView
        changeWaitingMessages()

        return root
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
    }

    override fun onBackButtonPressed(): Boolean {
        return false
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
    }

    /**
     * The type is saved under param2, which onCreate reads after param1 so that the saved value
     * wins. The two flags are saved so a recreated fragment keeps the same flow and popup state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("param2", waitingType)
        outState.putBoolean("isPassivePlus", isPassivePlus)
        outState.putBoolean("isErrorPopupShown", isErrorPopupShown)
    }

    /**
     * Subscribes again on every resume. The three onboarding-related types share one stream,
     * ExtenderPairing uses the pairing stream, and Nothing subscribes to neither.
     */
    override fun onResume() {
        super.onResume()
        when (waitingType) {
            SwatWaitingType.DetectingSwat,
            SwatWaitingType.RouterPairing,
            SwatWaitingType.PassivePlus -> {
                disp = SwatUIHandler.subscribeSwatOnboardBehaviourSubject(onNextPairing)
            }
            // onNextExtenderPairing is a non-null val, so this let block always runs.
            SwatWaitingType.ExtenderPairing -> onNextExtenderPairing?.let {
                disp = SwatUIHandler.subscribeSwatExtenderPairingBehaviorSubject(it)
            }
            else -> {
            }
        }
    }

    /**
     * Disposes before super.onPause, so a paused fragment stops reacting to steps. Because each
     * resume adds a new subscription, skipping this would deliver every step twice after the next
     * resume.
     */
    override fun onPause() {
        disp?.apply { if (!isDisposed) dispose() }
        super.onPause()
    }

    /**
     * Serialized into the arguments and into saved state, so its constant names act as persisted
     * values.
     */
    enum class SwatWaitingType {
        Nothing,
        DetectingSwat,
        RouterPairing,
        ExtenderPairing,
        PassivePlus
    }

    /**
     * Supplies this fragment as the dialog listener, matching the callbacks above.
     */
    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Super_Wifi_Onboarding
    }

    override fun currentFragmentClass(): Class<SwatWaitingFragment> {
        return SwatWaitingFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Generic SuperWifi loading screen"
    }

    companion object {
        /**
         * Builds the arguments that onCreate reads. A null fragmentFrom is allowed and makes a
         * cancelled failure return to the dashboard.
         */
        @JvmStatic
        fun getFragmentArguments(type: SwatWaitingType, fragmentFrom: String?): Bundle {
            return Bundle().apply {
                putSerializable("param1", type)
                putString("FragmentFrom", fragmentFrom)
            }
        }
    }
}

/*
 * Drives the screens for pairing a new Wi‑Fi extender, one step per screen, by showing this same
 * fragment class again with a new arguments bundle for each step. The companion starters and
 * getFragmentArguments build the bundle; onCreate reads it, onCreateView binds four views, and
 * setView fills them for the step. Steps run power → waiting for LED → push WPS on the new
 * extender, then either straight to the waiting screen (automatic) or through a WPS step on the
 * router or closest node (manual). The pre‑activation flag sends every WPS confirmation to
 * SwatFlowUtils instead of the waiting screen. The one subscription, from the topology/WPS call,
 * is kept in disp and disposed in onPause.
 */
package belnetor.dma.ui.swat.onboard

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.CpeWifiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.swat.SwatExtenderType
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.models.obj_.util.WifiType
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.swat.SwatWaitingFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.uicomm.VodafoneSpinnerConfig
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

/**
 * Bundle keys written by getFragmentArguments and read back in onCreate; both sides must use the
 * same key and value type, or onCreate's casts fail.
 */
private const val ARG_SWAT_PAIRING_TYPE = "ARG_SWAT_PAIRING_TYPE"
private const val ARG_SWAT_PAIRING_VIEW = "ARG_SWAT_PAIRING_VIEW"
private const val ARG_FRAGMENT_FROM = "ARG_FRAGMENT_FROM"
private const val ARG_IS_FROM_PRE_ACTIVATION_FLOW = "ARG_IS_FROM_PRE_ACTIVATION_FLOW"

/**
 * Each instance shows a single step; moving to another step means showing a fresh instance through
 * SecondaryFragmentManager, carrying pairingType, fragmentFrom and the pre‑activation flag
 * forward.
 */
class SwatExtenderPairing : BaseFragment(), OnDialogFragmentListener {

    /**
     * Automatic can be turned into Manual at runtime by onCompletedTopologyAndWPS, and that change
     * is passed on to the next step's arguments.
     */
    enum class SwatExtenderPairingType {
        ExtenderPairingAutomatic,
        ExtenderPairingManual
    }

    /**
     * Listed in flow order; PushWPSOnRootOrIntermediateNode is reached only from the manual branch
     * of onCompletedTopologyAndWPS.
     */
    enum class SwatExtenderPairingView {
        ConnectPowerToExtender,
        WaitingForLed,
        PushWPSOnNewExtender,
        PushWPSOnRootOrIntermediateNode
    }

    /**
     * Bound in onCreateView; every set…View method and onResume use them, so none may run before
     * the view is created.
     */
    private lateinit var titleView: AppCompatTextView
    private lateinit var subtitleView: AppCompatTextView
    private lateinit var imageView: AppCompatImageView
    private lateinit var buttonView: SourceButton
    /**
     * Defaults hold only when the fragment has no arguments bundle; onCreate overwrites them
     * otherwise.
     */
    private var viewType : SwatExtenderPairingView = SwatExtenderPairingView.ConnectPowerToExtender
    private var pairingType: SwatExtenderPairingType = SwatExtenderPairingType.ExtenderPairingAutomatic
    /**
     * Holds the subscription from getNetworkTopologyAndStartWPS so onPause can cancel it; stays
     * null on steps that never make that call.
     */
    private var disp: Disposable? = null
    /**
     * Class name of the screen to return to when the user confirms leaving; null means return to
     * the home screen.
     */
    private var fragmentFrom: String? = null

    /**
     * True when opened by startNewExtenderPairingForPreActivationProcess; it switches strings and
     * routes WPS confirmations to SwatFlowUtils.
     */
    private var isFromPreActivationProcess: Boolean = false

    /**
     * Shared end of every "WPS pressed" path. In pre‑activation it hands over to SwatFlowUtils,
     * and does nothing if the fragment has no context. Otherwise it starts the pairing process,
     * then shows the waiting screen of type ExtenderPairing, passing fragmentFrom on.
     */
    private fun WPSDuringExtenderPairingPushed() {
        if (isFromPreActivationProcess) {
            context?.let {
                SwatFlowUtils.startSwatPreActivationFromCheckingControlMode(it)
            }
        } else {
            SwatUIHandler.startExtenderPairingProcess()
            SecondaryFragmentManager.showSecondaryFragment(
                SwatWaitingFragment::class.java.name,
                SwatWaitingFragment.getFragmentArguments(
                    SwatWaitingFragment.SwatWaitingType.ExtenderPairing,
                    fragmentFrom
                ), context
            )
        }
    }

    /**
     * Both conditions must hold: for example an automatic pairing type while the phone is
     * connected through an extender rather than the root node gives false.
     */
    private fun isAutomaticWpsAvailable() : Boolean {
        return (pairingType == SwatExtenderPairingType.ExtenderPairingAutomatic) && SwatUIHandler.isPhoneDirectlyConnectedToTheRootNode()
    }

    /**
     * A true emission means automatic WPS worked, so no fallback; false, or any error, forces the
     * manual fallback.
     */
    private val onNextNetworkTopologyWPS = Consumer<Boolean> { onCompletedTopologyAndWPS(!it) }
    private val onErrorNetworkTopologyWPS = Consumer<Throwable> { onCompletedTopologyAndWPS(true) }

    /**
     * Trace: automatic type with fallback false goes straight to WPSDuringExtenderPairingPushed;
     * with fallback true, the type becomes Manual and the root/intermediate WPS step is shown. A
     * Manual type always reaches that step, whatever the flag.
     */
    private fun onCompletedTopologyAndWPS(fallbackOnManualPairing : Boolean) {
        if (fallbackOnManualPairing) {
            // If the user is on 'auto' path but onError/FALSE is returned, we fallback on 'manual pairing'
            pairingType = SwatExtenderPairingType.ExtenderPairingManual
        }
        if (pairingType == SwatExtenderPairingType.ExtenderPairingAutomatic) {
            // The customer is on 'auto' scenario: we push WPS on the extender directly
            WPSDuringExtenderPairingPushed()
        } else {
            SecondaryFragmentManager.showSecondaryFragment(
                    SwatExtenderPairing::class.java.name,
                    getFragmentArguments(pairingType,
                            SwatExtenderPairingView.PushWPSOnRootOrIntermediateNode,
                            fragmentFrom, isFromPreActivationProcess) ,context)
        }
    }

    /**
     * The default image is set first so only GENIE, which swaps it, needs its own image; the
     * button always leads to the WaitingForLed step with the same pairing type and flags.
     */
    private fun setConnectPowerView() {
        imageView.setImageResource(R.drawable.swat_extender_power_connect)
        buttonView.setup(
            SourceButtonType.Primary,
            R.string.str_swat_extender_plug_in_button
        )
        // Any other extender type leaves the title and subtitle as the layout inflated them.
        when (SwatUIHandler.swatExtenderUserSelection) {
            SwatExtenderType.SAGEMCOM -> {
                titleView.setText(R.string.str_swat_sagemcom_extender_plug_in_title)
                subtitleView.setText(R.string.str_swat_sagemcom_extender_plug_in_subtitle)
            }
            SwatExtenderType.GENIE -> {
                titleView.setText(R.string.str_swat_genie_extender_plug_in_title)
                subtitleView.setText(R.string.str_swat_genie_extender_plug_in_subtitle)
                imageView.setImageResource(R.drawable.genie_power_on_off)
            }
            SwatExtenderType.AIRTIES4960WiFi6 -> {
                titleView.setText(R.string.str_swat_air4960_extender_plug_in_title)
                subtitleView.setText(R.string.str_swat_air4960_extender_plug_in_subtitle)
            }
            SwatExtenderType.AIRTIESWIFI6E -> {
                titleView.setText(R.string.str_swat_airties6e_extender_plug_in_title)
                subtitleView.setText(R.string.str_swat_airties6e_extender_plug_in_subtitle)
            }
            else -> { }
        }

        buttonView.setOnClickListener {
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Extender_Connect_To_Power,null),
                    SmapiManager.UIeventElement.BUTTON)

            SecondaryFragmentManager.showSecondaryFragment(
                SwatExtenderPairing::class.java.name,
                getFragmentArguments(pairingType, SwatExtenderPairingView.WaitingForLed,
                    fragmentFrom, isFromPreActivationProcess),
                context
            )
        }
    }

    /**
     * Used when the phone is not on the root node, or the app runs in the OTT scenario; the
     * pressed‑WPS button ends the flow through WPSDuringExtenderPairingPushed like the other WPS
     * screens.
     */
    private fun setPushWPSOnExtenderOrMasterExtender(isConnectedToTheRootNode : Boolean) {
        // When connected directly to the root node the master extender label is shown,
        // otherwise the name of the current parent node
        val parentNodeName : String = when {
            isConnectedToTheRootNode -> {
                getString(R.string.str_swat_master_extender)
            }
            else -> {
                getParentNodeName()
            }
        }
        // The node name is filled into the title's format placeholder; three lines with an end
        // ellipsis bound the title, since the name's length varies.
        titleView.text = String.format(resources.getString(R.string.swat_extender_connection_second_wps_title), parentNodeName)
        titleView.maxLines = 3
        titleView.ellipsize = TextUtils.TruncateAt.END
        subtitleView.setText(R.string.swat_extender_connection_second_wps_subtitle)
        // The image follows the current parent node's type, not the user's extender choice; a null
        // type falls to the generic WPS image.
        if(getParentNodeType() == SwatExtenderType.GENIE) {
            imageView.setImageResource(R.drawable.genie_press_wps)
        } else {
            imageView.setImageResource(R.drawable.swat_extender_push_wps)
        }
        buttonView.setup(
            SourceButtonType.Primary,
            R.string.swat_extender_connection_second_wps_button
        )
        buttonView.setOnClickListener {
            // track event click kpi
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Closest_Extender_WPS_Pressed,
                    null), SmapiManager.UIeventElement.BUTTON)
            WPSDuringExtenderPairingPushed()
        }
    }

    /**
     * Thin wrappers over SwatUIHandler so the view code reads the current parent node's name and
     * type in one place.
     */
    private fun getParentNodeName() : String {
        return SwatUIHandler.getCurrentParentNodeName()
    }

    private fun getParentNodeType() : SwatExtenderType? {
        return SwatUIHandler.getCurrentParentNodeType()
    }

    /**
     * Records entering the step, then picks the router screen only when the phone is directly on
     * the root node and the app is not in the OTT scenario.
     */
    private fun setPushWPSOnRootOrIntermediateNodeView() {
        SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Enter_To_Closest_Extender_WPS,null),
            SmapiManager.UIeventElement.NA)

        val isConnectedToTheRootNode = SwatUIHandler.isPhoneDirectlyConnectedToTheRootNode()
        // Example: directly on the root node in OTT mode goes to
        // setPushWPSOnExtenderOrMasterExtender(true), so the title names the master extender
        // rather than the router.
        if (isConnectedToTheRootNode && !AppConfigurator.isTheAppConfiguredToWorkInOTTScenario()) {
            setPushWPSOnRouterView()
        } else {
            setPushWPSOnExtenderOrMasterExtender(isConnectedToTheRootNode)
        }
    }

    /**
     * Router WPS screen: records entry, and the button records the press before ending the flow
     * like the other WPS screens.
     */
    private fun setPushWPSOnRouterView() {
        SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Enter_Manually_Press_Router_WPS,null),
            SmapiManager.UIeventElement.NA)

        titleView.text = getString(if (isFromPreActivationProcess) R.string.swat_manual_connection_router_title_preactivation else R.string.swat_manual_connection_router_title)
        // Two flags give four subtitles: pre‑activation or not, each with a separate variant when
        // the app is configured for the Vox25 Cisco router.
        subtitleView.text = if (isFromPreActivationProcess) getString(if(AppConfigurator.isVox25Cisco()) R.string.str_swat_manual_connection_router_subtitle_vox25_preactivation else R.string.swat_manual_connection_router_subtitle_preactivation) else
            getString(if(AppConfigurator.isVox25Cisco()) R.string.str_swat_manual_connection_router_subtitle_vox25 else R.string.swat_manual_connection_router_subtitle)
        imageView.setImageResource(R.drawable.swat_router_push_wps)

        buttonView.setup(
            SourceButtonType.Primary,
            R.string.swat_manual_connection_router_button
        )
        buttonView.setOnClickListener {
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Manually_Router_WPS_Pressed,null),
                SmapiManager.UIeventElement.BUTTON)

            WPSDuringExtenderPairingPushed()
        }
    }

    /**
     * Records entering the step; strings depend on the chosen extender type and on the
     * pre‑activation flag, and GENIE also swaps the image.
     */
    private fun setPushWpsOnNewExtenderView() {
        SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Enter_To_Press_New_Extender_WPS,null),
            SmapiManager.UIeventElement.NA)
        imageView.setImageResource(R.drawable.swat_extender_push_wps)
        buttonView.setup(
            SourceButtonType.Primary,
            R.string.str_swat_extender_connection_wps_button
        )

        when (SwatUIHandler.swatExtenderUserSelection) {
            SwatExtenderType.SAGEMCOM -> {
                if (isFromPreActivationProcess) {
                    titleView.setText(R.string.str_swat_sagemcom_extender_connection_wps_title_preactivation)
                    subtitleView.setText(R.string.str_swat_sagemcom_extender_connection_wps_subtitle_preactivation)
                } else {
                    titleView.setText(R.string.str_swat_sagemcom_extender_connection_wps_title)
                    subtitleView.setText(R.string.str_swat_sagemcom_extender_connection_wps_subtitle)
                }
            }
            SwatExtenderType.GENIE -> {
                if (isFromPreActivationProcess) {
                    titleView.setText(R.string.str_swat_genie_manual_connection_extender_title_preactivation)
                    subtitleView.setText(R.string.str_swat_genie_manual_connection_extender_subtitle_preactivation)
                } else {
                    titleView.setText(R.string.str_swat_genie_manual_connection_extender_title)
                    subtitleView.setText(R.string.str_swat_genie_manual_connection_extender_subtitle)
                }
                imageView.setImageResource(R.drawable.genie_press_wps)
            }
            SwatExtenderType.AIRTIES4960WiFi6 -> {
                if (isFromPreActivationProcess) {
                    titleView.setText(R.string.str_swat_air4960_extender_connection_wps_title_preactivation)
                    subtitleView.setText(R.string.str_swat_air4960_extender_connection_wps_subtitle_preactivation)
                } else {
                    titleView.setText(R.string.str_swat_air4960_extender_connection_wps_title)
                    subtitleView.setText(R.string.str_swat_air4960_extender_connection_wps_subtitle)
                }
            }
            SwatExtenderType.AIRTIESWIFI6E -> {
                if (isFromPreActivationProcess) {
                    titleView.setText(R.string.str_swat_air4960_extender_connection_wps_title_preactivation)
                    subtitleView.setText(R.string.str_swat_air4960_extender_connection_wps_subtitle_preactivation)
                } else {
                    titleView.setText(R.string.str_swat_airties6e_extender_connection_wps_title)
                    subtitleView.setText(R.string.str_swat_airties6e_extender_connection_wps_subtitle)
                }
            }
            else -> { }
        }

        buttonView.setOnClickListener {
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_New_Extender_WPS_Pressed,null),
                SmapiManager.UIeventElement.BUTTON)

            // The button stays disabled until onResume enables it again, so further taps on this
            // screen start nothing meanwhile.
            buttonView.isEnabled = false

            if (isFromPreActivationProcess) {
                // WPS on the main Wi‑Fi is started with an empty callback, and the flow moves on
                // at once without waiting for its result.
                CpeWifiManager.startWifiWPS(WifiType.main) { }

                context?.let {
                    SwatFlowUtils.startSwatPreActivationFromCheckingControlMode(it)
                }
            } else {
                // Automatic availability is checked at tap time, not at screen creation; the
                // result comes back through the two consumers, and the subscription is kept so
                // onPause can cancel it.
                disp = SwatUIHandler.getNetworkTopologyAndStartWPS(isAutomaticWpsAvailable(),
                        onNextNetworkTopologyWPS, onErrorNetworkTopologyWPS)
            }
        }
    }

    /**
     * The when covers every enum value, so adding a step without a setter does not compile.
     */
    private fun setView(viewType: SwatExtenderPairingView) {
        when (viewType) {
            SwatExtenderPairingView.ConnectPowerToExtender -> setConnectPowerView()
            SwatExtenderPairingView.WaitingForLed -> setWaitingForLedView()
            SwatExtenderPairingView.PushWPSOnNewExtender -> setPushWpsOnNewExtenderView()
            SwatExtenderPairingView.PushWPSOnRootOrIntermediateNode -> setPushWPSOnRootOrIntermediateNodeView()
        }
    }

    /**
     * Button text is shared; title, subtitle and image depend on the extender type, and unlisted
     * types leave them as inflated.
     */
    private fun setWaitingForLedView() {
        val extenderType = SwatUIHandler.swatExtenderUserSelection

        buttonView.setup(
            SourceButtonType.Primary,
            R.string.str_swat_extender_connection_lamp_button
        )
            
        when (extenderType) {
            SwatExtenderType.SAGEMCOM -> {
                titleView.setText(R.string.str_swat_sagemcom_extender_connection_lamp_title)
                subtitleView.setText(R.string.str_swat_sagemcom_extender_connection_lamp_subtitle)
                imageView.setImageResource(R.drawable.swat_extender_led_flashing)
            }
            SwatExtenderType.GENIE -> {
               titleView.setText(R.string.str_swat_genie_gateway_connection_lamp_title)
               subtitleView.setText(R.string.str_swat_genie_gateway_connection_lamp_subtitle)
               imageView.setImageResource(R.drawable.genie_flashing_amber)
            }
            SwatExtenderType.AIRTIES4960WiFi6 -> {
                titleView.setText(R.string.str_swat_air4960_extender_connection_lamp_title)
                subtitleView.setText(R.string.str_swat_air4960_extender_connection_lamp_subtitle)
                imageView.setImageResource(R.drawable.swat_extender_flashing_amber)
            }
            SwatExtenderType.AIRTIESWIFI6E -> {
                titleView.setText(R.string.str_swat_airties6e_extender_connection_lamp_title)
                subtitleView.setText(R.string.str_swat_airties6e_extender_connection_lamp_subtitle)
                imageView.setImageResource(R.drawable.swat_extender_led_flashing)
            }
            else -> { }
        }

        // Records the press and shows the PushWPSOnNewExtender step, passing on the current
        // pairing type and flags.
        buttonView.setOnClickListener {
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Extender_Flashing_Amber,null),
                SmapiManager.UIeventElement.BUTTON)

            SecondaryFragmentManager.showSecondaryFragment(
                SwatExtenderPairing::class.java.name,
                getFragmentArguments(pairingType, SwatExtenderPairingView.PushWPSOnNewExtender,
                    fragmentFrom, isFromPreActivationProcess),
                context
            )
        }
    }

    /**
     * Arguments must come from getFragmentArguments: if the bundle exists but lacks a type or view
     * key, the cast of null to a non‑null enum throws. A missing boolean reads as false and a
     * missing origin as null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pairingType = it.getSerializable(ARG_SWAT_PAIRING_TYPE) as SwatExtenderPairingType
            viewType = it.getSerializable(ARG_SWAT_PAIRING_VIEW) as SwatExtenderPairingView
            fragmentFrom = it.getString(ARG_FRAGMENT_FROM)
            isFromPreActivationProcess = it.getBoolean(ARG_IS_FROM_PRE_ACTIVATION_FLOW)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here, since the fragment's view is attached by the
        // framework after onCreateView returns.
        val view: View = inflater.inflate(R.layout.swat_image_view, container, false)

        titleView = view.findViewById(R.id.swat_title)
        subtitleView = view.findViewById(R.id.swat_subtitle)
        imageView = view.findViewById(R.id.swat_image)
        // All four views are bound before setView, because every step setter writes to them.
        buttonView = view.findViewById(R.id.action_button_bottom)

        // Configure the view for current step:
        setView(viewType)

        // Return the final composed view:
        return view
    }

    /**
     * Example: Phoenix Lite enabled and onboarding not completed gives menu id 0, so no close
     * icon; any other case shows the close‑icon menu.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        val navbarId = if (AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted())
            0 else R.menu.menu_close_icon
        return FragmentUiConfig(
            0, navbarId,
            false,
            FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
            false,
            null, this)
    }

    /**
     * Three exits: an unfinished Phoenix Lite onboarding is completed through navigation;
     * otherwise a null origin replaces the main screen with home, and any other origin is shown
     * again by its class name.
     */
    override fun onOkCalled(section: SectionsId?, data: Bundle?) {
        if(AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isPhoenixLiteOnboardingCompleted()) {
            DMANavigationCL.getInstance().userCompletePhoenixLiteOnboardFlow()
        } else if (fragmentFrom == null) {
            SecondaryFragmentManager.showSecondaryFragment(HomeFragment_new::class.java.name,
                null,
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context)
        } else {
            SecondaryFragmentManager.showSecondaryFragment(
                fragmentFrom, null, context
            )
        }
    }

    /**
     * Cancelling does nothing, so the user stays on the current step.
     */
    override fun onCancelCalled(section: SectionsId?, data: Bundle?) { }

    override fun currentFragmentClass(): Class<SwatExtenderPairing> {
        return SwatExtenderPairing::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "SuperWifi extender pairing screens"
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) { }

    /**
     * Cancels the pending topology/WPS request before the fragment pauses, so its consumers do not
     * run on a screen that has moved on; the isDisposed check skips an already finished one.
     */
    override fun onPause() {
        // dispose() cancels all ongoing operations on other schedulers
        disp?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        super.onPause()
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun onGetVodafoneSpinnerConfig(): VodafoneSpinnerConfig? {
        return null
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    /**
     * Re‑enables the button that the new‑extender step disables on tap; on other steps it is
     * already enabled.
     */
    override fun onResume() {
        super.onResume()
        buttonView.isEnabled = true
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Super_Wifi_Onboarding
    }

    /**
     * Only CLOSE, from the close icon shown per onGetFragmentUiconfig, is handled; it opens the
     * stop‑onboarding dialog, and other actions are ignored.
     */
    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
        when(action) {
            OnUiUserInteractionListener.USER_ACTION.CLOSE -> {
                DMADialogPopup.showSwatStopOnboardDialog(childFragmentManager, resources)
            }
            else -> { }
        }

    }

    companion object {
        /**
         * Maps the two flags onto arguments: manual picks the Manual type, and a first attempt
         * starts at the power step while a retry skips to pushing WPS on the new extender. The
         * pre‑activation flag takes its default false.
         */
        private fun startNewExtenderPairingProcess(manual : Boolean, isFirstPairingAttempt : Boolean, ctx: Context?, fragmentFrom: String?) {
            DMALog.d("SwatStartOnboardFragment", "startPairingWithVox: manual-pairing: $manual")
            SmapiManager.trackEvent(
                KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Start_Extender_To_Router_Pairing,
                    null),
                SmapiManager.UIeventElement.NA)

            SecondaryFragmentManager.showSecondaryFragment(
                SwatExtenderPairing::class.java.name,
                getFragmentArguments(
                    if (manual) SwatExtenderPairingType.ExtenderPairingManual else SwatExtenderPairingType.ExtenderPairingAutomatic,
                    if (isFirstPairingAttempt) SwatExtenderPairingView.ConnectPowerToExtender else SwatExtenderPairingView.PushWPSOnNewExtender, fragmentFrom),
                ctx
            )
        }

        /**
         * Builds the arguments bundle for this fragment.
         */
        @JvmStatic
        fun getFragmentArguments(pairingType: SwatExtenderPairingType, viewType: SwatExtenderPairingView,
                                 fragment: String?, isFromPreActivationFlow: Boolean = false) : Bundle {
            // Keys match those read in onCreate; callers that omit isFromPreActivationFlow get
            // false, which is the normal, non‑pre‑activation flow.
            return Bundle().apply {
                putSerializable(ARG_SWAT_PAIRING_TYPE, pairingType)
                putSerializable(ARG_SWAT_PAIRING_VIEW, viewType)
                putString(ARG_FRAGMENT_FROM, fragment)
                putBoolean(ARG_IS_FROM_PRE_ACTIVATION_FLOW, isFromPreActivationFlow)
            }
        }


        /**
         * Public API: start SWAT 'extender' pairing flow.
         * Manual pairing is used when requested or when the app has no automatic pairing configured.
         */
        fun startNewExtenderPairing(manual : Boolean = false,
                                    isFirstPairingAttempt : Boolean,
                                    ctx: Context,
                                    fragmentFrom: String?) {
            // Example: manual false while the app has no automatic pairing configured still starts
            // in Manual, since the two conditions are ORed.
            startNewExtenderPairingProcess(manual || !AppConfigurator.hasAutomaticPairing(), isFirstPairingAttempt, ctx, fragmentFrom)
        }


        /**
         * Pre‑activation entry: passes a null origin and the flag true, and unlike
         * startNewExtenderPairing records no event and does not check whether automatic pairing is
         * configured.
         */
        fun startNewExtenderPairingForPreActivationProcess(manual : Boolean,
                                    isFirstPairingAttempt : Boolean,
                                    ctx: Context) {

            SecondaryFragmentManager.showSecondaryFragment(
                    SwatExtenderPairing::class.java.name,
                    getFragmentArguments(
                            if (manual) SwatExtenderPairingType.ExtenderPairingManual else SwatExtenderPairingType.ExtenderPairingAutomatic,
                            if (isFirstPairingAttempt) SwatExtenderPairingView.ConnectPowerToExtender else SwatExtenderPairingView.PushWPSOnNewExtender,
                            null, true),
                    ctx
            )
        }
    }
}

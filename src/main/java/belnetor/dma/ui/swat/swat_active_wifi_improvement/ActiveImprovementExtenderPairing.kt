/*
 * Runs the Super Wifi extender pairing tutorial, a fragment with two screens: plug in the
 * extender, then wait for its flashing amber lamp. The caller passes the screen mode and an origin
 * string in the arguments bundle. onCreate reads them, and onCreateView binds the shared title,
 * subtitle, image and button and fills them through setView. Text and images depend on the
 * extender type that SwatImprovementManager reports. Each button tap logs a KPI event through
 * SmapiManager and then moves on, either to a new copy of this fragment in WaitingForLed mode or
 * straight to the final extender page. The toolbar close action opens a stop-onboarding dialog,
 * and this fragment handles that dialog's result itself.
 */
package belnetor.dma.ui.swat.swat_active_wifi_improvement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R
import io.reactivex.disposables.Disposable
import java.util.Objects
import kotlin.jvm.JvmStatic
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.swat.SwatImprovementManager
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.swat.SwatExtenderType
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

/**
 * The fragment is its own dialog listener, returned from getOnDialogFragmentListener, so the stop
 * dialog's OK and cancel come back to onOkCalled and onCancelCalled here.
 */
class ActiveImprovementExtenderPairing : BaseFragment(), OnDialogFragmentListener {

    private lateinit var titleView: AppCompatTextView
    private lateinit var subtitleView: AppCompatTextView
    private lateinit var imageView: AppCompatImageView
    private lateinit var buttonView: SourceButton
    /**
     * This default screen is used when the fragment is created without arguments, because onCreate
     * only overwrites it when a bundle exists.
     */
    private var viewType = SwatExtenderPairingView.ConnectPowerToExtender
    /**
     * This value is only passed on into the WaitingForLed arguments and is not otherwise read in
     * this class.
     */
    private var fragmentFrom: String? = null

    companion object {
        private var Tag = "ActiveSwatImprovementExtenderPairing"
        @JvmStatic
        fun getFragmentArguments(viewType: SwatExtenderPairingView, fragment:String?): Bundle {
            val args = Bundle()
            args.putSerializable("ARG_SWAT_PAIRING_VIEW", viewType)
            args.putString("ARG_FRAGMENT_FROM", fragment)
            return args
        }
        /**
         * This is the entry point for the flow. It logs the start event with no UI element and
         * always opens the plug-in screen first.
         */
        fun startNewExtenderPairingProcess(ctx:Context,fragmentFrom:String?){
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Start_Extender_To_Router_Pairing, null), SmapiManager.UIeventElement.NA)
            SecondaryFragmentManager.showSecondaryFragment(ActiveImprovementExtenderPairing::class.java.name, getFragmentArguments(SwatExtenderPairingView.ConnectPowerToExtender,fragmentFrom),ctx)
        }
    }

    enum class SwatExtenderPairingView {
        ConnectPowerToExtender,
        WaitingForLed
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // requireNonNull throws if a bundle exists but lacks the mode key, so every argument
            // bundle should come from getFragmentArguments.
            viewType = Objects.requireNonNull(requireArguments().getSerializable("ARG_SWAT_PAIRING_VIEW")) as SwatExtenderPairingView
            fragmentFrom = arguments?.getString("ARG_FRAGMENT_FROM")
        }
    }

    override fun onResume() {
        super.onResume()
        // buttonView is lateinit and is set in onCreateView, which the fragment lifecycle runs
        // before onResume.
        buttonView.isEnabled = true
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.swat_image_view, container, false)
        titleView = view.findViewById(R.id.swat_title)
        subtitleView = view.findViewById(R.id.swat_subtitle)
        imageView = view.findViewById(R.id.swat_image)
        buttonView = view.findViewById(R.id.action_button_bottom)
        // This must run after the four views are bound, since every setter touches the lateinit
        // view fields.
        setView(viewType)
        return view
    }

    private fun setView(viewType: SwatExtenderPairingView) {
        when (viewType) {
            SwatExtenderPairingView.ConnectPowerToExtender -> setConnectPowerView()
            SwatExtenderPairingView.WaitingForLed -> setWaitingForLedView()
        }
    }

    private fun setConnectPowerView() {
        imageView.setImageResource(R.drawable.swat_extender_power_connect)
        buttonView.setup(SourceButtonType.Primary, R.string.str_swat_extender_plug_in_button)
        // This is the default tap action, which opens the LED screen. setOnClickListener keeps
        // only the last listener, so the else branch below replaces it.
        buttonView.setOnClickListener {
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Extender_Connect_To_Power, null), SmapiManager.UIeventElement.BUTTON)
            SecondaryFragmentManager.showSecondaryFragment(ActiveImprovementExtenderPairing::class.java.name, getFragmentArguments(SwatExtenderPairingView.WaitingForLed,fragmentFrom), context)
        }

        // The extender type is read once when the view is built, so a later change does not
        // refresh the screen.
        var extenderType = SwatImprovementManager.getCurrentExtenderType()
        when (extenderType) {
            // Both Airties types share one set of texts and keep the power-connect image set
            // above.
            SwatExtenderType.AIRTIESWIFI6E, SwatExtenderType.AIRTIES4960WiFi6 -> {
                titleView.setText(R.string.str_swat_air4960_extender_plug_in_title)
                subtitleView.setText(R.string.str_swat_air4960_extender_plug_in_subtitle)
            }
            SwatExtenderType.GENIE -> {
                titleView.setText(R.string.str_swat_genie_extender_plug_in_title)
                subtitleView.setText(R.string.str_swat_genie_extender_plug_in_subtitle)
                // Genie replaces the power-connect image set at the start of this method.
                imageView.setImageResource(R.drawable.genie_power_on_off)
            }
            else -> { // else sagemcom
                titleView.setText(R.string.str_swat_sagemcom_extender_plug_in_title)
                subtitleView.setText(R.string.str_swat_sagemcom_extender_plug_in_subtitle)
                // This branch skips the LED screen: a tap goes straight to the final extender page
                // and replaces the current fragment instead of stacking a new one.
                buttonView.setOnClickListener {
                    SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Extender_Connect_To_Power, null), SmapiManager.UIeventElement.BUTTON)
                    SecondaryFragmentManager.showSecondaryFragment(ActivePerformImprovementFragment::class.java.name, ActivePerformImprovementFragment.getFragmentArguments(ActivePerformImprovementFragment.LayoutType.FinalPageExtender), SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT, context)
                }
            }
        }
    }


    private fun setWaitingForLedView() {
        var extenderType = SwatImprovementManager.getCurrentExtenderType()
        buttonView.setup(SourceButtonType.Primary, R.string.str_swat_extender_connection_lamp_button)
        when (extenderType) {
            SwatExtenderType.AIRTIESWIFI6E, SwatExtenderType.AIRTIES4960WiFi6 -> {
                titleView.setText(R.string.str_swat_air4960_extender_connection_lamp_title)
                subtitleView.setText(R.string.str_swat_air4960_extender_connection_lamp_subtitle)
                imageView.setImageResource(R.drawable.swat_extender_flashing_amber)
            }
            SwatExtenderType.GENIE -> {
                titleView.setText(R.string.str_swat_genie_gateway_connection_lamp_title) // gateway
                subtitleView.setText(R.string.str_swat_genie_gateway_connection_lamp_subtitle) // gateway
                imageView.setImageResource(R.drawable.genie_flashing_amber)
            }
            else -> { }
        }
        // Every extender type gets this same action, which replaces the current screen with the
        // final extender page.
        buttonView.setOnClickListener {
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Extender_Flashing_Amber, null), SmapiManager.UIeventElement.BUTTON)
            SecondaryFragmentManager.showSecondaryFragment(ActivePerformImprovementFragment::class.java.name, ActivePerformImprovementFragment.getFragmentArguments(ActivePerformImprovementFragment.LayoutType.FinalPageExtender), SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT, context)
        }
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // For example, with Phoenix Lite enabled and onboarding not yet completed, the icon is 0
        // and no close menu is shown. If either condition is false, the close menu appears.
        val closeIcon = if (AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted()) {
            0
        } else {
            R.menu.menu_close_icon
        }
        return FragmentUiConfig(0, closeIcon, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null,
            this)
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return this
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
        // Only CLOSE is handled here, and other user actions are ignored.
        if (action === OnUiUserInteractionListener.USER_ACTION.CLOSE) {
            DMADialogPopup.showSwatStopOnboardDialog(childFragmentManager, resources)
        }
    }
    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onOkCalled(section: SectionsId, bundle: Bundle?) {
        // Confirming the stop dialog marks the improvement as completed or skipped only on the
        // first active improvement. Home then replaces the main stack either way.
        if (SwatImprovementManager.isFirstActiveImprovement()) {
            SwatImprovementManager.userCompleteOrSkipActiveImprovement()
        }
        SecondaryFragmentManager.showSecondaryFragment(HomeFragment_new::class.java.name, null, SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context)
    }

    /**
     * Cancelling the stop dialog does nothing, so the user stays on the current screen.
     */
    override fun onCancelCalled(section: SectionsId, bundle: Bundle?) { }
    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) { }
    override fun currentFragmentClass(): Class<ActiveImprovementExtenderPairing>? {
        return ActiveImprovementExtenderPairing::class.java
    }
    override fun currentFragmentSmapiName(): String? {
        // Both screen modes report this same name, so the two steps are not told apart by it.
        return "SuperWifi active improvement tutorial screens"
    }
    override fun getSmapiKPISection(): KPIAppUsage.KPISection? {
        return KPIAppUsage.KPISection.Super_Wifi_Onboarding
    }

}

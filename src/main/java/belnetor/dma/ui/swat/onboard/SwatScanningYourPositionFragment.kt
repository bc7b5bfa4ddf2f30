/*
 * Guides the user to place a Wi-Fi extender by turning the signal strength reported for the phone
 * into one of four placement statuses and showing matching text and buttons. Each device update
 * pushed through the scanning subject in SwatUIHandler is classified in onNext against
 * band-dependent thresholds. The thresholds shift with the current status so the status holds
 * steady. The result goes to the scanner view, which calls back onStatusChanged to refresh the
 * title, subtitle and buttons. Subscriptions and the scanner listener exist only between onResume
 * and onPause, and the dialog OK callback routes the user onward.
 */
package belnetor.dma.ui.swat.onboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.core.swat.SwatImprovementManager
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.swat.swat_active_wifi_improvement.ActiveChooseImprovementOptionFragment
import belnetor.dma.ui.swat.swat_active_wifi_improvement.ActiveImprovementExtenderPairing
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class SwatScanningYourPositionFragment : BaseFragment(), OnDialogFragmentListener,
        SwatScannerPhysicalLocation.OnStatusChanged {

    /**
     * Holds the scanning and MQTT-disconnection subscriptions made in onResume; onPause clears it
     * so no device update arrives while paused.
     */
    private val disp = CompositeDisposable()
    private var isConnectedToExtenderDisposable: Disposable? = null

    private var device: CPE_Device? = null
    private var fragmentFrom: String? = null
    private var isNetworkCure = false

    private var title: AppCompatTextView? = null
    private var subTitle: AppCompatTextView? = null
    private var buttonView: SourceButton? = null
    private var buttonTips: SourceButton? = null
    private var scanner: SwatScannerPhysicalLocation? = null
    /**
     * currentRssi and previousRssi are raw signal power values from the device; previousRssi is
     * only written here.
     */
    private var currentRssi = 0.0
    private var previousRssi = 0.0
    /**
     * Last computed status, starting at NONE; it picks the threshold corrections in onNext and is
     * replayed into the scanner view on resume.
     */
    private var scannerStatus = SwatScannerPhysicalLocation.ScannerStatus.NONE

    companion object {
        private const val PARAM_FRAGMENT_FROM = "FragmentFrom"
        private const val PARAM_IS_NETWORK_CURE = "IsNetworkCure"


        @JvmStatic
        fun getFragmentArgument(fragment: String?, isCure: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putString(PARAM_FRAGMENT_FROM, fragment)
            bundle.putBoolean(PARAM_IS_NETWORK_CURE, isCure)
            return bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            fragmentFrom = args.getString(PARAM_FRAGMENT_FROM)
            isNetworkCure = args.getBoolean(PARAM_IS_NETWORK_CURE)
        }
    }

    /**
     * Every branch re-enables the placement button, which undoes its self-disable on click once
     * the scanner reports a status. The tips button is hidden for GOOD and TOO_CLOSE, and is shown
     * only in the network-cure flow for TOO_FAR and NONE. Outside that flow those two branches
     * leave its visibility unchanged.
     */
    private fun setTitleAndSubtitle(status: SwatScannerPhysicalLocation.ScannerStatus) {
        when (status) {
            SwatScannerPhysicalLocation.ScannerStatus.GOOD -> {
                title?.text = getString(R.string.swat_bestlocation_good_title)
                subTitle?.text = getString(R.string.swat_bestlocation_good_subtitle)
                buttonView?.isEnabled = true
                buttonTips?.visibility = View.GONE

            }

            SwatScannerPhysicalLocation.ScannerStatus.TOO_CLOSE -> {
                title?.text = getString(R.string.swat_bestlocation_medium_title)
                subTitle?.text = getString(R.string.swat_bestlocation_medium_subtitle)
                buttonView?.isEnabled = true
                buttonTips?.visibility = View.GONE

            }

            SwatScannerPhysicalLocation.ScannerStatus.TOO_FAR -> {
                title?.text = getString(R.string.swat_bestlocation_bad_title)
                subTitle?.text = getString(R.string.swat_bestlocation_bad_subtitle)
                buttonView?.isEnabled = true

                if (isNetworkCure) {
                    buttonTips?.visibility = View.VISIBLE
                    buttonTips?.setOnClickListener {
                        SecondaryFragmentManager.showSecondaryFragment(
                                ActiveChooseImprovementOptionFragment::class.java.name,
                                ActiveChooseImprovementOptionFragment.getFragmentArguments(ActiveChooseImprovementOptionFragment.LearnToImproveType.ActiveOnlyGetExtender),
                                requireContext())
                    }
                }
            }
            SwatScannerPhysicalLocation.ScannerStatus.NONE -> {
                title?.text = getString(R.string.swat_bestlocation_bad_title)
                subTitle?.text = getString(R.string.swat_bestlocation_bad_subtitle)
                buttonView?.isEnabled = true

                if (isNetworkCure) {
                    buttonTips?.visibility = View.VISIBLE

                    buttonTips?.setOnClickListener {
                        SecondaryFragmentManager.showSecondaryFragment(
                                ActiveChooseImprovementOptionFragment::class.java.name,
                                ActiveChooseImprovementOptionFragment.getFragmentArguments(ActiveChooseImprovementOptionFragment.LearnToImproveType.ActiveOnlyGetExtender),
                                requireContext())
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(
            R.layout.fragment_swat_scanning_your_position,
            container,
            false
        )

        title = v.findViewById(R.id.swat_title)
        subTitle = v.findViewById(R.id.swat_subtitle)
        scanner = v.findViewById(R.id.swat_scanner)

        buttonView = v.findViewById(R.id.action_button_bottom)
        buttonView?.setup(SourceButtonType.Primary, R.string.swat_bestlocation_place_here_button)


        buttonTips = v.findViewById(R.id.action_button_tips)
        buttonTips?.setup(
            SourceButtonType.Tertiary,
            R.string.str_swat_active_improvement_extender_position_tips_button
        )
        // Applies the retained status so a recreated view starts with the texts for the last known
        // status, which is NONE on first creation.
        setTitleAndSubtitle(scannerStatus)
        onStatusChangedDebug()

        buttonView?.setOnClickListener {
            // Disabled at once so repeated taps cannot start a second pairing; a later status
            // callback enables it again.
            buttonView?.isEnabled = false

            SwatUIHandler.resetCurrentAPs()

            DMALog.d(
                "SwatScanningYourPositionFragment",
                "Start new extender pairing!"
            )
            context?.let { context ->
                if (fragmentFrom == ActiveChooseImprovementOptionFragment::class.java.name)
                    ActiveImprovementExtenderPairing.startNewExtenderPairingProcess(
                        context,
                        fragmentFrom
                    )
                else
                    SwatExtenderPairing.startNewExtenderPairing(
                        false,
                        true,
                        context,
                        fragmentFrom
                    )
            }
        }

        return v
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        return FragmentUiConfig(
            0,
            if (AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted()) 0 else R.menu.menu_close_icon,
            false,
            FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
            false,
            null,
            this
        )
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {

    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun currentFragmentClass(): Class<SwatScanningYourPositionFragment> {
        return SwatScanningYourPositionFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Super wifi best extender location finder screen"
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Super_Wifi_Onboarding
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    override fun onOkCalled(section: SectionsId?, bundle: Bundle?) {
        // The first active improvement is marked done before navigating, so the flag is set
        // whichever route follows.
        if (isNetworkCure && SwatImprovementManager.isFirstActiveImprovement())
            SwatImprovementManager.userCompleteOrSkipActiveImprovement()

        when {
            AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted() -> {
                // we should never arrive here

                DMANavigationCL.getInstance()
                    .anErrorOccurredDuringPhoenixLiteFirstOnboard()
            }
            AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isPhoenixLiteOnboardingCompleted() -> {
                DMANavigationCL.getInstance()
                    .userCompletePhoenixLiteOnboardFlow()
            }
            else -> {
                // The non-null check on fragmentFrom makes the later !! hold. In the network-cure
                // flow, or with no origin, the user goes to the home screen, which replaces the
                // main fragment.
                if (fragmentFrom != null && !isNetworkCure)
                    SecondaryFragmentManager.showSecondaryFragment(
                        fragmentFrom!!,
                        null,
                        context
                    )
                else
                    SecondaryFragmentManager.showSecondaryFragment(
                        HomeFragment_new::class.java.name,
                        null,
                        SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN,
                        context
                    )
            }
        }
    }

    override fun onCancelCalled(section: SectionsId?, bundle: Bundle?) {
    }

    override fun onPause() {
        disp.clear()

        isConnectedToExtenderDisposable?.let {
            if (!it.isDisposed)
                it.dispose()
        }

        scanner?.stopCurrentAnimations()
        // Detaching the listener means a scanner animation finishing after pause cannot call
        // onStatusChanged on this fragment.
        scanner?.setListener(null)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        scanner?.setListener(this)
        // Reattaches before replaying the saved status, so the scanner's status callback reaches
        // this fragment again.
        scanner?.resumeCurrentAnimation(scannerStatus)
        // Both calls return Disposables that go into disp, so onPause releases both together.
        disp.addAll(
                SwatUIHandler.subscribeToScanningBehaviourSubject(onNext),
                SwatUIHandler.observeMqttDisconnectionEventWithReconnection(onCompleteConnectionLost)
        )
    }

    /**
     * Classifies each device update. The thresholds come from the band, and the shifts come from
     * the current status. The result is stored in scannerStatus and sent to the scanner view.
     */
    private val onNext = Consumer<CPE_Device> { cpe ->

        this.device = cpe

        onStatusChangedDebug()

        val targetStatusGoodThreshold: Int
        val targetStatusTooFarThreshold: Int

        // if connected to the 5 Ghz the min signal power
        // can be lower than 2.4Ghz connection
        if (!AppConfigurator.isGigahubTechnicolor() && cpe.isConnectedToMain5Ghz()) {
            DMALog.d(
                    "SwatScanningYourPositionFragment",
                    "Scanning your position: device is connected to the 5GHz, change thresholds"
            )
            targetStatusGoodThreshold = -58
            targetStatusTooFarThreshold = -80
        } else {
            targetStatusGoodThreshold = -38
            targetStatusTooFarThreshold = -60
        }

        DMALog.d(
            "SwatScanningYourPositionFragment",
            "Scanning your position: device signal power: " + cpe.rawSignalPower
        )
        previousRssi = currentRssi
        currentRssi = cpe.rawSignalPower

        // Shift the thresholds depending on the current status
        // to avoid jumping between states
        // due to fast variation of the signal

        // define the lower and upper correction
        val targetStatusGoodThresholdCorrection = when (scannerStatus) {
            SwatScannerPhysicalLocation.ScannerStatus.NONE -> 0
            SwatScannerPhysicalLocation.ScannerStatus.TOO_FAR -> 0
            SwatScannerPhysicalLocation.ScannerStatus.GOOD -> 2
            SwatScannerPhysicalLocation.ScannerStatus.TOO_CLOSE -> -2
        }
        // From TOO_CLOSE both limits move toward it. On 5 GHz, TOO_CLOSE then holds down to -60
        // instead of -58, and TOO_FAR starts below -78 instead of -80.
        val targetStatusTooFarThresholdCorrection = when (scannerStatus) {
            SwatScannerPhysicalLocation.ScannerStatus.NONE -> 0
            SwatScannerPhysicalLocation.ScannerStatus.TOO_FAR -> 0
            SwatScannerPhysicalLocation.ScannerStatus.GOOD -> -2
            SwatScannerPhysicalLocation.ScannerStatus.TOO_CLOSE -> 2
        }



        // Example from GOOD: GOOD needs at least -78 and TOO_FAR needs below -82, so -79 keeps
        // GOOD. From TOO_FAR or NONE, -80 and above becomes GOOD and anything lower becomes
        // TOO_FAR.
        if (AppConfigurator.isGigahubTechnicolor() && (cpe.isConnectedToMain5Ghz() || cpe.isConnectedToMain6Ghz())) {
            // no "too close" status here; between the thresholds the status is kept
            when {
                currentRssi >= (-80 + targetStatusGoodThresholdCorrection) -> {
                    scannerStatus = SwatScannerPhysicalLocation.ScannerStatus.GOOD
                }
                else -> {
                    if (currentRssi < (-80 + targetStatusTooFarThresholdCorrection))
                        scannerStatus =
                                SwatScannerPhysicalLocation.ScannerStatus.TOO_FAR

                }
            }
        } else {

            // The first matching branch wins; strong signal above the upper limit means TOO_CLOSE,
            // weak signal below the lower limit means TOO_FAR, and anything in between means GOOD.
            scannerStatus = when {
                currentRssi > targetStatusGoodThreshold + targetStatusGoodThresholdCorrection -> {
                    SwatScannerPhysicalLocation.ScannerStatus.TOO_CLOSE
                }
                currentRssi < targetStatusTooFarThreshold + targetStatusTooFarThresholdCorrection -> {
                    SwatScannerPhysicalLocation.ScannerStatus.TOO_FAR
                }
                else -> {
                    SwatScannerPhysicalLocation.ScannerStatus.GOOD
                }
            }
        }

        DMALog.d(
            "SwatScanningYourPositionFragment",
            "Scanning your position: next status: $scannerStatus"
        )

        // The texts are not updated here; they change when the scanner view reports back through
        // onStatusChanged.
        setScannerStatus(scannerStatus)
    }

    /**
     * Runs when the MQTT disconnection observable completes, and opens the connection-lost popup
     * in the child fragment manager.
     */
    private val onCompleteConnectionLost = Action {
        DMALog.d(
            "SwatScanningYourPositionFragment",
            "Mqtt broker connection lost, onComplete called"
        )

        DMADialogPopup.showSuperWifiConnectionLostPopup(childFragmentManager, resources, true)
    }

    /**
     * Runs only while the listener set in onResume is attached.
     */
    override fun onStatusChanged(status: SwatScannerPhysicalLocation.ScannerStatus) {
        // This is called back by the signal scanner view

        setTitleAndSubtitle(status)
        onStatusChangedDebug()
    }

    private fun setScannerStatus(status: SwatScannerPhysicalLocation.ScannerStatus) {
        scanner?.setStatus(status)
    }

    private fun onStatusChangedDebug() {

    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        // Only CLOSE is handled, and it opens the stop-onboarding dialog; every other action is
        // ignored.
        if (action == OnUiUserInteractionListener.USER_ACTION.CLOSE) {
            DMADialogPopup.showSwatStopOnboardDialog(childFragmentManager, resources)
        }
    }

}

/*
 * Drives the onboarding discovery screen, which shows two progress rows: one for Wi-Fi and one for
 * the router model. The view is filled in onViewCreated, which then subscribes to
 * DiscoveryOnboardingManager.startOnBoardDiscoveryProcess. Each emitted step goes to onNextStep,
 * which redraws both rows and the two buttons, moves the progress indicator and sends a KPI event.
 * Success and router errors schedule a two-second timer that opens the next fragment. All
 * subscriptions live in disp: onPause clears them and notes whether discovery or a timer was still
 * running, and onResume then starts discovery again. The inflated root view is cached and reused.
 */
package belnetor.dma.ui.onboarding.firstonboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.footprint.FootprintManager
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.core.nav.DiscoveryOnboardingManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.ui.onboarding.IssueObject
import belnetor.dma.ui.cocus.CocusRouter
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.onboarding.wizard.WizardChooseRouterFragment
import belnetor.dma.ui.onboarding.wizard.WizardRouterNotSupportedOrError
import belnetor.dma.ui.onboarding.wizard.WizardStartHardwareSetup
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring
import belnetor.dma.ui.utils.views.ViewExt

class DiscoveryOnboardingFragment : BaseOnboardingFragment() {
    /**
     * Inflated layout kept across view re-creation so that onCreateView can hand back the same
     * view and its current row states.
     */
    private var _rootView: View? = null
    private var uiConfig: FragmentUiConfig? = null

    private lateinit var firstStep: DiscoveryOnboardingStepView
    private lateinit var secondStep: DiscoveryOnboardingStepView
    private lateinit var topButtonAction: SourceButton
    private lateinit var bottomButtonAction: SourceButton
    /**
     * Filled only by the WiFiNotFound and VodafoneLoginNeeded branches of onNextStep, which are
     * the branches that make an info icon visible; showIssuesFragment passes it on.
     */
    private lateinit var issues: ArrayList<IssueObject>

    /**
     * Holds the discovery subscription and any pending navigation timer, so that onPause can
     * cancel them all with one clear().
     */
    private var disp: CompositeDisposable = CompositeDisposable()

    /**
     * String resource for the Wi-Fi row's success text, set by the two CheckVoxModel steps so that
     * later steps show the same Wi-Fi result again.
     */
    private var firstStepWiFiMessage: Int? = null
    /**
     * Set just before the issues fragment opens, so that the next onViewCreated keeps the cached
     * view as it is instead of resetting it and starting discovery again.
     */
    private var skipPageRefresh = false
    /**
     * Latest discovery subscription and latest delay timer, kept separately from disp only so that
     * onPause can check whether either is still active.
     */
    private var discoveryDisposable: Disposable? = null
    private var timerDisposable: Disposable? = null
    /**
     * Decided in onPause and used once in onResume.
     */
    private var restartDiscoveryOnResume = false

    override fun currentFragmentClass(): Class<DiscoveryOnboardingFragment> {
        return DiscoveryOnboardingFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Wifi and Router discovery screen"
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onBackButtonPressed(): Boolean {
        return false
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {

    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {

    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Onboarding
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    /**
     * Step_5 is also the value that onNextStep sets while Wi-Fi is being searched, so the
     * indicator starts where the first step puts it.
     */
    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep {
        return ProgressMonitoring.ProgressStep.Step_5
    }


    /**
     * Returns the cached root view when there is one and inflates only on the first call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        var view = _rootView
        //do not inflate layout twice
        if (view != null) {
            // if view is not null then it was used previously and it is attached to a parent, so it must be detached
            if (view.parent is ViewGroup) {
                // A View can have only one parent, so the cached view must be removed from its old
                // container before the framework attaches it again; otherwise adding it would
                // throw IllegalStateException.
                val parent = view.parent as ViewGroup
                parent.removeView(view)
            }
        }
        if (view == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_discovery_onboarding, container, false)
        }
        _rootView = view
        return _rootView
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Built lazily on the first call, so every later call returns the same instance; the
        // non-null assertion below depends on this assignment.
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig(
                R.string.str_discovery_onboarding_toolbar_title,
                0,
                false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                false,
                null,
                this,
                "at_discovery_onboarding_toolbar_title"
            )
        }
        return uiConfig!!
    }

    override fun onPause() {
        // A null disposable compares as null, not false, so a subscription that was never started
        // counts as not running. Only an active subscription causes a restart.
        restartDiscoveryOnResume = discoveryDisposable?.isDisposed == false || timerDisposable?.isDisposed == false
        // clear() disposes the subscriptions but leaves the composite usable, so onResume and the
        // delay helpers can add new ones to it.
        disp.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Work interrupted by the last pause is started again from the discovery process.
        if (restartDiscoveryOnResume) {
            restartDiscoveryOnResume = false
            if (DMANavigationCL.getInstance().isDiscoveryOnboardingInProgress()) {
                // The new subscription is stored in discoveryDisposable as well, so that the next
                // onPause can see it.
                disp.add(DiscoveryOnboardingManager.startOnBoardDiscoveryProcess(onNextStep, onException).also { discoveryDisposable = it })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning from the issues fragment reuses the cached view. Skipping here keeps the rows,
        // buttons and lateinit fields as they were, and does not start a second discovery.
        if (skipPageRefresh) {
            skipPageRefresh = false
            return
        }
        //wifi search step
        firstStep = view.findViewById(R.id.discovery_onboard_first_item)
        //router model step
        secondStep = view.findViewById(R.id.discovery_onboard_second_item)
        val parentView = view.findViewById<View>(R.id.discovery_onboarding_bottom_actions)
        topButtonAction = parentView.findViewById(R.id.action_button_top)
        bottomButtonAction = parentView.findViewById(R.id.action_button_bottom)

        // Initial state matches the SearchingWiFi step: the Wi-Fi row shows loading, and the
        // router row and both buttons are hidden until a step shows them.
        firstStep.setLoadingState(R.string.str_discovery_onboarding_searching_wifi)
        secondStep.setVisibility(View.GONE)
        topButtonAction.setVisibility(View.GONE)
        bottomButtonAction.setVisibility(View.GONE)
        // Both info icons open the same issues list. Which list is shown depends on the last step
        // that set issues.
        firstStep.setInfoOnClickListener { view ->
            showIssuesFragment()
        }

        secondStep.setInfoOnClickListener { view ->
            showIssuesFragment()
        }

        val animationView: LottieAnimationView = view.findViewById(R.id.discovery_onboard_animation)
        // The first entry of the on_boarding_animations string array is used as the Lottie
        // animation.
        animationView.setAnimation(AppConfigurator.getStringArrayToStringList(R.array.on_boarding_animations)[0])

        topButtonAction.setIdForAutomaticTests("at_discovery_onboarding_button")
        firstStep.setIdForAutomaticTests("at_discovery_onboarding_line1_progress", "at_discovery_onboarding_line1_icon", "at_discovery_onboarding_line1_text")
        secondStep.setIdForAutomaticTests("at_discovery_onboarding_line2_progress", "at_discovery_onboarding_line2_icon", "at_discovery_onboarding_line2_text")
        ViewExt.setViewIdForAutomaticTest(animationView, "at_discovery_onboarding_animation")

        // Discovery starts only while the navigation controller reports that discovery onboarding
        // is in progress; otherwise the screen stays in its initial loading state.
        if (DMANavigationCL.getInstance().isDiscoveryOnboardingInProgress()){
            disp.add(DiscoveryOnboardingManager.startOnBoardDiscoveryProcess(onNextStep, onException).also { discoveryDisposable = it })

        }
    }

    /**
     * Turns each discovery step into a full screen state. Every branch sets the visibility of both
     * buttons explicitly, so no button from an earlier step stays on screen. The progress
     * indicator is Step_5 during the Wi-Fi phase, Step_23 for router checks and router problems,
     * and Step_41 only when a supported router is found. Steps not listed fall to the empty else
     * and change nothing.
     */
    private val onNextStep = Consumer<DiscoveryOnboardingManager.DiscoveryOnboardingSteps> {

        DMALog.d("DiscoveryOnboardingFragment", "New status: ${it.name}")
        when(it){
            // Both steps show the same "searching Wi-Fi" layout, so checking whether the station
            // is reachable looks the same to the user as the Wi-Fi search.
            DiscoveryOnboardingManager.DiscoveryOnboardingSteps.SearchingWiFi,
            DiscoveryOnboardingManager.DiscoveryOnboardingSteps.CheckVodafoneStationReachability -> {
                firstStep.setLoadingState(R.string.str_discovery_onboarding_searching_wifi)
                secondStep.setVisibility(View.GONE)
                topButtonAction.setVisibility(View.GONE)
                bottomButtonAction.setVisibility(View.GONE)
                changeProgressMonitoringValue(ProgressMonitoring.ProgressStep.Step_5)
            }

            DiscoveryOnboardingManager.DiscoveryOnboardingSteps.WiFiNotFound -> {
                firstStep.setErrorState(R.string.str_discovery_onboarding_no_wifi_found)
                secondStep.setVisibility(View.GONE)
                topButtonAction.setVisibility(View.VISIBLE)
                topButtonAction.setup(SourceButtonType.Primary, R.string.str_discovery_onboarding_getconnected_button)
                // The listener goes through the companion helper, which does nothing when the
                // fragment has no context.
                topButtonAction.setOnClickListener { openRouterWizard(context) }
                bottomButtonAction.setVisibility(View.GONE)
                sendSmapiEvent(KPIFeature.Onboarding_Discovery_NoWifi)
                changeProgressMonitoringValue(ProgressMonitoring.ProgressStep.Step_5)
                firstStep.setInfoVisibility(View.VISIBLE)
                // Builds the issue list for the Wi-Fi row's info icon, which is made visible just
                // above.
                issues = CompanionObjectOnboardingIssuesFactory.createIssues(context, IssueType.WIFINOTFOUND)
            }

            // Reachable case: the Wi-Fi row records the "reachable" text and the router row starts
            // loading. Unlike the unreachable case below, no KPI event is sent here.
            DiscoveryOnboardingManager.DiscoveryOnboardingSteps.CheckVoxModelVodafoneWiFi -> {
                firstStepWiFiMessage = R.string.str_discovery_onboarding_vodafone_station_reachable
                firstStep.setSuccessState(firstStepWiFiMessage)

                secondStep.setLoadingState(R.string.str_discovery_onboarding_searching_router_model)
                secondStep.setVisibility(View.VISIBLE)
                topButtonAction.setVisibility(View.GONE)
                bottomButtonAction.setVisibility(View.GONE)
                changeProgressMonitoringValue(ProgressMonitoring.ProgressStep.Step_23)
            }

            // Same layout as the reachable case but with the "unreachable" text, plus a
            // NoVodafoneWifi KPI event.
            DiscoveryOnboardingManager.DiscoveryOnboardingSteps.CheckVoxModelNoVodafoneWiFi -> {
                firstStepWiFiMessage = R.string.str_discovery_onboarding_vodafone_station_unreachable
                firstStep.setSuccessState(firstStepWiFiMessage)

                secondStep.setLoadingState(R.string.str_discovery_onboarding_searching_router_model)
                secondStep.setVisibility(View.VISIBLE)
                topButtonAction.setVisibility(View.GONE)
                bottomButtonAction.setVisibility(View.GONE)
                changeProgressMonitoringValue(ProgressMonitoring.ProgressStep.Step_23)
                sendSmapiEvent(KPIFeature.Onboarding_Discovery_NoVodafoneWifi)
            }

            // Supported router: both rows show success, and after two seconds the screen is
            // replaced by DiscoveryYourRouterFragment.
            DiscoveryOnboardingManager.DiscoveryOnboardingSteps.SupportedVoxDiscovered -> {
                firstStep.setSuccessState(firstStepWiFiMessage)

                secondStep.setSuccessState(R.string.str_discovery_onboarding_supported_router_model)
                secondStep.setVisibility(View.VISIBLE)
                secondStep.setInfoVisibility(View.GONE)
                topButtonAction.setVisibility(View.GONE)
                bottomButtonAction.setVisibility(View.GONE)
                changeProgressMonitoringValue(ProgressMonitoring.ProgressStep.Step_41)
                sendSmapiEvent(KPIFeature.Onboarding_Discovery_Success)
                continueOnboardingAfterDelay()
            }

            DiscoveryOnboardingManager.DiscoveryOnboardingSteps.UnsupportedVoxDiscovered -> {
                firstStep.setSuccessState(firstStepWiFiMessage)

                // Unsupported model: the router row shows an error, and after two seconds the
                // error wizard opens with type Vox15.
                secondStep.setErrorState(R.string.str_discovery_onboarding_unsupported_router_model)
                secondStep.setVisibility(View.VISIBLE)
                topButtonAction.setVisibility(View.GONE)
                bottomButtonAction.setVisibility(View.GONE)
                changeProgressMonitoringValue(ProgressMonitoring.ProgressStep.Step_23)
                sendSmapiEvent(KPIFeature.Onboarding_Discovery_VoxNotSupported)
                showErrorAfterDelay(WizardRouterNotSupportedOrError.ErrorType.Vox15)
            }

            DiscoveryOnboardingManager.DiscoveryOnboardingSteps.DiscoveryVoxModelFailed -> {
                firstStep.setSuccessState(firstStepWiFiMessage)

                secondStep.setErrorState(R.string.str_discovery_onboarding_unsupported_router_model)
                secondStep.setVisibility(View.VISIBLE)
                topButtonAction.setVisibility(View.GONE)
                bottomButtonAction.setVisibility(View.GONE)
                changeProgressMonitoringValue(ProgressMonitoring.ProgressStep.Step_23)
                sendSmapiEvent(KPIFeature.Onboarding_Discovery_RouterNotSupportedOrError)
                // The error type depends on the backend: CocusOnboardingRouterError for the Cocus
                // backend, NotAVox otherwise.
                if (AppConfigurator.isCocusBackend()) {
                    showErrorAfterDelay(WizardRouterNotSupportedOrError.ErrorType.CocusOnboardingRouterError)
                } else {
                    showErrorAfterDelay(WizardRouterNotSupportedOrError.ErrorType.NotAVox)
                }
            }

            // The only state with both buttons shown: the primary button opens the MIC code web
            // view, the tertiary button opens the instructions for finding the code.
            DiscoveryOnboardingManager.DiscoveryOnboardingSteps.MICCodeNeeded -> {
                firstStep.setSuccessState(firstStepWiFiMessage)

                secondStep.setErrorState(R.string.str_discovery_onboarding_mic_code_needed)
                secondStep.setInfoVisibility(View.GONE)
                secondStep.setVisibility(View.VISIBLE)
                topButtonAction.setVisibility(View.VISIBLE)
                topButtonAction.setup(SourceButtonType.Primary, R.string.str_discovery_onboarding_insert_mic_code_button)
                topButtonAction.setOnClickListener { openInsertMICCodeWebView() }
                bottomButtonAction.setVisibility(View.VISIBLE)
                bottomButtonAction.setup(SourceButtonType.Tertiary, R.string.str_discovery_onboarding_no_mic_code_available_button)
                bottomButtonAction.setOnClickListener { openFindMICCodeFragment() }
                changeProgressMonitoringValue(ProgressMonitoring.ProgressStep.Step_23)
                sendSmapiEvent(KPIFeature.Onboarding_MIC_Code_Needed)
            }

            // Login is needed: the router row shows an error with its info icon visible, the login
            // issue list is built for that icon, and the primary button leads to the login.
            DiscoveryOnboardingManager.DiscoveryOnboardingSteps.VodafoneLoginNeeded -> {
                firstStep.setSuccessState(firstStepWiFiMessage)

                secondStep.setErrorState(R.string.str_discovery_onboarding_login_needed)
                secondStep.setInfoVisibility(View.VISIBLE)
                secondStep.setVisibility(View.VISIBLE)
                topButtonAction.setVisibility(View.VISIBLE)
                topButtonAction.setup(SourceButtonType.Primary, R.string.str_discovery_onboarding_take_to_login_btn)
                topButtonAction.setOnClickListener { openVfIDLoginPage() }
                bottomButtonAction.setVisibility(View.GONE)
                issues = CompanionObjectOnboardingIssuesFactory.createIssues(context, IssueType.VODAFONELOGIN)
                changeProgressMonitoringValue(ProgressMonitoring.ProgressStep.Step_23)
                sendSmapiEvent(KPIFeature.Onboarding_Login_Needed)
            }

            else -> {}
        }
    }

    /**
     * The timer waits on the io scheduler and navigates on the main thread. Because it is in disp,
     * a pause within the two seconds cancels the navigation. REPLACE_CURRENT swaps this screen for
     * the next one, and errors go to onException.
     */
    private fun continueOnboardingAfterDelay() {
        disp.add(Observable.timer(2, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { time ->
                            SecondaryFragmentManager.showSecondaryFragment(DiscoveryYourRouterFragment::class.java.name, null, SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT, context)
                        },
                        onException ).also { timerDisposable = it }
        )
    }

    /**
     * Records the button tap as a KPI event before opening the instructions.
     */
    private fun openFindMICCodeFragment() {
        SmapiManager.trackEvent(KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.Enter_Find_MIC_Code_Instructions,
                null), SmapiManager.UIeventElement.BUTTON)
        SecondaryFragmentManager.showSecondaryFragment(FindMICCodeFragment::class.java.name, null, context)
    }

    private fun openInsertMICCodeWebView() {
        SmapiManager.trackEvent(KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.Enter_Insert_MIC_Code_Webview,
                null), SmapiManager.UIeventElement.BUTTON)
        // The indicator is hidden before leaving for the web view, which is opened by the
        // navigation controller, not as a secondary fragment.
        changeProgressMonitoringValue(ProgressMonitoring.ProgressStep.Hidden)
        DMANavigationCL.getInstance().showMicCodeActivationWebView()
    }

    private fun openVfIDLoginPage() {
        SmapiManager.trackEvent(KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.Enter_VFIDLogin,
                null), SmapiManager.UIeventElement.BUTTON)
        // As with the MIC web view, the indicator is hidden first; the login is then started
        // through cocusUserIsUnauthenticated.
        changeProgressMonitoringValue(ProgressMonitoring.ProgressStep.Hidden)
        DMANavigationCL.getInstance().cocusUserIsUnauthenticated()
    }

    /**
     * Uses UIeventElement.NA because these events report discovery results rather than taps; the
     * tap handlers above use BUTTON.
     */
    private fun sendSmapiEvent(feature: KPIFeature) {
        SmapiManager.trackEvent(KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                feature,
                null), SmapiManager.UIeventElement.NA)
    }

    /**
     * Works like continueOnboardingAfterDelay but opens the error wizard with errorType as its
     * argument, using the overload without a replace behavior. It also overwrites timerDisposable.
     */
    private fun showErrorAfterDelay(errorType: WizardRouterNotSupportedOrError.ErrorType) {
        disp.add(Observable.timer(2, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { time ->
                            SecondaryFragmentManager.showSecondaryFragment(WizardRouterNotSupportedOrError::class.java.name,
                                    WizardRouterNotSupportedOrError.getFragmentArguments(errorType), context)
                        },
                    onException ).also { timerDisposable = it }
        )
    }

    private fun showIssuesFragment() {
        // Must be set before navigating, so that onViewCreated on return sees it.
        skipPageRefresh = true
        SecondaryFragmentManager.showSecondaryFragment(OnboardingIssuesFragment::class.java.name,
                OnboardingIssuesFragment.getFragmentArguments(issues), context)
    }

    companion object {
        /**
         * Null context: nothing is tracked and nothing opens. With the Cocus backend, when the
         * footprint allows skipping router selection, the router is derived from the cable type,
         * its image id is stored as the user's hardware selection, and hardware setup opens
         * directly. In every other case the user picks a router in WizardChooseRouterFragment.
         */
        fun openRouterWizard(context: Context?) {
            context?.let {
                SmapiManager.trackEvent(KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Connect,
                        null), SmapiManager.UIeventElement.BUTTON)
                if (AppConfigurator.isCocusBackend() && FootprintManager.canSkipRouterSelection()) {
                    val routerSelection = CocusRouter.getRouterSelection(FootprintManager.getCableType())
                    AppConfigurator.setHardwareModelUserSelection(routerSelection.routerImgId)
                    SecondaryFragmentManager.showSecondaryFragment(WizardStartHardwareSetup::class.java.name,
                            WizardStartHardwareSetup.getFragmentArguments(routerSelection), context)
                } else {
                    SecondaryFragmentManager.showSecondaryFragment(WizardChooseRouterFragment::class.java.name, null, context)
                }
            }
        }

        @JvmStatic
        fun newInstance() =
                DiscoveryOnboardingFragment().apply {}
    }
}

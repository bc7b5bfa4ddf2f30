/*
 * Shows the progress and then the result of merging the Wi-Fi SSIDs, and routes the user onward
 * from that result. Settings come in through an arguments bundle built by the companion object and
 * read in onCreate. On each resume the fragment may start the merge through CpeWifiManager and
 * subscribes to its progress stream. The progress consumer switches between the merging and merged
 * layouts or shows an error popup, and the subscription is disposed on pause. Dialog OK and cancel
 * callbacks and the result screen's top button choose where to go next from the merge section and
 * app configuration.
 */
package belnetor.dma.ui.swat.wifi_improvements

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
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
import belnetor.dma.core.util.GeneralUtils
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.models.obj_.util.WifiType
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.network.wifi.share_credentials.EnlargeSharingCredentialsActivity
import belnetor.dma.ui.network.wifi.share_credentials.WpsWifiFragment
import belnetor.dma.ui.superwifi.extenders_map.ExtendersMapFragment
import belnetor.dma.ui.swat.onboard.SwatFlowUtils
import belnetor.dma.ui.swat.onboard.SwatInstallationCompletedFragment
import belnetor.dma.ui.swat.onboard.SwatOnboardChooseExtenderFragment
import belnetor.dma.ui.swat.wifi_improvements.SWMergeSsidPreviewFragment.MergeSection
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ViewUtils

/***
 *         Shows the progress and the result of merging the Wi-Fi SSIDs.
 */
class SWMergeSsidFragment : BaseFragment(), OnDialogFragmentListener {
    /**
     * Subscription to the merge progress stream. It is replaced on each resume that subscribes and
     * disposed in onPause, so progress only reaches the views while the fragment is resumed.
     */
    private var disp: Disposable? = null
    /**
     * Set by onActivityResult and read by the next onResume, which then opens the WPS screen
     * instead of subscribing to progress.
     */
    private var startWPSonActivityResult: Boolean = false

    /**
     * Merging and merged containers are shown one at a time by showMergingLayout and
     * showSsidMergedLayout.
     */
    private var mergingLayout: View? = null
    private var mergedLayout: View? = null
    /**
     * Assigned in setupBottomNavigation and kept hidden until the merge completes.
     */
    private var topButton: SourceButton? = null

    private var title: AppCompatTextView? = null
    private var subtitle: AppCompatTextView? = null
    private var showCredentialsButton: SourceButton? = null
    private var shareButton: AppCompatImageButton? = null
    private var waitingMessage: AppCompatTextView? = null

    /**
     * Read from argument arg1. When true, canShowShareCredentialsButtons returns false and the
     * merged screen hides the subtitle, credentials button and share button.
     */
    private var is5GHzDevicesListEmpty = false
    /**
     * Read from argument arg5 and inserted into the wrong-Wi-Fi popup text. A null value is
     * treated as an empty string there.
     */
    private var ssid24GHz: String? = ""

    /**
     * Read from argument arg2 and stays Onboarding when no arguments were given. Each is* property
     * compares against it, so exactly one of the five section flags is true at a time.
     */
    private var mergeSection: MergeSection = MergeSection.Onboarding
    /**
     * While true, every onResume starts the merge again. The Completed progress event sets it back
     * to false.
     */
    private var waitingForWebView = false
    /**
     * Stays -1 without arguments. goToSuperWiFiActivated marks the onboard complete only when this
     * is above zero.
     */
    private var numberOfExtenders = -1
    /**
     * Built lazily by onGetFragmentUiconfig and reused afterwards.
     */
    private var uiConfig: FragmentUiConfig? = null

    override fun currentFragmentClass(): Class<SWMergeSsidFragment> {
        return SWMergeSsidFragment::class.java
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    override fun currentFragmentSmapiName(): String {
        return "Wifi merge result screen"
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Super_Wifi
    }

    override fun onBackButtonPressed(): Boolean {
        return false
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {}

    /**
     * Only result code RESULT_OK for request code 2 counts here, and only when the returned data
     * carries IS_MAIN_WIFI set to true. Request code 2 is the one showCredentials uses when it
     * starts the credentials activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DMALog.d("onActivityResult", "onActivityResult called in SWMergeSsidFragment")

        if (data != null && data.getBooleanExtra("IS_MAIN_WIFI", false)) {
            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                // The WPS connection is started on the next resume
                startWPSonActivityResult = true
            }
        }
    }

    /***
     *     Fragment Lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Keys arg1 to arg5 must match those written by getFragmentArguments. If no bundle is
        // present, every field keeps its declared default.
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            is5GHzDevicesListEmpty = arguments.getBoolean("arg1")
            mergeSection = arguments.getSerializable("arg2") as MergeSection
            numberOfExtenders = arguments.getInt("arg3")
            waitingForWebView = arguments.getBoolean("arg4")
            ssid24GHz = arguments.getString("arg5")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The bottom action bar is wired before setAutomaticTestIds runs, because that method
        // reads topButton, and topButton is only set by setupBottomNavigation.
        val v = inflater.inflate(R.layout.fragment_sw_merge_ssid, container, false)

        mergingLayout = v.findViewById(R.id.swat_merging_ssid_view)
        mergedLayout = v.findViewById(R.id.swat_ssid_merged_view)

        title = v.findViewById(R.id.swat_ssid_merged_title)
        subtitle = v.findViewById(R.id.swat_ssid_merged_subtitle)
        showCredentialsButton = v.findViewById(R.id.swat_ssid_merged_show_credentials)
        shareButton = v.findViewById(R.id.swat_ssid_merged_share_button)
        waitingMessage = v.findViewById(R.id.swat_merge_ssid_animation_title)

        val actionBottom = v.findViewById<View>(R.id.actions_buttons)
        setupBottomNavigation(actionBottom)
        setAutomaticTestIds(v)

        return v
    }

    /**
     * The config is created on the first call and the same instance is returned afterwards.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig(
                R.string.str_swat_merge_ssid_toolbar_title,
                -1,
                false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                false,
                null,
                this
            )
        }
        return uiConfig!!
    }

    /**
     * For the merge error dialog the checks run in order and the first match wins. Example:
     * Phoenix Lite enabled with the onboard not completed restarts onboarding even on a Cocus
     * backend. The cancel-onboard section pops back when adding an extender and goes to the
     * dashboard otherwise. Other sections, such as the wrong-Wi-Fi popup, match no branch and do
     * nothing here.
     */
    override fun onOkCalled(section: SectionsId, bundle: Bundle?) {
        if (section == SectionsId.SW_ERROR_IN_MERGING) {
            if (AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted()) {
                errorDuringPhoenixLiteFirstOnboarding()
            } else if (AppConfigurator.isCocusBackend()) {
                this.popBackStack()
            } else if (this.isAddExtender) {
                this.popBackStack()
            } else {
                this.returnToDashboard()
            }
        } else if (section == SectionsId.SW_DISMISS_WIFI_IMPROVEMENT) {
            discardImprovementForNow()
        } else if (section == SectionsId.SWAT_ONBOARD_CANCEL) {
            if (this.isAddExtender) {
                this.popBackStack()
            } else {
                this.returnToDashboard()
            }
        }
    }

    /**
     * Only the dismiss-improvement dialog reacts to cancel. It tracks the not-show-again event,
     * and returnToDashboard then tracks its own event, so one tap records two KPI events.
     */
    override fun onCancelCalled(section: SectionsId, bundle: Bundle?) {
        if (section == SectionsId.SW_DISMISS_WIFI_IMPROVEMENT) {
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Merge_SSID_Improvement_Discard_NotShowAgain,
                    null
                ), SmapiManager.UIeventElement.BUTTON
            )
            AppConfigurator.unhighlightStartPassivePlusAuthFlowButton()
            this.returnToDashboard()
        }
    }

    override fun onResume() {
        super.onResume()
        // Until a merge completes, each resume (e.g. back from the web GUI) starts the check again;
        // onNextProgress clears the flag on Completed.
        if (waitingForWebView) {
            // The merge request goes out before this resume subscribes to progress below, except
            // on a WPS resume, which does not subscribe at all.
            startSwatWifiMergeImprovement()
        }
        if (isPhoenixLiteOnboarding) {
            onChangeToolbarMenu(0)
        }
        // The flag is cleared right after the WPS screen opens, so only one resume acts on a
        // single activity result.
        if (startWPSonActivityResult == true) {
            startWpsConnection()
            startWPSonActivityResult = false
        } else {
            // Subscribing again on each resume replaces the reference that onPause disposed.
            disp = CpeWifiManager.registerToSwatWifiImprovementBS(onNextProgress)
        }
    }

    override fun onPause() {
        // A local copy allows a smart-cast of the mutable property. The isDisposed check covers a
        // reference left over from an earlier pause.
        val disp = this.disp
        if (disp != null && !disp.isDisposed) disp.dispose()
        super.onPause()
    }

    /**
     * InProgress shows the merging layout and Completed shows the result. Error opens a popup
     * whose tag check keeps repeated errors from stacking dialogs. Any other value is ignored.
     */
    private val onNextProgress = Consumer<CpeWifiManager.SwatWifiImprovement> { progress ->
        when (progress) {
            CpeWifiManager.SwatWifiImprovement.InProgress -> showMergingLayout()

            CpeWifiManager.SwatWifiImprovement.Completed -> {
                waitingForWebView = false
                showSsidMergedLayout()
            }

            CpeWifiManager.SwatWifiImprovement.Error -> showMergingErrorPopup()
            else -> {}
        }
    }

    /**
     * Only CLOSE is handled. Onboarding, add-extender and pre-activation flows first show the
     * stop-onboard dialog, and every other section returns to the dashboard at once.
     */
    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
        if (action == OnUiUserInteractionListener.USER_ACTION.CLOSE) {
            if (this.isOnboarding || this.isAddExtender || this.isSwatPreActivation) DMADialogPopup.showSwatStopOnboardDialog(this.childFragmentManager, this.resources)
            else this.returnToDashboard()
        }
    }

    /**
     * Records the return-to-onboarding KPI event, then hands navigation to DMANavigationCL.
     */
    private fun errorDuringPhoenixLiteFirstOnboarding() {
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Merge_SSID_Improvement_Return_To_Start_Onboarding,
                null
            ), SmapiManager.UIeventElement.BUTTON
        )
        DMANavigationCL.getInstance().anErrorOccurredDuringPhoenixLiteFirstOnboard()
    }

    /**
     * Records the discard-later KPI event. The add-extender flow pops back, and every other flow
     * goes to the dashboard.
     */
    private fun discardImprovementForNow() {
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Merge_SSID_Improvement_Discard_Later,
                null
            ), SmapiManager.UIeventElement.BUTTON
        )
        if (this.isAddExtender) this.popBackStack() else this.returnToDashboard()
    }

    private fun startSwatWifiMergeImprovement() {
        // Without a connection the merge is not requested, and the popup naming the 2.4 GHz SSID
        // is shown instead.
        if (this.online) CpeWifiManager.startSwatWifiMergeImprovement()
        else this.showWrongWiFiErrorPopup()
    }

    private fun startWpsConnection(){
        // Opens the WPS screen for the main Wi-Fi network. onResume calls it after the credentials
        // activity returns a main-Wi-Fi result.
        SecondaryFragmentManager.showSecondaryFragment(
            WpsWifiFragment::class.java.name,
            WpsWifiFragment.getFragmentArgument(WifiType.main),
            this.activity
        )
    }

    private fun showWrongWiFiErrorPopup() {
        val popup = DMADialogPopup.newInstance(
            SectionsId.SW_WRONG_WIFI_ERROR,
            R.string.str_swat_merge_ssid_wrong_wifi_popup_title,
            createSpannableDescriptionWithSSID(R.string.str_swat_merge_ssid_wrong_wifi_popup_subtitle),
            R.string.custom_dialog_ok,
            false)
        // Non-cancelable means back and outside touches do not dismiss the popup. The tag lookup
        // below stops repeated resumes from stacking copies.
        popup.isCancelable = false

        if (childFragmentManager.findFragmentByTag("swat_merge_ssid_wrong_wifi_error_popup") == null)
            popup.show(childFragmentManager, "swat_merge_ssid_wrong_wifi_error_popup")
    }

    private fun showMergingLayout() {
        mergingLayout?.visibility = View.VISIBLE
        mergedLayout?.visibility = View.GONE
        // Hiding the top button keeps the user from leaving the screen through it while the merge
        // runs.
        topButton?.setVisibility(View.GONE)
    }

    private fun showSsidMergedLayout() {
        mergingLayout?.visibility = View.GONE
        mergedLayout?.visibility = View.VISIBLE
        topButton?.visibility = View.VISIBLE

        // The credentials and share listeners are attached only on this branch. On the other
        // branch those views are hidden, and the title gets a 32 dp top margin to fill the space
        // the subtitle leaves.
        if (canShowShareCredentialsButtons()) {
            showCredentialsButton?.setup(SourceButtonType.Tertiary, R.string.str_swat_ssid_merged_show_credentials)
            showCredentialsButton?.setOnClickListener(View.OnClickListener { v: View? -> showCredentials() })
            shareButton?.setOnClickListener(View.OnClickListener { v: View? -> shareContent() })
        } else {
            subtitle?.visibility = View.GONE //subtitle+show credential button
            showCredentialsButton?.visibility = View.GONE
            shareButton?.visibility = View.GONE

            val context = this.context
            if(context != null) {
                // The cast expects the title to sit inside a ConstraintLayout.
                val params = title?.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = ViewUtils.convertDpToPixel(32f, context).toInt()
                title?.layoutParams = params
            }
        }
    }

    private fun showMergingErrorPopup() {
        // Its section is SW_ERROR_IN_MERGING, so pressing OK runs the first branch of onOkCalled.
        val dialogPopup = DMADialogPopup.newInstance(
            SectionsId.SW_ERROR_IN_MERGING,
            R.string.str_swat_merge_ssid_wrong_wifi_popup_title,
            resources.getString(R.string.str_swat_merge_ssid_wrong_wifi_popup_during_merge_subtitle),
            R.string.custom_dialog_ok,
            0
        )
        dialogPopup.isCancelable = false

        if (childFragmentManager.findFragmentByTag("swat_error_merging_ssid_popup") == null) {
            dialogPopup.show(childFragmentManager, "swat_error_merging_ssid_popup")
        }
    }

    private fun goToPairNewExtenderForPreActivation() {
        // Starts the pre-activation extender pairing flow with its boolean argument set to true.
        SwatFlowUtils.startExtenderPairingForPreActivationFlow(context, true)
    }

    private fun setupBottomNavigation(actionButtonsView: View) {
        // Both buttons come from the included actions bar. The bottom one always stays hidden, and
        // the top one only appears once the merge completes.
        val buttonTop = actionButtonsView.findViewById<SourceButton>(R.id.action_button_top)
        val buttonBottom = actionButtonsView.findViewById<SourceButton>(R.id.action_button_bottom)
        topButton = buttonTop

        buttonTop?.setup(SourceButtonType.Primary, R.string.str_swat_ssid_merged_button)
        buttonTop?.visibility = View.GONE
        buttonBottom.visibility = View.GONE

        // The section flags come from one enum value, so at most one branch runs.
        buttonTop?.setOnClickListener(View.OnClickListener { v: View? ->
            if (this.isOnboarding) {
                goToSuperWiFiActivated()
            } else if (this.isPassivePlus) {
                showAuthenticationCompleted()
            } else if (isAddExtender) {
                goToAddNewExtenderTutorial()
            } else if (this.isWiFiImprovement) {
                this.returnToDashboard()
            } else if (this.isSwatPreActivation) {
                goToPairNewExtenderForPreActivation()
            }
        })
    }

    private fun showAuthenticationCompleted() {
        // Opens the installation-completed screen with the PassivePlus result, a null second
        // argument, an extender count of -1 and a null last argument.
        SecondaryFragmentManager.showSecondaryFragment(
            SwatInstallationCompletedFragment::class.java.name,
            SwatInstallationCompletedFragment.getFragmentArguments(
                SwatInstallationCompletedFragment.SwatExtenderInstallationResult.PassivePlus, null, -1, null
            ),  this.context
        )
    }

    private fun goToSuperWiFiActivated() {
        // Example: with 2 extenders the onboard is marked complete and the count 2 is passed on.
        // With the default -1 nothing is marked and -1 is forwarded.
        if (numberOfExtenders > 0) SwatUIHandler.userCompleteOnboard()

        SecondaryFragmentManager.showSecondaryFragment(
            SwatInstallationCompletedFragment::class.java.name,
            SwatInstallationCompletedFragment.getFragmentArguments(
                SwatInstallationCompletedFragment.SwatExtenderInstallationResult.Onboarding,
                null, numberOfExtenders, null
            ),
            this.context
        )
    }

    private fun goToAddNewExtenderTutorial() {
        // Records the tutorial-enter KPI event, then starts extender model selection, passing the
        // extenders map fragment class name and true.
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Extender_Pairing_Tutorial_Enter,
                null
            ), SmapiManager.UIeventElement.BUTTON
        )
        SwatOnboardChooseExtenderFragment.startAndManageExtenderModelSelection(
            context,
            ExtendersMapFragment::class.java.name,
            true
        )
    }

    private fun returnToDashboard() {
        // Every exit to the dashboard records this KPI event first, then replaces the main content
        // with the home fragment.
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Merge_SSID_Improvement_Return_To_Dashboard,
                null
            ), SmapiManager.UIeventElement.BUTTON
        )
        SecondaryFragmentManager.showSecondaryFragment(
            HomeFragment_new::class.java.name,
            null,
            SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN,
            this.context
        )
    }

    private fun showCredentials() {
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Merge_SSID_Improvement_Show_Credentials,
                null
            ), SmapiManager.UIeventElement.BUTTON
        )

        // Without local Wi-Fi info nothing opens, but the KPI event above is still tracked.
        val wifiDetails = CpeWifiManager.getLocalWifiInfo()
        if(wifiDetails != null) {
            val intent = Intent(activity, EnlargeSharingCredentialsActivity::class.java)
            intent.putExtras(
                EnlargeSharingCredentialsActivity.getActivityArguments(
                    CpeWifiManager.getMainCredentialsSummary(wifiDetails.mainDetails, true),
                    null,
                    true
                )
            )
            // Request code 2 links this launch to the check in onActivityResult.
            startActivityForResult(intent, 2)
        }
    }

    private fun shareContent() {
        SmapiManager.trackEvent(KPIAppUsage(
            SmapiManager.getFilledKPIEvent(),
            KPIAppUsage.KPISection.Super_Wifi,
            KPIAppUsage.KPIEnteringMode.Within_Feature,
            KPIFeature.SW_Merge_SSID_Improvement_Share_Credentials,
            null
        ), SmapiManager.UIeventElement.BUTTON)

        // Shares the SSID and password of the main network's 2.4 GHz band. Nothing is shared when
        // the Wi-Fi info or its main details are null.
        val wifiDetails = CpeWifiManager.getLocalWifiInfo()
        if(wifiDetails != null && wifiDetails.mainDetails != null) {
            GeneralUtils.shareWifiInfoContent(
                context,
                resources,
                wifiDetails.mainDetails.band2_4.ssid,
                wifiDetails.mainDetails.band2_4.password
            )
        }
    }

    private val isWiFiImprovement: Boolean
        get() = mergeSection == MergeSection.WiFiImprovement

    private val isAddExtender: Boolean
        get() = mergeSection == MergeSection.AddExtender

    private val isSwatPreActivation: Boolean
        get() = mergeSection == MergeSection.SwatPreActivation

    private val isOnboarding: Boolean
        get() = mergeSection == MergeSection.Onboarding

    private val isPassivePlus: Boolean
        get() = mergeSection == MergeSection.PassivePlus

    /**
     * True only for the Onboarding section while Phoenix Lite is enabled, which makes onResume
     * call onChangeToolbarMenu(0).
     */
    private val isPhoenixLiteOnboarding: Boolean
        get() = this.isOnboarding && AppConfigurator.isPhoenixLiteEnabled()

    /***
     * Utils
     */
    private fun setAutomaticTestIds(view: View) {
        // Test identifiers are attached to the merging views and the merged views alike, so both
        // states can be found by automated tests.
        ViewUtils.setInfoForAutomaticTest(
            view.findViewById<View>(R.id.swat_merge_ssid_animation),
            "at_merge_wifi_merging_waiting_animation"
        )
        ViewUtils.setInfoForAutomaticTest(
            view.findViewById<View>(R.id.swat_merge_ssid_animation_title),
            "at_merge_wifi_merging_waiting_text"
        )
        ViewUtils.setInfoForAutomaticTest(
            view.findViewById<View>(R.id.swat_ssid_merged_image),
            "at_merge_wifi_done_image"
        )
        ViewUtils.setInfoForAutomaticTest(
            view.findViewById<View>(R.id.swat_ssid_merged_title),
            "at_merge_wifi_done_title_label"
        )
        ViewUtils.setInfoForAutomaticTest(
            view.findViewById<View>(R.id.swat_ssid_merged_subtitle),
            "at_merge_wifi_done_subtitle_label"
        )
        // These fields are filled before this method runs. The safe calls skip any view that is
        // missing from the layout.
        showCredentialsButton?.setIdForAutomaticTests("at_merge_wifi_done_show_credentials_button")
        ViewUtils.setInfoForAutomaticTest(shareButton, "at_merge_wifi_done_share_credentials_button")
        topButton?.setIdForAutomaticTests("at_merge_wifi_done_done_button")
    }

    private fun createSpannableDescriptionWithSSID(stringId: Int): SpannableString {
        // The SSID is inserted through String.format, so the string resource is expected to hold
        // one format placeholder.
        val ssid = if (ssid24GHz != null) ssid24GHz!! else ""

        val wrongWifiPopupMsg = resources.getString(stringId)
        val formattedText = String.format(wrongWifiPopupMsg, ssid)

        val descriptionText = SpannableString(formattedText)

        //Highlight the SSID inside the description
        if (ssid.isNotEmpty()) {
            // indexOf finds the first match. Example: template "Join %s now" with SSID "Home"
            // gives "Join Home now", start 5 and end 9. If the SSID also appears earlier in the
            // template's own words, that earlier spot is coloured.
            val start = formattedText.indexOf(ssid)
            val end = start + ssid.length

            descriptionText.setSpan(
                ForegroundColorSpan(
                    ResourcesCompat.getColor(resources, R.color.tertiary_txt, null)
                ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return descriptionText
    }

    /**
     * Both conditions must hold: app config enables credentials on a successful merge, and the 5
     * GHz devices list is not empty.
     */
    private fun canShowShareCredentialsButtons(): Boolean {
        //Hide buttons if the functionality is disabled inside the app config
        //or the 5GHz devices list is empty
        return (AppConfigurator.hasShowCredentialsInSucceedMergeSsid()
                && !is5GHzDevicesListEmpty)
    }

    companion object {
        /**
         * Builds the bundle that onCreate reads, so any key renamed here must also change there.
         * The booleans are stored with putSerializable and read back with getBoolean.
         */
        @JvmStatic
        fun getFragmentArguments(
            is5GHzListEmpty: Boolean,
            mergeType: MergeSection,
            numberOfExtenders: Int,
            waitingForWebView: Boolean,
            ssid24GHz: String?
        ): Bundle {
            val fragmentArgs = Bundle()

            fragmentArgs.putSerializable("arg1", is5GHzListEmpty)
            fragmentArgs.putSerializable("arg2", mergeType)
            fragmentArgs.putInt("arg3", numberOfExtenders)
            fragmentArgs.putSerializable("arg4", waitingForWebView)
            fragmentArgs.putString("arg5", ssid24GHz)
            return fragmentArgs
        }
    }
}

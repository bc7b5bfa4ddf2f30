/*
 * Shows the closing screen of a Super WiFi activation or extender setup, picking its layout from a
 * result passed in the fragment arguments. getFragmentArguments packs the result, extender name,
 * extender count, origin fragment and a credentials-done flag into a Bundle, which onCreate reads
 * back into fields. onCreateView binds one shared set of views, and onViewCreated hands off to a
 * setup method that fills them and wires the two buttons. Button listeners log KPI events through
 * SmapiManager and then navigate, or re-run another setup method on the same views. A not-optimal
 * screen can therefore turn into the completed or congratulations screen without a new fragment.
 */
package belnetor.dma.ui.swat.onboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.core.swat.SuperWifiUtils
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.swat.SwatExtenderType
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.swat.lite.PhoenixLiteOttSetSsidAndPasswordPresentationFragment
import belnetor.dma.ui.swat.onboard.SwatInstallationCompletedFragment.SwatExtenderInstallationResult.*
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class SwatInstallationCompletedFragment : BaseFragment(), OnDialogFragmentListener {
    /**
     * Keeps this default when the arguments carry no result, so a missing result shows one of the
     * Optimal layouts.
     */
    private var installationResult = Optimal
    /**
     * Class name of the fragment to return to. When it is null, the congratulations button falls
     * back to the dashboard; it is also handed to the extender selection flow.
     */
    private var fragmentFrom: String? = null
    private var extenderName: String? = null
    /**
     * Read from the "SingleExtender" key even though it holds a count. It picks the subtitle
     * wording and the buttons, and it decides through canAddExtenders whether another extender can
     * be offered.
     */
    private var extendersNum: Int  = 0
    /**
     * When true, the Optimal result skips the intermediate "installation completed" view and goes
     * straight to congratulations.
     */
    private var setSsidAndPasswordCompleted: Boolean = false
    /**
     * The view references stay null until onCreateView runs. Every use goes through ?., so setup
     * calls made before then change nothing.
     */
    private var title: AppCompatTextView? = null
    private var subtitle: AppCompatTextView? = null
    private var image: AppCompatImageView? = null
    private var animation: LottieAnimationView? = null
    private var topButton: SourceButton? = null
    private var bottomButton: SourceButton? = null


    /**
     * Onboarding and PassivePlus lead to activation screens, and Optimal leads to a success
     * screen. The two NotOptimal values share one screen and differ only in which tips type the
     * bottom button opens.
     */
    enum class SwatExtenderInstallationResult { Onboarding, PassivePlus, Optimal, NotOptimalExtender, NotOptimalRouter }

    companion object {
        /**
         * Builds the argument Bundle for this fragment. The key strings must stay identical to the
         * ones onCreate reads, or those values fall back to their defaults.
         */
        @JvmStatic
        fun getFragmentArguments(status: SwatExtenderInstallationResult,
                                 extenderName: String? = null,
                                 extendersNum: Int = 0,
                                 fragment: String? = null,
                                 setSsidAndPasswordCompleted: Boolean = false) : Bundle {
            val bundle = Bundle()
            DMALog.d("SwatStartOnboardFragment", "getFragmentArguments ext num : $extendersNum")
            // Enums are Serializable, so the result goes in as a Serializable and is cast back in
            // onCreate.
            bundle.putSerializable("SwatExtenderInstallationResult", status)
            bundle.putString("ExtenderName", extenderName)
            bundle.putInt("SingleExtender", extendersNum)
            bundle.putString("FragmentFrom", fragment)
            bundle.putBoolean("SetCredentialsCompleted", setSsidAndPasswordCompleted)
            return bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments at all, every field keeps its initial value.
        arguments?.let {
            (it.getSerializable("SwatExtenderInstallationResult") as SwatExtenderInstallationResult?)?.let {
                installationResult = it
            }
            extenderName = it.getString("ExtenderName")
            // getInt yields 0 when the key is absent, and that selects the no-extender branches.
            extendersNum = it.getInt("SingleExtender")
            fragmentFrom = it.getString("FragmentFrom")
            setSsidAndPasswordCompleted = it.getBoolean("SetCredentialsCompleted")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // One layout serves every variant. Each setup method overwrites the text, images and
        // button handlers it needs.
        val view = inflater.inflate(R.layout.swat_image_two_buttons_view, container, false)
        title = view.findViewById(R.id.swat_title)
        subtitle = view.findViewById(R.id.swat_subtitle)
        image = view.findViewById(R.id.swat_image)
        animation = view.findViewById(R.id.swat_image_animation)
        topButton = view.findViewById(R.id.action_button_top)
        bottomButton = view.findViewById(R.id.action_button_bottom)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DMALog.d("SwatInstallationCompletedFragment", "onViewCreated installation result is $installationResult")
        // For example, an Optimal result with Phoenix Lite enabled, its onboarding not yet done
        // and no credentials set shows the installation completed view. Any other Optimal case
        // shows congratulations.
        when (installationResult) {
            Onboarding -> setupSuperWifiAuthenticationCompleted()
            PassivePlus -> setupPassivePlusAuthenticationCompleted()
            Optimal -> if (shouldShownInstallationCompletedView()) { setupInstallationCompletedView() } else { setupCongratulationsView() }
            NotOptimalRouter, NotOptimalExtender -> setupInstallationNotOptimalView()
        }
    }

    override fun onBackButtonPressed(): Boolean = false

    /**
     * Fills the activation-success screen. The subtitle is the value of the if/when expression,
     * and each branch also sets the matching title as a side effect.
     */
    private fun setupSuperWifiAuthenticationCompleted() {
        subtitle?.text = if (AppConfigurator.isTheAppConfiguredToWorkInOTTScenario()) {
            if(extendersNum == 0){
                title?.setText(R.string.str_swat_activation_success_title)
                getString(R.string.str_phoenix_lite_swat_activated_subtitle_no_extenders)
            } else {
                title?.setText(R.string.str_swat_extender_discovery_success_title)
                // The OTT wording is formatted with extendersNum + 1, so 2 extenders shows 3. The
                // non-OTT branch below passes extendersNum unchanged.
                String.format(getString(R.string.str_swat_extender_installation_success_subtitle_more_extenders_ott),
                        (extendersNum + 1))
            }
        } else {
            // Outside OTT, a count of exactly 1 gets its own fixed string. Counts of 2 or more use
            // the formatted string.
            when (extendersNum) {
                0 -> {
                    title?.setText(R.string.str_swat_activation_success_title)
                    getString(R.string.str_phoenix_lite_swat_activated_subtitle_no_extenders)
                }
                1 -> {
                    title?.setText(R.string.str_swat_extender_discovery_success_title)
                    getString(R.string.swat_extender_installation_success_subtitle_one_extender)
                }
                else -> {
                    title?.setText(R.string.str_swat_extender_discovery_success_title)
                    String.format(getString(R.string.swat_extender_installation_success_subtitle_more_extenders), extendersNum)
                }
            }
        }

        animation?.visibility = View.VISIBLE
        // The animation loops until the view goes away. Only this variant makes the animation
        // visible.
        animation?.repeatCount = LottieDrawable.INFINITE
        animation?.setAnimation(getString(R.string.swat_authentication_completed_animation))
        animation?.playAnimation()

        // The button layout depends only on the count. With zero extenders there is a single
        // button that logs the first-extender KPI and opens the tutorial.
        when(extendersNum) {
            0 -> {
                topButton?.setup(SourceButtonType.Primary,
                        R.string.str_swat_extender_installation_success_no_exteder_top_button)
                topButton?.setOnClickListener {
                    SmapiManager.trackEvent(
                            KPIAppUsage(
                                    SmapiManager.getFilledKPIEvent(),
                                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                                    KPIFeature.SW_Add_First_Extender, null
                            ),
                            SmapiManager.UIeventElement.BUTTON
                    )
                    goToTutorial()
                }
                bottomButton?.visibility = View.GONE
            }
            else -> {
                // In OTT mode the primary button leads to the set SSID and password screen, using
                // the Authentication enter point.
                if(AppConfigurator.isTheAppConfiguredToWorkInOTTScenario()){
                    topButton?.setup(SourceButtonType.Primary,
                            R.string.str_swat_extender_installation_success_go_to_dashboard)
                    topButton?.setOnClickListener {
                        SmapiManager.trackEvent(
                                KPIAppUsage(
                                        SmapiManager.getFilledKPIEvent(),
                                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                                        KPIFeature.SW_Activation_Completed, null
                                ),
                                SmapiManager.UIeventElement.BUTTON
                        )
                           openPhoenixLiteSetSsidAndPassword(SwatFlowUtils.OttSetSsidAndPwdEnterPoint.Authentication)
                    }
                } else {
                    topButton?.setup(SourceButtonType.Primary, R.string.swat_extender_installation_success_top_button)
                    topButton?.setOnClickListener {
                        // With Phoenix Lite on, the navigation controller finishes that
                        // onboarding. Otherwise the user goes straight to the dashboard.
                        if(AppConfigurator.isPhoenixLiteEnabled()) {
                            DMANavigationCL.getInstance().userCompletePhoenixLiteOnboardFlow()
                        } else{
                            goToDashboard()
                        }
                    }
                }

                // The "add another" button appears only while SuperWifiUtils still allows more
                // extenders for this count. Otherwise it is disabled and removed from layout.
                if (SuperWifiUtils.canAddExtenders(extendersNum)) {
                    bottomButton?.setup(SourceButtonType.Tertiary, R.string.swat_extender_installation_success_bottom_button)
                    bottomButton?.setOnClickListener {
                        SmapiManager.trackEvent(
                                KPIAppUsage(
                                        SmapiManager.getFilledKPIEvent(),
                                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                                        KPIFeature.SW_Add_Another_Extender, null
                                ),
                                SmapiManager.UIeventElement.BUTTON
                        )
                        goToTutorial()
                    }
                    bottomButton?.isEnabled = true
                    bottomButton?.visibility = View.VISIBLE
                } else {
                    bottomButton?.isEnabled = false
                    bottomButton?.visibility = View.GONE
                }
            }
        }
    }



    /**
     * Fills the PassivePlus activation screen with fixed strings and one button. The bottom button
     * is removed.
     */
    private fun setupPassivePlusAuthenticationCompleted() {
        title?.let { it.text = getString(R.string.str_passiveplus_activated_title) }
        subtitle?.let { it.text = getString(R.string.str_passiveplus_activated_description) }
        image?.let { it.setImageResource(R.drawable.ic_passive_plus_illustration_authentication_success) }

        topButton?.setup(SourceButtonType.Primary, R.string.str_passiveplus_done_button_text)
        topButton?.setOnClickListener {
            SmapiManager.trackEvent(
                    KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Super_Wifi,
                            KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.PassivePlusAuthenticationCompleted, null
                    ),
                    SmapiManager.UIeventElement.BUTTON
            )
            // Disabling the button before navigating blocks repeated taps from recording
            // completion twice. onResume and onExceptionReceived enable it again.
            topButton?.isEnabled = false
            // Completion is recorded before the dashboard opens, so the next screens already see
            // the PassivePlus flow as done.
            AppConfigurator.userCompletePassivePlusAuthFlow()
            goToDashboard()
        }
        bottomButton?.visibility = View.GONE
    }

    /**
     * Intermediate success view. It is reached from an Optimal result when
     * shouldShownInstallationCompletedView holds, or from the not-optimal screen when Phoenix Lite
     * is enabled.
     */
    private fun setupInstallationCompletedView() {
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Enter_To_New_Extender_Successfully_Added, null
            ),
            SmapiManager.UIeventElement.NA
        )
        title?.setText(R.string.str_swat_extender_installation_completed_lite_title)
        // The subtitle is hidden here. setupCongratulationsView makes it visible again when the
        // view switches over in place.
        subtitle?.visibility = View.GONE

        // The image depends on the extender type the user selected earlier in the flow, which
        // SwatUIHandler holds. GENIE has its own artwork.
        when (SwatUIHandler.swatExtenderUserSelection) {
            SwatExtenderType.GENIE -> image?.let { it.setImageResource(R.drawable.genie_installation_completed) }
            else -> image?.let { it.setImageResource(R.drawable.swat_extender_installation_completed) }
        }

        topButton?.setup(SourceButtonType.Primary, R.string.str_swat_extender_installation_completed_proceed_button)
        topButton?.setOnClickListener {
            // In OTT mode with Phoenix Lite onboarding still open, the user first sets the SSID
            // and password. Otherwise the same views are refilled as the congratulations screen.
            if(AppConfigurator.isTheAppConfiguredToWorkInOTTScenario() && !SwatUIHandler.isPhoenixLiteOnboardingCompleted()){
                openPhoenixLiteSetSsidAndPassword(SwatFlowUtils.OttSetSsidAndPwdEnterPoint.ExtenderParing)
            }else {
                setupCongratulationsView()
            }
        }

        // Same rule as the activation screen: the "add another" button shows only while
        // canAddExtenders allows it for extendersNum.
        if(SuperWifiUtils.canAddExtenders(extendersNum)){
            bottomButton?.isEnabled = true
            bottomButton?.visibility = View.VISIBLE
            bottomButton?.setup(SourceButtonType.Tertiary, R.string.swat_extender_installation_success_bottom_button)
            bottomButton?.setOnClickListener {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.SW_Add_Another_Extender, null
                    ),
                    SmapiManager.UIeventElement.BUTTON
                )
                goToTutorial()
            }
        } else {
            bottomButton?.visibility = View.GONE
            bottomButton?.isEnabled = false
        }
    }

    /**
     * Final success view. It is reached directly from onViewCreated or by switching in place from
     * the completed or not-optimal views, so it resets every view it uses.
     */
    private fun setupCongratulationsView() {
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Enter_To_New_Extender_Successfully_Added, null
            ),
            SmapiManager.UIeventElement.NA
        )
        title?.setText(R.string.swat_extender_installation_success_title)
        subtitle?.visibility = View.VISIBLE
        // When extenderName is null the subtitle text becomes null, so the subtitle is visible but
        // empty.
        subtitle?.let { it.text = extenderName?.let { name -> String.format(getString(R.string.swat_extender_installation_success_subtitle), name) } }

        when (SwatUIHandler.swatExtenderUserSelection) {
            SwatExtenderType.GENIE -> image?.let { it.setImageResource(R.drawable.genie_installation_completed) }
            else -> {
                image?.let { it.setImageResource(R.drawable.swat_extender_installation_congratulation) }
            }
        }

        topButton?.setup(SourceButtonType.Primary, R.string.swat_extender_installation_success_top_button)
        topButton?.setOnClickListener {
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_End_Extender_Pairing_Process, null
                ),
                SmapiManager.UIeventElement.BUTTON
            )
            // Both buttons are disabled on tap to prevent double navigation. onResume re-enables
            // them if the user comes back to this screen.
            topButton?.isEnabled = false
            bottomButton?.isEnabled = false
            // Pre-activation is marked complete before either navigation branch, so it is recorded
            // whichever path follows.
            SwatUIHandler.userCompletesPreActivation()
            if(AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isPhoenixLiteOnboardingCompleted()){
                DMANavigationCL.getInstance().userCompletePhoenixLiteOnboardFlow()
            } else {
                // Returns to the fragment named in the arguments when one was given, and to the
                // dashboard otherwise.
                fragmentFrom?.let { goToSpecifFragment(it) } ?: goToDashboard()
            }

        }

        // With Phoenix Lite enabled, the "add another" button stays hidden even if more extenders
        // could be added. topButton is re-enabled because this view can be re-entered after topButton
        // was disabled.
        if(AppConfigurator.isPhoenixLiteEnabled()){
            topButton?.isEnabled = true
            bottomButton?.isEnabled = false
            bottomButton?.visibility = View.GONE
        } else if(SuperWifiUtils.canAddExtenders(extendersNum)){
            bottomButton?.isEnabled = true
            bottomButton?.visibility = View.VISIBLE
            bottomButton?.setup(SourceButtonType.Tertiary, R.string.swat_extender_installation_success_bottom_button)
            bottomButton?.setOnClickListener {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.SW_Add_Another_Extender, null
                    ),
                    SmapiManager.UIeventElement.BUTTON
                )
                // On this path, pre-activation is marked complete only after the tutorial
                // navigation has been started.
                goToTutorial()
                SwatUIHandler.userCompletesPreActivation()
            }
        } else {
            bottomButton?.isEnabled = false
            bottomButton?.visibility = View.GONE
        }
    }

    /**
     * Shown for both NotOptimalRouter and NotOptimalExtender. Both buttons stay available: one
     * proceeds anyway, the other opens placement tips.
     */
    private fun setupInstallationNotOptimalView() {
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Enter_To_Not_Optimal_Position, null
            ),
            SmapiManager.UIeventElement.NA
        )
        title?.setText(R.string.swat_extender_installation_not_optimal_title)
        subtitle?.setText(R.string.swat_extender_installation_not_optimal_subtitle)

        when (SwatUIHandler.swatExtenderUserSelection) {
            SwatExtenderType.GENIE -> image?.let { it.setImageResource(R.drawable.genie_installation_not_optimal) }
            else -> {
                image?.let { it.setImageResource(R.drawable.swat_extender_connection_not_optimal) }
            }
        }

        topButton?.setup(SourceButtonType.Primary, R.string.swat_extender_installation_not_optimal_top_button)
        topButton?.setOnClickListener {
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Proceed_To_Extender_Added_Button_Pressed, null
                ),
                SmapiManager.UIeventElement.BUTTON
            )
            // Proceeding does not navigate away. It refills this fragment's views as the completed
            // view (Phoenix Lite) or as the congratulations view, replacing both button listeners.
            if (AppConfigurator.isPhoenixLiteEnabled()) {
                setupInstallationCompletedView()
            }else {
                setupCongratulationsView()
            }
        }
        bottomButton?.setup(SourceButtonType.Tertiary, R.string.swat_extender_installation_not_optimal_bottom_button)
        bottomButton?.setOnClickListener {
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Position_Tips_Button_Pressed, null
                ),
                SmapiManager.UIeventElement.BUTTON
            )
            // The tips screen gets the Extender type only for NotOptimalExtender.
            // NotOptimalRouter, and any other result, gets Router.
            SecondaryFragmentManager.showSecondaryFragment(
                SwatTipsConnectivityFragment::class.java.name,
                SwatTipsConnectivityFragment.getFragmentArguments(
                    if (installationResult == NotOptimalExtender) SwatTipsConnectivityFragment.SwatConnectivityType.Extender
                    else SwatTipsConnectivityFragment.SwatConnectivityType.Router
                ),
                context
            )
        }
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig = FragmentUiConfig(
            0, 0, false,
            FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
            false, null,
            this@SwatInstallationCompletedFragment)

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {}

    /**
     * This fragment is its own dialog listener, and its onOkCalled and onCancelCalled handlers do
     * nothing.
     */
    override fun getOnDialogFragmentListener(): OnDialogFragmentListener = this

    override fun onRefreshRequired(): Disposable? = null

    override fun onOkCalled(section: SectionsId?, bundle: Bundle?) {}

    override fun onCancelCalled(section: SectionsId?, bundle: Bundle?) {}

    override fun getSmapiKPISection(): KPIAppUsage.KPISection = KPIAppUsage.KPISection.Super_Wifi_Onboarding

    override fun currentFragmentSmapiName(): String = "SuperWifi result screen"

    override fun currentFragmentClass(): Class<SwatInstallationCompletedFragment> = SwatInstallationCompletedFragment::class.java

    /**
     * After an error, the progress bar is closed and both buttons are enabled again so the user
     * can retry. A bottom button removed with GONE stays invisible even when enabled.
     */
    override fun onExceptionReceived(errorCode: Int, error: Error_Response?, msgId: Int) {
        dismissProgressBar()
        topButton?.isEnabled = true
        bottomButton?.isEnabled = true
    }

    /**
     * Undoes the disabling done in click handlers when the user returns to this fragment, for
     * example after backing out of the next screen.
     */
    override fun onResume() {
        super.onResume()
        topButton?.isEnabled = true
        bottomButton?.isEnabled = true
    }

    /**
     * Logs the tutorial entry, then starts extender model selection, passing along the origin
     * fragment so that flow can return there.
     */
    private fun goToTutorial() {
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Extender_Pairing_Tutorial_Enter, null
            ),
            SmapiManager.UIeventElement.BUTTON
        )
        // The false argument is passed unchanged to the extender selection entry point.
        SwatOnboardChooseExtenderFragment.startAndManageExtenderModelSelection(context, fragmentFrom, false)
    }

    /**
     * Opens the home screen with REPLACE_MAIN, which replaces the main content instead of stacking
     * on top of this flow.
     */
    private fun goToDashboard() {
        SecondaryFragmentManager.showSecondaryFragment(
            HomeFragment_new::class.java.name,
            null,
            SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN,
            context
        )
    }

    /**
     * Opens the named fragment with no arguments and without an explicit replace behavior, unlike
     * goToDashboard.
     */
    private fun goToSpecifFragment(fragment: String) {
        SecondaryFragmentManager.showSecondaryFragment(
            fragment,
            null,
            context
        )
    }

    /**
     * True only while all three hold: Phoenix Lite is enabled, its onboarding is still open, and
     * credentials were not already set. If any one fails, an Optimal result goes straight to
     * congratulations.
     */
    private fun shouldShownInstallationCompletedView(): Boolean =
        AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isPhoenixLiteOnboardingCompleted() && !setSsidAndPasswordCompleted

    /**
     * The enter point lets the SSID and password screen tell activation from extender pairing. The
     * extender name and count are forwarded with it.
     */
    private fun openPhoenixLiteSetSsidAndPassword(enterPoint: SwatFlowUtils.OttSetSsidAndPwdEnterPoint) {
        SecondaryFragmentManager.showSecondaryFragment(
            PhoenixLiteOttSetSsidAndPasswordPresentationFragment::class.java.name,
            PhoenixLiteOttSetSsidAndPasswordPresentationFragment.getFragmentArguments(enterPoint,extenderName, extendersNum),
            context
        )
    }
}

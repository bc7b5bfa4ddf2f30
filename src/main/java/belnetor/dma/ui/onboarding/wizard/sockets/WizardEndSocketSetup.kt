/*
 * Closing screen of the socket path. It plays a router-updating animation and offers one proceed
 * button that leads into Wi-Fi connection setup. The button uses the same camera-feature check as
 * the yes button in WizardStartHardwareSetup: without the feature it logs a "manualInput" KPI
 * event and opens manual connection setup, and with it the choose-connection screen opens. The
 * fragment takes no arguments and keeps only its lazily created toolbar config.
 */
package belnetor.dma.ui.onboarding.wizard.sockets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.airbnb.lottie.LottieAnimationView
import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.onboarding.wizard.WizardChooseConnectionFragment
import belnetor.dma.ui.onboarding.wizard.WizardSetupConnectionFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring
import belnetor.dma.ui.utils.views.ViewUtils

class WizardEndSocketSetup : BaseOnboardingFragment() {

    /**
     * Created on the first onGetFragmentUiconfig call and reused afterwards.
     */
    private var uiConfig: FragmentUiConfig? = null

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) { }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection { return KPIAppUsage.KPISection.Onboarding }

    override fun currentFragmentClass(): Class<WizardEndSocketSetup> { return WizardEndSocketSetup::class.java }

    /**
     * Screen name reported to SmapiManager for usage tracking.
     */
    override fun currentFragmentSmapiName(): String { return "Wait for your router to update screen" }

    override fun onBackButtonPressed(): Boolean { return false }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? { return null }

    /**
     * Reuses the socket-chooser title resource for the toolbar, with no back icon.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if(uiConfig == null){
            uiConfig = FragmentUiConfig(
                    R.string.str_wizard_choose_socket_main_title,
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

    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep { return ProgressMonitoring.ProgressStep.Step_5 }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) { }

    override fun onRefreshRequired(): Disposable? { return null }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_wizard_end_socket_setup, container, false)

        // A LottieAnimationView, so setAnimation takes an animation asset name instead of a
        // drawable.
        val imageView = view.findViewById<LottieAnimationView>(R.id.image)
        // Only the first entry of the array is used. For example, a two-entry array plays entry 0
        // and ignores entry 1.
        val animList = AppConfigurator.getStringArrayToStringList(R.array.router_updating_animation)
        // An empty array leaves the view without an animation from this code instead of failing on
        // index 0.
        if(animList.size > 0) {
            imageView.setAnimation(animList[0])
        }

        val proceedButton = view.findViewById<SourceButton>(R.id.proceed_button)
        proceedButton.setup(SourceButtonType.Primary, R.string.str_wizard_end_socket_setup_btn)
        proceedButton.setOnClickListener {
            // The manual path passes REPLACE_BEHAVIOR.REPLACE_CURRENT, while the other branch uses
            // the overload without a replace behavior.
            if (!AppConfigurator.hasNetworkConnectionWithCameraFeature()) {
                // The KPI event is logged before navigating, and only on the manual path.
                SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Enter_Wifi_Instruction, "manualInput"), SmapiManager.UIeventElement.BUTTON)
                SecondaryFragmentManager.showSecondaryFragment(
                        WizardSetupConnectionFragment::class.java.name,
                        WizardSetupConnectionFragment.getFragmentArguments(WizardSetupConnectionFragment.WizardConnType.MANUAL),
                        SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT,
                        context)
            } else {
                SecondaryFragmentManager.showSecondaryFragment(
                        WizardChooseConnectionFragment::class.java.name,
                        null,
                        context
                )
            }
        }
        // Stable ids let automated UI tests find the button, the animation view and the
        // description.
        proceedButton.setIdForAutomaticTests("at_onboarding_end_socket_setup_button")
        ViewUtils.setInfoForAutomaticTest(view.findViewById(R.id.image), "at_onboarding_end_socket_setup_image")
        ViewUtils.setInfoForAutomaticTest(view.findViewById(R.id.description), "at_onboarding_end_socket_setup_desc")

        // Returns the inflated view; no view references are kept in fields, because nothing
        // outside this method uses them.
        return view
    }
}

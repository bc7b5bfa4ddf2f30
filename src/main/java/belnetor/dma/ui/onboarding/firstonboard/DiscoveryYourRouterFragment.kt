/*
 * Shows the router that discovery found and asks the user to confirm it or reject it.
 * onViewCreated picks the title and image from AppConfigurator's current model id, tags the views
 * for automated tests, and then wires the two bottom buttons. Continue logs a KPI event, disables
 * both buttons and hands control to DMANavigationCL. The wrong-router button logs its own KPI
 * event and then opens one of two screens: hardware setup, with a router derived from the cable
 * type, or the router chooser. Most of the base-class hooks are empty here or return null or
 * false.
 */
package belnetor.dma.ui.onboarding.firstonboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R
import io.reactivex.disposables.Disposable
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.footprint.FootprintManager
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.cocus.CocusRouter
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.onboarding.wizard.WizardChooseRouterFragment
import belnetor.dma.ui.onboarding.wizard.WizardStartHardwareSetup
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring
import belnetor.dma.ui.utils.views.ViewExt

class DiscoveryYourRouterFragment : BaseOnboardingFragment() {

    companion object {}

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {}

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {}

    override fun getSmapiKPISection() = KPIAppUsage.KPISection.Onboarding


    /**
     * Returns false, while FindMICCodeFragment returns true for the same hook.
     */
    override fun onBackButtonPressed() = false

    override fun onRefreshRequired(): Disposable? = null

    private var uiConfig: FragmentUiConfig? = null
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // The config is built on the first call and cached in uiConfig, so later calls return the
        // same instance; the !! below holds because the field has just been assigned.
        uiConfig = uiConfig ?: FragmentUiConfig(R.string.str_discovery_your_router_toolbar_title, 0, false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this,
                "at_discovery_your_routerg_toolbar_title")
        return uiConfig!!
    }

    override fun currentFragmentClass() = DiscoveryYourRouterFragment::class.java

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? = null

    override fun defaultProgressMonitoringValue() = ProgressMonitoring.ProgressStep.Step_59

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_discovery_your_router, container, false)

    override fun currentFragmentSmapiName() = "Router found screen"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // title
        val title: TextView = view.findViewById<AppCompatTextView>(R.id.onboarding_your_router_title)
        ViewExt.setViewIdForAutomaticTest(title, "at_discovery_your_router_title")
        // keyed by the hardware model id of the current router
        title.setText(when (AppConfigurator.getCurrentVoxModel()) {
            2 -> R.string.str_discovery_your_router_title_vox25
            8 -> R.string.str_discovery_your_router_title_vox30_wifi6
            9 -> R.string.str_discovery_your_router_title_easybox
            10, 11, 12, 13 -> R.string.str_discovery_your_router_title_docsis
            14 -> R.string.str_discovery_your_router_title_vox30_wifi6_dsl
            15 -> R.string.str_discovery_your_router_title_gigahub_tch
            else -> R.string.str_discovery_your_router_title_vox30
        })

        // image
        val image = view.findViewById<AppCompatImageView>(R.id.onboarding_your_router_image)
        ViewExt.setViewIdForAutomaticTest(image, "at_discovery_your_router_image")
        // This mapping does not match the title one: id 14 has its own title but gets the default
        // image here, and for id 2 the image also depends on isITBuild.
        image.setImageResource(
                when (AppConfigurator.getCurrentVoxModel()) {
                    2 -> if (AppConfigurator.isITBuild()) R.drawable.device_easybox_904_white else R.drawable.device_easybox_904_both
                    15 -> R.drawable.gigahub_router_big
                    8 -> R.drawable.device_vox_3_0_wifi6_big
                    9 -> R.drawable.device_cocus_easybox
                    10, 11, 12, 13 -> R.drawable.device_cocus_docsis
                    else -> R.drawable.device_vox_3_0_big
                }
        )

        val tvSubtitle = view.findViewById<AppCompatTextView>(R.id.onboarding_your_router_subtitle)
        ViewExt.setViewIdForAutomaticTest(tvSubtitle, "at_discovery_your_router_subtitle")

        val actionButtons = view.findViewById<View>(R.id.actions_buttons)
        // The buttons are looked up inside the actions_buttons container, not the whole fragment
        // view.
        setupBottomNavigation(actionButtons)

    }


    private fun setupBottomNavigation(view: View) {


        val primaryButton = view.findViewById<SourceButton>(R.id.action_button_top)
        val tertiaryButton = view.findViewById<SourceButton>(R.id.action_button_bottom)
        primaryButton.setup(SourceButtonType.Primary, R.string.str_discovery_your_router_button_continue)
        tertiaryButton.setup(SourceButtonType.Tertiary, R.string.str_discovery_your_router_button_wrong_router)



        primaryButton.setIdForAutomaticTests("at_discovery_your_router_top_button")
        tertiaryButton.setIdForAutomaticTests("at_discovery_your_router_bottom_button")

        primaryButton.setOnClickListener {
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Start_Paring, null), SmapiManager.UIeventElement.BUTTON)
            // Both buttons are disabled before navigating, so a second tap cannot start navigation
            // twice or also start the wrong-router path.
            primaryButton.isEnabled = false
            tertiaryButton.isEnabled = false
            DMANavigationCL.getInstance().userAcceptDiscoveredRouter()
        }




        tertiaryButton.setOnClickListener {

            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Start_Again, null), SmapiManager.UIeventElement.BUTTON)
            // When router selection can be skipped, the router is taken from the footprint's cable
            // type and stored as the user's hardware choice before the setup screen opens with
            // that selection as arguments.
            if(FootprintManager.canSkipRouterSelection()) {
                val routerSelection = CocusRouter.getRouterSelection(FootprintManager.getCableType())
                AppConfigurator.setHardwareModelUserSelection(routerSelection.routerImgId)
                SecondaryFragmentManager.showSecondaryFragment(WizardStartHardwareSetup::class.java.name, WizardStartHardwareSetup.getFragmentArguments(routerSelection), context)
            } else {
                // Otherwise the user picks the router by hand, so no arguments are passed.
                SecondaryFragmentManager.showSecondaryFragment(WizardChooseRouterFragment::class.java.name, null, context)
            }
        }
    }
}

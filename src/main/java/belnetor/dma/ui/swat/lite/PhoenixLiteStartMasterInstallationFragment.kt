/*
 * Asks the user, during Phoenix Lite onboarding, whether a master extender is already installed.
 * The confirm button starts the SWAT active flow. The other button opens
 * PhoenixLiteStartSwatActivation with no arguments. Screen entry and both presses log KPI events
 * in the Super_Wifi_Onboarding section. Both the toolbar back icon and back-press handling come
 * from hasBackButton, which reads AppConfigurator.isPhoenixLiteIntegratedAndOTT. Automation test
 * ids are attached to the views after inflation.
 */
package belnetor.dma.ui.swat.lite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.databinding.PhoenixLiteStartMasterInstallationFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.swat.onboard.SwatFlowUtils
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ViewUtils

/**
 * Takes no arguments, so newInstance just calls the constructor. The class reports null as its
 * dialog listener.
 */
class PhoenixLiteStartMasterInstallationFragment : BaseFragment() {

    private var uiConfig: FragmentUiConfig? = null
    private lateinit var binding: PhoenixLiteStartMasterInstallationFragmentLayoutBinding

    companion object {
        @JvmStatic
        fun newInstance() = PhoenixLiteStartMasterInstallationFragment()
    }

    /**
     * Tags the image, title and both buttons with fixed ids for automated tests. It reads binding,
     * so it must run after binding is inflated, which is why onCreateView calls it last.
     */
    private fun setAutomaticTestIds() {
        ViewUtils.setInfoForAutomaticTest(
            binding.topImage, "at_swat_onboarding_lite_master_extender_already_installed_image"
        )
        ViewUtils.setInfoForAutomaticTest(
            binding.title, "at_swat_onboarding_lite_master_extender_already_installed_title"
        )
        ViewUtils.setInfoForAutomaticTest(
            binding.buttons.actionButtonTop,
            "at_swat_onboarding_lite_master_extender_already_installed_yes"
        )
        ViewUtils.setInfoForAutomaticTest(
            binding.buttons.actionButtonBottom,
            "at_swat_onboarding_lite_master_extender_already_installed_no"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PhoenixLiteStartMasterInstallationFragmentLayoutBinding
            .inflate(inflater, container, false)

        // Logs the entry KPI on every view creation, before the buttons are set up.
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.Phoenix_Lite_OTT_Enter_Master_Extender_Installed_Confirmation,
                null
            ), SmapiManager.UIeventElement.NA)

        with(binding) {

            title.text =
                getString(R.string.str_phoenix_lite_start_master_extender_installation_title)

            buttons.actionButtonTop.setup(
                SourceButtonType.Primary,
                R.string.str_phoenix_lite_start_master_extender_installation_confirm_button
            )
            // The top button means the master extender is already set up. It logs a KPI and then
            // starts the SWAT active flow.
            buttons.actionButtonTop.setOnClickListener {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Phoenix_Lite_OTT_Master_Extender_Already_Setup_Button_Pressed,
                        null
                    ), SmapiManager.UIeventElement.BUTTON
                )

                // If the fragment has no context at tap time, only the KPI is logged and no flow
                // starts.
                context?.let { con ->
                    SwatFlowUtils.startSwatActiveFlow(con)
                }
            }

            buttons.actionButtonBottom.setup(
                SourceButtonType.Tertiary,
                R.string.str_phoenix_lite_start_master_extender_installation_dont_have_extender_button
            )
            // The bottom button means there is no extender yet. It logs a KPI and opens
            // PhoenixLiteStartSwatActivation, passing a null arguments Bundle.
            buttons.actionButtonBottom.setOnClickListener {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Phoenix_Lite_OTT_Master_Extender_Not_Connected_Button_Pressed,
                        null
                    ), SmapiManager.UIeventElement.BUTTON
                )

                SecondaryFragmentManager.showSecondaryFragment(
                    PhoenixLiteStartSwatActivation::class.java.name,
                    null,
                    context
                )
            }
        }

        // Runs after the with block so every tagged view is already configured.
        setAutomaticTestIds()

        return binding.root
    }

    /**
     * Built once. hasBackButton is evaluated only on the first call, so the icon stays fixed even
     * if the configurator's answer changes later. onBackButtonPressed re-reads it on every press.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if (uiConfig == null) {
            // Passes 0 for the first two values where the other screen passes a title string
            // resource, followed by the chosen back icon and this fragment.
            uiConfig = FragmentUiConfig(
                0,
                0,
                false,
                if (hasBackButton()) {
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON
                } else {
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON
                },
                false,
                null,
                this
            )
        }
        return uiConfig!!
    }

    /**
     * Both the toolbar icon and back handling depend on this single configurator check, so the two
     * agree when the config is first built.
     */
    private fun hasBackButton() = AppConfigurator.isPhoenixLiteIntegratedAndOTT()

    override fun currentFragmentClass() = PhoenixLiteStartMasterInstallationFragment::class.java

    override fun getSmapiKPISection() = KPIAppUsage.KPISection.Super_Wifi_Onboarding

    override fun currentFragmentSmapiName() = "Master extender setup starting screen"

    /**
     * Returns whatever hasBackButton reports, re-evaluated on each back press.
     */
    override fun onBackButtonPressed() = hasBackButton()

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    /**
     * Returns null, so no dialog results are routed to this fragment.
     */
    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? = null

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
    }
}

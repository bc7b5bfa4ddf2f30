/*
 * Shows the first screen of the master extender activation flow and chooses its content and button
 * actions from the app configuration. When the view is created, it logs an entry KPI and then
 * takes one of two paths. In the OTT scenario, the screen offers a continue button and a button to
 * buy an extender. In the other case, continue starts the swat active flow and the bottom button
 * is hidden. The toolbar back icon and back-press handling both depend on hasBackButton, and every
 * button click logs a KPI before it acts.
 */
package belnetor.dma.ui.swat.lite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.SecureConfigurationsManager
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.databinding.PhoenixLiteStartSwatActivationFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.swat.onboard.SwatFlowUtils
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.LinkUtils
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ViewUtils

class PhoenixLiteStartSwatActivation : BaseFragment() {

    /**
     * Assigned only in onCreateView, so setAutomaticTestIds and the click listeners depend on
     * inflation having run first.
     */
    private lateinit var binding: PhoenixLiteStartSwatActivationFragmentLayoutBinding

    /**
     * Built lazily by onGetFragmentUiconfig and then reused, so the back icon is fixed by the
     * configuration seen on the first call.
     */
    private var uiConfig: FragmentUiConfig? = null

    companion object {
        @JvmStatic
        fun newInstance() =
            PhoenixLiteStartSwatActivation()
    }

    /**
     * Tags five views with automatic test ids. The bottom button is tagged even in the integrated
     * case, where it is hidden.
     */
    private fun setAutomaticTestIds() {
        ViewUtils.setInfoForAutomaticTest(
            binding.topImage,
            "at_swat_onboarding_lite_do_i_have_a_master_extender_image"
        )

        ViewUtils.setInfoForAutomaticTest(
            binding.title,
            "at_swat_onboarding_lite_do_i_have_a_master_extender_title"
        )

        ViewUtils.setInfoForAutomaticTest(
            binding.description,
            "at_swat_onboarding_lite_do_i_have_a_master_extender_subtitle"
        )

        ViewUtils.setInfoForAutomaticTest(
            binding.buttons.actionButtonTop,
            "at_swat_onboarding_lite_do_i_have_a_master_extender_yes"
        )

        ViewUtils.setInfoForAutomaticTest(
            binding.buttons.actionButtonBottom,
            "at_swat_onboarding_lite_do_i_have_a_master_extender_no"
        )
    }

    override fun currentFragmentClass(): Class<PhoenixLiteStartSwatActivation> =
        PhoenixLiteStartSwatActivation::class.java

    override fun currentFragmentSmapiName(): String =
        "Master extender SuperWifi activation start screen"

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? =
        null

    override fun getSmapiKPISection(): KPIAppUsage.KPISection =
        KPIAppUsage.KPISection.Super_Wifi_Onboarding

    /**
     * Returns the same condition that chooses the toolbar back icon, so back handling and the icon
     * agree.
     */
    override fun onBackButtonPressed(): Boolean {
        return hasBackButton()
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
    }

    override fun onExceptionReceived(
        errorCode: Int,
        error: Error_Response?,
        msgId: Int
    ) {
    }

    /**
     * No refresh work is started, so there is nothing to dispose.
     */
    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Only the first call builds the config. Later calls return the cached instance even if
        // the OTT configuration has changed since.
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig(
                0,
                0,
                false,
                if (hasBackButton()) FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON else FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                false,
                null,
                this
            )


        }
        // Non-null here because the branch above assigns it whenever it was null.
        return uiConfig!!
    }

    /**
     * True if either configuration check passes. For example, an integrated-and-OTT setup gets the
     * back icon even when the second check is false.
     */
    private fun hasBackButton():Boolean {
        return AppConfigurator.isPhoenixLiteIntegratedAndOTT() || AppConfigurator.isTheAppConfiguredToWorkInOTTScenario()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false so that the fragment framework, not the inflater, adds the root
        // to the container.
        binding = PhoenixLiteStartSwatActivationFragmentLayoutBinding.inflate(inflater,container,false)

        // Logged each time the view is created, so re-creating the view logs a new entry event.
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.Phoenix_Lite_Enter_Start_Swat_Activation,
                null
            ),
            SmapiManager.UIeventElement.NA
        )


        // Only this check decides the texts, the bottom button's presence, and what continue does.
        if (AppConfigurator.isTheAppConfiguredToWorkInOTTScenario()) {
            binding.title.text = getString(R.string.str_phoenix_lite_super_wifi_ott_activation_title)
            binding.description.text = getString(R.string.str_phoenix_lite_super_wifi_ott_activation_description)

            // The top button is set up as Primary and the bottom one as Tertiary.
            binding.buttons.actionButtonTop.setup(SourceButtonType.Primary, R.string.str_phoenix_lite_super_wifi_ott_activation_continue_button)
            binding.buttons.actionButtonTop.setOnClickListener {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Phoenix_Lite_Start_Swat_Activation_Continue_Button_Pressed,
                        null
                    ),
                    SmapiManager.UIeventElement.BUTTON
                )

                // Routes by how many supported master extenders there are. With 3, it opens the
                // selection screen. With 1, it opens the hardware tutorial for element [0]. With
                // 0, only the KPI is logged and no screen opens.
                if (SwatUIHandler.getSupportedMasterExtenders().size > 1) {
                    SecondaryFragmentManager.showSecondaryFragment(
                        PhoenixLiteMasterExtenderSelectionFragment::class.java.name,
                        null,
                        context
                    )
                } else if (SwatUIHandler.getSupportedMasterExtenders().size > 0) {
                    SecondaryFragmentManager.showSecondaryFragment(
                        PhoenixLiteMasterExtenderHardwareTutorial::class.java.name,
                        PhoenixLiteMasterExtenderHardwareTutorial.getFragmentArguments(SwatUIHandler.getSupportedMasterExtenders()[0]),
                        context
                    )
                }
            }

            binding.buttons.actionButtonBottom.setup(SourceButtonType.Tertiary, R.string.str_phoenix_lite_super_wifi_ott_activation_dont_have_extender_button)
            binding.buttons.actionButtonBottom.setOnClickListener {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Phoenix_Lite_OTT_Dont_Have_Master_Extender_Button_Pressed,
                        null
                    ),
                    SmapiManager.UIeventElement.BUTTON
                )
                // Read at click time, so the URL comes from the configuration current when the
                // button is pressed.
                val buyMasterExtenderUrl = SecureConfigurationsManager.getInstance().getBuyAMasterExtenderUrl()
                // If the fragment has no context, for example when it is detached, the link is not
                // opened. The KPI above is still logged.
                context?.let { LinkUtils.openLink(it, buyMasterExtenderUrl, R.string.str_master_extender_webview_title) }
            }

        } else {
            binding.title.text = getString(R.string.str_phoenix_lite_super_wifi_integrated_activation_title)
            binding.description.text = getString(R.string.str_phoenix_lite_super_wifi_integrated_activation_description)

            // The integrated path reuses the OTT continue label string.
            binding.buttons.actionButtonTop.setup(SourceButtonType.Primary, R.string.str_phoenix_lite_super_wifi_ott_activation_continue_button)
            binding.buttons.actionButtonTop.setOnClickListener {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Phoenix_Lite_Start_Swat_Activation_Continue_Button_Pressed,
                        null
                    ),
                    SmapiManager.UIeventElement.BUTTON
                )
                // Starting the flow needs a context, so nothing happens after the KPI if the
                // fragment is detached.
                context?.let { SwatFlowUtils.startSwatActiveFlow(it) }
            }

            // The integrated scenario offers no "don't have an extender" option
            binding.buttons.actionButtonBottom.visibility = View.GONE
        }

        // Runs after both branches so that the test ids are applied whatever the configuration.
        setAutomaticTestIds()
        return binding.root
    }
}

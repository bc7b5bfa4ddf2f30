/*
 * Shows a pre-activation step that asks the user to act on the router and then confirm. It uses
 * the shared image, titles and two-button layout, with only the top button visible. Creating the
 * view records a screen-entry KPI event. The confirm tap records its own KPI event and then passes
 * control to SwatFlowUtils.startSwatPreActivationFromAuthentication with the fragment's context.
 * Everything reads the lateinit binding, so onCreateView inflates it before setting content,
 * listeners and automatic-test ids. The toolbar shows a close button but no back button.
 */
package belnetor.dma.ui.swat.pre_activation_flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.databinding.SwatImageTwoButtonsViewBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.ui.swat.onboard.SwatFlowUtils
import belnetor.dma.ui.utils.views.ViewUtils

/**
 * Class representing a Pre-Activation push button fragment
 */
class SwatPreActivationManualAuthenticationFragment : SwatPreActivationBaseFragment() {

    // region - XML binding
    lateinit var binding: SwatImageTwoButtonsViewBinding
    // endregion

    // region - Inner methods
    private fun setAutomaticTestIds() {
        ViewUtils.setInfoForAutomaticTest(binding.swatImage, "at_swat_pre_activation_press_wps_on_router_image")
        ViewUtils.setInfoForAutomaticTest(binding.superWifiTitles.swatTitle, "at_swat_pre_activation_press_wps_on_router_title")
        ViewUtils.setInfoForAutomaticTest(binding.superWifiTitles.swatSubtitle, "at_swat_pre_activation_press_wps_on_router_subtitle")
        binding.actionButtons.actionButtonTop.setIdForAutomaticTests("at_swat_pre_activation_press_wps_on_router_button")
    }
    // endregion

    // region - Override fragment methods
    /**
     * Creates the fragment view
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return fragment view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned root view to
        // the container itself.
        binding = SwatImageTwoButtonsViewBinding.inflate(inflater, container, false)

        // Runs on every onCreateView call, so the entry event is recorded again whenever the view
        // is recreated.
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Enter_Pre_Activation_Press_Wps_On_Router,
                null), SmapiManager.UIeventElement.NA)


        binding.swatImage.setImageResource(R.drawable.swat_router_push_wps)
        binding.superWifiTitles.swatTitle.text = getString(R.string.str_swat_pre_activation_manual_authentication_title)
        binding.superWifiTitles.swatSubtitle.text = getString(R.string.str_swat_pre_activation_manual_authentication_subtitle)

        binding.actionButtons.actionButtonTop.visibility = View.VISIBLE
        binding.actionButtons.actionButtonTop.setup(SourceButtonType.Primary, R.string.str_swat_pre_activation_manual_authentication_button)
        binding.actionButtons.actionButtonTop.setOnClickListener {
            // The KPI event is sent before the context check, so it is recorded even if the
            // fragment is detached and the flow does not continue.
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Pre_Activation_Router_Wps_Confirm,
                    null), SmapiManager.UIeventElement.BUTTON)

            // When context is null the tap ends here. Otherwise this screen does nothing beyond
            // the call, and the next step is left to SwatFlowUtils.
            context?.let {
                SwatFlowUtils.startSwatPreActivationFromAuthentication(it)
            }

        }

        // Hide bottom button
        binding.actionButtons.actionButtonBottom.visibility = View.GONE

        // Must run after inflate, because binding is lateinit and reading it earlier throws
        // UninitializedPropertyAccessException.
        setAutomaticTestIds()
        return binding.root
    }
    // endregion

    // region - Inherited Methods
    /**
     * Fragment's title resource (for actionbar)
     *
     * @return title resource
     */
    override fun getToolbarTitle(): Int {
        // Returns the fixed value -1 instead of a string resource id, and the base fragment
        // decides how that value is handled.
        return -1
    }

    /**
     * Defines if back button is visible at actionbar
     *
     * @return visibility value
     */
    override fun hasBackButton(): Boolean {
        return false
    }

    /**
     * Defines if close button is visible at actionbar
     *
     * @return visibility value
     */
    override fun hasCloseButton(): Boolean {
        // The close button is shown while the back button is hidden, so the user can leave this
        // step from the toolbar without confirming.
        return true
    }

    /**
     * Fragment's class
     *
     * @return SwatPreActivationManualAuthenticationFragment.class
     */
    override fun currentFragmentClass(): Class<SwatPreActivationManualAuthenticationFragment> {
        return SwatPreActivationManualAuthenticationFragment::class.java
    }

    /**
     * KPI using SMAPI
     */
    override fun currentFragmentSmapiName() = "SuperWifi pre-activation press wps button screen"
    // endregion
}

/*
 * Shows the final screen of the pre-activation flow: a success image, a title, a subtitle and a
 * single primary button, with the bottom button of the shared two-button layout hidden. Creating
 * the view records a screen-entry KPI event through SmapiManager. Tapping the button records a
 * second KPI event and then starts a new extender pairing through SwatExtenderPairing. The binding
 * is inflated first in onCreateView, and every later step, including the automatic-test ids, reads
 * from it. The toolbar overrides hide both the back and close buttons, so the on-screen button is
 * the only way on that this class offers.
 */
package belnetor.dma.ui.swat.pre_activation_flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.databinding.SwatImageTwoButtonsViewBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.ui.swat.onboard.SwatExtenderPairing
import belnetor.dma.ui.utils.views.ViewUtils

/**
 * Class representing a Pre-Activation process completed fragment
 */
class SwatPreActivationCompletedFragment : SwatPreActivationBaseFragment() {

    // region - XML binding
    lateinit var binding: SwatImageTwoButtonsViewBinding
    // endregion

    // region - Inner methods
    private fun setAutomaticTestIds() {
        ViewUtils.setInfoForAutomaticTest(binding.swatImage, "at_swat_pre_activation_activation_complete_image")
        ViewUtils.setInfoForAutomaticTest(binding.superWifiTitles.swatTitle, "at_swat_pre_activation_activation_complete_title")
        ViewUtils.setInfoForAutomaticTest(binding.superWifiTitles.swatSubtitle, "at_swat_pre_activation_activation_complete_subtitle")
        binding.actionButtons.actionButtonTop.setIdForAutomaticTests("at_swat_pre_activation_activation_complete_continue_button")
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
        // is recreated, for example on return from the back stack.
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Enter_Pre_Activation_Activation_Success,
                null), SmapiManager.UIeventElement.NA)


        binding.swatImage.setImageResource(R.drawable.swat_success_image)
        binding.superWifiTitles.swatTitle.text = getString(R.string.str_swat_pre_activation_completed_title)
        binding.superWifiTitles.swatSubtitle.text = getString(R.string.str_swat_pre_activation_completed_subtitle)

        binding.actionButtons.actionButtonTop.visibility = View.VISIBLE
        binding.actionButtons.actionButtonTop.setup(SourceButtonType.Primary, R.string.str_swat_pre_activation_completed_button)
        binding.actionButtons.actionButtonTop.setOnClickListener {
            // The KPI event is sent before the context check, so it is recorded even when pairing
            // cannot start.
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Pre_Activation_Activation_Success_Continue,
                    null), SmapiManager.UIeventElement.BUTTON)

            // If the fragment is no longer attached, context is null and the tap does nothing
            // beyond the KPI event.
            context?.let {
                // The first argument is the negation of AppConfigurator.hasAutomaticPairing(): it
                // is false when automatic pairing is configured and true when it is not. The other
                // arguments are always false, the context and null.
                SwatExtenderPairing.startNewExtenderPairing(!AppConfigurator.hasAutomaticPairing(), false, it, null)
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
        // With neither a back button nor a close button, the toolbar gives no exit from this
        // screen.
        return false
    }

    /**
     * Defines if close button is visible at actionbar
     *
     * @return visibility value
     */
    override fun hasCloseButton(): Boolean {
        return false
    }

    /**
     * Fragment's class
     *
     * @return SwatPreActivationCompletedFragment.class
     */
    override fun currentFragmentClass(): Class<SwatPreActivationCompletedFragment> {
        return SwatPreActivationCompletedFragment::class.java
    }

    /**
     * KPI using SMAPI
     */
    override fun currentFragmentSmapiName() = "SuperWifi pre-activation success screen"
    // endregion
}

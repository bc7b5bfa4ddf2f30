/*
 * Asks the user to confirm a purchased service before the pre-activation flow begins, and offers a
 * secondary link to an external purchase page. The confirm button can pass through up to two gates
 * before the flow starts. If the terms and conditions are not yet accepted, it opens the terms
 * screen. If a data-gathering page is required, it launches that page as a separate activity for
 * result. When that activity returns, onActivityResult sets canStartOnboardProcess. The platform
 * then calls onResume after delivering the result, and onResume reads the flag and starts the
 * flow. startPreActivationFlow clears the flag, so one result leads to at most one start.
 */
package belnetor.dma.ui.swat.pre_activation_flow

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.SecureConfigurationsManager
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.core.terms_and_conditions.TermsAndConditionsManager
import belnetor.dma.databinding.SwatImageTwoButtonsViewBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.ui.permissions.concretes.PermissionActivity
import belnetor.dma.ui.settings.TermsAndConditionsFragment
import belnetor.dma.ui.swat.onboard.SwatFlowUtils
import belnetor.dma.ui.utils.LinkUtils
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.views.ViewUtils

/**
 * Class representing a Pre-Activation onboard start fragment
 */
class SwatPreActivationConfirmPurchasedServiceFragment : SwatPreActivationBaseFragment() {

    /**
     * FRAGMENT_TAG serves only as the log tag in onActivityResult. CODE_DATA_GATHERING_CONTRACT
     * links the PermissionActivity launch to the result it returns.
     */
    companion object {
        private const val FRAGMENT_TAG = "SwatStartOnboardFragment"
        private const val CODE_DATA_GATHERING_CONTRACT = 102
    }

    // region - XML binding
    lateinit var binding: SwatImageTwoButtonsViewBinding
    // endregion

    // region - Members vars
    private var canStartOnboardProcess = false
    // endregion

    // region - Inner methods
    private fun setAutomaticTestIds() {
        ViewUtils.setInfoForAutomaticTest(binding.swatImage, "at_swat_pre_activation_purchase_sw_image")
        ViewUtils.setInfoForAutomaticTest(binding.superWifiTitles.swatTitle, "at_swat_pre_activation_purchase_sw_title")
        ViewUtils.setInfoForAutomaticTest(binding.superWifiTitles.swatSubtitle, "at_swat_pre_activation_purchase_sw_subtitle")
        binding.actionButtons.actionButtonTop.setIdForAutomaticTests("at_swat_pre_activation_purchase_sw_ok_button")
        binding.actionButtons.actionButtonBottom.setIdForAutomaticTests("at_swat_pre_activation_purchase_sw_learn_more_button")
    }

    private fun showDataGatheringRequestActivity() {
        // The extras built by PermissionActivity.getDataGatheringPermission() are copied onto the
        // intent, and the request code is matched later in onActivityResult.
        val intent = Intent(context, PermissionActivity::class.java)
        intent.putExtras(PermissionActivity.getDataGatheringPermission())
        startActivityForResult(intent, CODE_DATA_GATHERING_CONTRACT)
    }

    private fun startPreActivationFlow() {
        // The flag is cleared only when a context exists. If the fragment is detached, the flag
        // stays true and the next onResume tries again.
        context?.let {
            canStartOnboardProcess = false
            SwatFlowUtils.startPreActivationFlow(it, false)
        }
    }
    // endregion

    // region - Override fragment methods
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Logs every request code that reaches this fragment, including unrelated ones.
        DMALog.d(FRAGMENT_TAG, "onActivityResult -> request code from fragment: $requestCode")

        // Any resultCode for this request sets the flag. The flow is not started here but deferred
        // to onResume, which runs after the result is delivered.
        if (requestCode == CODE_DATA_GATHERING_CONTRACT) {
            canStartOnboardProcess = true
        }
    }

    /**
     * Creates the fragment view
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return fragment view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SwatImageTwoButtonsViewBinding.inflate(inflater, container, false)

        // Runs on every onCreateView call, so the entry event is recorded again whenever the view
        // is recreated.
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Enter_Confirm_Purchased_Service,
                null), SmapiManager.UIeventElement.NA)


        // This screen uses only the static image, so the animation view of the shared layout is
        // hidden.
        binding.swatImageAnimation.visibility = View.GONE
        binding.swatImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.swat_success_image, null))
        binding.superWifiTitles.swatTitle.text = getString(R.string.str_swat_pre_activation_confirm_purchased_service_title)
        binding.superWifiTitles.swatSubtitle.text = getString(R.string.str_swat_pre_activation_confirm_purchased_service_subtitle)

        binding.actionButtons.actionButtonTop.setup(SourceButtonType.Primary, R.string.label_yes)
        binding.actionButtons.actionButtonTop.setOnClickListener {
            // SwatUIHandler is notified before tracking and before all three branches, so it hears
            // of the tap even when the terms screen or the data-gathering page interrupts the
            // flow.
            SwatUIHandler.userStartsSwatPreActivation()
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Confirm_Purchased_Service_Button_Pressed,
                    null), SmapiManager.UIeventElement.BUTTON)

            // Terms come first. The terms screen is shown only when the SWAT terms feature is on
            // and the user has not yet accepted the terms, and in that branch the flow does not
            // start and the flag is not set. Example: with the feature on, the terms accepted and
            // the data-gathering page required, the permission activity launches. With the feature
            // off and no page required, the flow starts at once.
            if (AppConfigurator.hasSwatTermsAndConditionsFeature() && !TermsAndConditionsManager.hasUserAcceptedSwatTermsAndConditions())
                SecondaryFragmentManager.showSecondaryFragment(
                    TermsAndConditionsFragment::class.java.name,
                    TermsAndConditionsFragment.getFragmentArguments(TermsAndConditionsFragment.Section.SwatPreActivation),
                    context)
            else if (AppConfigurator.mustUserShowDataGatheringPageDuringInAppSwatOnboarding())
                showDataGatheringRequestActivity()
            else
                startPreActivationFlow()
        }

        binding.actionButtons.actionButtonBottom.setup(SourceButtonType.Tertiary, R.string.str_swat_pre_activation_confirm_purchased_service_learn_more_button)
        binding.actionButtons.actionButtonBottom.setOnClickListener {
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Learn_More,
                    null), SmapiManager.UIeventElement.BUTTON)

            context?.let {
                // Opens the buy-an-extender URL from SecureConfigurationsManager. Without a
                // context, the tap only records the KPI event.
                LinkUtils.openExternalLink(it, SecureConfigurationsManager.getInstance().buyAnExtenderUrl)
            }

        }

        setAutomaticTestIds()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The flag is false on a first resume. It is true only after onActivityResult has handled
        // CODE_DATA_GATHERING_CONTRACT and the flow has not yet started.
        if (canStartOnboardProcess) {
            startPreActivationFlow()
        }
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
        // The close button is shown while the back button is hidden, so close is the toolbar's
        // only exit from this screen.
        return true
    }

    /**
     * Fragment's class
     *
     * @return SwatPreActivationConfirmPurchasedServiceFragment.class
     */
    override fun currentFragmentClass(): Class<SwatPreActivationConfirmPurchasedServiceFragment> {
        return SwatPreActivationConfirmPurchasedServiceFragment::class.java
    }

    /**
     * KPI using SMAPI
     */
    override fun currentFragmentSmapiName() = "SuperWifi pre-activation information screen"
    // endregion
}

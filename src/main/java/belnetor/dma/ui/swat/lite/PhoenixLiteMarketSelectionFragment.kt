/*
 * Shows an onboarding step where the user picks one of two kinds of router, or asks for help.
 * onCreateView inflates the layout, binds the two choice cards and the bottom button, and attaches
 * their click handlers. Picking a card logs a usage event, stores the choice in AppConfigurator,
 * and then opens the next screen through SecondaryFragmentManager. The bottom button and the
 * toolbar info action both open the same issues screen. The other overrides give the base
 * onboarding fragment fixed answers: hidden progress, no dialog listener, no back handling, no
 * refresh work, and a fixed KPI section and name.
 */
package belnetor.dma.ui.swat.lite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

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
import belnetor.dma.ui.onboarding.firstonboard.CompanionObjectOnboardingIssuesFactory
import belnetor.dma.ui.onboarding.firstonboard.IssueType
import belnetor.dma.ui.onboarding.firstonboard.OnboardingIssuesFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring
import belnetor.dma.ui.utils.views.ViewUtils

class PhoenixLiteMarketSelectionFragment : BaseOnboardingFragment() {
    /**
     * These view references are only filled in onCreateView and stay null until then. Every use
     * goes through a safe call, so a view missing from the layout just skips that step.
     */
    private var description: AppCompatTextView? = null
    private var integratedMarketLayout: ConstraintLayout? = null
    private var integrateMarketImage: AppCompatImageView? = null
    private var integratedMarketText: TextView? = null
    private var ottMarketLayout: ConstraintLayout? = null
    private var ottMarketImage: AppCompatImageView? = null
    private var ottMarketText: TextView? = null
    private var bottomButton: SourceButton? = null

    /**
     * Replaced on each onCreateView call and returned from it.
     */
    private var root: View? = null

    /**
     * Tags views with fixed identifiers for UI automation. It must run after the lookups in
     * onCreateView, or it receives null views.
     */
    private fun setIdsForAutomaticTests() {
        ViewUtils.setInfoForAutomaticTest(description, "at_phoenix_lite_onboarding_router_selection_top_label")
        ViewUtils.setInfoForAutomaticTest(integratedMarketText, "at_phoenix_lite_onboarding_router_selection_vodafone_router_desc")
        ViewUtils.setInfoForAutomaticTest(integratedMarketLayout, "at_phoenix_lite_onboarding_router_selection_vodafone_router_button")
        ViewUtils.setInfoForAutomaticTest(ottMarketText, "at_phoenix_lite_onboarding_router_selection_other_router_desc")
        ViewUtils.setInfoForAutomaticTest(ottMarketLayout, "at_phoenix_lite_onboarding_router_selection_other_router_button")
        ViewUtils.setInfoForAutomaticTest(bottomButton, "at_phoenix_lite_onboarding_router_selection_dont_know_button")
    }

    /**
     * Builds the issue list for IssueType.LITEMARKETSELECTION and opens it as a secondary
     * fragment. Both the bottom button and the toolbar INFO action use this.
     */
    private fun showIssues() {
        SecondaryFragmentManager.showSecondaryFragment(
            OnboardingIssuesFragment::class.java.name,
            OnboardingIssuesFragment.getFragmentArguments(CompanionObjectOnboardingIssuesFactory.createIssues(context, IssueType.LITEMARKETSELECTION)),
            context)
    }

    /**
     * Records the integrated-market choice before navigating, so the setting is already in place
     * when PhoenixLiteStartSwatActivation opens. No arguments are passed to that screen.
     */
    private fun startPhoenixLiteIntegratedAuthentication() {
        AppConfigurator.userSelectIntegratedMarket()
        SecondaryFragmentManager.showSecondaryFragment(
                PhoenixLiteStartSwatActivation::class.java.name,
                null,
                context)
    }

    /**
     * Follows the same order as the integrated path (store the choice, then navigate), but leads
     * to the master installation screen.
     */
    private fun startPhoenixLiteOTTAuthentication() {
        AppConfigurator.userSelectOTTMarket()
        SecondaryFragmentManager.showSecondaryFragment(
                PhoenixLiteStartMasterInstallationFragment::class.java.name,
                null,
                context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.market_selection, container, false)

        description = root?.findViewById(R.id.market_selection_title)
        description?.setText(R.string.str_lite_router_selection_title)
        integratedMarketLayout = root?.findViewById(R.id.integrated_market_card_layout)
        integrateMarketImage = root?.findViewById(R.id.integrated_market_card_image)
        integratedMarketText = root?.findViewById(R.id.integrated_market_textView)
        integratedMarketText?.setText(R.string.str_label_lite_yes)
        // Only a result equal to true selects the first image. Any other result falls through to
        // the default router image.
        if (AppConfigurator.isESBuild() == true) {
            integrateMarketImage?.setImageResource(R.drawable.es_routers_for_integrated)
        } else {
            integrateMarketImage?.setImageResource(R.drawable.vox_phoenix_lite)
        }
        // Tracks the KPI event with SW_Start_Integrated first, then starts the flow, so each tap
        // is logged even if navigation does nothing.
        integratedMarketLayout?.setOnClickListener {
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Start_Integrated, null), SmapiManager.UIeventElement.BUTTON)
            startPhoenixLiteIntegratedAuthentication()
        }

        ottMarketLayout = root?.findViewById(R.id.ott_market_card_layout)
        ottMarketImage = root?.findViewById(R.id.ott_market_image)

        ottMarketText = root?.findViewById(R.id.ott_market_textView)
        ottMarketText?.setText(R.string.str_label_lite_no)
        ottMarketImage?.setImageResource(R.drawable.generic_router)

        bottomButton = root?.findViewById(R.id.info_button)
        bottomButton?.setup(SourceButtonType.Tertiary, R.string.str_label_lite_dont_know)
        // Mirrors the integrated card but logs SW_Start_OTT. The listener is attached after
        // bottomButton is set up; the two do not depend on each other.
        ottMarketLayout?.setOnClickListener {
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Start_OTT, null), SmapiManager.UIeventElement.BUTTON)
            startPhoenixLiteOTTAuthentication()
        }
        bottomButton?.setOnClickListener { showIssues() }

        // Called last so that every view it tags has already been looked up.
        setIdsForAutomaticTests()
        return root
    }

    private var uiConfig: FragmentUiConfig? = null

    /**
     * Built on the first call and cached in uiConfig, so later calls return the same instance. It
     * carries the info menu resource, no toolbar back icon, and this fragment as its last
     * argument.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if (uiConfig == null)
            uiConfig = FragmentUiConfig(0, R.menu.menu_info_icon, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this)
        return uiConfig!!
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        // Only INFO is handled. Null or any other action is ignored.
        if (OnUiUserInteractionListener.USER_ACTION.INFO == action)
            showIssues()
    }

    /**
     * Keeps the progress indicator hidden on this step.
     */
    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep {
        return ProgressMonitoring.ProgressStep.Hidden
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Super_Wifi_Onboarding
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    /**
     * Always returns false; this fragment does no back-press work of its own.
     */
    override fun onBackButtonPressed(): Boolean {
        return false
    }

    /**
     * Returns null because there is nothing to reload.
     */
    override fun onRefreshRequired(): Disposable? {
        return null
    }

    /**
     * Errors passed to this fragment are ignored.
     */
    override fun onExceptionReceived(errorCode: Int, error: Error_Response, msgId: Int) {

    }


    override fun currentFragmentClass(): Class<PhoenixLiteMarketSelectionFragment>? {
        return PhoenixLiteMarketSelectionFragment::class.java
    }

    /**
     * Fixed label that identifies this screen, next to the KPI section given by
     * getSmapiKPISection.
     */
    override fun currentFragmentSmapiName(): String? {
        return "Lite market selection"
    }

    companion object {
        /**
         * JvmStatic exposes the factory as a static method to Java callers. It sets no arguments
         * bundle, because the fragment reads nothing from one.
         */
        @JvmStatic
        fun newInstance(): PhoenixLiteMarketSelectionFragment = PhoenixLiteMarketSelectionFragment()
    }
}

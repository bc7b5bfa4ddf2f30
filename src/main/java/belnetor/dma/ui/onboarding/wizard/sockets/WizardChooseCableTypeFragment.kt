/*
 * Lets the user pick between two map regions, each shown as a card. A tap maps the card to a
 * FootprintManager.DECableType and opens WizardChooseSocketFragment with that type. onCreateView
 * inflates the layout and caches its views in fields. It then wires the click listeners and
 * finally tags views for automated tests through setIdsForAutomaticTests, which reads those cached
 * fields. The screen is opened without arguments and keeps no other state besides its lazily built
 * toolbar config.
 */
package belnetor.dma.ui.onboarding.wizard.sockets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.footprint.FootprintManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring
import belnetor.dma.ui.utils.views.ViewUtils

class WizardChooseCableTypeFragment : BaseOnboardingFragment() {

    private var uiConfig: FragmentUiConfig? = null

    /**
     * Inflated layout. setIdsForAutomaticTests reads it, so it must be assigned before that call
     * or the lookups there yield null.
     */
    private var root: View? = null

    /**
     * The title and description views are looked up in onCreateView, but this class never sets
     * their text.
     */
    private var cardLimitedDeTitle: AppCompatTextView? = null
    private var cardRestDeTitle: AppCompatTextView? = null
    private var cardRestDeDesc: AppCompatTextView? = null

    /**
     * Map images receive their drawables in code rather than in the layout.
     */
    private var cardLimitedDeImage: AppCompatImageView? = null
    private var cardRestDeImage: AppCompatImageView? = null

    /**
     * Cards are the only click targets; each one fixes a cable type for the next screen.
     */
    private var limitedDeCard: ShadowedCardView? = null
    private var restDeCard: ShadowedCardView? = null

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) { }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection { return KPIAppUsage.KPISection.Onboarding }

    override fun currentFragmentClass(): Class<WizardChooseCableTypeFragment> { return WizardChooseCableTypeFragment::class.java }

    override fun currentFragmentSmapiName(): String { return "Region selection screen" }

    override fun onBackButtonPressed(): Boolean { return false }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? { return null }

    /**
     * Built once per instance. The eighth argument, "onboarding_configure_wifi_toolbar", is an
     * extra toolbar identifier that the other two wizard screens do not pass.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if(uiConfig == null){
            uiConfig = FragmentUiConfig(
                    R.string.str_wizard_select_region_main_title,
                    0,
                    false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                    false,
                    null,
                    this,
                    "onboarding_configure_wifi_toolbar"
            )
        }
        // Safe because the branch above fills uiConfig when it is null.
        return uiConfig!!
    }

    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep { return ProgressMonitoring.ProgressStep.Step_5 }

    override fun onExceptionReceived(error_code: Int, error: Error_Response, msgId: Int) { }

    override fun onRefreshRequired(): Disposable? { return null }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_wizard_choose_cable_type, container, false)

        cardLimitedDeTitle = root?.findViewById(R.id.limited_germany_title)
        cardRestDeTitle = root?.findViewById(R.id.rest_of_germany_title)
        cardRestDeDesc = root?.findViewById(R.id.rest_of_germany_desc)
        cardLimitedDeImage = root?.findViewById(R.id.limited_germany_image)
        cardRestDeImage = root?.findViewById(R.id.rest_of_germany_image)

        limitedDeCard = root?.findViewById(R.id.limited_germany_card)
        restDeCard = root?.findViewById(R.id.rest_of_germany_card)
        cardLimitedDeImage?.setImageResource(R.drawable.ic_de_limited_map)
        cardRestDeImage?.setImageResource(R.drawable.ic_de_rest_of_map)
        // The limited-region card selects UNITY_MEDIA, and the rest-of-region card selects KDG.
        limitedDeCard?.setOnClickListener {
            showChooseSocketFragment(FootprintManager.DECableType.UNITY_MEDIA)
        }
        restDeCard?.setOnClickListener {
            showChooseSocketFragment(FootprintManager.DECableType.KDG)
        }

        // Called after the card fields are set, since it passes limitedDeCard and restDeCard
        // directly.
        setIdsForAutomaticTests()

        return root
    }

    private fun setIdsForAutomaticTests() {
        // Some views are looked up again by id instead of through the cached fields; both give the
        // same view within one inflated root.
        ViewUtils.setInfoForAutomaticTest(root?.findViewById(R.id.wizard_choose_germany_region_title), "at_onboarding_choose_map_de_title")

        ViewUtils.setInfoForAutomaticTest(root?.findViewById(R.id.limited_germany_title), "at_onboarding_limited_map_de_title")
        ViewUtils.setInfoForAutomaticTest(limitedDeCard, "at_onboarding_limited_map_de_card")

        ViewUtils.setInfoForAutomaticTest(root?.findViewById(R.id.rest_of_germany_title), "at_onboarding_rest_of_map_de_title")
        ViewUtils.setInfoForAutomaticTest(root?.findViewById(R.id.rest_of_germany_desc), "at_onboarding_rest_of_map_de_desc")
        ViewUtils.setInfoForAutomaticTest(restDeCard, "at_onboarding_rest_of_map_de_card")
    }

    /**
     * Uses the three-argument overload, the same call WizardStartHardwareSetup makes when region
     * selection is skipped.
     */
    private fun showChooseSocketFragment(cableType: FootprintManager.DECableType) {
        SecondaryFragmentManager.showSecondaryFragment(WizardChooseSocketFragment::class.java.name,
                WizardChooseSocketFragment.getFragmentArguments(cableType), context)
    }

    /**
     * Empty companion: unlike the other wizard screens, there is no argument factory, and the
     * fragment is opened with null arguments.
     */
    companion object
}

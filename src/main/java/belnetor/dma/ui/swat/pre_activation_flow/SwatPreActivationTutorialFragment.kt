/*
 * Shows a swipeable three-page tutorial with dot indicators and a bottom Continue button during
 * the pre-activation flow. When the view is created, it records an entry KPI event and fills the
 * pager from the tutorial page list. Each Continue tap either moves to the next page or, on the
 * last page, records a continue KPI event and starts extender pairing. The binding is created in
 * onCreateView and is used by every later step, so none of them may run before the view exists.
 */
package belnetor.dma.ui.swat.pre_activation_flow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.databinding.SwatPreActivationTutorialFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.ui.tutorial.TutorialPageInfo
import belnetor.dma.ui.swat.SwatTutorialAdapter
import belnetor.dma.ui.swat.onboard.SwatExtenderPairing

class SwatPreActivationTutorialFragment : SwatPreActivationBaseFragment() {

    /**
     * Set in setupViewPager; it stays null if the view was created without a context.
     */
    private var tutorialAdapter: SwatTutorialAdapter? = null
    /**
     * Assigned in onCreateView; reading it before then throws because it is lateinit.
     */
    lateinit var binding: SwatPreActivationTutorialFragmentLayoutBinding

    override fun currentFragmentClass(): Class<SwatPreActivationTutorialFragment>? {
        return SwatPreActivationTutorialFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "SuperWifi pre-activation extender installation tutorial"
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun hasCloseButton(): Boolean = true

    override fun hasBackButton(): Boolean = true

    override fun getToolbarTitle(): Int = -1

    /**
     * Pairs the three title and subtitle strings with animation entries 0 to 2 by index, so the
     * animation array must hold at least three entries or this throws. A new list is built on
     * every call.
     */
    private fun getSwatPreActivationTutorialPages(): ArrayList<TutorialPageInfo> {
        val pages: ArrayList<TutorialPageInfo> = ArrayList(3)
        val animations: List<String> = AppConfigurator.getStringArrayToStringList(R.array.swat_pre_activation_tutorial_animations)
        pages.add(TutorialPageInfo(R.string.str_swat_pre_activation_tutorial_1_title, R.string.str_swat_pre_activation_tutorial_1_subtitle, animations[0], null))
        pages.add(TutorialPageInfo(R.string.str_swat_pre_activation_tutorial_2_title, R.string.str_swat_pre_activation_tutorial_2_subtitle, animations[1], null))
        pages.add(TutorialPageInfo(R.string.str_swat_pre_activation_tutorial_3_title, R.string.str_swat_pre_activation_tutorial_3_subtitle, animations[2], null))
        return pages
    }

    private fun goToNextTipOrProceedToNextScreen() {
        val currentItem = binding.pager.getCurrentItem()
        // Page count comes from a freshly built list (three pages), so index 2 counts as last;
        // from index 1 a tap moves to 2, and from 2 it starts pairing.
        if (currentItem == getSwatPreActivationTutorialPages().size - 1) {
            //At the end of tutorial for swat pre activation -> start pairing
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Pre_Activation_Tutorial_Continue, null), SmapiManager.UIeventElement.BUTTON);
            // Context is null when the fragment is detached; the continue event is already
            // tracked, but pairing is then skipped.
            val context: Context? = getContext()
            if (context != null) {
                // The first flag is the inverse of the automatic-pairing setting; the second is
                // always true here.
                SwatExtenderPairing.startNewExtenderPairingForPreActivationProcess(!AppConfigurator.hasAutomaticPairing(), true, context);
            }
        } else {
            //Go to next item in tutorial
            binding.pager.setCurrentItem(currentItem + 1, true)
        }
    }

    private fun setupViewPager(context: Context) {
        val swatTutorialPages: ArrayList<TutorialPageInfo> = getSwatPreActivationTutorialPages()
        tutorialAdapter = SwatTutorialAdapter(context, swatTutorialPages)
        binding.pager.adapter = tutorialAdapter
        // Dots are bound after the adapter is set so that they are built from its pages.
        binding.tabDots.setupWithViewPager(binding.pager, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SwatPreActivationTutorialFragmentLayoutBinding.inflate(inflater, container, false);
        // Tracked on every view creation, so a recreated view records entry again.
        SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Enter_Pre_Activation_Tutorial, null), SmapiManager.UIeventElement.NA);
        val context: Context? = getContext()
        // Without a context the pager gets no adapter and shows no pages.
        if (context != null) {
            setupViewPager(context)
        }
        binding.actionButtonBottom.setup(SourceButtonType.Primary, R.string.str_continue);
        binding.actionButtonBottom.setOnClickListener {
            goToNextTipOrProceedToNextScreen();
        }
        setAutomaticTestId()
        return binding.root
    }

    private fun setAutomaticTestId() {
        binding.actionButtonBottom.setIdForAutomaticTests("at_swat_pre_activation_how_to_place_your_extender_confirm_button");
    }
}

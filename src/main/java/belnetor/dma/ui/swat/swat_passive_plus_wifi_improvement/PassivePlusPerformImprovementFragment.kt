/*
 * Shows one of four Wi-Fi improvement pages, chosen by a LayoutType that travels in the fragment
 * arguments. getFragmentArguments builds the Bundle, and onCreate reads it back. onCreateView
 * inflates the shared layout and hands it to one show method, which fills the image, title,
 * subtitle and two buttons. Buttons move between pages by replacing the current fragment with a
 * new instance of this same class or of PassivePlusChooseImprovementOptionFragment, so each page
 * is a separate instance with its own layoutType. Some buttons first record progress in
 * SwatImprovementManager, and exits to the dashboard pop a fixed number of back-stack entries
 * through returnToDashboard.
 */
package belnetor.dma.ui.swat.swat_passive_plus_wifi_improvement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.swat.SwatImprovementManager
import belnetor.dma.databinding.SwatImprovementCheckingRepositioningFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class PassivePlusPerformImprovementFragment : BaseFragment() {

    companion object {

        /**
         * Packs the page choice under the key "arg1". onCreate reads the same key, so both must
         * change together.
         */
        @JvmStatic
        fun getFragmentArguments(layoutType: LayoutType): Bundle {
            val args = Bundle()
            args.putSerializable("arg1", layoutType)
            return args
        }
    }

    /**
     * Set in onCreateView. The show methods and their click listeners read it, so they must not
     * run before inflation.
     */
    lateinit var binding: SwatImprovementCheckingRepositioningFragmentLayoutBinding

    /**
     * Kept when the fragment has no arguments, so an instance created without getFragmentArguments
     * shows the ask-to-move-router page.
     */
    private var layoutType: LayoutType = LayoutType.AskForMoveStationPage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but lack "arg1", getSerializable gives null and the cast to non-null
        // LayoutType throws, so callers should build arguments only through getFragmentArguments.
        arguments?.let { extra ->
            layoutType = extra.getSerializable("arg1") as LayoutType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SwatImprovementCheckingRepositioningFragmentLayoutBinding
            .inflate(inflater, container, false)

        // The when covers every LayoutType value, so adding a value needs a new branch here and a
        // show method that sets every view it uses.
        when (layoutType) {
            LayoutType.AskForMoveStationPage -> {
                showAskForMoveStationPage()
            }

            LayoutType.AskForMoveExtenderPage -> {
                showAskForMoveExtenderPage()
            }

            LayoutType.ImpossibleToMoveStationPage -> {
                showImpossibleToMoveStationPage()
            }

            LayoutType.FinalPage -> {
                showFinalPage()
            }
        }

        return binding.root
    }

    override fun currentFragmentSmapiName(): String {
        return "Passive plus improvement screens"
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Shows no toolbar back icon and, unlike the tips screen, passes no menu resource.
        return FragmentUiConfig(
            0,
            0,
            false,
            FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
            false,
            null,
            this
        )
    }

    private fun showAskForMoveStationPage() {
        // INVISIBLE keeps the image's space in the layout, while the subtitle uses GONE and
        // collapses.
        binding.image.visibility = View.INVISIBLE

        binding.title.text =
            getString(R.string.str_passiveplus_have_moved_router_title)
        binding.subtitle.visibility = View.GONE

        binding.actionButtons.actionButtonTop.setup(
            SourceButtonType.Primary,
            R.string.str_passiveplus_router_moved_yes_button
        )
        // Yes path: records which passive-plus round just finished, marks the station step done,
        // then swaps this page for the final page.
        binding.actionButtons.actionButtonTop.setOnClickListener {
            // Mark passive plus improvement first step
            if (SwatImprovementManager.isFirstPassivePlusImprovement()) {
                SwatImprovementManager.userCompleteOrSkipFirstPassivePlusImprovement()
            } else if (SwatImprovementManager.isSecondPassivePlusImprovement()) {
                SwatImprovementManager.userCompleteSecondPassivePlusImprovement()
            }

            // Runs whatever the round checks returned, including when neither is true. Because of
            // the else-if, at most one round is recorded per click.
            SwatImprovementManager.userCompleteStationImprovement()

            val finalPageFragmentArgs = getFragmentArguments(LayoutType.FinalPage)
            // REPLACE_CURRENT swaps this instance out, so the final page is a new instance of this
            // class rather than a change to the current views.
            SecondaryFragmentManager.showSecondaryFragment(
                PassivePlusPerformImprovementFragment::class.java.name,
                finalPageFragmentArgs,
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT,
                context
            )
        }

        binding.actionButtons.actionButtonBottom.setup(
            SourceButtonType.Tertiary,
            R.string.str_passiveplus_router_moved_no_button
        )
        // No path: records nothing and moves to the page that handles a router that cannot be
        // moved.
        binding.actionButtons.actionButtonBottom.setOnClickListener {

            val impossibleMovePageFragmentArgs =
                getFragmentArguments(LayoutType.ImpossibleToMoveStationPage)
            SecondaryFragmentManager.showSecondaryFragment(
                PassivePlusPerformImprovementFragment::class.java.name,
                impossibleMovePageFragmentArgs,
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT,
                context
            )
        }
    }

    private fun showAskForMoveExtenderPage() {
        binding.image.visibility = View.INVISIBLE

        binding.title.text = getString(R.string.str_swat_active_have_moved_extender_title)
        binding.subtitle.visibility = View.GONE

        binding.actionButtons.actionButtonTop.setup(
            SourceButtonType.Primary,
            R.string.str_swat_active_extender_moved_yes_button
        )
        binding.actionButtons.actionButtonTop.setOnClickListener {
            // Implement extender move logic
        }
        binding.actionButtons.actionButtonBottom.setup(
            SourceButtonType.Tertiary,
            R.string.str_swat_active_extender_moved_no_button
        )
        binding.actionButtons.actionButtonBottom.setOnClickListener {
            // OnlyGetExtender is the same option that the impossible-to-move page passes to the
            // option screen.
            val improveOption =
                PassivePlusChooseImprovementOptionFragment.LearnToImproveType.OnlyGetExtender
            val chooseImproveOptionFragmentArgs =
                PassivePlusChooseImprovementOptionFragment.getFragmentArguments(improveOption)
            // requireContext throws if the fragment is no longer attached, unlike the nullable
            // context passed in the other handlers.
            SecondaryFragmentManager.showSecondaryFragment(
                PassivePlusChooseImprovementOptionFragment::class.java.name,
                chooseImproveOptionFragmentArgs,
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT,
                requireContext()
            )
        }
    }

    private fun showFinalPage() {
        // The final page is the only one that shows an image. It also hides the bottom button, so
        // its single action returns to the dashboard.
        binding.image.setImageResource(R.drawable.ic_big_watch)

        binding.title.text =
            getString(R.string.str_passiveplus_improvement_check_issue_solved_title)
        binding.subtitle.text =
            getString(R.string.str_passiveplus_improvement_check_issue_solved_subtitle)

        binding.actionButtons.actionButtonTop.setup(
            SourceButtonType.Primary,
            R.string.str_passiveplus_improvement_check_issue_solved_button
        )
        binding.actionButtons.actionButtonTop.setOnClickListener {
            // The loop in returnToDashboard runs for i from 0 to 5, so this pops six entries.
            returnToDashboard(5)
        }
        binding.actionButtons.actionButtonBottom.visibility = View.GONE
    }

    private fun showImpossibleToMoveStationPage() {
        binding.image.visibility = View.INVISIBLE

        binding.title.text =
            getString(R.string.str_passiveplus_impossible_to_move_router_title)
        binding.subtitle.text =
            getString(R.string.str_passiveplus_impossible_to_move_router_subtitle)

        binding.actionButtons.actionButtonTop.setup(
            SourceButtonType.Primary,
            R.string.str_passiveplus_router_moved_yes_button
        )
        // Unlike the yes handler on the ask-router page, this records only the first round, never
        // the second round or the station step, before offering the extender option.
        binding.actionButtons.actionButtonTop.setOnClickListener {
            // Mark passive plus improvement first step
            if (SwatImprovementManager.isFirstPassivePlusImprovement()) {
                SwatImprovementManager.userCompleteOrSkipFirstPassivePlusImprovement()
            }

            val improveOption =
                PassivePlusChooseImprovementOptionFragment.LearnToImproveType.OnlyGetExtender
            val chooseImproveOptionFragmentArgs =
                PassivePlusChooseImprovementOptionFragment.getFragmentArguments(improveOption)
            SecondaryFragmentManager.showSecondaryFragment(
                PassivePlusChooseImprovementOptionFragment::class.java.name,
                chooseImproveOptionFragmentArgs,
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT,
                context
            )
        }
        binding.actionButtons.actionButtonBottom.setup(
            SourceButtonType.Tertiary,
            R.string.str_passiveplus_router_moved_try_later_button
        )
        // Try later records the first round the same way, then leaves without opening another
        // page.
        binding.actionButtons.actionButtonBottom.setOnClickListener {
            // Mark passive plus improvement first step
            if (SwatImprovementManager.isFirstPassivePlusImprovement()) {
                SwatImprovementManager.userCompleteOrSkipFirstPassivePlusImprovement()
            }

            // Pops five entries, one fewer than the final page, since i runs from 0 to 4.
            returnToDashboard(4)
        }
    }

    // Pops the back stack numOfPopBackStack + 1 times
    private fun returnToDashboard(numOfPopBackStack: Int) {
        // With a count of 0 it pops once, and a negative count pops nothing because the check
        // fails before the first pass.
        var i = 0
        while (i <= numOfPopBackStack) {
            popBackStack()
            i++
        }
    }

    override fun currentFragmentClass(): Class<PassivePlusPerformImprovementFragment> {
        return PassivePlusPerformImprovementFragment::class.java
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
        // no op
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.NetworkHealth
    }

    /**
     * Returns false, unlike the router tips screen, which returns true.
     */
    override fun onBackButtonPressed(): Boolean {
        return false
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        // no op
    }

    /**
     * Each value maps to exactly one show method in onCreateView. The values travel through the
     * Bundle as Serializable enum constants.
     */
    enum class LayoutType {
        AskForMoveStationPage,
        AskForMoveExtenderPage,
        ImpossibleToMoveStationPage,
        FinalPage,
    }
}

/*
 * Shows three router-placement tips and a continue button that opens the ask-to-move-router page
 * of PassivePlusPerformImprovementFragment. onCreateView fills each tip card's image, title and
 * subtitle, then wires the button. The toolbar close action reaches onUiUserAction, which records
 * the first passive-plus round if that round is current and pops three back-stack entries.
 */
package belnetor.dma.ui.swat.swat_passive_plus_wifi_improvement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.swat.SwatImprovementManager
import belnetor.dma.databinding.PassivePlusRouterRepositioningTutorialFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class PassivePlusRouterRepositioningSuggestionsFragment : BaseFragment() {

    /**
     * Only valid after onCreateView, which is the only place that touches the views.
     */
    private lateinit var binding: PassivePlusRouterRepositioningTutorialFragmentLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PassivePlusRouterRepositioningTutorialFragmentLayoutBinding
            .inflate(inflater, container, false)

        // The three tip cards are filled only while a context is attached. With no context they
        // keep their layout defaults, but the continue button is still set up below.
        context?.let { ctx ->
            binding.placeRouterContainer.image.setImageDrawable(
                ContextCompat.getDrawable(
                    ctx,
                    R.drawable.ic_avoid_obstructions
                )
            )
            binding.placeRouterContainer.title.text =
                getString(R.string.str_router_repositioning_avoid_obstructions_title)
            binding.placeRouterContainer.subtitle.text =
                getString(R.string.str_router_repositioning_avoid_obstructions_subtitle)

            binding.avoidMetalsContainer.image.setImageDrawable(
                ContextCompat.getDrawable(
                    ctx,
                    R.drawable.ic_avoid_metals
                )
            )
            binding.avoidMetalsContainer.title.text =
                getString(R.string.str_router_repositioning_avoid_metals_title)
            binding.avoidMetalsContainer.subtitle.text =
                getString(R.string.str_router_repositioning_avoid_metals_subtitle)

            binding.findingBestLocationContainer.image.setImageDrawable(
                ContextCompat.getDrawable(
                    ctx,
                    R.drawable.ic_find_best_location
                )
            )
            binding.findingBestLocationContainer.title.text =
                getString(R.string.str_router_repositioning_finding_location_title)
            binding.findingBestLocationContainer.subtitle.text =
                getString(R.string.str_router_repositioning_finding_location_subtitle)
        }

        binding.continueButton.setup(
            SourceButtonType.Primary,
            R.string.str_router_repositioning_continue_button
        )
        // Opens the perform page through the overload without a REPLACE_BEHAVIOR argument, unlike
        // the page-to-page moves inside PassivePlusPerformImprovementFragment, which all pass
        // REPLACE_CURRENT.
        binding.continueButton.setOnClickListener {
            // Show the next page
            val argsImprovementCheckRouterMove =
                PassivePlusPerformImprovementFragment.getFragmentArguments(
                    PassivePlusPerformImprovementFragment.LayoutType.AskForMoveStationPage
                )
            SecondaryFragmentManager.showSecondaryFragment(
                PassivePlusPerformImprovementFragment::class.java.name,
                argsImprovementCheckRouterMove,
                context
            )
        }
        return binding.root
    }

    override fun currentFragmentSmapiName(): String {
        return "Router placement tips"
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Unlike the perform screens, this config passes a close-icon menu and asks for the
        // toolbar back icon.
        return FragmentUiConfig(
            0,
            R.menu.menu_close_icon,
            false,
            FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
            false,
            null,
            this
        )
    }

    /**
     * The action parameter is never inspected, so every user action is handled as the close click
     * and leads to the same exit.
     */
    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        // Mark passive plus improvement first step
        if (SwatImprovementManager.isFirstPassivePlusImprovement()) {
            SwatImprovementManager.userCompleteOrSkipFirstPassivePlusImprovement()
        }

        // The user clicked on the X close icon
        popBackStack()
        // The count of three is fixed, so it must match how many screens sit above the destination
        // on the back stack.
        popBackStack()
        popBackStack()
    }

    override fun currentFragmentClass(): Class<PassivePlusRouterRepositioningSuggestionsFragment> {
        return PassivePlusRouterRepositioningSuggestionsFragment::class.java
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {

    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.NetworkHealth
    }

    /**
     * Returns true, where the perform screens return false.
     */
    override fun onBackButtonPressed(): Boolean {
        return true
    }
}

/*
 * Shows one or two improvement cards for a weak Wi-Fi case: a router repositioning card and a
 * buy-an-extender card. Which cards appear depends on the LearnToImproveType that onCreate reads
 * from the "arg1" argument and that onCreateView then applies. Tapping the extender card opens a
 * dialer or a link, records progress in SwatImprovementManager and sets a flag. When the fragment
 * resumes after that external screen, the flag leads it into returnToDashboard, the same path the
 * toolbar action takes. How many back-stack entries are popped depends on the type.
 */
package belnetor.dma.ui.swat.swat_passive_plus_wifi_improvement

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.SecureConfigurationsManager
import belnetor.dma.core.swat.SwatImprovementManager
import belnetor.dma.databinding.LearnToImproveNetworkFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.LinkUtils
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class PassivePlusChooseImprovementOptionFragment : BaseFragment() {
    /**
     * Both shows both cards; OnlyGetExtender hides the repositioning card and adds two extra
     * back-stack pops on back press and on close.
     */
    enum class LearnToImproveType {
        Both,
        OnlyGetExtender
    }

    // Variables
    private lateinit var binding: LearnToImproveNetworkFragmentLayoutBinding
    /**
     * Set on the first extender tap and never reset in this class; onResume reads it to leave the
     * screen once the user comes back from the dialer or link.
     */
    private var buyExtenderOptionClicked = false
    /**
     * Stays Both when no arguments bundle is given; onCreate overwrites it, so the layout choice
     * in onCreateView sees the final value.
     */
    private var learnToImproveType = LearnToImproveType.Both

    // Methods
    private fun onBuyExtenderCardClick() {
        buyExtenderOptionClicked = true

        // Open buy extender url on browser or dial with relative number for Easybox users
        if (AppConfigurator.isEasyboxVox()) {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${SecureConfigurationsManager.getInstance().buyAnExtenderForEasyboxPhoneNumber}")
            startActivity(intent)
        } else {
            val buyAnExtenderUrl = SecureConfigurationsManager.getInstance().buyAnExtenderUrl
            context?.let { LinkUtils.openLink(it, buyAnExtenderUrl, R.string.str_extender_webview_title) }
        }

        // A first passive-plus improvement is marked done or skipped for either type, but a second
        // one is marked complete only when both cards were offered, so an OnlyGetExtender tap
        // leaves it open.
        if (SwatImprovementManager.isFirstPassivePlusImprovement()) {
            SwatImprovementManager.userCompleteOrSkipFirstPassivePlusImprovement()
        } else if (SwatImprovementManager.isSecondPassivePlusImprovement()) {
            if (learnToImproveType == LearnToImproveType.Both) {
                SwatImprovementManager.userCompleteSecondPassivePlusImprovement()
            }
        }

        // Runs on every extender tap, whatever the improvement stage or type.
        SwatImprovementManager.userCompleteStationImprovement()
    }

    private fun onRepositioningRouterCardClick() {
        // Does not set buyExtenderOptionClicked, so coming back from the suggestions keeps this
        // screen open.
        SecondaryFragmentManager.showSecondaryFragment(PassivePlusRouterRepositioningSuggestionsFragment::class.java.name, null, context)
    }

    private fun returnToDashboard() {
        // Closing during the first improvement counts it as completed or skipped, the same call
        // the extender tap makes.
        if (SwatImprovementManager.isFirstPassivePlusImprovement()) {
            SwatImprovementManager.userCompleteOrSkipFirstPassivePlusImprovement()
        }

        // Pop count by type: Both pops 2 entries, while OnlyGetExtender pops 2 here plus 2 below,
        // 4 in all.
        if (learnToImproveType == LearnToImproveType.OnlyGetExtender) {
            popBackStack()
            popBackStack()
        }

        popBackStack()
        popBackStack()
    }


    private fun showBothSuggestionLayout() {
        // Set texts
        if (SwatImprovementManager.isFirstPassivePlusImprovement()) {
            // The tip styling needs a Context for the drawable; if the fragment has none, the
            // styling is skipped but the tip texts below are still set.
            context?.let {
                binding.routerRepositioningItem.tipLabel.visibility = View.VISIBLE

                binding.routerRepositioningItem.container.background = ContextCompat.getDrawable(it, R.drawable.outline_new_passiveplus_tip_frame)
                // The first radius is 0f and the other three take the card radius, leaving one
                // corner square beside the tip label.
                binding.routerRepositioningItem.card.setCorners(
                    0f,
                    resources.getDimension(R.dimen.card_corner_radius),
                    resources.getDimension(R.dimen.card_corner_radius),
                    resources.getDimension(R.dimen.card_corner_radius)
                )
            }
            binding.routerRepositioningItem.title.text = getString(R.string.str_passiveplus_improvement_router_repositioning_with_tip_title)
            binding.routerRepositioningItem.subtitle.text = getString(R.string.str_passiveplus_improvement_router_repositioning_with_tip_subtitle)
            binding.getExtenderItem.title.text = getString(R.string.str_passiveplus_improvement_buy_extender_with_tip_title)
            binding.getExtenderItem.subtitle.text = getString(R.string.str_passiveplus_improvement_buy_extender_with_tip_subtitle)
        } else {
            binding.routerRepositioningItem.title.text = getString(R.string.str_passiveplus_improvement_router_repositioning_title)
            binding.routerRepositioningItem.subtitle.text = getString(R.string.str_passiveplus_improvement_router_repositioning_subtitle)
            binding.getExtenderItem.title.text = getString(R.string.str_passiveplus_improvement_buy_extender_title)
            binding.getExtenderItem.subtitle.text = getString(R.string.str_passiveplus_improvement_buy_extender_subtitle)
        }

        // Set image resources
        binding.routerRepositioningItem.icon.setImageResource(R.drawable.ic_move_router)
        // These listeners are only attached in this layout, so only the Both type wires the
        // repositioning card.
        binding.routerRepositioningItem.card.setOnClickListener {
            onRepositioningRouterCardClick()
        }
        binding.getExtenderItem.icon.setImageResource(R.drawable.ic_buy_an_extender)
        binding.getExtenderItem.card.setOnClickListener {
            onBuyExtenderCardClick()
        }
    }

    private fun showOnlyGetAnExtenderLayout() {
        // Hiding the whole item also means its card never gets a click listener in this layout.
        binding.routerRepositioningItem.root.visibility = View.GONE

        // Set image resources
        binding.getExtenderItem.icon.setImageResource(R.drawable.ic_buy_an_extender)
        if (SwatImprovementManager.isFirstPassivePlusImprovement()) {
            binding.getExtenderItem.title.text = getString(R.string.str_passiveplus_improvement_buy_extender_with_tip_title)
            binding.getExtenderItem.subtitle.text = getString(R.string.str_passiveplus_improvement_buy_extender_with_tip_subtitle)
        } else {
            binding.getExtenderItem.title.text = getString(R.string.str_passiveplus_improvement_buy_extender_title)
            binding.getExtenderItem.subtitle.text = getString(R.string.str_passiveplus_improvement_buy_extender_subtitle)
        }
        binding.getExtenderItem.card.setOnClickListener {
            onBuyExtenderCardClick()
        }
    }


    /**
     * Only OnlyGetExtender pops entries here; Both pops nothing itself, and true is returned for
     * both types.
     */
    override fun onBackButtonPressed(): Boolean {
        if (learnToImproveType == LearnToImproveType.OnlyGetExtender) {
            popBackStack()
            popBackStack()
        }
        return true
    }


    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onExceptionReceived(errorCode: Int, error: Error_Response?, msgId: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // When a bundle exists but "arg1" is absent or of another type, this cast throws, so
            // callers should build the bundle with getFragmentArguments.
            learnToImproveType = it.getSerializable("arg1") as LearnToImproveType
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LearnToImproveNetworkFragmentLayoutBinding.inflate(inflater, container, false)

        if (learnToImproveType == LearnToImproveType.Both) {
            showBothSuggestionLayout()
        } else {
            showOnlyGetAnExtenderLayout()
        }

        return binding.root
    }

    /**
     * The action value is ignored: any user action, such as the close menu item, runs
     * returnToDashboard.
     */
    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        returnToDashboard()
    }


    override fun onGetFragmentUiconfig(): FragmentUiConfig {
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

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun onResume() {
        super.onResume()

        // On the first display the flag is still false, so this leaves the screen only after an
        // extender tap.
        if (buyExtenderOptionClicked) {
            returnToDashboard()
        }
    }

    override fun currentFragmentClass(): Class<PassivePlusChooseImprovementOptionFragment> {
        return PassivePlusChooseImprovementOptionFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Passive plus improvement start screen"
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection? {
        return KPIAppUsage.KPISection.NetworkHealth
    }


    companion object {
        // Methods
        @JvmStatic
        fun getFragmentArguments(learnToImproveType: LearnToImproveType): Bundle {
            return Bundle().apply {
                // The key must match the "arg1" that onCreate reads.
                putSerializable("arg1", learnToImproveType)
            }
        }
    }
}

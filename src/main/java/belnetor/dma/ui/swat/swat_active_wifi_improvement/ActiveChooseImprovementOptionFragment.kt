/*
 * Shows the first screen of an active Wi‑Fi improvement flow, with either two option cards
 * (reposition an extender, buy an extender) or only the buy card. The choice comes from an enum
 * placed in the arguments by getFragmentArguments, read in onCreate before onCreateView builds the
 * layout. Card texts switch between tip and no-tip strings depending on
 * SwatImprovementManager.isFirstActiveImprovement. Tapping buy opens the dialer or a web link and
 * sets a flag, so onResume sends the user home when they come back. The toolbar close action
 * either asks for confirmation through a dialog whose OK callback returns home, or returns home
 * directly. Both paths end in returnToDashboard.
 */
package belnetor.dma.ui.swat.swat_active_wifi_improvement

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.SecureConfigurationsManager
import belnetor.dma.core.swat.SwatImprovementManager
import belnetor.dma.databinding.LearnToImproveNetworkFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.swat.onboard.SwatTutorialFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.LinkUtils
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class ActiveChooseImprovementOptionFragment : BaseFragment(), OnDialogFragmentListener {

    /**
     * ActiveBoth shows both cards and confirms before closing; ActiveOnlyGetExtender hides the
     * repositioning card and closes without a dialog.
     */
    enum class LearnToImproveType {
        ActiveBoth, ActiveOnlyGetExtender
    }

    // the fragment initialization parameters
    private var learnToImproveType = LearnToImproveType.ActiveBoth

    // view binding
    private lateinit var binding: LearnToImproveNetworkFragmentLayoutBinding

    // check if the user pressed on buy an extender to be able to close the page on resume
    private var buyExtenderOptionClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the type stays ActiveBoth; the cast expects the key to hold this enum,
        // as a bundle built by getFragmentArguments does.
        arguments?.let { it ->
            learnToImproveType = it.getSerializable(ARG_LEARN_TO_IMPROVE_TYPE) as LearnToImproveType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = LearnToImproveNetworkFragmentLayoutBinding.inflate(inflater, container, false)
        binding.title.text = getString(R.string.str_swat_active_improvement_main_title)
        // The type is already set here because onCreate runs before onCreateView, so the layout
        // variant is fixed for the life of this view.
        if (learnToImproveType == LearnToImproveType.ActiveBoth) {
            showBothSuggestionLayout()
        } else {
            showOnlyGetAnExtenderLayout()
        }
        return binding.root
    }

    private fun showBothSuggestionLayout() {

        binding.routerRepositioningItem.icon.setImageResource(R.drawable.ic_extender_colored_improvement)
        binding.getExtenderItem.icon.setImageResource(R.drawable.ic_buy_an_extender)
        binding.routerRepositioningItem.card.setOnClickListener { onRepositioningExtenderCardClick() }
        binding.getExtenderItem.card.setOnClickListener { onBuyExtenderCardClick() }

        // On a first active improvement, the repositioning card also gets a visible tip label, an
        // outlined frame and corner radii with the first value zero and the other three set to
        // card_corner_radius.
        if (SwatImprovementManager.isFirstActiveImprovement()) {
            // context?.run skips only the styling when the fragment is detached; the texts below
            // are still set.
            context?.run {
                binding.routerRepositioningItem.tipLabel.visibility = View.VISIBLE
                binding.routerRepositioningItem.container.background = ContextCompat.getDrawable(this, R.drawable.outline_new_passiveplus_tip_frame)
                binding.routerRepositioningItem.card.setCorners(0f, resources.getDimension(R.dimen.card_corner_radius), resources.getDimension(R.dimen.card_corner_radius), resources.getDimension(R.dimen.card_corner_radius))
            }
            binding.routerRepositioningItem.title.text = getString(R.string.str_swat_active_improvement_extender_repositioning_tip_title)
            binding.routerRepositioningItem.subtitle.text = getString(R.string.str_swat_active_improvement_extender_repositioning_subtitle)

            binding.getExtenderItem.title.text = getString(R.string.str_swat_active_improvement_buy_extender_tip_title)
            binding.getExtenderItem.subtitle.text = getString(R.string.str_swat_active_improvement_buy_extender_tip_subtitle)
        } else {
            binding.routerRepositioningItem.title.text = getString(R.string.str_swat_active_improvement_extender_repositioning_no_tip_title)
            binding.routerRepositioningItem.subtitle.text = getString(R.string.str_swat_active_improvement_extender_repositioning_no_tip_subtitle)

            binding.getExtenderItem.title.text = getString(R.string.str_swat_active_improvement_buy_extender_no_tip_title)
            binding.getExtenderItem.subtitle.text = getString(R.string.str_swat_active_improvement_buy_extender_no_tip_subtitle)

        }

    }

    /**
     * Unlike the buy path, this sets no flag, so coming back from the tutorial leaves the user on
     * this screen instead of redirecting home.
     */
    private fun onRepositioningExtenderCardClick() {
        SecondaryFragmentManager.showSecondaryFragment(
            SwatTutorialFragment::class.java.name,
            SwatTutorialFragment.getFragmentArgument(ActiveChooseImprovementOptionFragment::class.java.name, true),
            context
        )
    }

    private fun onBuyExtenderCardClick() {
        // Set before leaving the app, so that onResume sees it when the user returns from the
        // dialer or browser.
        buyExtenderOptionClicked = true
        if (AppConfigurator.isEasyboxVox()) {
            //Opens the dialer with pre entered number
            val intent = Intent(Intent.ACTION_DIAL)
            val phoneNumber = SecureConfigurationsManager.getInstance().buyAnExtenderForEasyboxPhoneNumber
            // ACTION_DIAL with a tel: URI only opens the dialer with the number filled in; no call
            // is placed.
            intent.data = Uri.parse("tel:$phoneNumber")
            startActivity(intent)
        } else {
            //Opens the web page
            val url = SecureConfigurationsManager.getInstance().buyAnExtenderUrl
            // With no context nothing is opened, yet the flag and the completion below are still
            // recorded.
            context?.let { ctx -> LinkUtils.openLink(ctx, url, R.string.str_extender_webview_title) }
        }
        // Recorded on either branch, right after the external screen is launched, whether or not
        // the user goes on to buy.
        SwatImprovementManager.userCompleteExtenderImprovementFlow()

    }

    /**
     * Single-option variant: only the buy card gets a click listener, and no tip label or frame
     * styling is applied even on a first improvement.
     */
    private fun showOnlyGetAnExtenderLayout() {

        // Hiding the repositioning card
        binding.routerRepositioningItem.root.visibility = View.GONE

        // setting up get an extender card data
        binding.getExtenderItem.icon.setImageResource(R.drawable.ic_buy_an_extender)
        if (SwatImprovementManager.isFirstActiveImprovement()) {
            binding.getExtenderItem.title.text = getString(R.string.str_swat_active_improvement_buy_extender_tip_title)
            binding.getExtenderItem.subtitle.text = getString(R.string.str_swat_active_improvement_buy_extender_tip_subtitle)
        } else {
            binding.getExtenderItem.title.text = getString(R.string.str_swat_active_improvement_buy_extender_no_tip_title)
            binding.getExtenderItem.subtitle.text = getString(R.string.str_swat_active_improvement_buy_extender_no_tip_subtitle)
        }
        binding.getExtenderItem.card.setOnClickListener { onBuyExtenderCardClick() }

    }

    /**
     * Puts a close icon in the toolbar and passes this fragment as the last argument; toolbar
     * actions reach onUiUserAction below.
     */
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

    /**
     * cancel dialog confirmed: the user decided to cancel the network improvement
     */
    override fun onOkCalled(section: SectionsId?, bundle: Bundle?) {
        // Only the cancel-improvement section leads anywhere; null and any other section are
        // ignored.
        when(section) {
            SectionsId.CANCEL_IMPROVEMENT_SWAT_ACTIVE-> {
                //cancel improvement called
                returnToDashboard()
            }
            else -> {}
        }
    }

    override fun onCancelCalled(section: SectionsId?, bundle: Bundle?) {
        // nothing to do as the user decided to cancel the "cancel" flow
    }

    /**
     * The action value is not inspected, so any toolbar action takes this path.
     */
    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
        // cancel improvement option show only if we can cancel the improvement flow
        if(learnToImproveType == LearnToImproveType.ActiveBoth){
            showCancelImprovementDialog()
        } else{
            returnToDashboard()
        }
    }

    private fun showCancelImprovementDialog() {
        // The dialog is tagged with CANCEL_IMPROVEMENT_SWAT_ACTIVE so that onOkCalled can
        // recognize its confirmation; it is shown on the child fragment manager.
        DMADialogPopup.newInstance(SectionsId.CANCEL_IMPROVEMENT_SWAT_ACTIVE, getString(R.string.str_swat_active_cancel_improvement_dialog_title), getString(R.string.str_swat_active_cancel_improvement_dialog_desc), R.string.str_swat_active_cancel_improvement_dialog_button, -1, true, false).show(childFragmentManager, "cancel_network_improvement_dialog")
    }

    override fun onResume() {
        super.onResume()

        // returning to the dashboard if the user pressed on buy an extender from the main screen
        if(buyExtenderOptionClicked){
            returnToDashboard()
        }
    }

    private fun returnToDashboard() {
        //Complete active improvement flow for user
        if(SwatImprovementManager.isFirstActiveImprovement())
            SwatImprovementManager.userCompleteOrSkipActiveImprovement()

        //Navigate to home page
        SecondaryFragmentManager.showSecondaryFragment(HomeFragment_new::class.java.name, null, SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context)
    }

    /**
     * Hands dialog results to this fragment, which is how onOkCalled receives the confirmation
     * from the cancel dialog.
     */
    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    override fun currentFragmentClass(): Class<ActiveChooseImprovementOptionFragment> {
        return ActiveChooseImprovementOptionFragment::class.java
    }

    companion object {
        /**
         * The key's text does not matter, only that the same constant is used to write and read
         * the argument.
         */
        private const val ARG_LEARN_TO_IMPROVE_TYPE = "ARG_PARAM1"
        @JvmStatic
        fun getFragmentArguments(learnToImproveType: LearnToImproveType): Bundle {
            return Bundle().apply {
                // The enum is stored as Serializable, which is what the cast in onCreate depends
                // on.
                putSerializable(ARG_LEARN_TO_IMPROVE_TYPE, learnToImproveType)
            }
        }
    }

    override fun onRefreshRequired(): Disposable? {
        // Returning null means no refresh work is started for this screen.
        return null // I don't have to refresh the content
    }

    /**
     * KPI usage for this screen is reported under the NetworkHealth section.
     */
    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.NetworkHealth
    }

    override fun currentFragmentSmapiName(): String {
        return "Active improvement start screen"
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
        // nothing to do
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

}

/*
 * Shows one of two fixed-layout screens in the active Wi-Fi improvement flow, chosen by a
 * LayoutType passed in the arguments bundle. getFragmentArguments builds that bundle, onCreate
 * reads it back, and onCreateView fills the shared title, subtitle, image and action buttons for
 * the chosen page. The ask-to-move page can switch in place to a turn-off-extender step, or hand
 * off to ActiveChooseImprovementOptionFragment. The final page records that the extender flow is
 * complete. Both finishing and cancelling through the toolbar dialog go through returnToDashboard,
 * which settles the first-improvement flag before the home fragment replaces the main content.
 */
package belnetor.dma.ui.swat.swat_active_wifi_improvement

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
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

/**
 * This is a simple screen to help the user to do all the needed steps to improve the active issue
 * With a fixed layout
 */
class ActivePerformImprovementFragment : BaseFragment(), OnDialogFragmentListener {

    /**
     * Assigned only in onCreateView, so the page setup methods and every click listener must run
     * after inflation.
     */
    lateinit var binding: SwatImprovementCheckingRepositioningFragmentLayoutBinding

    companion object{
        @JvmStatic
        fun getFragmentArguments(layoutType: LayoutType): Bundle {
            val bundle = Bundle()
            // The key must match the one read in onCreate; the enum can be stored because Kotlin
            // enums are Serializable.
            bundle.putSerializable("arg1", layoutType)
            return bundle
        }
    }

    /**
     * Used when the fragment has no arguments bundle at all; onCreate overwrites it when one is
     * present.
     */
    private var layoutType: LayoutType = LayoutType.AskForMoveExtenderPage

    enum class LayoutType {
        AskForMoveExtenderPage,
        FinalPageExtender
    }

    /**
     * ###########################################
     * #########   Override methods
     * ###########################################
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When a bundle exists it must contain "arg1", because casting a missing value to the
        // non-null LayoutType throws.
        arguments?.let { arguments ->
            layoutType = arguments.getSerializable("arg1") as LayoutType
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SwatImprovementCheckingRepositioningFragmentLayoutBinding.inflate(inflater, container, false)

        // Both pages write into the same views of one layout, so each page sets every view it
        // relies on, including hiding the bottom button when it is not used.
        when (layoutType) {
            LayoutType.AskForMoveExtenderPage -> {
                showAskForMoveExtenderPage()
            }
            LayoutType.FinalPageExtender -> {
                showFinalPageExtender()
            }
            else -> {
                //IGNORE. Do nothing
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The final page clears the toolbar menu (id 0) and the back icon, so the user can leave
        // only through its button. The other page shows the close menu, which leads to
        // onUiUserAction.
        if(layoutType == LayoutType.FinalPageExtender){
            onChangeToolbarMenu(0)
            onBackButtonUpdate(FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON)
        }else {
            onChangeToolbarMenu(R.menu.menu_close_icon)
            onBackButtonUpdate(FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON)
        }
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        // CLOSE comes from the close-icon menu set in onResume; it asks for confirmation instead
        // of leaving at once.
        if (action == OnUiUserInteractionListener.USER_ACTION.CLOSE) {
            showCancelImprovementDialog()
        }
    }

    override fun onOkCalled(section: SectionsId?, bundle: Bundle?) {
        //In this case, we can cancel by pressing the top right cross or by pressing button1/button2
        //However, we won't update the steps in this case, so we only need to go to the main page
        if(section == SectionsId.CANCEL_IMPROVEMENT_SWAT_ACTIVE){
            returnToDashboard()
        }
    }

    override fun onCancelCalled(section: SectionsId?, bundle: Bundle?) {

    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        return FragmentUiConfig(0,0,false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,false,null,this)
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {

    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Super_Wifi
    }

    override fun currentFragmentClass(): Class<ActivePerformImprovementFragment> {
        return ActivePerformImprovementFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "SuperWifi active improvement screens"
    }

    /**
     * ###########################################
     * #########   Private methods
     * ###########################################
     */
    private fun showAskForMoveExtenderPage(){
        binding.title.text = getString(R.string.str_swat_active_have_moved_extender_title)
        binding.subtitle.text = getString(R.string.str_swat_active_have_moved_extender_subtitle)
        binding.image.setImageResource(R.drawable.swat_active_improvement_move_extender)
        binding.image.visibility = View.VISIBLE
        // The "yes" answer does not open a new fragment; setupTurnOffExtender rewrites this same
        // screen.
        binding.actionButtons.actionButtonTop.setup(SourceButtonType.Primary,R.string.str_swat_active_extender_moved_yes_button)
        binding.actionButtons.actionButtonTop.setOnClickListener { view ->
            setupTurnOffExtender()
        }
        binding.actionButtons.actionButtonBottom.setup(SourceButtonType.Tertiary,R.string.str_swat_active_extender_moved_no_button)
        // The "no" answer opens the choose-option fragment in ActiveOnlyGetExtender mode.
        binding.actionButtons.actionButtonBottom.setOnClickListener { view ->
            //Show page 1 of the other flow where we will suggest to change the extender
            SecondaryFragmentManager.showSecondaryFragment(ActiveChooseImprovementOptionFragment::class.java.name,
                ActiveChooseImprovementOptionFragment.getFragmentArguments(ActiveChooseImprovementOptionFragment.LearnToImproveType.ActiveOnlyGetExtender), requireContext())
        }
    }

    /**
     * Reuses the views already shown, so the image stays visible from the previous step. It hides
     * the bottom button and replaces the top button's listener, leaving one action.
     */
    private fun setupTurnOffExtender() {
        binding.image.setImageResource(R.drawable.swat_active_improvement_turn_off_extender)
        binding.title.text = getString(R.string.str_swat_active_extender_turn_off_title)
        binding.subtitle.text = getString(R.string.str_swat_active_extender_turn_off_subtitle)
        binding.actionButtons.actionButtonBottom.visibility = View.GONE
        binding.actionButtons.actionButtonTop.setup(SourceButtonType.Primary,R.string.str_swat_active_extender_turn_off_button)
        // Opens the choose-option fragment in ActiveBoth mode, unlike the ActiveOnlyGetExtender
        // mode used for the "no" answer.
        binding.actionButtons.actionButtonTop.setOnClickListener { view ->
            //To final page
            SecondaryFragmentManager.showSecondaryFragment(ActiveChooseImprovementOptionFragment::class.java.name,
                ActiveChooseImprovementOptionFragment.getFragmentArguments(ActiveChooseImprovementOptionFragment.LearnToImproveType.ActiveBoth), context)
        }
    }

    private fun showFinalPageExtender() {
        binding.image.setImageResource(R.drawable.ic_big_watch)
        binding.title.setText(getString(R.string.str_swat_active_improvement_check_issue_solved_title))
        binding.subtitle.setText(getString(R.string.str_swat_active_improvement_check_issue_solved_subtitle))
        binding.actionButtons.actionButtonTop.setup(SourceButtonType.Primary,R.string.str_swat_active_improvement_check_issue_solved_button)
        // Records the completed extender flow before returnToDashboard, so the manager state is
        // updated before the home screen is shown.
        binding.actionButtons.actionButtonTop.setOnClickListener { view ->
            //Go to the main page
            SwatImprovementManager.userCompleteExtenderImprovementFlow()
            returnToDashboard()
        }
        binding.actionButtons.actionButtonBottom.visibility = View.GONE
    }

    private fun showCancelImprovementDialog() {
        // The section id passed here is what onOkCalled checks, and this fragment receives the
        // result as its own OnDialogFragmentListener.
        val dialog = DMADialogPopup.newInstance(
            SectionsId.CANCEL_IMPROVEMENT_SWAT_ACTIVE,
            getString(R.string.str_swat_active_cancel_improvement_dialog_title),
            getString(R.string.str_swat_active_cancel_improvement_dialog_desc),
            R.string.str_swat_active_cancel_improvement_dialog_button,
            -1,
            true,
            false
        )

        // Shown on the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(childFragmentManager, "cancel_network_improvement_dialog")
    }

    private fun returnToDashboard(){
        //Go to the dashboard
        if(SwatImprovementManager.isFirstActiveImprovement()){
            SwatImprovementManager.userCompleteOrSkipActiveImprovement()
        }
        // Passes no arguments and uses REPLACE_MAIN, so the home fragment takes the main slot
        // instead of opening as another secondary screen.
        SecondaryFragmentManager.showSecondaryFragment(HomeFragment_new::class.java.name,null,SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context)
    }
}

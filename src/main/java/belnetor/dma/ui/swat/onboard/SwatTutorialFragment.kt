/*
 * Shows a two-page swipeable tutorial on where to place an extender, then leads the user to the
 * find-best-location screen. The companion records the chosen extender type in SwatUIHandler and
 * opens this fragment with a bundle holding the calling fragment's name and a network-cure flag.
 * onCreateView reads both back into fields. The OK button passes them on to the next screen, and
 * onOkCalled uses them to decide where to go. The toolbar icons and the back-press result all
 * depend on one condition: Phoenix Lite is enabled and SWAT onboarding is not completed.
 */
package belnetor.dma.ui.swat.onboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.core.swat.SwatImprovementManager
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.swat.SwatExtenderType
import belnetor.dma.models.obj_.ui.tutorial.TutorialPageInfo
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.swat.SwatTutorialAdapter
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class SwatTutorialFragment : BaseFragment(), OnDialogFragmentListener{
    companion object {
        /**
         * The keys FRAGMENT_FROM and IsNetworkCure must match the ones read in onCreateView. A
         * null frag is stored as is, which leaves fragmentFrom null, so onOkCalled later falls
         * back to the home screen.
         */
        @JvmStatic
        fun getFragmentArgument (frag : String?, isNetworkCure : Boolean) : Bundle {

            val bundle = Bundle()
            bundle.putString("FRAGMENT_FROM",frag)
            bundle.putBoolean("IsNetworkCure",isNetworkCure)
            return bundle
        }

        /**
         * Stores the extender selection before the fragment is shown, so it is already set when
         * the tutorial opens. isNetworkCure is always false on this path.
         * shouldReplacePreviousFrag true replaces the current secondary fragment; false adds this
         * one on top of it.
         */
        fun setSelectedExtenderModelAndStartTutorial(context: Context?, extenderType : SwatExtenderType, fragmentFrom : String?, shouldReplacePreviousFrag : Boolean){
            val replaceBehavior = if(shouldReplacePreviousFrag) SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT else SecondaryFragmentManager.REPLACE_BEHAVIOR.ADD_ON_TOP
            SwatUIHandler.setSwatExtenderUserSelection(extenderType)
            SecondaryFragmentManager.showSecondaryFragment(
                SwatTutorialFragment::class.java.name,
                getFragmentArgument(fragmentFrom, false),
                replaceBehavior,
                context

            )
        }

    }

    private var tutorialAdapter : SwatTutorialAdapter? = null
    /**
     * Class name of the fragment to return to when the flow ends. It is set only from the
     * arguments.
     */
    private var fragmentFrom : String? = null
    /**
     * Stays false when no arguments are passed.
     */
    private var isNetworkCure = false

    /**
     * Builds the two pages from the first two entries of the swat_tutorial_tv_fridge_location
     * string array. The array needs at least two entries, or the index access fails.
     */
    private fun getSwatTutorialPages() : ArrayList<TutorialPageInfo>{

        val list : ArrayList<TutorialPageInfo> = ArrayList(2)
        val locationImages =
            AppConfigurator.getStringArrayToStringList(R.array.swat_tutorial_tv_fridge_location)
        list.add(
            TutorialPageInfo(
                R.string.swat_tutorial_1_title,
                R.string.swat_tutorial_1_subtitle,
                locationImages[0],
                null
            )
        )
        list.add(
            TutorialPageInfo(
                R.string.swat_tutorial_2_title,
                R.string.swat_tutorial_2_subtitle,
                locationImages[1],
                null
            )
        )
        return list
    }

    private fun setupViewPager(context: Context, root: View) {

        val swatPages = getSwatTutorialPages()

        val pager: ViewPager = root.findViewById(R.id.pager)!!
        val tabLayout: TabLayout = root.findViewById(R.id.tabDots)!!

        tutorialAdapter = SwatTutorialAdapter(context, swatPages)
        pager.adapter = tutorialAdapter
        // Passing true makes the dot tabs refresh when the adapter's data changes.
        tabLayout.setupWithViewPager(pager, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_swat_tutorial, container, false)

        // The pager is only set up while the fragment has a context. Without one, the view is
        // returned with an empty pager.
        context?.let {
            setupViewPager(it, v)
        }

        //Take the arguments from previous fragment
        val args = arguments
        if(args != null){
            fragmentFrom = args.getString("FRAGMENT_FROM")
            isNetworkCure = args.getBoolean("IsNetworkCure")
        }

        // Set up as a primary OK button. A tap logs the find-best-location KPI, then opens
        // SwatFindBestLocationFragment with fragmentFrom and isNetworkCure passed through
        // unchanged.
        val secondaryButton = v.findViewById<SourceButton>(R.id.action_button_bottom)
        secondaryButton.setup(SourceButtonType.Primary, R.string.custom_dialog_ok)
        secondaryButton.setOnClickListener {
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Enter_Find_Best_Location, null), SmapiManager.UIeventElement.BUTTON)
            SecondaryFragmentManager.showSecondaryFragment(
                SwatFindBestLocationFragment::class.java.name,
                SwatFindBestLocationFragment.getFragmentArgument(fragmentFrom, isNetworkCure)
                , context
            )
        }

        return v
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {

        // The close menu and the back icon exclude each other. For example, with Phoenix Lite
        // enabled and SWAT onboarding not completed, the toolbar shows a back icon and no close
        // menu. In every other case it shows the close menu and no back icon. This fragment is
        // passed as the listener.
        return FragmentUiConfig(
            0,
            if (!(AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted())) R.menu.menu_close_icon else 0,
            false,
            if (AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted()) FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON else FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
            false, null, this
        )

    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection = KPIAppUsage.KPISection.Super_Wifi_Onboarding

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
    }

    override fun onOkCalled(section: SectionsId?, info: Bundle?) {

        // This branch checks isPhoenixLiteOnboardingCompleted, not isSwatOnboardCompleted. When it
        // is taken, only the Phoenix Lite completion flow runs and no other navigation happens.
        if(AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isPhoenixLiteOnboardingCompleted()){
            DMANavigationCL.getInstance().userCompletePhoenixLiteOnboardFlow()
        }else{

            if(isNetworkCure){

                // In a network cure, the active improvement is completed or skipped only when it
                // is the first active one.
                if(SwatImprovementManager.isFirstActiveImprovement()) {
                    SwatImprovementManager.userCompleteOrSkipActiveImprovement()
                }
            }
            // The user returns to the caller only when a caller name is known and this is not a
            // network cure. Every other case goes home. Both targets replace the main fragment.
            if(fragmentFrom != null && !isNetworkCure){
                SecondaryFragmentManager.showSecondaryFragment(
                    fragmentFrom!!,
                    null,
                    SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context
                )
            }else {
                SecondaryFragmentManager.showSecondaryFragment(
                    HomeFragment_new::class.java.name,
                    null,
                    SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context
                )
            }
        }
    }

    override fun onCancelCalled(section: SectionsId?, info: Bundle?) {
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        // Only CLOSE is handled. It opens the stop-onboarding dialog in the child fragment
        // manager; other actions are ignored.
        if(action == OnUiUserInteractionListener.USER_ACTION.CLOSE){
            DMADialogPopup.showSwatStopOnboardDialog(childFragmentManager,  resources)
        }
    }

    override fun onBackButtonPressed(): Boolean {
        // Returns true exactly when onGetFragmentUiconfig shows the back icon.
        return AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted()
    }

    override fun onRefreshRequired(): Disposable? = null

    override fun currentFragmentClass(): Class<SwatTutorialFragment> {
        return SwatTutorialFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "SuperWifi extender positioning tutorial screens"
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }
}

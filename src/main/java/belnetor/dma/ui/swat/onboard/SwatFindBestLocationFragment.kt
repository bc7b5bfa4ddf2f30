/*
 * Shows the Super Wifi onboarding screen that introduces the best-location scan. It plays a
 * looping Lottie animation and has one start button, which logs a KPI and opens
 * SwatScanningYourPositionFragment with the same origin and network-cure flag. getFragmentArgument
 * builds the Bundle that onCreate reads. The animation is loaded and played in onCreateView,
 * paused in onPause and reloaded and resumed in onResume, using the shared animationView and
 * findBestLocationAnimation fields. Toolbar, back and OK behaviour depend on whether Phoenix Lite
 * is enabled and onboarding is incomplete.
 */
package belnetor.dma.ui.swat.onboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.core.swat.SwatImprovementManager
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class SwatFindBestLocationFragment : BaseFragment(), OnDialogFragmentListener {

    private var fragmentFrom : String? = null
    /**
     * Kept as a field so onPause and onResume can reach the view created in onCreateView. It is
     * null before that.
     */
    private var animationView : LottieAnimationView? = null
    /**
     * Asset name chosen in onCreateView and reused by onResume to reload the same animation.
     */
    private var findBestLocationAnimation : String? = null
    /**
     * When true, onOkCalled ignores fragmentFrom and goes home, and may first complete the active
     * improvement.
     */
    private var isNetworkCure = false

    companion object{
        @JvmStatic
        fun getFragmentArgument(fragment:String?,isCure:Boolean):Bundle{
            return Bundle().apply {
                putString("FragmentFrom",fragment)
                putBoolean("IsNetworkCure",isCure)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {args->
            fragmentFrom = args.getString("FragmentFrom")
            isNetworkCure = args.getBoolean("IsNetworkCure")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {

        val v = inflater.inflate(R.layout.swat_animation_view, container, false)
        val textTitle = v.findViewById<TextView>(R.id.swat_title)
        val textSubtitle = v.findViewById<TextView>(R.id.swat_subtitle)
        animationView = v.findViewById<LottieAnimationView>(R.id.swat_animation)
        val buttonBottom = v.findViewById<SourceButton>(R.id.action_button_bottom)

        textTitle.text = resources.getString(R.string.swat_wizard_bestlocation_title)
        textSubtitle.text = resources.getString(R.string.swat_wizard_bestlocation_subtitle)
        val items = AppConfigurator.getStringArrayToStringList(R.array.swat_tutorial_tv_fridge_location)
        // Takes the third entry (index 2), so the string array must hold at least three items or
        // get throws.
        findBestLocationAnimation = items.get(2)
        findBestLocationAnimation?.let { setupAndPlayAnimation(it) }
        buttonBottom.setup(SourceButtonType.Primary,R.string.swat_wizard_bestlocation_start_button)
        buttonBottom.setOnClickListener {
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Start_Best_Location_Scanner, null
                ),
                SmapiManager.UIeventElement.BUTTON
            )
            // Forwards both the origin and the network-cure flag unchanged, so the scanning screen
            // can make the same return decision.
            SecondaryFragmentManager.showSecondaryFragment(
                SwatScanningYourPositionFragment::class.java.name,
                SwatScanningYourPositionFragment.getFragmentArgument(fragmentFrom,isNetworkCure),
                context
            )
        }

        return v
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig
    {
        // Phoenix Lite enabled with Swat onboarding incomplete gives no close menu and a back
        // icon. Any other state gives the close menu and no back icon.
        return FragmentUiConfig(0,
            if(AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted()) 0 else R.menu.menu_close_icon,
            false,
            if(AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted()) FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON else FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
            false,
            null, this)
    }

    override fun onOkCalled(section: SectionsId?, bundle: Bundle?) {
        // This checks isPhoenixLiteOnboardingCompleted, a different flag from the
        // isSwatOnboardCompleted used for the toolbar and back handling.
        if (AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isPhoenixLiteOnboardingCompleted()) {
            DMANavigationCL.getInstance().userCompletePhoenixLiteOnboardFlow()
        } else {
            // The improvement is marked completed or skipped only for a network-cure visit where
            // it is the first active improvement.
            if (isNetworkCure && SwatImprovementManager.isFirstActiveImprovement())
                SwatImprovementManager.userCompleteOrSkipActiveImprovement()

            // Copied into a local so the null check smart-casts for the call below.
            val origin = fragmentFrom
            // For example, fragmentFrom "X" with isNetworkCure false returns to X. The same origin
            // with isNetworkCure true goes to home, replacing the main content.
            if (origin != null && !isNetworkCure) {
                SecondaryFragmentManager.showSecondaryFragment(origin, null, context)
            } else {
                SecondaryFragmentManager.showSecondaryFragment(
                    HomeFragment_new::class.java.name,
                    null,
                    SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN,
                    context
                )
            }
        }
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        if(action == OnUiUserInteractionListener.USER_ACTION.CLOSE) {
            DMADialogPopup.showSwatStopOnboardDialog(childFragmentManager,resources)
        }
    }

    override fun onRefreshRequired(): Disposable? = null

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {}

    override fun onCancelCalled(
        section: SectionsId?,
        bundle: Bundle?
    ) {
    }

    /**
     * Uses the same condition that shows the back icon in onGetFragmentUiconfig, so it is true
     * only while Phoenix Lite is on and onboarding is incomplete.
     */
    override fun onBackButtonPressed() = (AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted())

    private fun setupAndPlayAnimation(animationName: String)
    {
        animationView?.setAnimation(animationName)
        animationView?.repeatCount = LottieDrawable.INFINITE
        animationView?.playAnimation()
    }

    /**
     * Same setup as setupAndPlayAnimation, but continues with resumeAnimation instead of
     * restarting playback.
     */
    private fun setupAndResumeAnimation(animationName: String) {
        animationView?.setAnimation(animationName)
        animationView?.repeatCount = LottieDrawable.INFINITE
        animationView?.resumeAnimation()
    }

    override fun onPause() {
        // Pausing here keeps the infinite loop from running while the screen is not in the
        // foreground.
        animationView?.pauseAnimation()
        super.onPause()
    }

    override fun onResume() {
        // Also runs right after the first onCreateView, so the asset is set again just after
        // playAnimation started it.
        findBestLocationAnimation?.let { setupAndResumeAnimation(it) }
        super.onResume()
    }

    override fun currentFragmentClass(): Class<SwatFindBestLocationFragment> = SwatFindBestLocationFragment::class.java

    override fun getSmapiKPISection() = KPIAppUsage.KPISection.Super_Wifi_Onboarding

    override fun currentFragmentSmapiName() = "SuperWifi best extender location finder start screen"

    override fun getOnDialogFragmentListener() = this

}

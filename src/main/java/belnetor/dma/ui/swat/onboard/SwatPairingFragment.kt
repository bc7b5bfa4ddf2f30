/*
 * Shows the press-WPS pairing step of onboarding: one layout whose subtitle and image switch
 * between an OTT variant and a router variant, plus a confirm button. The button reports the WPS
 * press to SwatUIHandler and leaves the screen. The fragment passes itself as the dialog listener
 * in its UI config, so onOkCalled picks the next destination. That is either completing Phoenix
 * Lite onboarding, going home, or opening the fragment named by ARG_FRAGMENT_FROM. The toolbar
 * close action opens the stop-onboarding dialog in the child fragment manager.
 */
package belnetor.dma.ui.swat.onboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.nav.DMANavigationCL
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

class SwatPairingFragment : BaseFragment(), OnDialogFragmentListener {
    private var fragmentFrom: String? = null


    override fun getSmapiKPISection(): KPIAppUsage.KPISection? {
        return KPIAppUsage.KPISection.Super_Wifi_Onboarding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // The key read here is ARG_FRAGMENT_FROM, which differs from the FRAGMENT_FROM key of
            // the extender selection screen. Callers must build this fragment's arguments with
            // this exact string.
            fragmentFrom = bundle.getString("ARG_FRAGMENT_FROM")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView: View = inflater.inflate(R.layout.swat_image_view, container, false)
        val title: TextView = fragmentView.findViewById<AppCompatTextView>(R.id.swat_title)
        val subTitle: TextView = fragmentView.findViewById<AppCompatTextView>(R.id.swat_subtitle)
        val graphicsImage: AppCompatImageView = fragmentView.findViewById(R.id.swat_image)
        val actionBtn: SourceButton = fragmentView.findViewById(R.id.action_button_bottom)
        title.setText(R.string.swat_router_pairing_title)
        // The OTT check is made first, so the Vox25 subtitle choice applies only to the non-OTT
        // router case.
        if (AppConfigurator.isTheAppConfiguredToWorkInOTTScenario()) {
            subTitle.setText(R.string.str_phoenix_lite_master_extender_pairing_subtitle)
            graphicsImage.setImageResource(R.drawable.swat_extender_push_wps)
        } else {
            subTitle.setText(if (AppConfigurator.isVox25Cisco()) R.string.str_swat_router_pairing_subtitle_vox25 else R.string.swat_router_pairing_subtitle)
            graphicsImage.setImageResource(R.drawable.swat_router_push_wps)
        }

        actionBtn.setup(SourceButtonType.Primary, R.string.label_confirm)
        actionBtn.setOnClickListener {
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Router_WPS_Pressed, null
                ), SmapiManager.UIeventElement.BUTTON
            )
            // The handler is told about the press before the back stack is popped, so the event is
            // reported while the screen is leaving.
            SwatUIHandler.userPressWpsButton()
            popBackStack()
        }
        return fragmentView
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Passing this as the last argument makes the fragment receive the dialog callbacks
        // defined below.
        return FragmentUiConfig(0, 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this)
    }

    override fun onCancelCalled(section: SectionsId?, extra: Bundle?) {}
    override fun onOkCalled(section: SectionsId?, extra: Bundle?) {
        // Example: with Phoenix Lite enabled and its onboarding not yet completed, OK finishes
        // that onboarding flow. Otherwise navigation falls back to fragmentFrom or the home
        // screen.
        if (AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isPhoenixLiteOnboardingCompleted()) {
            DMANavigationCL.getInstance().userCompletePhoenixLiteOnboardFlow()
        } else {
            // A null origin returns to HomeFragment_new and replaces the main fragment. A known
            // origin is reopened by class name with default replace behaviour.
            if (fragmentFrom == null) {
                SecondaryFragmentManager.showSecondaryFragment(
                    HomeFragment_new::class.java.name, null, SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN,
                    context
                )
            } else SecondaryFragmentManager.showSecondaryFragment(fragmentFrom, null, context)
        }
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        // Only CLOSE is handled. Every other user action is ignored on this screen.
        if (action === OnUiUserInteractionListener.USER_ACTION.CLOSE) {
            DMADialogPopup.showSwatStopOnboardDialog(childFragmentManager, resources)
        }
    }

    override fun currentFragmentClass(): Class<SwatPairingFragment> {
        return SwatPairingFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "SuperWifi pairing, press WPS screen"
    }

    /**
     * Returns false for every back press. What that value means is decided by BaseFragment.
     */
    override fun onBackButtonPressed(): Boolean {
        return false
    }

    /**
     * Errors and refresh requests are no-ops here; onRefreshRequired returns no Disposable to
     * track.
     */
    override fun onExceptionReceived(errorCode: Int, errorResponse: Error_Response?, requestCode: Int) {
        // nothing to do
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    companion object
}

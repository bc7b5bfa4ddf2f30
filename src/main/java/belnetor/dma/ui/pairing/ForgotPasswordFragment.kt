/*
 * Shows a fixed help layout and reports an entry usage event each time its view is created. The
 * toolbar config is built on first request and then reused. On pause it restarts the first
 * onboarding flow unless the user left with the back button or has already completed the first
 * onboarding. onBackButtonPressed sets the flag that onPause checks.
 */
package belnetor.dma.ui.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring
import belnetor.dma.ui.utils.views.ViewUtils

/**
 * The forgot password screen.
 */
class ForgotPasswordFragment : BaseOnboardingFragment() {
    private var uiConfig: FragmentUiConfig? = null
    /**
     * Set only in onBackButtonPressed and never cleared, so after one back press no later pause
     * restarts onboarding.
     */
    private var backButtonPressed = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View?
        v = inflater!!.inflate(R.layout.forgot_password_fragment_layout, container, false)

        // This runs in onCreateView, so a view recreated when the fragment returns from the back
        // stack reports the event again.
        SmapiManager.trackEvent(
                KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Pairing,
                        KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Enter_Forgot_Password, null
                ),
                SmapiManager.UIeventElement.NA
        )

        ViewUtils.setInfoForAutomaticTest(v.findViewById(R.id.forgot_password_text), "onboarding_start_pairing_forgot_password_description")

        return v
    }


    override fun getSmapiKPISection(): KPIAppUsage.KPISection? {
        return KPIAppUsage.KPISection.Onboarding
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Built lazily and cached, so every call returns the same instance and the non-null
        // assertion below always holds.
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig(
                    R.string.str_forgot_password_toolbar_title,
                    0,
                    false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                    false,
                    null,
                    this,
                    "onboarding_start_pairing_forgot_password_toolbar")
        }
        return uiConfig!!
    }

    override fun onPause() {
        // For example, if back was not pressed and onboarding is incomplete, the flow restarts; if
        // either of the two is true, the method only logs.
        if (!(backButtonPressed || DMANavigationCL.getInstance().hasUserCompletedTheFirstOnBoard())) {
            DMALog.d("PairingFragment", "app in background, restart on-board")
            DMANavigationCL.getInstance().showFirstOnBoard()
        } else {
            DMALog.d("PairingFragment", "back button pressed, do nothing")
        }
        super.onPause()
    }

    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep {
        return ProgressMonitoring.ProgressStep.Hidden
    }

    override fun currentFragmentClass(): Class<ForgotPasswordFragment> {
        return ForgotPasswordFragment::class.java
    }

    override fun currentFragmentSmapiName(): String? {
        return "Forgot password screen"
    }

    /**
     * Sets the flag before returning, so the pause that follows a back press takes the do-nothing
     * branch.
     */
    override fun onBackButtonPressed(): Boolean {
        backButtonPressed = true
        return true
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    /**
     * Toolbar actions and reported exceptions are ignored on this screen.
     */
    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {}
    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {}
}

/*
 * Runs the MIC code step of the onboarding demo, which shows a demo image and a single continue
 * button whose behaviour depends on a flag kept in DmaDemoManager. When that flag marks the error
 * step, a click swaps in the error image and hides the button. Otherwise the click records the
 * step as shown and replaces the main content with the router firmware update screen. The toolbar
 * setup is a fixed configuration built once per instance, and the refresh, dialog, exception and
 * user-action hooks do nothing.
 */
package belnetor.dma.ui.demo.de

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.DmaDemoManager
import belnetor.dma.databinding.FragmentMicCodeDemoBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.onboarding.firstonboard.RouterFirmwareUpdateFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring

class MicCodeDemoFragment : BaseOnboardingFragment() {

    private lateinit var binding: FragmentMicCodeDemoBinding

    /* Interface Override */

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Returns the configuration built when this instance was constructed, which takes this
        // fragment itself as one of its arguments, so each instance carries its own.
        return uiConfig
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {}

    override fun onBackButtonPressed(): Boolean {
        return false
    }

    override fun currentFragmentClass(): Class<MicCodeDemoFragment> {
        return MicCodeDemoFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Insert MIC code demo screen"
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Onboarding
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep {
        return ProgressMonitoring.ProgressStep.Hidden
    }

    /* Fragment methods */

    private val uiConfig = FragmentUiConfig(
        R.string.str_demo_mic_code_toolbar_title,
        0,
        false,
        FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
        false,
        null,
        this,
        "at_discovery_onboarding_toolbar_title"
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMicCodeDemoBinding.inflate(inflater, container, false)

        binding.micCodeDemoButton.setup(SourceButtonType.Primary, R.string.str_continue)
        binding.micCodeDemoButton.setOnClickListener {
            // The flag is read at click time, so each click follows whatever DmaDemoManager holds
            // then, not its value when the view was created.
            if (DmaDemoManager.isDemoMicCodeErrorStep) {
                binding.micCodeDemoImage.setImageResource(R.drawable.mic_code_error_demo)
                // Once hidden, the button cannot be clicked again on this view, so from the error
                // step this screen offers no button path onward.
                binding.micCodeDemoButton.visibility = View.GONE
            } else {
                // DmaDemoManager's state is updated before the screen is replaced, so it already
                // reflects the shown step when the firmware update screen is created.
                DmaDemoManager.setDemoMicCodeAsShown()
                goToRouterFirmwareUpdate()
            }
        }

        return binding.root
    }

    private fun goToRouterFirmwareUpdate() {
        SecondaryFragmentManager.showSecondaryFragment(
            RouterFirmwareUpdateFragment::class.java.name,
            null,
            SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN,
            context
        )
    }

    companion object

}

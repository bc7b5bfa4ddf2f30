/*
 * Shows a static router firmware update notice with an animation, a title, a description and one
 * primary button, all filled from string resources in onCreateView. Creating the view logs an
 * entry KPI event. Pressing the button logs a close event and then asks the DMANavigationCL
 * singleton to show the first onboarding flow, which is the only forward path coded here. The
 * toolbar config is cached with no back icon, onBackButtonPressed answers false and the progress
 * step is left at No_Changes, while the remaining hooks do nothing or return null.
 */
package belnetor.dma.ui.onboarding.firstonboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.databinding.RouterFirmwareUpdateFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring
import belnetor.dma.ui.utils.views.ViewUtils

class RouterFirmwareUpdateFragment : BaseOnboardingFragment() {
    /**
     * Assigned only in onCreateView; setIdsForAutomaticTests and the button's handler read it, so
     * they rely on that having run first.
     */
    lateinit var binding: RouterFirmwareUpdateFragmentLayoutBinding

    private var uiConfig: FragmentUiConfig? = null

    override fun currentFragmentClass() = RouterFirmwareUpdateFragment::class.java

    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep = ProgressMonitoring.ProgressStep.No_Changes

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Built on the first call and reused; NO_ICON keeps a back arrow out of the toolbar on
        // this screen.
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig(
                R.string.str_router_firmware_update_toolbar_title,
                0,
                true,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                false,
                null,
                this)
        }
        return uiConfig!!
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {}

    override fun onBackButtonPressed(): Boolean = false

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? = null

    override fun getSmapiKPISection(): KPIAppUsage.KPISection = KPIAppUsage.KPISection.Onboarding

    override fun currentFragmentSmapiName() = "Router firmware update after mic code screen"

    override fun onRefreshRequired(): Disposable? = null

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RouterFirmwareUpdateFragmentLayoutBinding.inflate(inflater, container, false)

        // Logged on every view creation, so a screen whose view is rebuilt, for example on return
        // from the back stack, records the entry again. The NA element marks it as not tied to a
        // control.
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.Enter_Router_Firmware_Update,
                null
            ),
            SmapiManager.UIeventElement.NA)

        binding.topAnimation.setAnimation(getString(R.string.router_firmware_animation))
        binding.title.setText(getString(R.string.str_router_firmware_update_title))
        binding.description.setText(getString(R.string.str_router_firmware_update_description))
        binding.button.setup(SourceButtonType.Primary, getString(R.string.str_router_firmware_update_button))
        binding.button.setOnClickListener { returnToDiscovery() }
        // Test tags are attached once every view is filled, using fixed
        // at_onboarding_router_firmware_update_ names.
        setIdsForAutomaticTests()

        return binding.root
    }

    private fun returnToDiscovery() {
        // The close event is tagged BUTTON, unlike the NA entry event, and is sent before the
        // navigation call.
        SmapiManager.trackEvent(KPIAppUsage(
            SmapiManager.getFilledKPIEvent(),
            KPIAppUsage.KPISection.Onboarding,
            KPIAppUsage.KPIEnteringMode.Within_Feature,
            KPIFeature.Close_Router_Firmware_Update,
            null
        ), SmapiManager.UIeventElement.BUTTON)
        DMANavigationCL.getInstance().showFirstOnBoard()
    }

    private fun setIdsForAutomaticTests() {
        ViewUtils.setInfoForAutomaticTest(binding.topAnimation, "at_onboarding_router_firmware_update_animation")
        ViewUtils.setInfoForAutomaticTest(binding.title, "at_onboarding_router_firmware_update_title")
        ViewUtils.setInfoForAutomaticTest(binding.description, "at_onboarding_router_firmware_update_description")
        binding.button.setIdForAutomaticTests("at_onboarding_router_firmware_update_button")
    }

}

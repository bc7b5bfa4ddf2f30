/*
 * Shows an error screen with a single primary button labelled try_again. A tap first records a KPI
 * event through SmapiManager.trackEvent, with the Pairing section, Within_Feature mode and
 * Try_Again feature, tagged as a BUTTON element. It then calls
 * DmaIdtmManager.startIdtmAuthenticate to start authentication again. The other overrides give
 * fixed answers: a toolbar config with no icon, the Onboarding KPI section, a null refresh and
 * empty error and user-action handlers.
 */
package belnetor.dma.ui.cocus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.cocous.DmaIdtmManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class DmaIdtmErrorFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       // attachToRoot is false because the fragment manager attaches the returned view to
       // container itself.
       val view = inflater.inflate(R.layout.idtm_error_layout, container, false)

        val button = view.findViewById<SourceButton>(R.id.idtm_button)
        // Configures the button as Primary with the try_again label before the click listener is
        // attached.
        button.setup(SourceButtonType.Primary, R.string.try_again)
        button.setOnClickListener{
            // This event uses the Pairing section, regardless of the Onboarding value that
            // getSmapiKPISection returns.
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Pairing,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.Try_Again,
                    null
                ), SmapiManager.UIeventElement.BUTTON
            )
            // Tracking runs first, so the tap is recorded even if starting authentication fails.
            onTryAgainClick()
        }
        return view
    }

    /**
     * A new FragmentUiConfig is built on every call rather than cached.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig =
        FragmentUiConfig(0, 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null,
            this)


    override fun onRefreshRequired(): Disposable? {
return null    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {

    }

    private fun onTryAgainClick(){
        // Every tap starts authentication again; nothing here blocks repeated taps.
        DmaIdtmManager.startIdtmAuthenticate()
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?){

    }

    override fun currentFragmentClass(): Class<DmaIdtmErrorFragment> {
        return DmaIdtmErrorFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        // Fixed screen name handed to the base class for tracking.
        return "Vodafone ID login error"
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Onboarding
    }

    override fun onBackButtonPressed(): Boolean {
        return false
    }
    companion object {
        @JvmStatic
        fun newInstance(): DmaIdtmErrorFragment {
            return DmaIdtmErrorFragment()
        }
    }
}

/*
 * Shows a fixed good-connection message with one primary button that pops two back-stack entries.
 * Back presses return true without popping, and the other callbacks do nothing, so that button is
 * the only exit this class codes.
 */
package belnetor.dma.ui.swat.swat_passive_plus_wifi_improvement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.databinding.GoodConnectionFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class PassivePlusGoodRouterPerformanceFragment : BaseFragment() {
    // Variables
    private lateinit var binding: GoodConnectionFragmentLayoutBinding

    // Methods
    private fun returnToDashboard() {
        // Pops two entries and records nothing in SwatImprovementManager, unlike the choose-option
        // screen, which can pop four.
        popBackStack()
        popBackStack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GoodConnectionFragmentLayoutBinding.inflate(inflater, container, false)
        binding.title.text = getString(R.string.str_network_health_good_connection_title)
        binding.subtitle.text = getString(R.string.str_network_health_good_connection_desc)
        binding.actionButtons.actionButtonBottom.visibility = View.VISIBLE
        binding.actionButtons.actionButtonTop.setup(SourceButtonType.Primary, R.string.str_network_health_good_connection_btn)
        binding.actionButtons.actionButtonTop.setOnClickListener {
            returnToDashboard()
        }
        // This later assignment overrides the VISIBLE set above, so only the top button is shown.
        binding.actionButtons.actionButtonBottom.visibility = View.GONE

        return binding.root
    }


    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        return FragmentUiConfig(
            R.string.network_health_section_title,
            0,
            true,
            FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
            false,
            null,
            null
        )
    }

    /**
     * Pops nothing, unlike the choose-option screen in its OnlyGetExtender type.
     */
    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onExceptionReceived(errorCode: Int, error: Error_Response?, msgId: Int) {

    }

    /**
     * Empty, so toolbar actions do nothing on this screen.
     */
    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {

    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun currentFragmentClass(): Class<PassivePlusGoodRouterPerformanceFragment> {
        return PassivePlusGoodRouterPerformanceFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Network state good, no SuperWifi improvement screen"
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection? {
        return KPIAppUsage.KPISection.NetworkHealth
    }

}

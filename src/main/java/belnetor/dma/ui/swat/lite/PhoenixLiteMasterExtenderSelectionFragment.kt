/*
 * Shows the grid where the user picks a master extender type during Super Wifi onboarding, and
 * logs a KPI event for entering the screen and for each button. Building the view fills a
 * GridSelectionAdapter from SwatExtenderSelection.createMasterExtenderList(). Picking an item
 * opens PhoenixLiteMasterExtenderHardwareTutorial through SecondaryFragmentManager and passes it
 * the chosen extenderType. The "can't find extender" button opens a purchase URL read from
 * SecureConfigurationsManager. The remaining BaseFragment overrides return fixed values or do
 * nothing, and the toolbar config is built lazily and then reused.
 */
package belnetor.dma.ui.swat.lite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.SecureConfigurationsManager
import belnetor.dma.databinding.PhoenixLiteMasterExtenderSelectionFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.swat.onboard.SwatExtenderSelection
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.LinkUtils
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.GridSelectionAdapter

class PhoenixLiteMasterExtenderSelectionFragment : BaseFragment() {
    /**
     * Stays null until the first onGetFragmentUiconfig call, which creates it; later calls reuse
     * the same instance.
     */
    private var uiConfig: FragmentUiConfig? = null
    private lateinit var binding: PhoenixLiteMasterExtenderSelectionFragmentLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            PhoenixLiteMasterExtenderSelectionFragmentLayoutBinding.inflate(
                inflater,
                container,
                false
            )

        // Fires each time the view is created, not once per fragment instance, so a rebuilt view
        // logs another entry event.
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Enter_Choose_Extender,
                null
            ), SmapiManager.UIeventElement.NA
        )

        // The adapter is attached only when a context is available; with no context the grid stays
        // without an adapter and shows no items.
        context?.also {
            val adapter =
                GridSelectionAdapter(
                    it,
                    SwatExtenderSelection.createMasterExtenderList(),
                    object : GridSelectionAdapter.OnItemSelectionListener {
                        override fun onItemSelectionListener(item: SwatExtenderSelection) {
                            // Unlike the entry event, this one records the chosen extender type's
                            // enum name as its extra detail, so selections can be told apart.
                            SmapiManager.trackEvent(
                                KPIAppUsage(
                                    SmapiManager.getFilledKPIEvent(),
                                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                                    KPIFeature.SW_Choose_Extender,
                                    item.extenderType.name
                                ), SmapiManager.UIeventElement.BUTTON
                            )
                            // Here `context` is the fragment's context read at tap time, not the
                            // `it` captured when the adapter was built; the chosen extenderType
                            // travels in the tutorial's argument bundle.
                            SecondaryFragmentManager.showSecondaryFragment(
                                PhoenixLiteMasterExtenderHardwareTutorial::class.java.name,
                                PhoenixLiteMasterExtenderHardwareTutorial.getFragmentArguments(
                                    item.extenderType
                                ),
                                context
                            )
                        }
                    })
            binding.gridRecycler.adapter = adapter
        }

        binding.cantFindExtenderButton.setup(
            SourceButtonType.Tertiary,
            R.string.str_phoenix_lite_master_extender_selection_cant_find_extender_button
        )
        binding.cantFindExtenderButton.setOnClickListener {
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Cant_Find_Extender,
                    null
                ), SmapiManager.UIeventElement.BUTTON
            )
            // The URL is read from the configuration on every tap, so a config change is picked up
            // without rebuilding the view.
            val cantFindExtenderUrl =
                SecureConfigurationsManager.getInstance().buyAMasterExtenderUrl
            // The link opens only while the fragment still has a context; a tap after detaching
            // does nothing beyond the KPI event.
            context?.also {
                LinkUtils.openLink(it, cantFindExtenderUrl, R.string.str_master_extender_webview_title)
            }
        }

        return binding.root
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if (uiConfig == null) {
            // Uses a back-arrow toolbar, no menu (0) and no dialog listener, which matches
            // getOnDialogFragmentListener returning null.
            uiConfig = FragmentUiConfig(
                R.string.str_phoenix_lite_master_extender_selection_toolbar_title,
                0,
                false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                false,
                null,
                null
            )
        }
        return uiConfig!!
    }

    override fun currentFragmentClass(): Class<out BaseFragment> =
        PhoenixLiteMasterExtenderSelectionFragment::class.java

    override fun currentFragmentSmapiName(): String = "Choose master extender type screen"

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Super_Wifi_Onboarding
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }
}

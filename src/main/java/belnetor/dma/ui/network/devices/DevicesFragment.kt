/*
 * Hosts the Devices section as a tabbed container whose tabs depend on the lite flag from
 * AppConfigurator. With the flag on there is only the device list; with it off there is the
 * network map followed by the device list. The fragments, automatic-test ids and titles getters
 * build their lists in the same order for each flag value, so index 0 in each refers to the same
 * tab. The page to open comes in as the "ARG_1" argument and is applied in onCreate, and each page
 * change is reported as a KPI usage event.
 */
package belnetor.dma.ui.network.devices

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.TabLayoutFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.VodafoneSpinnerConfig
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class DevicesFragment : TabLayoutFragment() {

    private var uiConfig: FragmentUiConfig? = null

    companion object {
        /**
         * Creates the container with its starting page stored in the arguments bundle.
         */
        fun newInstance(page: Int): DevicesFragment =
                DevicesFragment().apply {
                    arguments = getFragmentArguments(page)
                }

        @JvmStatic
        fun getFragmentArguments(page: Int): Bundle = Bundle().apply { putInt("ARG_1", page) }
    }

    override fun hasBottomDivider(): Boolean {
        return false
    }

    override fun onExceptionReceived(errorCode: Int, error: Error_Response?, msgId: Int) {
    }

    /**
     * Builds new fragment instances each time it is read; with lite off, index 0 is the map and
     * index 1 is the list.
     */
    override val fragments: ArrayList<Fragment?> get() {
        var fragments: ArrayList<Fragment?>

        if(AppConfigurator.isPhoenixLiteEnabled())
            fragments = arrayListOf(DevicesListFragment.newInstance())
        else
            fragments = arrayListOf(NetworkMapFragment.newInstance(), DevicesListFragment.newInstance())

        return fragments
    }

    override val idsForAutomaticTest: ArrayList<String?> get() {
        return if(AppConfigurator.isPhoenixLiteEnabled())
            arrayListOf("at_devices_show_connected_devices_button")
        else
            arrayListOf("at_devices_show_network_map_button", "at_devices_show_connected_devices_button")
    }

    override val titles: Array<String>? get() {
        return if(AppConfigurator.isPhoenixLiteEnabled())
            arrayOf(resources.getString(R.string.device_section_tab_title))
        else
            arrayOf(resources.getString(R.string.network_map_tab_title), resources.getString(R.string.device_section_tab_title))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, pageSelected keeps its inherited value; with arguments that lack
        // ARG_1, getInt returns 0 and the first tab is chosen.
        arguments?.let {
            pageSelected = it.getInt("ARG_1")
        }
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // The config is built on the first call, and every later call returns that same object.
        if(uiConfig == null)
            uiConfig = FragmentUiConfig(R.string.network_section_page_devices_title,
                    R.menu.menu_settings,
                    false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_MAIN_ICON,
                    true,
                    null,
                    this)
        return uiConfig!!
    }

    override fun onGetVodafoneSpinnerConfig(): VodafoneSpinnerConfig? {
        // When the spinner feature is off there is no spinner config at all; otherwise the flag
        // passed is false for lite and true for the full two-tab layout.
        return if(AppConfigurator.hasVodafoneSpinnerFeature()) {
            if(AppConfigurator.isPhoenixLiteEnabled())
                VodafoneSpinnerConfig(false)
            else
                VodafoneSpinnerConfig(true)
        }
        else null
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? = null

    /**
     * A refresh only redraws the pages and starts no async work, so there is nothing to return for
     * disposal.
     */
    override fun onRefreshRequired(): Disposable? {
        updatePageUI()
        return null
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Position 0 is tracked as the network map when the lite flag is off; any other page as the device list.
        val feature = if (position == 0 && !AppConfigurator.isPhoenixLiteEnabled()) KPIFeature.Enter_Network_Map else KPIFeature.Enter_Device_List

        // Builds a usage event for the Devices section, entered from within the feature, and sends
        // it tagged as coming from the page slider.
        val usage = KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Devices,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                feature,
                null
        )

        SmapiManager.trackEvent(usage, SmapiManager.UIeventElement.PAGE_SLIDER)
    }

    override fun onResume() {
        super.onResume()
        // Marks the devices item in the bottom navigation each time this screen comes back to the
        // foreground.
        onUpdateBottomNavigationSelectedIcon(R.id.action_devices)
    }

    override fun currentFragmentClass() = DevicesFragment::class.java

    override fun currentFragmentSmapiName() = "Network section container screen"
}

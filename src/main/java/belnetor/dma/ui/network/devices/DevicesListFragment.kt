/*
 * Shows the device list provided by CpeDeviceManager, fed by a subscription that is active only
 * while the screen is resumed. onResume shows a progress bar and subscribes, and each emitted list
 * or error hides the bar. A list that contains a new device also clears the backend new-device
 * notification. All subscriptions go into one CompositeDisposable that onPause clears, and the UI
 * manager outlives view recreation, being rebound to each new layout.
 */
package belnetor.dma.ui.network.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.superconnect.R

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import belnetor.dma.core.comm.BackendManager
import belnetor.dma.core.comm.CpeDeviceManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.SecureConfigurationsManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.cpe.CPE_DeviceList
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.PageBaseFragment
import belnetor.dma.ui.network.speed_test.SpeedTestFragment
import belnetor.dma.ui.settings.SettingsFragment
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.LinkUtils
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class DevicesListFragment : PageBaseFragment() {

    private var deviceUiManager: DeviceListUiManager? = null
    /**
     * onPause calls clear() rather than dispose(), which keeps this container usable for the add
     * calls made on the next resume or refresh.
     */
    private var disposable = CompositeDisposable()
    private var isDeviceListAlreadyLoaded = false

    /**
     * The backend notification is cleared at most once per emission, stopping at the first device
     * flagged as new.
     */
    private val onNextDeviceList = Consumer<CPE_DeviceList> {
        isDeviceListAlreadyLoaded = true
        dismissProgressBar()

        for(d in it.deviceList) {
            if (d.isNew) {
                BackendManager.clearNewDeviceBackendNotification()
                break
            }
        }

        updateDeviceListView(it)
    }

    private fun updateDeviceListView(it: CPE_DeviceList) {
        deviceUiManager?.setDeviceList(it)
        deviceUiManager?.updateDeviceList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_devices_list_fragment, container, false)

        // On first creation the manager is seeded with an empty list, so the view has content
        // before any data arrives. For later views, the existing manager and its data are attached
        // to the new layout.
        if (deviceUiManager == null) {
            deviceUiManager = DeviceListUiManager(context, view, null)
            updateDeviceListView(CPE_DeviceList(arrayListOf(), false, false))
        } else
            deviceUiManager?.updateRecyclerView(context, view)

        return view
    }

    /**
     * An error also counts as loaded and hides the progress bar, so a failed request doesn't leave
     * the spinner on screen.
     */
    override fun onExceptionReceived(errorCode: Int, error: Error_Response?, msgId: Int) {
        isDeviceListAlreadyLoaded = true
        dismissProgressBar()
    }

    override fun onGetRefreshObservable() {
        showProgressBar()
        // The request goes into the same container, so onPause cancels it along with the
        // subscription.
        disposable.add(CpeDeviceManager.getInstance().getAllDeviceList(onException))
    }

    override fun onPause() {
        disposable.clear()
        super.onPause()
    }

    override fun onFabClicked() {

    }

    override fun onResume() {
        super.onResume()
        showProgressBar()

        // Subscribes again on every resume because onPause cleared the earlier subscription.
        disposable.add(CpeDeviceManager.getInstance().registerDevicesBehaviorSubject(onNextDeviceList, onException))
    }

    /**
     * The speed test opens either a web view or the native speed-test screen, depending on
     * configuration; actions other than settings and speed test are ignored.
     */
    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
        if(action == OnUiUserInteractionListener.USER_ACTION.SETTINGS)
            SecondaryFragmentManager.showSecondaryFragment(SettingsFragment::class.java.name, null, context)
        else if(action == OnUiUserInteractionListener.USER_ACTION.SPEED_TEST) {
            if(AppConfigurator.isWebViewSpeedTest())
                startWebSpeedTest()
            else
                SecondaryFragmentManager.showSecondaryFragment(SpeedTestFragment::class.java.name, null, context)
        }
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Devices
    }

    override fun currentFragmentClass() = DevicesListFragment::class.java

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? = null

    override fun onBackButtonPressed() = true

    override fun currentFragmentSmapiName() = "Device list screen"

    companion object {
        fun newInstance(): DevicesListFragment = DevicesListFragment()
    }


    fun startWebSpeedTest() {
        // Does nothing when the fragment has no context, for instance while it is detached.
        context?.let { LinkUtils.openSpeedTestWebView(it, SecureConfigurationsManager.getInstance().speedTestUrl, R.string.str_speed_test_webview_title) }
    }
}

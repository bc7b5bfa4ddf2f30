/*
 * Shows the devices on the main 5 GHz band that a Wi‑Fi SSID merge would affect, and lets the user
 * start the merge either in the app or through the gateway web GUI. On each resume it shows a
 * progress bar, hides the buttons, subscribes to device list updates and asks for the list. It
 * asks right away, or, during onboarding or add-extender, only after a positive MQTT reconnection
 * event. Each list result reaches onNextDevices, which finds the 5 GHz devices and checks whether
 * the current phone is among them. It then fills the list or the placeholder image, the subtitle
 * and the buttons, and that order matters because the buttons depend on that check. The
 * MergeSection passed in the arguments decides the texts, buttons, KPI section and close
 * behaviour, popup results come back through onOkCalled and onCancelCalled, and every subscription
 * held in disposables is cleared on pause.
 */
package belnetor.dma.ui.swat.wifi_improvements

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlin.jvm.JvmStatic

import belnetor.dma.common.kext.KFunExtensions.isNotNull
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.SMAPI.SmapiManager.UIeventElement
import belnetor.dma.core.comm.CpeDeviceManager
import belnetor.dma.core.comm.CpeWifiManager
import belnetor.dma.core.comm.NetworkManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.cpe.CPE_DeviceList
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiBandInfo
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.CustomChromeTabServiceHelper
import belnetor.dma.ui.utils.LinkUtils
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ViewUtils

/**
 * Acts as its own dialog listener, so popups shown on childFragmentManager report their buttons
 * back here, told apart by their SectionsId.
 */
class SWMergeSsidPreviewFragment : BaseFragment(), OnDialogFragmentListener {

    private val TAG: String = "SWMergeSsidPreviewFragment"
    /**
     * Kept across view recreations; onCreateView detaches it from any old parent and reuses it
     * instead of inflating again.
     */
    private var root: View? = null

    private var title: AppCompatTextView? = null
    private var subtitle: AppCompatTextView? = null
    private var listLayout: LinearLayout? = null
    private var imageView: AppCompatImageView? = null
    private var listView: RecyclerView? = null
    private var actionButtons: View? = null

    /**
     * Replaced by a new helper each time the web GUI is opened in a Chrome tab.
     */
    private var webGuiCustomChromeTab: CustomChromeTabServiceHelper? = null
    /**
     * Set to true whenever the web GUI is opened, in either a WebView or a Chrome tab.
     */
    private var hasWebGuiChromeTabBeenOpened = false
    /**
     * Guards against a second Chrome tab launch while one is loading; onResume sets it back to
     * false.
     */
    private var isWebGuiChromeTabLoading = false

    /**
     * Stays Onboarding when no arguments are supplied; onCreate overwrites it from the bundle.
     */
    private var mergeSection = MergeSection.Onboarding
    /**
     * -1 when the caller gave no count; it is only forwarded to SWMergeSsidFragment.
     */
    private var numberOfExtenders: Int = -1

    /**
     * Updated after every device list result and passed on to SWMergeSsidFragment when the merge
     * starts.
     */
    private var is5GHzDevicesListEmpty = false
    /**
     * Decides both the subtitle text and which buttons are shown in the onboarding-like sections.
     */
    private var isCurrentDevConnectedTo5Ghz = false

    private var uiConfig: FragmentUiConfig? = null

    /**
     * Filled in onCreateView from the 2.4 GHz band of the local Wi‑Fi info; it stays empty when
     * that info is missing, and then no SSID highlighting is applied.
     */
    private var ssid24GHz: String = ""

    /**
     * Holds the subscriptions made in onResume; clearing without disposing the container lets the
     * next resume add new ones.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Runs for each device list result; the description and buttons are set only after the 5 GHz
     * flag and list state are known.
     */
    private val onNextDevices: Consumer<CPE_DeviceList> = Consumer { t->
        DMALog.d(TAG, "Devices list received: " + t.deviceList)
        // Only devices flagged as connected to the main 5 GHz band are shown and counted.
        val devs = t.deviceList.filter {it.isConnectedToMain5Ghz}
        DMALog.d(TAG, "5GHz devices: $devs")
        // Verify if my device is in the 5GHz list or not
        isCurrentDevConnectedTo5Ghz = devs.firstNotNullOfOrNull { if(CpeDeviceManager.getInstance().isMyDevice(it)) it else null }.isNotNull()
        DMALog.d(TAG, "is my device connected to 5GHZ? $isCurrentDevConnectedTo5Ghz")
        // Setup the list if is not empty
        if(devs.isNotEmpty()) {
            showAndSetupRecyclerView(devs)
        } else {
            removeDevicesList()
        }
        // Recorded after the UI update; it only matters later, when the merge is started.
        is5GHzDevicesListEmpty = devs.isEmpty()
        // Show elements description and navigation
        setupDescription()
        setupBottomNavigation()
        // Ends the progress bar shown in onResume.
        dismissProgressBar()
    }

    /**
     * A true event requests the device list, whose result arrives through the subscription
     * registered in onResume; a false event shows the wrong Wi‑Fi popup instead.
     */
    private val onNextMqttConnectionEvent: Consumer<Boolean> = Consumer { t ->
        if(t) {
            // Subscribe to devices list request
            disposables.add(CpeDeviceManager.getInstance().getAllDeviceList(onException))
        } else {
            showWrongWiFiErrorPopup()
        }
    }

    /**
     * Formats the string resource with the 2.4 GHz SSID and colours the first place that SSID
     * appears; for "Connect to %s" and SSID "Home" the text is "Connect to Home" and the span
     * covers indices 11 to 15.
     */
    private fun createSpannableDescriptionWithSSID(@StringRes singleStringId: Int): SpannableString {
        val ssidTxt = ssid24GHz
        val stringTxt = getString(singleStringId).format(ssidTxt)
        val spannableTxt = SpannableString(stringTxt)
        // With an empty SSID there is nothing to highlight, so the plain formatted text is
        // returned.
        if(ssidTxt.isNotEmpty()) {
            val ssidStartIndex = stringTxt.indexOf(ssidTxt)
            val ssidEndIndex = ssidStartIndex + ssidTxt.length
            spannableTxt.setSpan(
                ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.tertiary_txt, null)),
                ssidStartIndex, ssidEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableTxt
    }

    /**
     * Records a "discard for later" KPI event, then leaves for the home screen.
     */
    private fun discardImprovementForNow() {
        SmapiManager.trackEvent(
            KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Merge_SSID_Improvement_Discard_Later, null),
            UIeventElement.BUTTON
        )
        returnToDashboard()
    }


    /**
     * Records a KPI event and hands navigation to the central navigator for a failed Phoenix Lite
     * first onboarding.
     */
    private fun errorDuringPhoenixLiteFirstOnboarding() {
        SmapiManager.trackEvent(
            KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Merge_SSID_Improvement_Return_To_Start_Onboarding, null),
            UIeventElement.BUTTON
        )
        DMANavigationCL.getInstance().anErrorOccurredDuringPhoenixLiteFirstOnboard()
    }

    /**
     * INVISIBLE keeps the layout space while loading; setupBottomNavigation later sets the final
     * visibility.
     */
    private fun hideButtons() {
        val btnTop = actionButtons?.findViewById<SourceButton>(R.id.action_button_top)
        val btnBottom = actionButtons?.findViewById<SourceButton>(R.id.action_button_bottom)
        btnTop?.visibility = View.INVISIBLE
        btnBottom?.visibility = View.INVISIBLE
    }

    private fun isAddExtender(): Boolean = mergeSection == MergeSection.AddExtender
    private fun isOnboarding(): Boolean = mergeSection == MergeSection.Onboarding
    /**
     * True only when the screen is in onboarding and the Phoenix Lite config flag is on; onResume
     * uses it to change the toolbar menu.
     */
    private fun isPhoenixLiteOnboarding(): Boolean = isOnboarding() && AppConfigurator.isPhoenixLiteEnabled()
    private fun isSwatPreActivation(): Boolean = mergeSection == MergeSection.SwatPreActivation
    /**
     * Opens the gateway web GUI in an in-app WebView when that feature is configured, otherwise in
     * a Chrome tab.
     */
    private fun openWebGuiInChromeTab() {
        val url = getWebGuiIp()
        if(AppConfigurator.hasWebViewForUrlInAppFeature()) {
            context?.let { LinkUtils.openWebGuiInWebview(it, url, R.string.str_webgui_webview_title) }
            hasWebGuiChromeTabBeenOpened = true
        } else {
            webGuiCustomChromeTab = CustomChromeTabServiceHelper(context, url)
            // Flag prevents launching the chrome tab again while it is already loading
            if(!isWebGuiChromeTabLoading) {
                webGuiCustomChromeTab!!.launchRequestToUrl()
                isWebGuiChromeTabLoading = true
                hasWebGuiChromeTabBeenOpened = true
            }
        }
    }

    /**
     * With no 5 GHz devices the list area is removed and a placeholder image is shown; the
     * automatic test ids are switched to match.
     */
    private fun removeDevicesList() {
        listLayout?.visibility = View.GONE
        imageView?.visibility = View.VISIBLE
        ViewUtils.setInfoForAutomaticTest(imageView, "at_merge_wifi_no_device_list_title_image")
        ViewUtils.setInfoForAutomaticTest(title, "at_merge_wifi_no_device_list_title_label")
    }

    /**
     * Replaces the main content with the home fragment.
     */
    private fun returnToDashboard() {
        SecondaryFragmentManager.showSecondaryFragment(HomeFragment_new::class.java.name, null, SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context)
    }

    /**
     * Tags views with ids used by automatic tests.
     */
    private fun setAutomaticTestIds(root: View?){
        ViewUtils.setInfoForAutomaticTest(subtitle, "at_merge_wifi_merge_subtitle_label")
        ViewUtils.setInfoForAutomaticTest(
            root?.findViewById<AppCompatTextView>(R.id.swat_merge_ssid_list_title),
            "at_merge_wifi_merge_devices_list_title_label"
        )
    }

    private fun setReconnect5ghzDevicesSubtitle() {
        // Set subtitle with right text
        subtitle?.text = getString(R.string.str_swat_merge_ssid_subtitle)
    }

    private fun setReconnectCurrentDeviceSubtitle() {
        // Set subtitle with right text and spannable string
        subtitle?.text = createSpannableDescriptionWithSSID(R.string.str_swat_merge_ssid_subtitle_change_wifi)
    }


    /**
     * The top button always starts the merge, in the app or through the web GUI warning, depending
     * on configuration; the KPI section is the onboarding one only in Onboarding.
     */
    private fun setupBottomNavigation() {
        val btnTop = actionButtons?.findViewById<SourceButton>(R.id.action_button_top)
        val btnBottom = actionButtons?.findViewById<SourceButton>(R.id.action_button_bottom)

        btnTop?.setup(SourceButtonType.Primary, R.string.str_swat_merge_ssid_button_merge)
        btnTop?.setOnClickListener {
            val kpiApp = KPIAppUsage(SmapiManager.getFilledKPIEvent(), if(isOnboarding()) KPIAppUsage.KPISection.Super_Wifi_Onboarding else KPIAppUsage.KPISection.Super_Wifi, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Merge_SSID_Improvement_Merging, null)
            SmapiManager.trackEvent(kpiApp,UIeventElement.BUTTON)
            if(AppConfigurator.hasSwatMergeSsidInApp()) {
                startSwatWifiMergeImprovement()
            } else {
                showMergeSsidInWebViewWarningPopup()
            }
        }
        btnTop?.setIdForAutomaticTests("at_merge_wifi_merge_button")

        when(mergeSection) {
            MergeSection.Onboarding, MergeSection.AddExtender, MergeSection.SwatPreActivation -> {
                // The phone itself sits on 5 GHz, so the merge button is hidden and only a link to
                // the system Wi‑Fi settings is offered, letting the user move the phone first.
                if (isCurrentDevConnectedTo5Ghz) {
                    btnTop?.visibility = View.GONE
                    // Show secondary button
                    btnBottom?.visibility = View.VISIBLE
                    // Setup button
                    btnBottom?.setup(SourceButtonType.Tertiary, R.string.str_swat_merge_ssid_go_to_settings)
                    btnBottom?.setOnClickListener {
                        val kpiApp = KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Merge_SSID_Improvement_Go_To_Settings, null)
                        SmapiManager.trackEvent(kpiApp, UIeventElement.BUTTON)
                        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                        startActivity(intent)
                    }
                    btnBottom?.setIdForAutomaticTests("at_merge_wifi_goto_settings_button")
                } else {
                    btnTop?.visibility = View.VISIBLE
                    btnBottom?.visibility = View.GONE
                }
            }
            // These sections show both the merge button and a "not now" button that discards the
            // improvement for later.
            MergeSection.PassivePlus, MergeSection.WiFiImprovement -> {
                btnTop?.visibility = View.VISIBLE
                btnBottom?.visibility = View.VISIBLE
                btnBottom?.setup(SourceButtonType.Tertiary, R.string.str_swat_merge_ssid_button_cancel)
                btnBottom?.setOnClickListener { discardImprovementForNow() }
                btnBottom?.setIdForAutomaticTests("at_merge_wifi_not_now_button")
            }
        }
    }

    /**
     * The current-device subtitle, which names the 2.4 GHz SSID, is used only in onboarding-like
     * sections when the phone is on 5 GHz; every other case gets the generic subtitle.
     */
    private fun setupDescription() {
        // Manage description
        when (mergeSection) {
            MergeSection.Onboarding, MergeSection.AddExtender, MergeSection.SwatPreActivation -> {
                if (isCurrentDevConnectedTo5Ghz) {
                    setReconnectCurrentDeviceSubtitle()
                } else {
                    setReconnect5ghzDevicesSubtitle()
                }
            }
            MergeSection.PassivePlus, MergeSection.WiFiImprovement -> {
                setReconnect5ghzDevicesSubtitle()
            }
        }
    }

    /**
     * A new layout manager and adapter are set for each result, replacing the previous list;
     * nothing is set when the fragment has no context.
     */
    private fun showAndSetupRecyclerView(devsOn5Ghz: List<CPE_Device>) {
        // Show devices list and elements setup
        listLayout?.visibility = View.VISIBLE
        imageView?.visibility = View.GONE
        context?.let {
            listView?.layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            val adapter = SWMergeSsidPreviewAdapter(it, devsOn5Ghz, ssid24GHz)
            listView?.adapter = adapter
        }
        ViewUtils.setInfoForAutomaticTest(title, "at_merge_wifi_merge_big_title_label")
    }

    /**
     * The tag lookup stops the same warning from being stacked when the merge button is tapped
     * again.
     */
    private fun showMergeSsidInWebViewWarningPopup() {
        val warningPopup = DMADialogPopup.newInstance(
            SectionsId.SW_WARNING_MERGE_IN_WEBVIEW,
            R.string.str_swat_merge_ssid_in_webgui_popup_title,
            getString(R.string.str_swat_merge_ssid_in_webgui_popup_subtitle),
            R.string.custom_dialog_ok,
            -1,
        )
        if(childFragmentManager.findFragmentByTag("swat_merge_ssid_in_webgui_warning_popup") == null) {
            warningPopup.show(childFragmentManager, "swat_merge_ssid_in_webgui_warning_popup")
        }
    }

    /**
     * Cannot be dismissed, so the user has to press OK, which routes through SW_WRONG_WIFI_ERROR
     * in onOkCalled; it is shown at most once at a time because of the tag check.
     */
    private fun showWrongWiFiErrorPopup() {
        val errorDialog = DMADialogPopup.newInstance(
            SectionsId.SW_WRONG_WIFI_ERROR,
            R.string.str_swat_merge_ssid_wrong_wifi_popup_title,
            createSpannableDescriptionWithSSID(R.string.str_swat_merge_ssid_wrong_wifi_popup_subtitle),
            R.string.custom_dialog_ok,
            false
        )
        errorDialog.isCancelable = false
        if(childFragmentManager.findFragmentByTag("swat_merge_ssid_wrong_wifi_error_popup") == null) {
            errorDialog.show(childFragmentManager, "swat_merge_ssid_wrong_wifi_error_popup")
        }
    }
    /**
     * Uses the inherited online flag; the in-app path opens SWMergeSsidFragment with the web GUI
     * flag false and an empty SSID, unlike the WebView path in onOkCalled.
     */
    private fun startSwatWifiMergeImprovement() {
        // Start the improvement if the box is online
        if(online) {
            CpeWifiManager.startSwatWifiMergeImprovement()
            SecondaryFragmentManager.showSecondaryFragment(SWMergeSsidFragment::class.java.name, SWMergeSsidFragment.getFragmentArguments(is5GHzDevicesListEmpty, mergeSection, numberOfExtenders, false, ""), context)
        } else {
            showWrongWiFiErrorPopup()
        }
    }

    override fun currentFragmentSmapiName(): String = "Wifi merge affected devices screen"

    override fun currentFragmentClass(): Class<out BaseFragment> {
        return SWMergeSsidPreviewFragment::class.java
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Super_Wifi
    }

    override fun onBackButtonPressed(): Boolean {
        return false
    }

    /**
     * Only the discard popup's cancel choice is handled: it records a "do not show again" KPI,
     * removes the Passive Plus highlight and improvement button, and goes home.
     */
    override fun onCancelCalled(section: SectionsId, bundle: Bundle?) {
        when (section) {
            SectionsId.SW_DISMISS_WIFI_IMPROVEMENT -> {
                SmapiManager.trackEvent(
                    KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Merge_SSID_Improvement_Discard_NotShowAgain, null),
                    UIeventElement.BUTTON
                )
                AppConfigurator.unhighlightStartPassivePlusAuthFlowButton()
                AppConfigurator.hideSwatPassivePlusWifiImprovementsButton()
                returnToDashboard()
            }
            else -> {}
        }
    }

    /**
     * Losing connectivity while on this screen brings up the wrong Wi‑Fi popup.
     */
    override fun onConnectionStatusChanged(online: Boolean) {
        super.onConnectionStatusChanged(online)
        if(!online) {
            showWrongWiFiErrorPopup()
        }
    }

    /**
     * Reads the section and extender count stored by getFragmentArguments; without arguments the
     * field defaults stay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Init view with some parameters
        val args = arguments
        if(args != null) {
            mergeSection = args.getSerializable(ARG_MERGE_SECTION) as MergeSection
            numberOfExtenders = args.getInt(ARG_NO_OF_EXTENDERS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (root == null) {
            root = null
        } else if (root?.parent is ViewGroup) {
            (root?.parent as ViewGroup).removeView(root)
        }

        // Inflates only when no view is kept from an earlier creation.
        root = root ?: inflater.inflate(R.layout.fragment_sw_merge_ssid_preview, container, false)

        title = root?.findViewById(R.id.swat_merge_ssid_title)
        subtitle = root?.findViewById(R.id.swat_merge_ssid_subtitle)
        listLayout = root?.findViewById(R.id.swat_merge_ssid_list_layout)
        imageView = root?.findViewById(R.id.swat_merge_ssid_image)
        listView = root?.findViewById(R.id.swat_merge_ssid_list)
        actionButtons = root?.findViewById(R.id.actions_buttons)

        // The merge texts refer to the 2.4 GHz network, so only that band's SSID is read.
        val cpe24Info: CPE_WifiBandInfo? = CpeWifiManager.getLocalWifiInfo()?.mainDetails?.band2_4
        // The SSID param is a SSID24
        ssid24GHz = cpe24Info?.ssid ?: ""

        setAutomaticTestIds(root)

        return root
    }

    /**
     * Sets up the buttons hidden in onResume so the user is not left without actions after a
     * failed request, and removes the progress bar.
     */
    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
        setupBottomNavigation()
        if(!online) showWrongWiFiErrorPopup()
        dismissProgressBar()
    }

    /**
     * Built on first request and then reused.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig(
                R.string.str_swat_merge_ssid_toolbar_title,
                R.menu.menu_close_icon,
                false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                false, null, this,
                "at_merge_wifi_merge_title_label"
            )
        }
        return uiConfig!!
    }

    /**
     * Routes positive dialog buttons by the section of the popup that sent them.
     */
    override fun onOkCalled(section: SectionsId, bundle: Bundle?) {
        when (section) {
            SectionsId.SW_DISMISS_WIFI_IMPROVEMENT -> discardImprovementForNow()
            // Marks the merge as in progress, opens SWMergeSsidFragment in web GUI mode with the
            // 2.4 GHz SSID, then opens the gateway web GUI on top.
            SectionsId.SW_WARNING_MERGE_IN_WEBVIEW -> {
                CpeWifiManager.startSwatWifiMergeImprovementInProgress()
                SecondaryFragmentManager.showSecondaryFragment(SWMergeSsidFragment::class.java.name, SWMergeSsidFragment.getFragmentArguments(is5GHzDevicesListEmpty, mergeSection, numberOfExtenders, true, ssid24GHz), context)
                openWebGuiInChromeTab()
            }
            SectionsId.SW_WRONG_WIFI_ERROR -> {
                // A Phoenix Lite setup whose SWAT onboarding is not complete goes to the
                // onboarding error flow; add-extender goes back one step; anything else goes home.
                if(AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted()) {
                    errorDuringPhoenixLiteFirstOnboarding()
                } else if(isAddExtender()) {
                    popBackStack()
                } else {
                    returnToDashboard()
                }
            }
            // Confirming the stop-onboarding dialog leaves the flow: back one step for
            // add-extender, home otherwise.
            SectionsId.SWAT_ONBOARD_CANCEL -> {
                if(!isAddExtender()) returnToDashboard() else popBackStack()
            }
            else -> {}
        }
    }

    /**
     * Drops all subscriptions so device and MQTT events are not handled while the screen is
     * paused.
     */
    override fun onPause() {
        disposables.clear()
        super.onPause()
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    /**
     * Each resume rebuilds the loading state and subscriptions, because onPause cleared them.
     */
    override fun onResume() {
        super.onResume()
        // Returning to this screen means an earlier chrome tab launch is no longer loading
        isWebGuiChromeTabLoading = false
        // Fragment onboarding specific
        if(isPhoenixLiteOnboarding()) onChangeToolbarMenu(0)
        // Show progress bar until loading list of devices
        showProgressBar()
        hideButtons()

        // Registered before the list is requested below, so that request's result reaches
        // onNextDevices.
        disposables.add(
            CpeDeviceManager.getInstance()
                .registerDevicesBehaviorSubjectSkipFirstEvent(onNextDevices, onException)
        )

        // If is onboarding or adding an extender, wait for the mqtt connection before requesting the devices
        if(isOnboarding() || isAddExtender()){
            // The MQTT link must be confirmed before the list is requested in these sections.
            disposables.add(SwatUIHandler.observeMqttReconnectionNeededEvents(onNextMqttConnectionEvent))
        } else {
            // Subscribe to devices list request if is not in onboarding (so mqtt should be already checked)
            disposables.add(CpeDeviceManager.getInstance().getAllDeviceList(onException))
        }
    }

    /**
     * The close icon asks for confirmation: the discard popup outside onboarding, add-extender and
     * pre-activation, and the stop-onboarding dialog inside them.
     */
    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
        if(action == OnUiUserInteractionListener.USER_ACTION.CLOSE){
            if(!isOnboarding() && !isAddExtender() && !isSwatPreActivation()) {
                // If is not in onboarding phase show the discard popup
                DMADialogPopup.newInstance(
                    SectionsId.SW_DISMISS_WIFI_IMPROVEMENT,
                    R.string.str_swat_merge_ssid_discard_popup_title,
                    getString(R.string.str_swat_merge_ssid_discard_popup_subtitle),
                    R.string.str_swat_merge_ssid_discard_popup_positive_btn,
                    R.string.str_swat_merge_ssid_discard_popup_negative_btn
                ).show(childFragmentManager, null)
            } else {
                // if is in onboarding/SWAT activation show the stop onboarding popup
                DMADialogPopup.showSwatStopOnboardDialog(childFragmentManager, resources)
            }
        }
    }

    /**
     * Builds an http URL from the current subnet's gateway IP, or falls back to a fixed host name
     * when no IP is found.
     */
    fun getWebGuiIp() = NetworkManager.getGatewayIpAddressForTheCurrentSubnet()?.let { "http://$it" } ?: "http://easy.box"

    /**
     * Selects the flow that opened the screen; it decides texts, buttons, KPI sections and close
     * behaviour.
     */
    enum class MergeSection{
        Onboarding, WiFiImprovement, PassivePlus, AddExtender, SwatPreActivation
    }

    companion object {
        /**
         * Bundle keys shared by getFragmentArguments and onCreate.
         */
        private const val ARG_MERGE_SECTION: String = "arg1"
        private const val ARG_NO_OF_EXTENDERS: String = "arg2"

        /**
         * Arguments to open this screen for the given merge section
         */
        @JvmStatic
        fun getFragmentArguments(mergeSection: MergeSection): Bundle {
            // This variant stores -1 as the extender count.
            val bundle = Bundle()
            bundle.putSerializable(ARG_MERGE_SECTION, mergeSection)
            bundle.putInt(ARG_NO_OF_EXTENDERS, -1)
            return bundle
        }

        @JvmStatic
        fun getFragmentArguments(mergeSection: MergeSection, numberOfExtenders: Int): Bundle {
            // Stores the given extender count as is, to be passed on to SWMergeSsidFragment.
            val bundle = Bundle()
            bundle.putSerializable(ARG_MERGE_SECTION, mergeSection)
            bundle.putInt(ARG_NO_OF_EXTENDERS, numberOfExtenders)
            return bundle
        }
    }
}

/*
 * Lets the user set a new Wi-Fi name and password during the lite OTT onboarding flow and then
 * sends them to the router. The save button stays disabled until both inputs hold text. Tapping it
 * shows a confirmation popup tagged WIFI_UPDATE. When the user confirms, onOkCalled writes the
 * values into the 2.4 GHz band of the Wi-Fi details captured at view creation and calls
 * CpeWifiManager. On success, a turn-off-router popup is shown for the stored enter point. This
 * fragment is also the dialog listener for two follow-up sections, one that ends the onboarding
 * flow and one that opens the installation-completed screen. onPause disposes any pending Wi-Fi
 * request.
 */
package belnetor.dma.ui.swat.lite

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.CpeWifiManager
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.databinding.PhoenixLiteOttSetSsidPasswordFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.swat.onboard.SwatFlowUtils
import belnetor.dma.ui.swat.onboard.SwatFlowUtils.OttSetSsidAndPwdEnterPoint
import belnetor.dma.ui.swat.onboard.SwatInstallationCompletedFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class PhoenixLiteOttSetSsidAndPasswordFragment : BaseFragment(), OnDialogFragmentListener {
    private var uiConfig: FragmentUiConfig? = null
    lateinit var binding: PhoenixLiteOttSetSsidPasswordFragmentLayoutBinding
    /**
     * Holds the pending change request so that onPause can dispose it.
     */
    private var setWifiDisposable: Disposable? = null
    /**
     * A snapshot taken in onCreateView; onOkCalled edits this object in place and then sends it.
     */
    private var currentMainDetails: CPE_WifiMainDetail? = null
    private var setSsidAndPasswordEnterPoint: OttSetSsidAndPwdEnterPoint? = null
    private var extenderName: String? = null
    /**
     * Stays -1 only when no argument bundle exists; with a bundle that lacks "arg3", getInt
     * returns 0 instead.
     */
    private var numberOfExtenders: Int = -1


    companion object {
        @JvmStatic
        fun getFragmentArguments(enterPoint: OttSetSsidAndPwdEnterPoint?, extenderName: String?, numberOfExtender: Int): Bundle {
            return Bundle().apply {
                putSerializable("arg1", enterPoint)
                putString("arg2", extenderName)
                putInt("arg3", numberOfExtender)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // A null enter point is allowed here; in that case
            // showPhoenixLiteOttTurnOffRouterWiFiPopup skips its popup after a successful save.
            setSsidAndPasswordEnterPoint = getSerializable("arg1") as OttSetSsidAndPwdEnterPoint?
            extenderName = getString("arg2")
            numberOfExtenders = getInt("arg3")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            PhoenixLiteOttSetSsidPasswordFragmentLayoutBinding.inflate(
                inflater,
                container,
                false
            )

        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.Enter_Change_Credentials,
                null
            ), SmapiManager.UIeventElement.NA
        )

        // If no local Wi-Fi info is cached at this point, this stays null and a confirmed save
        // shows the generic error popup instead.
        currentMainDetails = CpeWifiManager.getLocalWifiInfo()?.mainDetails

        binding.inputSsid.setHelperText(
            getString(R.string.str_swat_lite_wizard_edit_ssid_hint),
            ResourcesCompat.getDrawable(resources, R.drawable.ic_info_circle_15, null)
        )
        binding.inputSsid.addCustomTextChangedListener(ssidWatcher)

        binding.inputPassword.setHelperText(
            getString(R.string.str_swat_lite_wizard_edit_pwd_hint),
            ResourcesCompat.getDrawable(resources, R.drawable.ic_info_circle_15, null)
        )
        binding.inputPassword.addCustomTextChangedListener(passwordWatcher)

        binding.saveCredentialsButton.setup(
            SourceButtonType.Primary,
            R.string.str_edit_wifi_save_button
        )
        binding.saveCredentialsButton.setOnClickListener {
            showChangeMainCredentialsConfirmationPopup()
        }
        // Starts disabled because both inputs are empty; the two watchers call
        // updateSaveButtonEnable after every edit.
        binding.saveCredentialsButton.isEnabled = false

        return binding.root
    }

    /**
     * Both watchers are property initializers, so they exist at construction, before onCreateView
     * registers them.
     */
    private val ssidWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateSaveButtonEnable()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    private val passwordWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateSaveButtonEnable()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if (uiConfig == null) {
            // Shows the close-icon menu with no back icon and passes this fragment as the dialog
            // listener; any toolbar action reaches onUiUserAction.
            uiConfig = FragmentUiConfig(
                R.string.str_swat_lite_wizard_edit_ssid_pwd_title,
                R.menu.menu_close_icon,
                false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                false,
                null,
                this
            )
        }

        return uiConfig!!
    }

    override fun currentFragmentClass(): Class<out BaseFragment> =
        PhoenixLiteOttSetSsidAndPasswordFragment::class.java

    override fun currentFragmentSmapiName(): String = "SuperWifi change extender ssid and password"

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
        // Ignores which action arrived: every toolbar action, the close icon included, pops the
        // back stack.
        popBackStack()
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener = this

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Super_Wifi_Onboarding
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
        // Every reported exception shows the same generic popup, whatever its error code or
        // message.
        showGenericErrorPopup()
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onPause() {
        super.onPause()

        // Disposing stops a pending change from calling its success or error callback after the
        // fragment leaves the screen.
        setWifiDisposable?.also {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * OnDialogFragmentListener
     */
    override fun onOkCalled(section: SectionsId?, bundle: Bundle?) {
        // Only WIFI_UPDATE comes from this fragment's own confirmation popup; the other two
        // sections arrive through this fragment acting as the dialog listener.
        when (section) {
            SectionsId.WIFI_UPDATE -> {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Change_Credentials,
                        null
                    ), SmapiManager.UIeventElement.BUTTON
                )
                currentMainDetails?.also { cpeMainDetails ->
                    showProgressBar()

                    // Because the SSID and password are written into the cached snapshot, a second
                    // confirmation sends the latest input again on top of the earlier edit.
                    cpeMainDetails.band2_4?.also {
                        it.setSSID(binding.inputSsid.getText())
                    }

                    cpeMainDetails.band2_4?.also {
                        it.setPassword(binding.inputPassword.getText())
                    }

                    // Only band2_4 is edited here, while band5 is passed on as it was captured;
                    // the success lambda leads to the turn-off-router popup.
                    setWifiDisposable = CpeWifiManager.changeNameAndPasswordMain2_4GHzWifi(
                        false,
                        cpeMainDetails.band2_4,
                        cpeMainDetails.band5,
                        { showPhoenixLiteOttTurnOffRouterWiFiPopup() },
                        onException
                    )
                } ?: run { showGenericErrorPopup() }
            }

            SectionsId.PHOENIX_LITE_SET_SSID_AND_PWD_AFTER_AUTHENTICATION -> {
                // Confirming this section ends the onboarding flow through the navigation
                // singleton.
                DMANavigationCL.getInstance().userCompletePhoenixLiteOnboardFlow()
            }
            SectionsId.PHOENIX_LITE_SET_SSID_AND_PWD_AFTER_EXTENDER_INSTALLATION -> {
                // Always reports the result as Optimal and passes along the extender name and
                // count received in the arguments.
                SecondaryFragmentManager.showSecondaryFragment(SwatInstallationCompletedFragment::class.java.name,
                SwatInstallationCompletedFragment.getFragmentArguments(
                    SwatInstallationCompletedFragment.SwatExtenderInstallationResult.Optimal,
                    extenderName,
                    numberOfExtenders,
                    null,
                    true
                ), context)
            }
            else -> {
            }
        }
    }

    override fun onCancelCalled(section: SectionsId?, bundle: Bundle?) {
    }

    private fun updateSaveButtonEnable() {
        // Recomputed on every text change; clearing either field disables saving again.
        binding.saveCredentialsButton.isEnabled =
            binding.inputSsid.isNotEmpty() && binding.inputPassword.isNotEmpty()
    }

    private fun showChangeMainCredentialsConfirmationPopup() {
        // The popup reports back through onOkCalled with SectionsId.WIFI_UPDATE, and that section
        // triggers the actual write.
        val popup = DMADialogPopup.newInstance(
            SectionsId.WIFI_UPDATE,
            R.string.warning,
            getString(R.string.main_wifi_page_warning_save_changes_dialog_text),
            R.string.custom_dialog_ok,
            R.string.custom_dialog_cancel
        )
        popup.show(childFragmentManager, "phoenix_lite_change_main_credentials_confirmation_popup")
    }

    private fun showPhoenixLiteOttTurnOffRouterWiFiPopup() {
        // Runs as the success callback of the Wi-Fi change and logs completion before any popup is
        // shown.
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.Phoenix_Lite_OTT_Setup_Set_Ssid_And_Password_Completed,
                null
            ), SmapiManager.UIeventElement.NA
        )
        // Needs both a context and an enter point; if either is missing, the KPI event is still
        // logged but no popup appears.
        context?.also { ctx ->
            setSsidAndPasswordEnterPoint?.also {
                SwatFlowUtils.showTurnOffRouterWiFiPhoenixLiteOTTPopup(it, ctx, childFragmentManager)
            }
        }
    }
}

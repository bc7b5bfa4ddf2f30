/*
 * Shows the "almost done" step of the Phoenix Lite OTT onboarding, where the user chooses to set
 * the Wi-Fi SSID and password or to skip. onCreate reads the enter point, extender name and
 * extender count from the arguments that getFragmentArguments writes. The primary button passes
 * those three values unchanged to PhoenixLiteOttSetSsidAndPasswordFragment. Skip shows a popup on
 * childFragmentManager. This fragment is also its own dialog listener, so onOkCalled handles
 * dialog results by section id. Screen entry and each button press log a KPI event in the
 * Super_Wifi_Onboarding section.
 */
package belnetor.dma.ui.swat.lite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.databinding.PhoenixLiteOttSetSsidPasswordPresentationLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.swat.onboard.SwatFlowUtils
import belnetor.dma.ui.swat.onboard.SwatInstallationCompletedFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class PhoenixLiteOttSetSsidAndPasswordPresentationFragment : BaseFragment(), OnDialogFragmentListener {

    companion object {

        /**
         * Builds the argument Bundle under the keys "arg1", "arg2" and "arg3", which onCreate
         * reads back, so the keys on both sides must match. The enter point is stored as a
         * Serializable and may be null.
         */
        @JvmStatic
        fun getFragmentArguments(
            enterPoint: SwatFlowUtils.OttSetSsidAndPwdEnterPoint?,
            extenderName: String?,
            numberOfExtender: Int
        ) = Bundle().apply {
            putSerializable("arg1", enterPoint)
            putString("arg2", extenderName)
            putInt("arg3", numberOfExtender)
        }
    }

    /**
     * Created on the first call to onGetFragmentUiconfig and reused on every later call.
     */
    private var uiConfig: FragmentUiConfig? = null

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PhoenixLiteOttSetSsidPasswordPresentationLayoutBinding

    private var setSsidAndPasswordEnterPoint: SwatFlowUtils.OttSetSsidAndPwdEnterPoint? = null
    private var extenderName: String? = null
    /**
     * Stays -1 only when the fragment has no arguments Bundle. If a Bundle exists without "arg3",
     * getInt returns 0 instead.
     */
    private var numberOfExtenders: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the three fields keep their defaults (null, null, -1), and these
        // defaults are what the button handlers forward.
        arguments?.let {
            // The cast is to a nullable type, so a missing key gives null. A stored value of
            // another type would throw ClassCastException.
            setSsidAndPasswordEnterPoint =
                it.getSerializable("arg1") as SwatFlowUtils.OttSetSsidAndPwdEnterPoint?
            extenderName = it.getString("arg2")
            numberOfExtenders = it.getInt("arg3")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PhoenixLiteOttSetSsidPasswordPresentationLayoutBinding.inflate(
            inflater, container, false
        )

        // Logs the entry KPI each time the view is created, not only once per fragment instance.
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.Phoenix_Lite_OTT_Enter_Almost_Done,
                null
            ), SmapiManager.UIeventElement.NA)

        with(binding) {
            title.text = getString(R.string.str_swat_lite_wizard_almost_done_title)

            subtitle.text =
                getString(R.string.str_swat_lite_wizard_almost_done_subtitle)

            image.setImageResource(R.drawable.ic_devices_onboarding_common_set_ssid_and_password)

            actionButtons.actionButtonTop.setup(
                SourceButtonType.Primary,
                R.string.str_swat_lite_wizard_almost_done_set_ssid_pwd_button_title
            )
            // Logs a BUTTON KPI, then opens the SSID/password editor with the same enter point,
            // extender name and count this fragment received.
            actionButtons.actionButtonTop.setOnClickListener {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Phoenix_Lite_OTT_Set_Ssid_And_Password_Button_Pressed,
                        null
                    ), SmapiManager.UIeventElement.BUTTON
                )

                SecondaryFragmentManager.showSecondaryFragment(
                    PhoenixLiteOttSetSsidAndPasswordFragment::class.java.name,
                    PhoenixLiteOttSetSsidAndPasswordFragment.getFragmentArguments(
                        setSsidAndPasswordEnterPoint, extenderName, numberOfExtenders
                    ),
                    context
                )
            }

            actionButtons.actionButtonBottom.setup(SourceButtonType.Tertiary, R.string.label_skip)
            // Skip logs its own KPI and then shows the turn-off-router-Wi-Fi popup rather than
            // leaving the screen directly.
            actionButtons.actionButtonBottom.setOnClickListener {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Phoenix_Lite_OTT_Skip_Set_Ssid_And_Password_Button_Pressed,
                        null
                    ), SmapiManager.UIeventElement.BUTTON
                )

                // Passing childFragmentManager makes the popup a child of this fragment. The enter
                // point is forwarded so the popup can depend on how the flow was entered.
                SwatFlowUtils.showTurnOffRouterWiFiPhoenixLiteOTTPopup(
                    setSsidAndPasswordEnterPoint,
                    context,
                    childFragmentManager
                )
            }
        }

        return binding.root
    }

    /**
     * Passes this as the last argument, together with the title string, no back icon and the
     * remaining fixed flags.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig(
                R.string.str_swat_extender_wifi_ssid_pwd_almost_done_vctitle,
                0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this
            )
        }

        // The branch above has assigned uiConfig, so it is non-null here.
        return uiConfig!!
    }

    override fun currentFragmentClass() = PhoenixLiteOttSetSsidAndPasswordPresentationFragment::class.java

    override fun getSmapiKPISection() = KPIAppUsage.KPISection.Super_Wifi_Onboarding

    override fun currentFragmentSmapiName() = "SuperWifi change extender ssid and password hint"

    override fun onBackButtonPressed() = false

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
        // Nothing
    }

    override fun onRefreshRequired(): Disposable? =
        null

    /**
     * Returning this routes dialog callbacks to onOkCalled and onCancelCalled below.
     */
    override fun getOnDialogFragmentListener() = this

    override fun onCancelCalled(section: SectionsId?, data: Bundle?) {
        // Nothing
    }

    /**
     * Only two section ids trigger navigation. Null and every other section fall through to the
     * empty else branch.
     */
    override fun onOkCalled(section: SectionsId?, data: Bundle?) {
        when (section) {
            // This section ends the whole Phoenix Lite onboarding flow through the navigation
            // singleton.
            SectionsId.PHOENIX_LITE_SET_SSID_AND_PWD_AFTER_AUTHENTICATION -> {
                // user complete.
                DMANavigationCL.getInstance().userCompletePhoenixLiteOnboardFlow()
            }
            // Shows the completion screen with an Optimal result and this fragment's extender name
            // and count. When no arguments were given, the count passed is -1.
            SectionsId.PHOENIX_LITE_SET_SSID_AND_PWD_AFTER_EXTENDER_INSTALLATION -> {
                // Now we show the onboarding completed page.
                SecondaryFragmentManager.showSecondaryFragment(
                    SwatInstallationCompletedFragment::class.java.name,
                    SwatInstallationCompletedFragment.getFragmentArguments(
                        SwatInstallationCompletedFragment.SwatExtenderInstallationResult.Optimal,
                        extenderName,
                        numberOfExtenders,
                        null,
                        true
                    ),
                    context
                )
            }
            else -> {
                // Nothing
            }
        }
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        // Nothing
    }
}

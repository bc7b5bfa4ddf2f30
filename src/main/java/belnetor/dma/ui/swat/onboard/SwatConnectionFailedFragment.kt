/*
 * Shows a failure screen during Super Wifi onboarding. The title, HTML bullet text, image and
 * buttons depend on the failure type passed in the arguments. getFragmentArguments builds the
 * Bundle that onCreate reads back, and onCreateView then sets up the views for the chosen type.
 * Retry buttons log a KPI event and hand off to SwatExtenderPairing, SwatFlowUtils or the manual
 * authentication screen, passing fragmentFrom on where the call takes it. The toolbar close action
 * opens a stop-onboard dialog, and onOkCalled, the listener callback this fragment supplies,
 * navigates to fragmentFrom or to home.
 */
package belnetor.dma.ui.swat.onboard

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import belnetor.dma.common.kext.KFunExtensions
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.swat.pre_activation_flow.SwatPreActivationManualAuthenticationFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ViewUtils

class SwatConnectionFailedFragment : BaseFragment(), OnDialogFragmentListener {

    /**
     * Fully qualified class name, used only as the log tag in the two retry methods.
     */
    private val TAG = SwatConnectionFailedFragment::class.java.name

    /**
     * Gateway and Extender differ only in strings and buttons. SwatPreActivation also swaps the
     * image, logs an entry KPI and gets automatic-test ids.
     */
    enum class SwatFailedType{
            Gateway,
            Extender,
            SwatPreActivation
    }

    /**
     * Stays Gateway when the fragment has no arguments bundle.
     */
    private var failureType = SwatFailedType.Gateway

    /**
     * Class name of the screen to return to. When null, onOkCalled goes home instead, and the
     * value is also forwarded to extender pairing retries.
     */
    private var fragmentFrom : String? = null

    companion object{

        /**
         * The keys "param1" and "FragmentFrom" must match the ones read in onCreate.
         */
        @JvmStatic
        fun getFragmentArguments(type: SwatFailedType,fragment:String?):Bundle{
            val args = Bundle()
            args.putSerializable("param1", type)
            args.putString("FragmentFrom",fragment)
            return args
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A bundle that exists but lacks "param1" yields null here, and the non-null cast then
            // throws, so callers should build arguments with getFragmentArguments.
            failureType = it.getSerializable("param1") as SwatFailedType
            fragmentFrom = it.getString("FragmentFrom")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View
    {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.swat_connection_failed_fragment_layout, container, false)

        val imageView = v.findViewById<AppCompatImageView>(R.id.image)
        val title = v.findViewById<AppCompatTextView>(R.id.title)
        val webView = v.findViewById<WebView>(R.id.webview)
        val buttonTop = v.findViewById<SourceButton>(R.id.action_button_top)
        val buttonBottom = v.findViewById<SourceButton>(R.id.action_button_bottom)

        // Manage Web View Night Mode Background
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.settings.forceDark =
                if (ViewUtils.isNightModeActive(resources)) {
                    WebSettings.FORCE_DARK_ON
                } else {
                    WebSettings.FORCE_DARK_OFF
                }
        }
        // A transparent WebView lets the layout background show behind the HTML instead of a white
        // page.
        webView.setBackgroundColor(Color.TRANSPARENT)


        when(failureType){
            SwatFailedType.Gateway ->{
                // Set Strings in the Failed View, for the gateway onboarding.
                title.text = resources.getString(R.string.swat_gateway_connection_failed_title)
                // The bullet-point string resource is turned into HTML, then loaded with an empty
                // base URL, as text/html in UTF-8.
                val errorDescription = KFunExtensions.formatHtmlBulletPointsForWebView(resources.getString(R.string.swat_gateway_connection_failed_bullet_points))
                webView.loadDataWithBaseURL("", errorDescription, "text/html", "utf-8", "")
                // Gateway shows two buttons: the top one retries automatic pairing and the bottom
                // one starts manual pairing.
                buttonTop.setup(SourceButtonType.Primary,R.string.swat_gateway_connection_failed_first_button)
                buttonBottom.setup(SourceButtonType.Tertiary,R.string.swat_gateway_connection_failed_second_button)
                buttonTop.setOnClickListener {
                    SmapiManager.trackEvent(
                        KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                            KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Retry_Extender_Pairing, null
                        ),
                        SmapiManager.UIeventElement.BUTTON
                    )
                    manageRetryExtenderPairing()
                }
                // Without automatic pairing the bottom button is hidden, leaving only the top
                // retry. Its listener is still attached but cannot be clicked while GONE.
                if(!AppConfigurator.hasAutomaticPairing()) buttonBottom.visibility = View.GONE
                buttonBottom.setOnClickListener {
                    SmapiManager.trackEvent(
                        KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                            KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Start_Manually_Connection_Button_Pressed, null
                        ),
                        SmapiManager.UIeventElement.BUTTON
                    )
                    // Passes manual = true, whereas the top button relies on the default false.
                    manageRetryExtenderPairing(true)
                }
            }
            SwatFailedType.Extender -> {
                // Set Strings in the Failed View, for the extender onboarding.
                title.text = resources.getString(R.string.swat_extender_connection_failed_title)
                val errorDescription = KFunExtensions.formatHtmlBulletPointsForWebView(resources.getString(R.string.swat_extender_connection_failed_bullet_points))
                webView.loadDataWithBaseURL("", errorDescription, "text/html", "utf-8", "")
                // Extender shows a single button, the bottom one styled as Primary, which retries
                // automatic pairing.
                buttonTop.visibility = View.GONE
                buttonBottom.setup(SourceButtonType.Primary,R.string.swat_extender_connection_failed_first_button)
                buttonBottom.setOnClickListener { manageRetryExtenderPairing() }
            }
            SwatFailedType.SwatPreActivation -> {
                // This entry KPI has no UI element and is logged on every onCreateView for this
                // type, not once per fragment.
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Enter_Pre_Activation_Activation_Failed, null
                    ),
                    SmapiManager.UIeventElement.NA
                )
                // Only this type replaces the image; the other types keep the layout's default
                // drawable.
                imageView.setImageResource(R.drawable.thumb_down)
                title.text = resources.getString(R.string.str_swat_pre_activation_authentication_failed_title)
                val errorDescription = KFunExtensions.formatHtmlBulletPointsForWebView(resources.getString(R.string.str_swat_pre_activation_authentication_failed_bullet_points))
                webView.loadDataWithBaseURL("", errorDescription, "text/html", "utf-8", "")
                buttonTop.visibility = View.GONE
                buttonBottom.setup(SourceButtonType.Primary,R.string.str_swat_pre_activation_authentication_failed_button)
                buttonBottom.setOnClickListener {
                    manageRetrySwatPreActivationProcess()
                }
            }
        }

        // Runs after the views are configured; only SwatPreActivation gets ids.
        setAutomaticTestIds(imageView,title,webView,buttonTop,buttonBottom)
        return v
    }

    /**
     * The second argument is the toolbar menu. While Phoenix Lite is enabled and Swat onboarding
     * is incomplete it is 0 (no close menu); otherwise it is the close icon menu. No back icon is
     * ever shown.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig = FragmentUiConfig(
        0,
        if(AppConfigurator.isPhoenixLiteEnabled() && !SwatUIHandler.isSwatOnboardCompleted()) 0 else R.menu.menu_close_icon,
        false,
        FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
        false,
        null,
        this
    )

    override fun onOkCalled(section: SectionsId?, bundle: Bundle?) {
        // With no origin screen, home replaces the main content; otherwise the origin class name
        // is shown.
        if(fragmentFrom==null) {
            // The cancel KPI is logged only for the pre-activation type.
            if (failureType == SwatFailedType.SwatPreActivation) {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Pre_Activation_Cancel_Onboarding, null
                    ),
                    SmapiManager.UIeventElement.NA
                )
            }
            SecondaryFragmentManager.showSecondaryFragment(
                HomeFragment_new::class.java.name,
                null,
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN,
                context
            )
        } else {
            SecondaryFragmentManager.showSecondaryFragment(fragmentFrom,null,context)
        }
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        // CLOSE comes from the toolbar close menu, which is only present when the config above
        // supplies it.
        if (action == OnUiUserInteractionListener.USER_ACTION.CLOSE) {
            DMADialogPopup.showSwatStopOnboardDialog(childFragmentManager, resources)
        }
    }

    /**
     * manual defaults to false, so automatic pairing is retried unless the caller passes true. If
     * the fragment is detached, context is null and nothing starts.
     */
    private fun manageRetryExtenderPairing(manual : Boolean = false) {
        DMALog.d(TAG,"manageRetryExtenderPairing")
        context?.let { SwatExtenderPairing.startNewExtenderPairing(manual, false, it,fragmentFrom) }
    }

    private fun manageRetrySwatPreActivationProcess() {
        DMALog.d(TAG,"manageRetrySwatPreActivationProcess")
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Pre_Activation_Setup_Try_Again, null
            ),
            SmapiManager.UIeventElement.BUTTON
        )
        // With automatic pairing the authentication call is restarted. Otherwise the user goes to
        // the manual authentication screen.
        val automaticFlow = AppConfigurator.hasAutomaticPairing()
        if(automaticFlow) {
            // Start Again Authentication Call
            context?.let { SwatFlowUtils.startSwatPreActivationFromAuthentication(it) }
        } else {
            // Start Manual Authentication
            SecondaryFragmentManager.showSecondaryFragment(SwatPreActivationManualAuthenticationFragment::class.java.name,null,context)
        }
    }

    /**
     * Only SwatPreActivation views get automatic-test ids; the other types are left untouched.
     */
    private fun setAutomaticTestIds(
        imageView: AppCompatImageView,
        title: AppCompatTextView,
        webView: WebView,
        buttonTop: SourceButton,
        buttonBottom: SourceButton
    ) {
        when(failureType) {
            SwatFailedType.SwatPreActivation -> {
                ViewUtils.setInfoForAutomaticTest(imageView,"at_swat_pre_activation_activation_failed_image")
                ViewUtils.setInfoForAutomaticTest(title,"at_swat_pre_activation_activation_failed_title")
                ViewUtils.setInfoForAutomaticTest(webView,"at_swat_pre_activation_activation_failed_subtitle")
                buttonBottom.setIdForAutomaticTests("at_swat_pre_activation_activation_failed_button")
            }
            else -> {}
        }
    }

    override fun onRefreshRequired(): Disposable? = null

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {}

    override fun onCancelCalled(section: SectionsId?, bundle: Bundle?) {}

    override fun onBackButtonPressed() = false

    override fun currentFragmentClass(): Class<SwatConnectionFailedFragment> =
        SwatConnectionFailedFragment::class.java

    override fun getSmapiKPISection() = KPIAppUsage.KPISection.Super_Wifi_Onboarding

    override fun currentFragmentSmapiName() = "SuperWifi connection failed hints screen"

    override fun getOnDialogFragmentListener() = this

}

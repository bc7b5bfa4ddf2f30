/*
 * Shows positioning tips for better connectivity as HTML bullet points in a WebView, choosing the
 * gateway text or the extender text from the SwatConnectivityType passed in the arguments.
 * onCreate reads that type, falling back to Router, before onCreateView picks the string.
 * onCreateView also matches the WebView's dark mode to the app's night mode and tracks a KPI event
 * tagged with the type. getFragmentArguments builds arguments under the same key that onCreate
 * reads.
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
import com.ixvoza.superconnect.R
import io.reactivex.disposables.Disposable
import belnetor.dma.common.kext.KFunExtensions
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIAppUsage.KPIEnteringMode
import belnetor.dma.models.obj_.KPI.KPIAppUsage.KPISection
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.FragmentUiConfig.TOOLBAR_BACK_ICONS
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener.USER_ACTION
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ViewUtils

class SwatTipsConnectivityFragment : BaseFragment() {

    /**
     * Kept as Router when the arguments hold no value under CONNECTIVITY_ARG_KEY.
     */
    private var connectivity : SwatConnectivityType = SwatConnectivityType.Router

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_swat_tips_connectivity, container, false)
        val webView = view.findViewById<WebView>(R.id.swat_tips_web_view)
        // Any value other than Router, which in this enum means Extender, selects the extender
        // bullet points.
        val bulletPoints : String = if (connectivity == SwatConnectivityType.Router) {
            getString(R.string.swat_tips_better_connectivity_gateway_case_bullet_points)
        } else {
            getString(R.string.swat_tips_better_connectivity_extender_case_bullet_points)
        }

        // forceDark is only set from API 29 (Q); older devices skip this and keep the WebView's
        // default rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.settings.forceDark = if (ViewUtils.isNightModeActive(resources)) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF
        }
        // connectivity.toString() gives the enum constant name, so the event carries Router or
        // Extender as its extra value.
        SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPISection.Super_Wifi_Onboarding, KPIEnteringMode.Within_Feature, KPIFeature.SW_Enter_To_Position_Tips, connectivity.toString()), SmapiManager.UIeventElement.NA)
        // Transparent, so the fragment's own background shows behind the HTML content.
        webView.setBackgroundColor(Color.TRANSPARENT)
        // The resource string is passed through formatHtmlBulletPointsForWebView first, and the
        // result is loaded as UTF-8 HTML.
        webView.loadDataWithBaseURL("", KFunExtensions.formatHtmlBulletPointsForWebView(bulletPoints), "text/html", "utf-8", "")
        return view

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key leaves the Router default; a present value is cast to
            // SwatConnectivityType.
            it.getSerializable(CONNECTIVITY_ARG_KEY)?.let { value ->
                connectivity = value as SwatConnectivityType
            }
        }
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        return FragmentUiConfig(R.string.swat_tips_better_connectivity_toolbar_title, 0, false, TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this)
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun onUiUserAction(userAction: USER_ACTION) {

    }

    override fun onBackButtonPressed(): Boolean {
        return true
 
    }

    override fun onExceptionReceived(error_code: Int, error_object: Error_Response?, error_message_id: Int) {

    }

    override fun onRefreshRequired(): Disposable? = null

    override fun currentFragmentClass(): Class<out BaseFragment> = SwatTipsConnectivityFragment::class.java
    override fun currentFragmentSmapiName(): String = "SuperWifi extender positioning tips screen"
    override fun getSmapiKPISection(): KPISection = KPISection.Super_Wifi_Onboarding

    companion object {

        /**
         * Shared by getFragmentArguments and onCreate, so the code that writes the argument and
         * the code that reads it use the same key.
         */
        private const val CONNECTIVITY_ARG_KEY = "SwatConnectivityType"

        @JvmStatic
        fun getFragmentArguments(connection : SwatConnectivityType) : Bundle = Bundle().apply {
            putSerializable(CONNECTIVITY_ARG_KEY, connection)
        }
    }

    /**
     * The two placements the tips cover; the choice selects both the bullet point text and the
     * value sent with the KPI event.
     */
    enum class SwatConnectivityType {
        Router,
        Extender
    }
}

/*
 * Shows the MIC code entry page in a web view and watches its navigation for a return address.
 * onCreate reads the page address from createURL and derives the return address from its backUrl
 * query parameter. shouldOverrideUrlLoading compares each navigated URL with that value; on a
 * match it records a KPI event and replaces the main screen with the router firmware update step.
 * Load errors and the timeout callback replace this screen with MICCode_Error, and the back button
 * leads to discovery onboarding. The web view is made visible once a page finishes loading.
 */
package belnetor.dma.ui.webview.concretes.webview_fragments

import android.net.Uri
import android.os.Bundle
import android.view.View
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.SecureConfigurationsManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.onboarding.firstonboard.DiscoveryOnboardingFragment
import belnetor.dma.ui.onboarding.firstonboard.RouterFirmwareUpdateFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.webview.abstracts.CustomWebViewFragment
import belnetor.dma.ui.webview.concretes.error_fragments.MICCode_Error

/**
 * Web view to insert the MIC code.
 */
open class MICCode_Webview : CustomWebViewFragment() {

    private val TAG = "MICCode_Webview"
    private var uiConfig: FragmentUiConfig? = null
    private var BACK_TO_APP_QUERY_PARAM: String? = null
    private var BACK_TO_APP_QUERY_VALUE: String? = null
    private var HOST: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Prepare of the variables for check goback on backtoApp param
        val uriRedirectPage = Uri.parse(createURL())
        HOST = uriRedirectPage.host
        BACK_TO_APP_QUERY_PARAM = "backUrl"
        val queryValue = uriRedirectPage.getQueryParameter("backUrl")
        // A slash is appended because shouldLoadURL needs an exact string match: a backUrl value X
        // gives X/. If the parameter is missing, queryValue is null and the stored text becomes
        // "null/".
        BACK_TO_APP_QUERY_VALUE = queryValue + "/"
        DMALog.d(TAG, "HOST: " + HOST + ", BACK_TO_APP_QUERY_VALUE: " + BACK_TO_APP_QUERY_VALUE)
    }

    override fun currentFragmentClass(): Class<MICCode_Webview>
            = MICCode_Webview::class.java

    override fun currentFragmentSmapiName(): String
            = "Insert MIC code screen"

    override fun header(): HashMap<String, String> {
        val hm = HashMap<String, String>()
        hm["Connection"] = "keep-alive"
        hm["Accept-Language"] = "*"
        return hm
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {

    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Built on the first call and returned on later calls, so every caller gets the same
        // config object.
        if(uiConfig==null)
            uiConfig = FragmentUiConfig(0,
                    0,
                    true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                    false,null, this)
        return uiConfig!!
    }

    override fun onPageLoaded() {
        DMALog.d(TAG, "Page loaded, show webview")
        // The ?. skips the change when webView is null.
        webView?.visibility = View.VISIBLE
    }

    override fun onBackButtonPressed(): Boolean {
        returnToDiscovery()
        return false
    }

    override fun showErrorFragment() {
        SecondaryFragmentManager.showSecondaryFragment(MICCode_Error::class.java.name, null,
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT, context)
    }

    /**
     * The error code is only passed through, so every code leads to the same error screen, which
     * replaces the current fragment.
     */
    override fun onErrorLoadingPage(errorCode:Int) {
        showErrorFragment()
    }

    override fun shouldOverrideUrlLoading(uri: Uri)
            : Boolean = shouldLoadURL(uri.toString())

    // Without the URL in the configuration, an empty page address: the page fails to load (error screen).
    override fun createURL(): String
            = SecureConfigurationsManager.getInstance().micCodeUrl.orEmpty()

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {

    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection
            = KPIAppUsage.KPISection.Onboarding

    private fun shouldLoadURL(url: String): Boolean {
        DMALog.d(TAG, "Loading URL: $url")
        DMALog.d(TAG, "User-Agent:  ${getWebViewUserAgent()}")
        //If the url is the one to go back to app, track the event, go to the firmware update and return true
        if (url == BACK_TO_APP_QUERY_VALUE) {
            DMALog.d(TAG, "The url is equal to the backToApp url, go back")
            // Records the end of MIC code activation in the Onboarding section before the screen
            // changes.
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.MIC_Code_Activation_Finished, null), SmapiManager.UIeventElement.NA)
           goToRouterFirmwareUpdate()
            return true
        }
        return false
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener?
            = null

    private fun goToRouterFirmwareUpdate() {
        SecondaryFragmentManager.showSecondaryFragment(RouterFirmwareUpdateFragment::class.java.name, null,
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context)
    }

    private fun returnToDiscovery(){
        SecondaryFragmentManager.showSecondaryFragment(DiscoveryOnboardingFragment::class.java.name, null,
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context)
    }

    override fun userAgent(): String  = "Connectivity-App"

    companion object {
        /**
         * Takes no arguments and sets no bundle; all setup comes from configuration read in
         * onCreate.
         */
        @JvmStatic
        /**
         * Get instance
         */
        fun newInstance(): MICCode_Webview
                = MICCode_Webview()
    }
}

/*
 * Base fragment that hosts one WebView loading an address built by the subclass. onCreateView
 * releases any earlier WebView, inflates the layout, finds the WebView and configures it.
 * Configuring ends by loading createURL() with the optional header() map and user agent, then
 * starting the client's timeout. onPause stops that timeout, and onDestroy clears and destroys the
 * WebView, leaving webView null.
 */
package belnetor.dma.ui.webview.abstracts

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.ixvoza.superconnect.R
import io.reactivex.disposables.Disposable
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.webview.concretes.webclients.CustomWebViewClient
import belnetor.dma.ui.webview.interfaces.ICustomWebViewContainer

abstract class CustomWebViewFragment : BaseFragment(), ICustomWebViewContainer {
    //region VARIABLES

    var webView: WebView? = null
        private set
    /**
     * Set only inside createWebViewClient; launchRequestToBaseUrl and onPause read it, so an
     * override that does not assign it makes those calls fail as uninitialized.
     */
    lateinit var webViewClient: CustomWebViewClient
    abstract fun createURL(): String
    abstract fun userAgent(): String?
    abstract fun header(): HashMap<String, String>?

    //endregion

    //region LIFECYCLE

    private fun deInitWebView() {
        // Clears history and cache and loads a blank page before destroy, then drops the reference
        // so later calls see null.
        if (webView != null) {
            webView?.clearHistory()
            webView?.clearCache(true)
            webView?.loadUrl("about:blank")
            webView?.destroy()
            webView = null
        }
    }

    open fun createWebViewClient(): CustomWebViewClient {
        webViewClient = CustomWebViewClient(this)
        return webViewClient
    }

    //endregion

    //region PUBLIC_INTERFACE

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView?.webViewClient = this.createWebViewClient()
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        val userAgent = userAgent()
        // A null user agent keeps the WebView's default string.
        if (userAgent != null) webView?.settings?.userAgentString = userAgent
        webView?.settings?.useWideViewPort = true
        webView?.setInitialScale(1)
        launchRequestToBaseUrl()
    }

    private fun launchRequestToBaseUrl() {
        showProgressBar()
        val url = createURL()
        val headers = header()
        // With a null header map the plain loadUrl runs; otherwise the map is sent as extra
        // request headers.
        headers?.let { webView?.loadUrl(url, it) } ?: webView?.loadUrl(url)
        webViewClient.startTimeout()
    }

    //endregion

    //region LIFECYCLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs again whenever the view is recreated, so the previous WebView is released before
        // the new layout replaces it.
        deInitWebView()
        val rootView: View = inflater.inflate(R.layout.web_view_fragment, container, false)
        setUIReferences(rootView)
        initWebView()
        return rootView
    }

    override fun onDestroy() {
        deInitWebView()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webViewClient.disposeTimeout()
    }
    //endregion

    //region PUBLIC_INTERFACE
    private fun setUIReferences(root: View) {
        webView = root.findViewById(R.id.fragment_webview)
    }

    override fun onBackButtonPressed(): Boolean {
        //overridden if needed
        return false
    }

    override fun onRefreshRequired(): Disposable? {
        //overridden if needed
        return null
    }

    fun getWebViewUserAgent(): String {
        // Falls back to a fixed text when no WebView exists, such as before onCreateView or after
        // onDestroy.
        return webView?.settings?.userAgentString ?: "no user agent"
    }
    //endregion
}

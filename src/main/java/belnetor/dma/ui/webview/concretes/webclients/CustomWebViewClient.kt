/*
 * Forwards WebView events to an ICustomWebViewContainer. Finished pages, load errors and
 * navigation decisions are passed on to it, with each navigated address given as a Uri. It also
 * runs a two-minute timer: startTimeout schedules showErrorFragment on the container, and a
 * finished page or disposeTimeout cancels it. Calling startTimeout again overwrites the stored
 * handle, so only the latest timer can be cancelled.
 */
package belnetor.dma.ui.webview.concretes.webclients

import android.annotation.TargetApi
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableCompletableObserver
import java.util.concurrent.TimeUnit
import belnetor.dma.common.log.DMALog
import belnetor.dma.ui.webview.interfaces.ICustomWebViewContainer

/**
 * Custom webview client, it handles url loading and errors for the webview container.
 */
class CustomWebViewClient(val webContainer: ICustomWebViewContainer) : WebViewClient() {

    private val TAG = "CustomWebViewClient"
    private var timeoutDisposable: Disposable? = null
    private val timeoutMillis : Long = 2 * 60 * 1000 // 2 minute in millis = 120000

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webContainer.onPageLoaded()
        // Cancels the pending timer so the error screen does not appear after a successful load;
        // does nothing if no timer was started.
        this.disposeTimeout()
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        DMALog.d(TAG, "errorCode: " + errorCode + ", " + description)
        // The timer is not cancelled here, so it keeps running after an error.
        webContainer.onErrorLoadingPage(errorCode)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        //Lets the container decide how to handle the url
        val uri = Uri.parse(url)
        return webContainer.shouldOverrideUrlLoading(uri)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        //Lets the container decide how to handle the request url
        return webContainer.shouldOverrideUrlLoading(request.url)
    }

    fun disposeTimeout(){
        timeoutDisposable?.dispose()
    }

    fun startTimeout(){
        // Completable.complete() finishes at once, and delay pushes that completion 120000 ms
        // later on RxJava's computation scheduler, because no observeOn is applied.
        timeoutDisposable = Completable.complete()
                .delay(timeoutMillis, TimeUnit.MILLISECONDS)
                .subscribeWith(object : DisposableCompletableObserver() {
                    // Both terminal events lead to the same error screen.
                    override fun onError(e: Throwable) {
                        webContainer.showErrorFragment()
                    }

                    override fun onComplete() {
                        webContainer.showErrorFragment()
                    }
                })
    }

}

/*
 * Callbacks a web view client uses to report load results and ask about navigation.
 */
package belnetor.dma.ui.webview.interfaces

import android.net.Uri

interface ICustomWebViewContainer {

    fun onPageLoaded()

    fun onErrorLoadingPage(errorCode: Int)

    fun shouldOverrideUrlLoading(uri: Uri): Boolean

    fun showErrorFragment()

}

/*
 * Shows a web page or a PDF in the main section, choosing the fragment from intent extras read in
 * onCreate; start-up navigation steps are ignored by an empty consumer.
 */
package belnetor.dma.ui

import android.os.Bundle

import com.ixvoza.superconnect.R

import io.reactivex.functions.Consumer

import belnetor.dma.BaseActivity
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.ui.webview.concretes.webview_fragments.Pdf_Webview
import belnetor.dma.ui.webview.concretes.webview_fragments.Redirect_Webview

class WebviewActivity : BaseActivity() {

    private var titleId: Int = 0
    private var url: String? = null
    private var isPdf: Boolean = false
    override fun getNavigationListener(): Consumer<DMANavigationCL.StartUpStep> {
        return Consumer {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_webview)
        super.onCreate(savedInstanceState)
        // With no extras or missing keys, the defaults hold: url stays null, titleId is 0 and
        // isPdf is false, so a Redirect_Webview opens with a null url.
        if (intent.extras != null) {
            with(intent.extras) {
                url = this?.getString("URL")
                titleId = this?.getInt("TITLE_ID") ?: 0
                isPdf = this?.getBoolean("IS_PDF") ?: false
            }
        }

        // Only IS_PDF set to true selects Pdf_Webview; both fragments get the same url and title
        // id.
        when(isPdf) {
            true -> changeMainSection(Pdf_Webview.newInstance(url, titleId))
            else -> changeMainSection(Redirect_Webview.newInstance(url, titleId))
        }
    }


    override fun currentActivityClass(): Class<WebviewActivity> {
        return WebviewActivity::class.java
    }

    override fun currentActivitySmapiName(): String {
        return "Webview activity screen"
    }
}

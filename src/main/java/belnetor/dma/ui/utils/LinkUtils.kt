/*
 * Sends a URL to one of four targets: an in-app secondary fragment (redirect, PDF or speed-test
 * webview), WebviewActivity, a Chrome custom tab, or an external ACTION_VIEW intent.
 * AppConfigurator.hasWebViewForUrlInAppFeature decides between the in-app fragments and the tab or
 * external viewer. Most entry points return quietly on a null context or URL. openLinkOrPdf and
 * openSpeedTestWebView pass on to openLink, openPdf and openChromeTab.
 */
package belnetor.dma.ui.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.ui.WebviewActivity
import belnetor.dma.ui.webview.concretes.webview_fragments.Pdf_Webview
import belnetor.dma.ui.webview.concretes.webview_fragments.Redirect_Webview
import belnetor.dma.ui.webview.concretes.webview_fragments.SpeedTest_Webview

object LinkUtils {
    @JvmOverloads
    fun openLink(
        context: Context?, url: String?, titleId: Int,
        forceChromeTab: Boolean = false
    ) {
        if (url == null || context == null) {
            return
        }
        if (AppConfigurator.hasWebViewForUrlInAppFeature() && !forceChromeTab) {
            SecondaryFragmentManager.showSecondaryFragment(
                Redirect_Webview::class.java.name,
                Redirect_Webview.getFragmentArguments(url, titleId),
                context
            )
        } else openChromeTab(context, url)
    }

    fun openChromeTab(context: Context?, url: String?) {
        if (url == null || context == null) {
            return
        }
        CustomChromeTabServiceHelper(context, url).launchRequestToUrl()
    }

    /**
     * An empty url does nothing. Any exception from parsing or starting, such as no app handling
     * the URI, is swallowed, so the caller never learns that nothing opened.
     */
    fun openExternalLink(context: Context, url: String) {
        if (url.isNotEmpty()) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: Exception) {
                // No activity can handle the link; ignore
            }
        }
    }

    /**
     * The url is checked only by the receiving activity, not here, so a null url is put into the
     * "URL" extra as it is. resolveActivity guards startActivity, so a WebviewActivity that cannot
     * be resolved means nothing is started instead of an exception.
     */
    fun openLinkInWebviewActivity(context: Context?, url: String?, title: Int) {
        if (context == null) {
            return
        }
        val webviewIntent = Intent(context, WebviewActivity::class.java)
        val args = Bundle()
        args.putString("URL", url)
        args.putInt("TITLE_ID", title)
        webviewIntent.putExtras(args)
        if (webviewIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(webviewIntent)
        }
    }

    fun openLinkOrPdf(
        context: Context?,
        url: String?,
        titleId: Int,
        isPdf: Boolean
    ) {
        if (url == null || context == null) {
            return
        }
        // The PDF path opens the PDF fragment whatever the feature flag says. The link path uses
        // openLink with forceChromeTab false.
        if (isPdf) {
            openPdf(context, url, titleId)
        } else {
            openLink(context, url, titleId)
        }
    }

    fun openLinkOrPdfInWebviewActivity(context: Context?, url: String?, title: Int, isPdf: Boolean) {
        if (context == null) {
            return
        }
        val webviewIntent = Intent(context, WebviewActivity::class.java)
        val args = Bundle()
        args.putString("URL", url)
        args.putInt("TITLE_ID", title)
        // Same as openLinkInWebviewActivity, plus an "IS_PDF" extra for the activity.
        args.putBoolean("IS_PDF", isPdf)
        webviewIntent.putExtras(args)
        if (webviewIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(webviewIntent)
        }
    }

    /**
     * Unlike openLink, this checks no feature flag and always uses the in-app PDF fragment.
     */
    fun openPdf(context: Context?, url: String?, titleId: Int) {
        if (url == null || context == null) {
            return
        }
        SecondaryFragmentManager.showSecondaryFragment(
            Pdf_Webview::class.java.name,
            Pdf_Webview.getFragmentArguments(url, titleId),
            context
        )
    }

    /**
     * Has the same routing as openLink without the force option, but uses the speed-test fragment.
     */
    fun openSpeedTestWebView(context: Context?, url: String?, titleId: Int) {
        if (url == null || context == null) {
            return
        }
        if (AppConfigurator.hasWebViewForUrlInAppFeature()) {
            SecondaryFragmentManager.showSecondaryFragment(
                SpeedTest_Webview::class.java.name,
                SpeedTest_Webview.getFragmentArguments(url, titleId),
                context
            )
        } else openChromeTab(context, url)
    }

    fun openWebGuiInWebview(context: Context?, ip: String?, titleId: Int) {
        if (ip == null || context == null) {
            return
        }
        if (AppConfigurator.hasWebViewForUrlInAppFeature()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P /* Android P */ && ip != "http://192.168.0.1") {
                openExternalLink(context, ip)
            } else {
                SecondaryFragmentManager.showSecondaryFragment(
                    Redirect_Webview::class.java.name,
                    Redirect_Webview.getFragmentArguments(ip, titleId),
                    context
                )
            }
        } else openExternalLink(context, ip)
    }
}

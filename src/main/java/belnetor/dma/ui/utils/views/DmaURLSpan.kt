package belnetor.dma.ui.utils.views

import android.os.Parcel
import android.text.style.URLSpan
import android.view.View

import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.ui.utils.LinkUtils

@Suppress("DEPRECATION")
class DmaURLSpan: URLSpan {
    /**
     * Resource id of the page title passed to LinkUtils; -1 when none is given.
     */
    private var title: Int = -1
    private var shouldLoadPdf: Boolean = false
    private var openInNewActivity: Boolean = false
    /**
     * Set while a click is opening a Chrome tab and cleared once the call returns, so later
     * clicks on the same span open the link again while the in-app web view feature is off.
     */
    private var isChromeTabOngoing: Boolean = false

    /**
     * Defaults to a normal link opened without a new activity.
     */
    constructor(url: String?, title: Int): this(url, title, false, false)
    constructor(url: String?, title: Int, shouldLoadPdf: Boolean, openInNewActivity: Boolean):super(url) {
        this.title = title
        this.shouldLoadPdf = shouldLoadPdf
        this.openInNewActivity = openInNewActivity
    }

    override fun onClick(widget: View) {
        widget.context?.let {
            if(AppConfigurator.hasWebViewForUrlInAppFeature()) {
                if(openInNewActivity) {
                    LinkUtils.openLinkOrPdfInWebviewActivity(it, url, this.title, shouldLoadPdf)
                }
                else {
                    LinkUtils.openLinkOrPdf(it, url, this.title, shouldLoadPdf)
                }
            }
            else if(!isChromeTabOngoing) {
                isChromeTabOngoing = true
                LinkUtils.openChromeTab(it, url)
                isChromeTabOngoing = false
            }
        }
    }

    /**
     * Four ints follow URLSpan's own data, in this order: title, then the three flags as 1 or 0; a
     * reader must use the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(title)
        dest.writeInt(if(shouldLoadPdf) 1 else 0)
        dest.writeInt(if(openInNewActivity) 1 else 0)
        dest.writeInt(if(isChromeTabOngoing) 1 else 0)
    }
}

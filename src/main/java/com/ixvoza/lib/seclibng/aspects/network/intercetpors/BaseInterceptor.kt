/*
 * Shared helpers for network interceptors: one classifies a request as an image or static asset
 * from its content type or URL suffix, and one reports a network event. Subclasses supply TAG,
 * which labels the verbose log of the Moshi-serialized description before it is sent as a
 * ChannelEvent.NetworkEvent.
 */
package com.ixvoza.lib.seclibng.aspects.network.intercetpors

import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.models.NetworkEventDescription
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.ChannelEvent
import com.ixvoza.lib.seclibng.utils.moshi

internal abstract class BaseInterceptor {

    fun isDownloadingAnImage(contentType: String?, url: String): Boolean {
        var url = url
        // Only one trailing slash is dropped, so "a.png/" still matches ".png".
        if (url.endsWith("/"))
            url = url.substring(0, url.length - 1)
        // Because && binds tighter than ||, any listed suffix gives true whatever the content
        // type; for example, "text/html" with a URL ending ".css" returns true.
        val isDownloadingImage = contentType != null && !contentType.isEmpty() && contentType.startsWith("image") || url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".js") || url.endsWith(".css") || url.endsWith(".jpeg") || url.endsWith(
            ".gif"
        )

        return isDownloadingImage
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun logNetworkEvent(eventDescription: NetworkEventDescription) {
        ComponentsProvider.instance.logVerbose(TAG, moshi().adapter<NetworkEventDescription>().toJson(eventDescription))
        ComponentsProvider.instance.sendEvent(ChannelEvent.NetworkEvent(eventDescription))
    }

    abstract val TAG: String
}

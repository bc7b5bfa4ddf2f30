/*
 * Supplies shared helpers to aspect classes: status checks that gate recording on SecLib being set
 * up, a test for static-asset requests, and forwarders that wrap events in ChannelEvent types and
 * pass them and log calls to ComponentsProvider.
 */
package com.ixvoza.lib.seclibng.aspects

import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.NetworkEventDescription
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.ChannelEvent

abstract class BaseAspect {

    /**
     * Read on each use: woven code may construct the aspect before SecLib is set up.
     */
    private val provider: ComponentsProvider get() = ComponentsProvider.instance

    /**
     * Checks only the content-type prefix and the URL suffix, case-sensitively; e.g. "a/app.js" is
     * true with a null type, while "a/logo.png?v=1" is false.
     */
    fun isDownloadingAnImage(contentType: String?, url: String) =
        ((contentType != null && contentType.isNotEmpty() && contentType.startsWith("image")
            || url.endsWith(".jpg")
            || url.endsWith(".png")
            || url.endsWith(".js")
            || url.endsWith(".css")
            || url.endsWith(".jpeg")
            || url.endsWith(".gif")))

    /**
     * Both statuses are false until SecLib is set up, so no advice records anything before then.
     */
    fun getNetworkStatus(): Boolean {
        return ComponentsProvider.isInitialized() && provider.networkMonitoredStatus
    }

    fun getSmapiStatus(): Boolean {
        return ComponentsProvider.isInitialized() && provider.sMAPIStatus
    }

    /**
     * JvmName avoids a clash with getNetworkStatus(), whose JVM signature the default getter would
     * take; smapiStatus below does the same.
     */
    val networkStatus: Boolean @JvmName("networkStatus") get() = getNetworkStatus()

    val smapiStatus: Boolean @JvmName("smapiStatus") get() = getSmapiStatus()

    fun sendNetworkEvent(event: NetworkEventDescription) {
        provider.sendEvent(ChannelEvent.NetworkEvent(event))
    }

    fun sendEvent(event: Event) {
        provider.sendEvent(ChannelEvent.BaseEvent(event))
    }

    fun logException(tag: String, message: String) {
        provider.logException(tag, message)
    }

    fun logVerbose(tag: String, message: String) {
        provider.logVerbose(tag, message)
    }
}

package com.ixvoza.lib.seclibng.aspects.network.intercetpors

import android.os.SystemClock
import com.ixvoza.lib.seclibng.models.NetworkEventDescription
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Records one network event per OkHttp call: method, URL, trace id (the request header named by
 * the trace id key), response code, and the time to the response. Image, script and style
 * downloads are not recorded. A failed call is recorded with its error and rethrown.
 */
internal class OkHTTP3Interceptor : BaseInterceptor(), Interceptor {

    override val TAG = "OkHTTP3Interceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        val event = NetworkEventDescription(
            xTrace = request.header(ComponentsProvider.instance.traceIdKey) ?: "NA",
            httpType = request.method,
            url = url
        )
        event.protocol = request.url.scheme
        val start = SystemClock.elapsedRealtime()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            event.tookMs = SystemClock.elapsedRealtime() - start
            event.error = e.message
            if (!isDownloadingAnImage(null, url)) logNetworkEvent(event)
            throw e
        }
        event.tookMs = SystemClock.elapsedRealtime() - start
        event.responseCode = response.code
        event.responseContentType = response.header("Content-Type")
        // As in the URL aspect: codes from 400 up report their message as the error.
        if (response.code >= 400) {
            event.error = response.message
        } else {
            event.responseMessage = response.message
        }
        if (!isDownloadingAnImage(event.responseContentType, url)) logNetworkEvent(event)
        return response
    }
}

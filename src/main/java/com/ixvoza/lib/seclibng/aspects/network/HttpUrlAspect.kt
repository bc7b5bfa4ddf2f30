/*
 * Records HTTP(S) calls made through java.net URL connections by weaving advice around
 * URL.openConnection, URLConnection.connect, URLConnection.getInputStream and
 * HttpURLConnection.getResponseCode, plus an after-throwing hook. Each request's state lives in
 * NetworkHelper.sharedInstance under a key made from the identity hash of its URL object.
 * openConnection stores the URL and a start time, and connect adds the method and trace header.
 * Each response hook then fills in the response fields and duration, sends the event and passes
 * the key to removeURL. Every advice returns at once unless both networkStatus and smapiStatus are
 * true.
 */
package com.ixvoza.lib.seclibng.aspects.network

import android.os.SystemClock
import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.aspects.BaseAspect
import com.ixvoza.lib.seclibng.models.NetworkEventDescription
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.moshi
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.AfterThrowing
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before
import org.aspectj.lang.annotation.Pointcut
import org.json.JSONException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.Date
import javax.net.ssl.HttpsURLConnection

/**
 * The advice methods share no fields of their own; they only meet through the NetworkHelper entry
 * for a key. The openConnection, connect and response hooks must run in that order for one event
 * to collect the start time, method and response together.
 */
@Aspect
class HttpUrlAspect : BaseAspect() {

    private val LOG_TAG = "NetworkAspect"
    /**
     * Header names whose values, when both are present, give the duration in place of the
     * elapsed-clock difference. Lookups against the collected header map are case-sensitive, so
     * only this exact spelling matches.
     */
    private val SENT_MILLIS = "X-Android-Sent-Millis"
    private val RECEIVED_MILLIS = "X-Android-Received-Millis"

    @After("onOpenConnection()")
    fun afterOpenConnection(joinPoint: JoinPoint) {
        // networkStatus and smapiStatus come from BaseAspect, and recording needs both to be true;
        // the same guard opens every advice in this class.
        if (!networkStatus || !smapiStatus) {
            return
        }
        logVerbose(LOG_TAG, "onOpenConnection")

        val url = joinPoint.target
        // For openConnection the join point target is the URL itself; any other target is ignored
        // without logging.
        if (url is URL) {
            logVerbose(
                LOG_TAG,
                "[Method Name:onOpenConnection] " + joinPoint.sourceLocation + "]" +
                        "[Url afterOpenConnection:" + url + "]"
            )
            // The key is the identity hash, not URL.hashCode, so two equal but distinct URL
            // objects get different entries. Later hooks find this entry only when connection.url
            // returns this same instance.
            val urlLocation = System.identityHashCode(url).toLong()
            NetworkHelper.sharedInstance?.setUrl(urlLocation, url)
            // The elapsedRealtime value stored here is what the response hooks subtract from when
            // the Android timing headers are missing.
            NetworkHelper.sharedInstance?.setRequestStartTime(
                urlLocation,
                SystemClock.elapsedRealtime()
            )
            // A null event means nothing is updated for this URL; setNetworkEvent writes the
            // changed object back under the same key.
            val event = NetworkHelper.sharedInstance?.getNetworkEvent(urlLocation)
            event?.run {
                try {
                    protocol = url.protocol
                    this.url = url.toString()
                    NetworkHelper.sharedInstance?.setNetworkEvent(urlLocation, this)
                } catch (e: JSONException) {
                    logException(LOG_TAG, "Exception in onOpenConnection:" + e)
                }

            }
        }
    }


    /**
     * HttpsURLConnection extends HttpURLConnection, so both branches read the same property.
     * Connections that are not HTTP, such as file or jar connections, report "NA".
     */
    private fun getRequestMethod(httpUrlConnection: URLConnection): String {
        return if (httpUrlConnection is HttpsURLConnection) {
            httpUrlConnection.requestMethod
        } else if (httpUrlConnection is HttpURLConnection) {
            httpUrlConnection.requestMethod
        } else {
            "NA"
        }
    }

    /**
     * A null or non-HTTP connection is treated as HTTP_OK (200), so it is never counted as an
     * error by isErrorResponseCode.
     */
    private fun getResponseCode(connection: URLConnection?): Int {
        if(connection==null) return HttpURLConnection.HTTP_OK;
        return if (connection is HttpsURLConnection) {
            connection.responseCode
        } else if (connection is HttpURLConnection) {
            connection.responseCode
        } else {
            HttpURLConnection.HTTP_OK
        }
    }

    private fun getResponseMessage(connection: URLConnection): String? {
        return if (connection is HttpsURLConnection) {
            connection.responseMessage
        } else if (connection is HttpURLConnection) {
            connection.responseMessage
        } else {
            null
        }
    }

    private fun traceId(connection: URLConnection): String {
        // The header name comes from ComponentsProvider. A missing or empty value becomes "NA", so
        // the event never carries a blank trace.
        val trace = connection.getRequestProperty(ComponentsProvider.getInstance().traceIdKey)
        return if (trace.isNullOrEmpty()) "NA" else trace
    }

    /**
     * Anything outside 100..399 counts as an error. For example, 404 and 500 give true, 200 and
     * 302 give false, and -1, which HttpURLConnection returns for a response that is not valid
     * HTTP, gives true.
     */
    private fun isErrorResponseCode(httpUrlConnection: URLConnection): Boolean {
        val respCode = getResponseCode(httpUrlConnection)
        return respCode < 100 || respCode >= 400
    }

    /**
     * Called from beforeConnect, so it runs while request properties can still be read. It updates
     * an existing event with method and trace but never creates one, so it has no effect when
     * openConnection left no entry.
     */
    private fun updateNetworkEvent(connection: URLConnection) {
        val url = connection.url
        val urlLocation = System.identityHashCode(url).toLong()
        NetworkHelper.sharedInstance?.setUrl(urlLocation, url)
        val event = NetworkHelper.sharedInstance?.getNetworkEvent(urlLocation)
        event?.run {
            try {
                protocol = url.protocol
                this.url = url.toString()
                httpType = getRequestMethod(connection)
                xTrace = traceId(connection)
                NetworkHelper.sharedInstance?.setNetworkEvent(urlLocation, this)
            } catch (e: JSONException) {
                logException(LOG_TAG, "Exception in onConnect:" + e)
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    @After("onGetInputStream()")
    fun afterGetInputStream(joinPoint: JoinPoint) {
        if (!networkStatus || !smapiStatus) {
            return
        }
        logVerbose(LOG_TAG, "onGetInputStream")
        val connection = joinPoint.target
        if (connection is URLConnection) {
            // When isDownloadingAnImage reports true for the content type and URL, nothing is
            // recorded for this response.
            if (isDownloadingAnImage(connection.contentType, connection.url.toString())) return
            if (connection.url == null) return
            val url = connection.url
            logVerbose(
                LOG_TAG,
                "[Method Name:onGetInputStream] " + joinPoint.sourceLocation + "]" +
                        "[Url onGetInputStream:" + url + "]"
            )
            val urlLocation = System.identityHashCode(url).toLong()
            val event = NetworkHelper.sharedInstance?.getNetworkEvent(urlLocation)
            event?.run {
                var headerFields: MutableSet<String?>? = null
                try {
                    // Reading headerFields can throw once the connection has failed; the catch
                    // leaves headerFields null, so the map below stays empty and timing falls back
                    // to the stored start time.
                    connection.headerFields?.run {
                        headerFields = keys
                    }
                } catch (e: Exception) {
                    logException(
                        LOG_TAG,
                        "Exception in onResponseAccess while fetching the getHeaderFields: $e"
                    )
                }
                val headerMap: MutableMap<String, String> = mutableMapOf()
                if (!headerFields.isNullOrEmpty()) {
                    for (key in headerFields!!) {
                        // HttpURLConnection lists the status line under a null key; that key and
                        // empty keys are skipped. getHeaderField returns a single value per name,
                        // so repeated headers keep one value.
                        if (key != null && key.isNotEmpty()) {
                            val headerValue = connection.getHeaderField(key)
                            headerMap[key] = headerValue
                        }
                    }
                }
                this.url = url.toString()
                protocol = url.protocol
                run {
                    responseContentType = connection.contentType
                    responseCode = getResponseCode(connection)

                    // The response message goes to error for an error code and to responseMessage
                    // otherwise, so only one of the two is set per call.
                    if (isErrorResponseCode(connection)) {
                        error = getResponseMessage(connection)
                    } else {
                        responseMessage = getResponseMessage(connection)
                    }
                }


                /* To check if the fields X-Android-Sent-Millis and X-Android-Received-Millis are present in the header or not */
                try {
                    if (headerMap.containsKey(SENT_MILLIS) && headerMap.containsKey(RECEIVED_MILLIS)) {
                        // A non-numeric header value makes toLong throw; the catch below logs it
                        // and leaves tookMs unchanged.
                        val sentMillis: Long = headerMap[SENT_MILLIS]?.toLong() ?: 0
                        val receivedMillis: Long = headerMap[RECEIVED_MILLIS]?.toLong() ?: 0
                        logVerbose(LOG_TAG, "$SENT_MILLIS:$sentMillis")
                        logVerbose(LOG_TAG, "$RECEIVED_MILLIS:$receivedMillis")

                        // Example: X-Android-Sent-Millis 1000 and X-Android-Received-Millis 1250
                        // give tookMs 250.
                        val diffInMillis = receivedMillis - sentMillis
                        logVerbose(LOG_TAG, "diffInMillis:$diffInMillis")
                        tookMs = diffInMillis
                    } else {
                        val requestStartTime =
                            NetworkHelper.sharedInstance?.getRequestStartTime(urlLocation)
                        if (requestStartTime != null) {
                            val responseTime = SystemClock.elapsedRealtime()
                            val requestTime =
                                NetworkHelper.sharedInstance?.getRequestStartTime(urlLocation)
                                    ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Long")
                            // Example: a start time of 5000 from openConnection and an
                            // elapsedRealtime of 5320 now give tookMs 320.
                            val diffInMills = responseTime - requestTime
                            logVerbose(LOG_TAG, "ResponseTime:" + responseTime)
                            logVerbose(
                                LOG_TAG,
                                "RequestTime" + NetworkHelper.sharedInstance?.getRequestStartTime(
                                    urlLocation
                                )
                            )

                            logVerbose(LOG_TAG, "diffInMills:$diffInMills")
                            tookMs = diffInMills
                        }
                    }
                } catch (e: Exception) {
                    logException(LOG_TAG, "Error in diffInMillis calculation:$e")
                }
                // The event is sent before the key is given to removeURL, so the sent object holds
                // every field set above.
                sendNetworkEvent(this)
                // Serializes the event with the Moshi adapter purely for the verbose log; the sent
                // event is not affected.
                logVerbose("NetworkEvent", moshi().adapter<NetworkEventDescription>().toJson(this))
                NetworkHelper.sharedInstance?.removeURL(urlLocation)

            }
        }
    }

    /**
     * Performs the same work as afterGetInputStream, but triggered by getResponseCode. Here
     * responseCode is assigned after the message, while afterGetInputStream assigns it before.
     */
    @After("onResponseAccess()")
    fun afterResponseAccess(joinPoint: JoinPoint) {
        if (!networkStatus || !smapiStatus) {
            return
        }
        logVerbose(LOG_TAG, "onResponseAccess")
        val connection = joinPoint.target
        if (connection is URLConnection) {
            if (isDownloadingAnImage(connection.contentType, connection.url.toString())) return
            if (connection.url == null) return
            val url = connection.url
            logVerbose(
                LOG_TAG,
                "[Method Name:onResponseAccess] " + joinPoint.sourceLocation + "]" +
                        "[Url onResponseAccess:" + url + "]"
            )
            val urlLocation = System.identityHashCode(url).toLong()
            val event = NetworkHelper.sharedInstance?.getNetworkEvent(urlLocation)
            event?.run {
                var headerFields: MutableSet<String?>? = null
                try {
                    // This header read is wrapped in its own catch for the same reason as in
                    // afterGetInputStream: a failure leaves the header map empty instead of
                    // aborting the advice.
                    connection.headerFields?.run {
                        headerFields = keys
                        logVerbose("event", "event$headerFields")

                    }
                } catch (e: Exception) {
                    logException(
                        LOG_TAG,
                        "Exception in onResponseAccess while fetching the getHeaderFields: $e"
                    )
                }
                val headerMap: MutableMap<String, String> = mutableMapOf()
                if (!headerFields.isNullOrEmpty()) {
                    for (key in headerFields!!) {
                        if (key != null && key.isNotEmpty()) {
                            val headerValue = connection.getHeaderField(key)
                            headerMap[key] = headerValue
                        }
                    }
                }
                logVerbose("keys", "keys$headerFields")
                this.url = url.toString()
                protocol = url.protocol
                run {
                    responseContentType = connection.contentType
                    if (isErrorResponseCode(connection)) {
                        error = getResponseMessage(connection)
                    } else {
                        responseMessage = getResponseMessage(connection)
                    }
                    responseCode = getResponseCode(connection)
                }

                /* To check if the fields X-Android-Sent-Millis and X-Android-Received-Millis are present in the header or not */
                try {
                    // Duration comes from the two Android headers when both are present, otherwise
                    // from the start time stored by afterOpenConnection; values out of
                    // NetworkHelper are used unchanged.
                    if (headerMap.containsKey(SENT_MILLIS) && headerMap.containsKey(RECEIVED_MILLIS)) {
                        val sentMillis: Long = headerMap[SENT_MILLIS]?.toLong() ?: 0
                        val receivedMillis: Long = headerMap[RECEIVED_MILLIS]?.toLong() ?: 0
                        logVerbose(LOG_TAG, "$SENT_MILLIS:$sentMillis")
                        logVerbose(LOG_TAG, "$RECEIVED_MILLIS:$receivedMillis")

                        val diffInMillis = receivedMillis - sentMillis
                        logVerbose(LOG_TAG, "diffInMillis:$diffInMillis")
                        tookMs = diffInMillis
                    } else {
                        val requestStartTime =
                            NetworkHelper.sharedInstance?.getRequestStartTime(urlLocation)
                        if (requestStartTime != null) {
                            val responseTime = SystemClock.elapsedRealtime()
                            val requestTime =
                                NetworkHelper.sharedInstance?.getRequestStartTime(urlLocation)
                                    ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Long")
                            val diffInMills = responseTime - requestTime
                            logVerbose(LOG_TAG, "ResponseTime:" + responseTime)
                            logVerbose(
                                LOG_TAG,
                                "RequestTime" + NetworkHelper.sharedInstance?.getRequestStartTime(
                                    urlLocation
                                )
                            )
                            logVerbose(LOG_TAG, "diffInMills:$diffInMills")
                            tookMs = diffInMills
                        }
                    }
                } catch (e: Exception) {
                    logException(LOG_TAG, "Error in diffInMillis calculation:$e")
                }
                // Unlike afterGetInputStream, no JSON log is written here before the key is handed
                // to removeURL.
                sendNetworkEvent(this)
                NetworkHelper.sharedInstance?.removeURL(urlLocation)
            }
        }
    }

    /**
     * Runs before connect executes, which lets updateNetworkEvent read request properties before
     * the connection is established.
     */
    @Before("onConnect()")
    fun beforeConnect(joinPoint: JoinPoint) {
        if (!networkStatus || !smapiStatus) {
            return
        }
        logVerbose(LOG_TAG, "onConnect")
        val connection = joinPoint.target
        if (connection is URLConnection) {
            updateNetworkEvent(connection)
            // The image check comes after updateNetworkEvent, so image requests still get method
            // and trace recorded; the check only skips the log line.
            if (isDownloadingAnImage(connection.contentType, connection.url.toString())) return
            if (connection.url == null) return
            connection.url
            logVerbose(
                LOG_TAG,
                "[Method Name:onConnect] " + joinPoint.sourceLocation + "]" +
                        "[Url onConnect :" + connection.url + "]"
            )
        }
    }

    @After("onGetErrorStream()")
    fun afterGetErrorStream(joinPoint: JoinPoint?) {
        if (!networkStatus || !smapiStatus) {
            return
        }
        logVerbose(LOG_TAG, "onGetErrorStream")
    }

    /**
     * The Exception parameter type narrows the match, so this advice runs only for thrown
     * Exceptions and not for Errors.
     */
    @AfterThrowing(
        pointcut = "execution(* java.net.URL*.*(..)) || execution(* javax.net.ssl.HttpsURLConnection*.*(..))",
        throwing = "throwable"
    )
    fun logAfterThrowingAllMethods(joinPoint: JoinPoint, throwable: Exception) {
        if (!networkStatus || !smapiStatus) {
            return
        }
        logException(LOG_TAG, "onException")
        // For URL methods the target is a URL, not a URLConnection, so only exceptions from
        // connection methods produce an event.
        val connection = joinPoint.target as? URLConnection ?: return
        if (isDownloadingAnImage(connection.contentType, connection.url.toString())) return
        // getRequestProperty throws IllegalStateException once the connection is open, in which
        // case the trace falls back to "NA".
        val trace = try { traceId(connection) } catch (e: IllegalStateException) { "NA" }
        // A fresh event is built here, not taken from NetworkHelper, so it carries none of the
        // start time or fields stored under the URL's key.
        val event = NetworkEventDescription(Date().toString(),trace, url = connection.url.toString())
        event.protocol = connection.url.protocol
        logVerbose(
                LOG_TAG,
                "[Method Name:onException] " + joinPoint.sourceLocation + "]" +
                        "[Url Error:" + connection.url + "]"
        )

        event.responseContentType = connection.contentType
        event.httpType = getRequestMethod(connection)
        var code = 0
        try {
            // Reading the response code can itself throw; that case is treated like a missing
            // code.
            if (connection is HttpsURLConnection) {
                code = connection.responseCode
            } else if (connection is HttpURLConnection) {
                code = connection.responseCode
            }
            // A positive code means a response arrived, so no error event is sent from here. A
            // code of 0 or -1, or a failure reading it, falls through to report the throwable's
            // message.
            if (code > 0) {
                return
            }
        } catch (e: Exception) {
            // No response code available; the exception is reported below
        }
        event.error = throwable.message
        sendNetworkEvent(event)
    }

    /**
     * Matches connect on URLConnection and drives beforeConnect.
     */
    @Pointcut("execution(* java.net.URLConnection.connect(..))")
    fun onConnect() {
    }

    /**
     * Matches getInputStream and drives afterGetInputStream, which sends the event for a
     * successful body read.
     */
    @Pointcut("execution(* java.net.URLConnection.getInputStream(..))")
    fun onGetInputStream() {
    }

    /**
     * This matches getErrorStream. The advice bound to it only logs.
     */
    @Pointcut("execution(* java.net.URL.getErrorStream(..))")
    fun onGetErrorStream() {
    }

    /**
     * The trailing wildcard matches every URL method whose name starts with openConnection,
     * including the overload that takes a Proxy.
     */
    @Pointcut("execution(* java.net.URL.openConnection*(..))")
    fun onOpenConnection() {
    }

    /**
     * Matches getResponseCode on HttpURLConnection and drives afterResponseAccess.
     */
    @Pointcut("execution(* java.net.HttpURLConnection.getResponseCode(..))")
    fun onResponseAccess() {
    }
}

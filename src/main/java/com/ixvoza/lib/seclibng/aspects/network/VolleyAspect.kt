/*
 * Traces Volley requests by remembering the latest parsed response or error and logging a one-line
 * summary when a request finishes. Parse advice stores the NetworkResponse and clears the error.
 * Listener advice stores a VolleyError and clears the response, or, for a success callback, clears
 * only the error. Advice on the volleyRequestQueue pointcut registers a RequestEventListener on a
 * RequestQueue target, and on REQUEST_FINISHED calls logEvent, which formats the method, status
 * and trace id. The two fields belong to the aspect instance, so a summary reflects whichever
 * callback ran last before the finish event.
 */
package com.ixvoza.lib.seclibng.aspects.network

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.ixvoza.lib.seclibng.aspects.BaseAspect
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import java.util.Date
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before
import org.aspectj.lang.annotation.Pointcut

@Aspect
class VolleyAspect : BaseAspect() {
    companion object {
        private const val LOG_TAG = "VolleyAspect"
    }

    /**
     * After any setting branch, at most one of these two fields holds a value, because each setter
     * nulls the other.
     */
    private var volleyError: VolleyError? = null
    private var networkResponse: NetworkResponse? = null

    /**
     * In AspectJ && binds tighter than ||, so this matches calls to Request methods that are not
     * VolleyError methods, or VolleyError constructions made inside Request code.
     */
    @Pointcut(
        "call(* com.android.volley.Request.*(..)) && "
                + "!call(* com.android.volley.VolleyError.*(..))"
                + "||"
                + "call( com.android.volley.VolleyError.new(..)) && "
                + "within(com.android.volley.Request) "
    )
    fun volleyRequestQueue() {
    }

    @org.aspectj.lang.annotation.After("volleyRequestQueue()")
    fun afterVolleyRequestQueue(joinPoint: JoinPoint) {
        try {
            if (getSmapiStatus() && getNetworkStatus()) {
                val target = joinPoint.getTarget()
                if (target is com.android.volley.RequestQueue) {
                    // The listener reads the two fields when the event fires, not when it is
                    // registered.
                    target.addRequestEventListener(object : RequestQueue.RequestEventListener {
                        override fun onRequestEvent(request: Request<*>?, event: Int) {
                            if (request != null) {
                                // Other queue events are ignored, and a finished request with
                                // neither field set is not logged.
                                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                                    if (volleyError != null) {
                                        logEvent(request)
                                    } else if (networkResponse != null) {
                                        logEvent(request)
                                    }
                                }
                            }
                        }
                    })
                }
            }
        } catch (exception: Exception) {
            logException(LOG_TAG,"Exception in afterVolleyRequestQueue: ${exception.message}")
        }
    }

    // Logs the outcome of a finished request from the last seen response or error
    private fun logEvent(request: Request<*>) {
        try {
            val method = getRequestMethod(request.method)
            val response = networkResponse
            // A held response with status 204 gives "204 No Content"; a 404 gets null from
            // getStatusMessage and prints "404 NA". Without a response, the text comes from
            // getVolleyError, or NA when that yields null.
            val result = if (response != null) {
                "${response.statusCode} ${getStatusMessage(response.statusCode) ?: "NA"}"
            } else {
                volleyError?.getVolleyError() ?: "NA"
            }
            // Volley declares that request.headers can throw AuthFailureError; the catch below
            // handles it.
            logVerbose(LOG_TAG, "$method $result traceId=${request.headers.traceId()}")
        } catch (exception: Exception) {
            // The inner catch keeps a failure in logException itself from escaping into Volley's
            // event dispatch.
            try {
                logException(LOG_TAG, "Exception in logEvent at ${Date()}: ${exception.message}")
            } catch (e: Exception) {
            }
        }
    }

    /**
     * One advice serves both success and error listener callbacks.
     */
    @Before("call(void com.android.volley.Response.Listener+.onResponse(Object)) ||call(void com.android.volley.Response.ErrorListener+.onErrorResponse(com.android.volley.VolleyError))")
    fun logOnErrorResponse(joinPoint: JoinPoint) {
        if (getNetworkStatus() && getSmapiStatus()) {
            try {
                logException(LOG_TAG,"onErrorResponse:")
                // Cleared first, so a success callback, whose argument is not a VolleyError, drops
                // any stale error but keeps the stored response.
                volleyError = null
                val parameters = joinPoint.args
                if(parameters!=null) {
                    if (parameters.isNotEmpty()) {
                        if (parameters[0] is VolleyError) {
                            volleyError = parameters[0] as VolleyError
                            networkResponse = null
                        }
                    }
                }
            } catch (exception: Exception) {
                logException(LOG_TAG,"Exception in onErrorResponse: ${exception.message}")
            }
        }
    }

    @Before("call(* com.android.volley.Request+.parseNetworkResponse(com.android.volley.NetworkResponse)) ")
    fun logParseNetworkResponse(joinPoint: JoinPoint) {
        if (getNetworkStatus() && getSmapiStatus()) {
            try {
                logVerbose(LOG_TAG,"parseNetworkResponse:")
                // Cleared before the type check, so a call without a NetworkResponse argument
                // leaves no earlier response behind.
                networkResponse = null
                val parameters = joinPoint.args
                if (parameters != null && parameters.isNotEmpty()) {
                    if (parameters[0] is NetworkResponse) {
                        networkResponse = parameters[0] as NetworkResponse
                        volleyError = null
                    }
                }
            } catch (exception: Exception) {
            }
        }
    }

    /**
     * Any value other than these eight constants yields NA.
     */
    private fun getRequestMethod(value: Int): String {
        return when (value) {
            Request.Method.GET -> "GET"
            Request.Method.POST -> "POST"
            Request.Method.PUT -> "PUT"
            Request.Method.DELETE -> "DELETE"
            Request.Method.HEAD -> "HEAD"
            Request.Method.OPTIONS -> "OPTIONS"
            Request.Method.TRACE -> "TRACE"
            Request.Method.PATCH -> "PATCH"
            else -> "NA"
        }
    }

    private fun VolleyError.getVolleyError(): String? {
        //TODO find a satisfactory solution
        return null
    }


    // Maps a successful HTTP status code to its reason phrase
    private fun getStatusMessage(statusCode: Int): String? {
        // Only these 2xx codes have a phrase; any other code returns null, and the caller prints
        // NA instead.
        return when (statusCode) {
            200 -> "OK"
            201 -> "Created"
            202 -> "Accepted"
            203 -> "Non-Authoritative Information"
            204 -> "No Content"
            205 -> "Reset Content"
            206 -> "Partial Content"
            207 -> "Multi-Status"
            208 -> "Already Reported"
            226 -> "IM Used"
            else -> null
        }
    }

}

/**
 * Looks up the header stored under ComponentsProvider's trace-id key, giving NA when the map has
 * no entry for it.
 */
private fun Map<String, String>.traceId(): String {
    return get(ComponentsProvider.instance.traceIdKey).let { it } ?: "NA"
}

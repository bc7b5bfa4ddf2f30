/*
 * Contract for the core that SecLib calls go to. It records custom events, timers, network
 * requests, components and exceptions. It reads and writes the user id, the trace id key and the
 * stored switches. getEvents hands back stored events as a Flow, and appendSession returns a URL
 * or null.
 */
package com.ixvoza.lib.seclibng.interfaces

import android.app.Activity
import androidx.fragment.app.Fragment
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.models.Event
import java.net.URL
import kotlinx.coroutines.flow.Flow

/**
 * Everything SecLib forwards: events, timers, network events, crashes, and the stored switches.
 */
interface CoreManager {
    fun getUserId(): String
    fun setUserId(userId: String?): String?
    fun getInstallId()
    fun getSMAPIStatus(): Boolean
    fun setSMAPIStatus(status: Boolean)
    fun getNetworkMonitoredStatus(): Boolean
    fun setNetworkMonitoredStatus(status: Boolean)
    fun setCrashReportingStatus(enabled: Boolean)
    fun getTraceIdKey(): String
    fun setTraceIdKey(traceIdKey: String)
    fun setActivityName(activity: Class<out Activity>, name: String)
    fun setFragmentName(fragment: Class<out Fragment>, name: String)
    /**
     * Start and end times come from the caller, and the same id parameter is passed to both
     * startTimer and stopTimer.
     */
    fun startTimer(eventElement: String, id: Int, startTime: Long)
    fun stopTimer(id: Int, endTime: Long)
    fun startNetworkEvent(id: Int, url: String, httpType: String, requestHeaders: Map<String, String>)
    fun logNetworkEvent(id: Int, statusCode: Int, responseContentType: String?, responseMessage: String?, error: String?)
    /**
     * pageName and subPageName may be null here, but Event.CustomEvent takes non-null names and
     * sets hasActivityDetails only when one of them differs from "NA".
     */
    fun logEvent(
        eventType: EventType,
        eventElement: String,
        eventDescription: String,
        pageName: String?,
        subPageName: String?,
        customFields: Map<String, Any?>?
    )
    fun logComponents(components: Map<String, String>): Boolean
    fun logException(throwable: Throwable)
    fun logException(thread: Thread, throwable: Throwable, isCrash: Boolean)
    fun logException(tag: String, message: String)
    fun logVerbose(tag: String, message: String)
    fun getEvents(): Flow<List<Event>>
    fun appendSession(url: URL): URL?
}

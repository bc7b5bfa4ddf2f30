/*
 * Exposes the library's public API as a thin facade: the companion object guards one-time setup
 * through ComponentsProvider and hands out the instance it holds, and each instance method ends in
 * a call to the CoreManager passed to the constructor. Setup must come first, since getInstance
 * throws until the provider reports it is initialized. Both custom event overloads funnel into the
 * internal logEvent with EventType.UI_CUSTOM, so callers cannot pick another event type through
 * this class.
 */
package com.ixvoza.lib.seclibng

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.interfaces.CoreManager
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import java.net.URL
import kotlinx.coroutines.flow.Flow

class SecLib(private val coreManager: CoreManager) {

    companion object {
        @JvmStatic
        fun getInstance(): SecLib {
            // Throws IllegalStateException before initialization rather than returning null; after
            // it, every call returns the same secLib held by ComponentsProvider.instance.
            if (!ComponentsProvider.isInitialized()) {
                throw IllegalStateException("SecLib is not initialized. Make sure to call SecLib.setup(Application) first or enable SecLibProvider for automatic initialization.")
            }
            return ComponentsProvider.instance.secLib
        }


        @JvmStatic
        fun setup(application: Application, environment: Environment) {
            // Initialization may happen only once: a second call, or one after the provider
            // already initialized itself, throws before initializeProvider runs.
            if (ComponentsProvider.isInitialized()) {
                throw IllegalStateException("SecLib is already initialized. You must disable SecLibProvider before calling setup function")
            }
            ComponentsProvider.initializeProvider(application, environment)
        }
    }

    /**
     * JvmOverloads adds a Java overload without currentEpoch, which then defaults to
     * System.currentTimeMillis() at call time; the id pairs this call with stopTimer, e.g.
     * startTimer("load", 7) then stopTimer(7).
     */
    @JvmOverloads
    fun startTimer(eventElement: String, id: Int, currentEpoch: Long = System.currentTimeMillis()) {
        coreManager.startTimer(eventElement, id, currentEpoch)
    }

    @JvmOverloads
    fun stopTimer(id: Int, currentEpoch: Long = System.currentTimeMillis()) {
        coreManager.stopTimer(id, currentEpoch)
    }

    fun startNetworkEvent(id: Int, url: String, httpType: String, requestHeaders: Map<String, String>) {
        coreManager.startNetworkEvent(id, url, httpType, requestHeaders)
    }

    internal fun logEvent(eventType: EventType, eventElement: String, eventDescription: String, pageName: String?, subPageName: String?, customFields: Map<String, Any>?) {
        coreManager.logEvent(eventType, eventElement, eventDescription, pageName, subPageName, customFields)
    }

    /**
     * Passes null page and subpage names; e.g. logCustomEvent("btn", "tap") logs a UI_CUSTOM event
     * with no page and null customFields. Without JvmOverloads, Java callers must supply
     * customFields.
     */
    fun logCustomEvent(eventElement: String, eventDescription: String, customFields: Map<String, Any>? = null) {
        logCustomEvent(eventElement, eventDescription, null, null, customFields)
    }

    fun logCustomEvent(eventElement: String, eventDescription: String, pageName: String?, subPageName: String?, customFields: Map<String, Any>?) {
        logEvent(EventType.UI_CUSTOM, eventElement, eventDescription, pageName, subPageName, customFields)
    }

    fun logException(throwable: Throwable) {
        coreManager.logException(throwable)
    }

    fun appendSession(url: URL): URL? {
        return coreManager.appendSession(url)
    }

    fun setActivityName(activity: Class<out Activity>, name: String) {
        coreManager.setActivityName(activity, name)
    }

    fun setFragmentName(fragment: Class<out Fragment>, name: String) {
        coreManager.setFragmentName(fragment, name)
    }

    /**
     * Without JvmOverloads, the default nulls apply only to Kotlin callers; Java must pass all
     * five arguments.
     */
    fun logNetworkEvent(id: Int, statusCode: Int, responseContentType: String? = null, responseMessage: String? = null, error: String? = null) {
        coreManager.logNetworkEvent(id, statusCode, responseContentType, responseMessage, error)
    }

    fun getEvents(): Flow<List<Event>> {
        return coreManager.getEvents()
    }

    fun logComponents(components: Map<String, String>): Boolean {
        return coreManager.logComponents(components)
    }

    fun setUserId(userId: String?): String? {
        return coreManager.setUserId(userId)
    }

    fun setNetworkMonitoredStatus(status: Boolean) {
        coreManager.setNetworkMonitoredStatus(status)
    }

    fun getNetworkMonitoredStatus(): Boolean {
        return coreManager.getNetworkMonitoredStatus()
    }

    fun setSMAPIStatus(status: Boolean) {
        coreManager.setSMAPIStatus(status)
    }

    fun getSMAPIStatus(): Boolean {
        return coreManager.getSMAPIStatus()
    }

    fun setCrashReportingStatus(status: Boolean) {
        coreManager.setCrashReportingStatus(status)
    }

    fun setTraceIdKey(traceIdKey: String) {
        coreManager.setTraceIdKey(traceIdKey)
    }
}

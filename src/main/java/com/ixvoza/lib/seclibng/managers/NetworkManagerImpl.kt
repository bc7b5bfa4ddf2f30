/*
 * Wraps each ApiServices call in a cold Flow that emits one result and logs, then rethrows,
 * exceptions. getHomeDoc stores the crash, event and settings URLs from the home document in this
 * instance, and the other calls read them, so it must complete first.
 */
package com.ixvoza.lib.seclibng.managers

import com.ixvoza.lib.seclibng.interfaces.NetworkManager
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.HomeDoc
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel
import com.ixvoza.lib.seclibng.network.ApiServices
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class NetworkManagerImpl(private val apiServices: ApiServices) :
    NetworkManager {
    // Runs the request against the given URL, logging and rethrowing any failure
    private fun <T> api(url: String? = "", operation: suspend (url: String) -> T): Flow<T> {
        // The URL is captured when api is called, not when the flow is collected, so a flow built
        // before getHomeDoc finishes keeps a null URL.
        var requestUrl = url
        return flow {
            // A null URL throws here, outside the try, so that failure is not logged.
            requestUrl = Objects.requireNonNull(requestUrl, "URL is Null")
            try {
                emit(operation(requestUrl!!))
            } catch (e: Exception) {
                ComponentsProvider.getInstance()
                    .logException("Exception", e.localizedMessage)
                throw e
            }
        }
    }

    override fun getSettings(): Flow<Settings> {
        return api(settingsUrl) { url ->
            apiServices.getSettings(url)
        }
    }

    override fun flush(events: List<Event>, headers: Map<String, String>): Flow<Unit> {
        return api(submitEventsUrl) { url ->
            apiServices.flush(events, headers, url)
        }
    }

    override fun getHomeDoc(): Flow<HomeDoc> {
        // Uses the default empty URL, which passes the null check and is ignored by the operation.
        return api { _ ->
            val homeDoc = apiServices.getHomeDoc()
            submitCrashUrl = homeDoc.submitCrashUrl
            submitEventsUrl = homeDoc.submitEventUrl
            settingsUrl = homeDoc.settingsUrl
            homeDoc
        }
    }

    override fun submitCrash(crashModel: CrashModel): Flow<Int> {
        // Emits the response's HTTP status code rather than a body.
        return api(submitCrashUrl) { url ->
            apiServices.submitCrash(crashModel, url).code()
        }
    }

    private var submitCrashUrl: String? = null
    private var submitEventsUrl: String? = null
    private var settingsUrl: String? = null
}

/*
 * Keeps per-request network tracking state keyed by a Long identity, shared through one lazily
 * created instance. setUrl must come first: it registers the URL and seeds an event description
 * (wall-clock date string plus URL text) and a start time from the monotonic elapsed-realtime
 * clock. The event and start-time accessors act only while that URL entry exists; otherwise
 * getters return null and setters do nothing. removeURL drops all three entries together.
 */
package com.ixvoza.lib.seclibng.aspects.network

import android.os.SystemClock
import com.ixvoza.lib.seclibng.models.NetworkEventDescription
import java.net.URL
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

internal class NetworkHelper {

    /**
     * Presence of a key here is the gate every other accessor checks.
     */
    private val urls = ConcurrentHashMap<Long, URL>()
    private val networkEvent = ConcurrentHashMap<Long, NetworkEventDescription>()
    private val requestStartTime = ConcurrentHashMap<Long, Long>()

    fun getNetworkEvent(identity: Long): NetworkEventDescription? {
        return if (urls.containsKey(identity)) {
            networkEvent[identity]
        } else {
            null
        }
    }

    fun getRequestStartTime(identity: Long): Long? {
        return if (urls.containsKey(identity)) {
            requestStartTime[identity]
        } else {
            null
        }
    }

    fun setNetworkEvent(identity: Long, event: NetworkEventDescription) {
        if (urls.containsKey(identity)) {
            networkEvent[identity] = event
        }
    }

    fun setRequestStartTime(identity: Long, startTime: Long) {
        if (urls.containsKey(identity)) {
            requestStartTime[identity] = startTime
        }
    }

    fun setUrl(identity: Long, url: URL) {
        // A repeat call for an identity that is already registered changes nothing, so the first
        // URL and start time are kept.
        if (!urls.containsKey(identity)) {
            urls[identity] = url
            val dateTime = Date().toString()
            networkEvent[identity] = NetworkEventDescription(
                dateTime = dateTime,
                url = url.toString()
            )
            requestStartTime[identity] = SystemClock.elapsedRealtime()
        }
    }

    fun removeURL(identity: Long) {
        urls.remove(identity)
        networkEvent.remove(identity)
        requestStartTime.remove(identity)
    }

    companion object {

        private var instance: NetworkHelper? = null

        /**
         * Every read takes the companion-object lock, so this getter creates at most one instance
         * even under concurrent first access.
         */
        val sharedInstance: NetworkHelper
            get() {
                synchronized(this) {
                    if (instance == null) {
                        instance = NetworkHelper()
                    }
                    return instance!!
                }
            }
    }
}

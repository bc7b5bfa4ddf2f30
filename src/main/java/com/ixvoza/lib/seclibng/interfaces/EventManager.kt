package com.ixvoza.lib.seclibng.interfaces

import com.ixvoza.lib.seclibng.models.Event
import org.json.JSONArray

interface EventManager {
    /**
     * The headers sent with every flush.
     */
    fun createEventHeaders(): Map<String, String>

    /**
     * True when the event matches one of the blacklist conditions; each condition is an object of
     * event JSON keys and value patterns.
     */
    fun isBlacklisted(event: Event, blacklistConditions: JSONArray?): Boolean

    fun getSubjectId(): String
}

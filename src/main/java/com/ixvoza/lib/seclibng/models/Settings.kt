/*
 * Holds the library's runtime settings as parsed from JSON by SettingsJsonAdapter. Every numeric
 * field falls back to a companion constant when its key is absent. The blacklist arrives as a list
 * of string maps and is also exposed as an org.json JSONArray.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONArray

@JsonClass(generateAdapter = true, generator = "source")
data class Settings constructor(
    @Json(name = "service_start_delay") val serviceStartDelay: Int = DEFAULT_START_SERVICE_DELAY,
    @Json(name = "flush_interval_seconds") val flushIntervalSeconds: Int = DEFAULT_FLUSH_INTERVAL_SECONDS,
    @Json(name = "flush_event_count") val flushEventCount: Int = DEFAULT_FLUSH_EVENT_COUNT,
    @Json(name = "no_events_in_flush") val flushEventChunk: Int = DEFAULT_FLUSH_EVENT_CHUNK,
    @Json(name = "max_events_in_database") val maxEventsInDB: Int = DEFAULT_MAX_NO_EVENTS_IN_DB,
    @Json(name = "max_number_of_events") val maxEventsCount: Int = DEFAULT_MAX_NO_OF_EVENTS,
    @Json(name = "max_number_of_resets") val maxResetsCount: Int = DEFAULT_MAX_RESETS_COUNT,
    @Json(name = "no_user_id_event_age") val maxEventAge: Int = DEFAULT_MAX_EVENT_AGE,
    @Json(name = "blacklist") val blacklistObject: List<Map<String, String>> = listOf(),
    @Json(name = "dynamicPII") val dynamicPII: DynamicPII? = null
) {
    /**
     * Built once from blacklistObject at construction. As a body property rather than a
     * constructor parameter, it is not part of the data class equals or hashCode, and the adapter
     * neither reads nor writes it.
     */
    val blacklist = JSONArray(blacklistObject)

    /**
     * These defaults also apply when the adapter builds Settings through the synthetic defaults
     * constructor for keys missing from the JSON.
     */
    companion object {
        const val DEFAULT_START_SERVICE_DELAY = 30
        const val DEFAULT_FLUSH_INTERVAL_SECONDS = 30 // 30 seconds
        const val DEFAULT_FLUSH_EVENT_COUNT = 10 // flush if there are 10 events
        const val DEFAULT_FLUSH_EVENT_CHUNK = 50
        const val DEFAULT_MAX_NO_OF_EVENTS = 3000
        const val DEFAULT_MAX_NO_EVENTS_IN_DB = 1000
        const val DEFAULT_MAX_EVENT_AGE = 28
        const val DEFAULT_MAX_RESETS_COUNT = 10 // 10 times
    }
}

/*
 * Moshi adapter that turns an Event into a flat map with the hyphenated keys listed below, and
 * back. Moshi then writes or reads that map as a JSON object. toJson and fromJson must use the
 * same key constants, and the nested network object goes through the generated
 * NetworkEventDescription adapter in both directions.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.enums.NetworkType
import com.ixvoza.lib.seclibng.enums.Orientation

/**
 * The JSON form of an Event: one object with hyphenated keys, as sent to the backend and matched
 * against blacklist conditions (e.g. "subpage-name").
 */
class EventAdapter {

    /**
     * Built once per adapter instance; it turns the network description into plain map values and
     * back.
     */
    private val networkAdapter = Moshi.Builder().build().adapter(NetworkEventDescription::class.java)

    /**
     * Every key is put in the map, nullable ones with null. Enums go out by name and time as a
     * Long.
     */
    @ToJson
    fun toJson(event: Event): Map<String, Any?> = mapOf(
        EVENT_TYPE to event.eventType.name,
        ELEMENT_DESCRIPTION to event.elementDescription,
        EVENT_ACTIVATION_CONTEXT to event.eventActivationContext,
        PAGE_NAME to event.pageName,
        SUBPAGE_NAME to event.subpageName,
        TIME to event.time,
        SESSION_ID to event.sessionId,
        USER_ID to event.userId,
        DEVICE_ORIENTATION to event.deviceOrientation.name,
        HAS_ACTIVITY_DETAILS to event.hasActivityDetails,
        NETWORK_TYPE to event.networkType.name,
        NET_BAND to event.netBand,
        CUSTOM_FIELDS to event.customFields,
        NETWORK to event.network?.let { networkAdapter.toJsonValue(it) }
    )

    /**
     * Absent keys keep the Event defaults. JSON numbers arrive as Double.
     */
    @FromJson
    fun fromJson(json: Map<String, @JvmSuppressWildcards Any?>): Event {
        // Starting from a fresh Event means a JSON without "time" gets the moment of parsing as
        // its time. An unknown enum name makes valueOf throw IllegalArgumentException, and a value
        // of the wrong JSON type makes its cast throw ClassCastException.
        val event = Event()
        (json[EVENT_TYPE] as String?)?.let { event.eventType = EventType.valueOf(it) }
        (json[ELEMENT_DESCRIPTION] as String?)?.let { event.elementDescription = it }
        (json[EVENT_ACTIVATION_CONTEXT] as String?)?.let { event.eventActivationContext = it }
        (json[PAGE_NAME] as String?)?.let { event.pageName = it }
        (json[SUBPAGE_NAME] as String?)?.let { event.subpageName = it }
        (json[TIME] as Number?)?.let { event.time = it.toLong() }
        (json[SESSION_ID] as String?)?.let { event.sessionId = it }
        (json[USER_ID] as String?)?.let { event.userId = it }
        (json[DEVICE_ORIENTATION] as String?)?.let { event.deviceOrientation = Orientation.valueOf(it) }
        (json[HAS_ACTIVITY_DETAILS] as Boolean?)?.let { event.hasActivityDetails = it }
        (json[NETWORK_TYPE] as String?)?.let { event.networkType = NetworkType.valueOf(it) }
        (json[NET_BAND] as String?)?.let { event.netBand = it }
        (json[CUSTOM_FIELDS] as Map<*, *>?)?.let { fields ->
            event.customFields = fields.entries.associate { it.key.toString() to it.value.toString() }
        }
        // The nested value is the map Moshi read; it goes back through the generated adapter, and
        // a JSON null key is skipped, so network stays null.
        json[NETWORK]?.let { event.network = networkAdapter.fromJsonValue(it) }
        return event
    }

    /**
     * These names are the wire format and also what blacklist conditions match against, so
     * renaming one changes both.
     */
    private companion object {
        const val EVENT_TYPE = "event-type"
        const val ELEMENT_DESCRIPTION = "element-description"
        const val EVENT_ACTIVATION_CONTEXT = "event-activation-context"
        const val PAGE_NAME = "page-name"
        const val SUBPAGE_NAME = "subpage-name"
        const val TIME = "time"
        const val SESSION_ID = "session-id"
        const val USER_ID = "user-id"
        const val DEVICE_ORIENTATION = "device-orientation"
        const val HAS_ACTIVITY_DETAILS = "has-activity-details"
        const val NETWORK_TYPE = "network-type"
        const val NET_BAND = "net-band"
        const val CUSTOM_FIELDS = "custom-fields"
        const val NETWORK = "network"
    }
}

/*
 * An HTTP request record with two serializers: kotlinx for the stored ProtoBuf form, and Moshi,
 * through the @Json names, for the JSON under an event's "network" key. Each new instance gets a
 * random requestId and the current date text unless values are given. @EncodeDefault writes those
 * two even when they are defaults; without it a decoded copy would get a fresh id and date.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.utils.masked
import java.util.Date
import java.util.UUID
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * One HTTP request and its outcome. A request that got no answer has responseCode 0 and an error.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonClass(generateAdapter = true)
data class NetworkEventDescription(
    @EncodeDefault @Json(name = "request-id") var requestId: String = UUID.randomUUID().toString(),
    @Json(name = "x-trace") var xTrace: String = "NA",
    @EncodeDefault @Json(name = "date-time") var dateTime: String = Date().toString(),
    @Json(name = "http-type") var httpType: String = "NA",
    @Json(name = "url") var url: String = "NA",
    @Json(name = "protocol") var protocol: String? = null,
    @Json(name = "response-content-type") var responseContentType: String? = null,
    @Json(name = "response-code") var responseCode: Int = 0,
    @Json(name = "response-message") var responseMessage: String? = null,
    @Json(name = "error") var error: String? = null,
    @Json(name = "took-ms") var tookMs: Long = 0
) {
    /**
     * Masks the URL and the response texts, if the rule covers NETWORK events.
     */
    fun mask(dynamicPII: DynamicPII) {
        // Only the rule's type list decides; a rule that does not list NETWORK changes nothing
        // here.
        if (EventType.NETWORK !in dynamicPII.type) return
        url = url.masked(dynamicPII)
        // Null response texts stay null; only texts that are present are masked.
        responseMessage = responseMessage?.masked(dynamicPII)
        error = error?.masked(dynamicPII)
    }
}

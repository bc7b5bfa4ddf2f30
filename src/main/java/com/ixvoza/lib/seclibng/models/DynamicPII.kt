/*
 * Holds a masking rule parsed by a generated Moshi adapter: the event types it covers, regex
 * patterns and the replacement text.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixvoza.lib.seclibng.enums.EventType

@JsonClass(generateAdapter = true)
data class DynamicPII(
    @Json(name = "eventType")
    val type: List<EventType>,
    @Json(name = "regexPattern")
    val pattern: List<String>,
    @Json(name = "maskedString")
    val mask: String
) {
    companion object {
        /**
         * The fallback rule covers network events only, and its pattern matches any run of nine or
         * more digits.
         */
        fun default(): DynamicPII = DynamicPII(
            listOf(EventType.NETWORK),
            listOf("\\d{9,}"),
            "MASKEDMSISDN",
        )
    }
}

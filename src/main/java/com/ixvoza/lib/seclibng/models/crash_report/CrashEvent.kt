package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The adapter is CrashEventJsonAdapter in this package; the generator tag keeps Moshi's code
 * generator from writing a second one.
 */
@JsonClass(generateAdapter = true, generator = "source")
data class CrashEvent(
    @Json(name = "id")
    var id: String? = null,
    @Json(name = "is_fatal")
    var isFatal: Boolean = false,
    @Json(name = "timestamp")
    var timestamp: Long = 0L
)

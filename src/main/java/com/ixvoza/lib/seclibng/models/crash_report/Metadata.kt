/*
 * Groups the crash event, device and application sections, each nullable, under snake_case JSON
 * keys.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Metadata(
    @Json(name = "event") var event: CrashEvent? = null,
    @Json(name = "device") var device: Device? = null,
    @Json(name = "application") var application: ApplicationDetails? = null
)

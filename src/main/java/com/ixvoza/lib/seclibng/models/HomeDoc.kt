package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Where the backend takes crash reports and events, and where its settings are.
 */
@JsonClass(generateAdapter = true)
data class HomeDoc(
    @Json(name = "submit_crash_url") val submitCrashUrl: String? = null,
    @Json(name = "submit_event_url") val submitEventUrl: String? = null,
    @Json(name = "settings_url") val settingsUrl: String? = null
)

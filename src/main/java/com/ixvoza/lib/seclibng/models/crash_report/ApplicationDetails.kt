/*
 * Application part of a crash report, written by Moshi with snake_case keys. Every field is
 * nullable, and ActivityManager.addActivityDetails is where the session, current view and
 * orientation are added.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixvoza.lib.seclibng.enums.AppState
import com.ixvoza.lib.seclibng.enums.Orientation

/**
 * Enum fields are written by their constant name, e.g. "FOREGROUND", through Moshi's standard enum
 * handling.
 */
@JsonClass(generateAdapter = true)
data class ApplicationDetails(
    @Json(name = "battery_state") var batteryState: String? = null,
    @Json(name = "carrier") var carrier: String? = null,
    @Json(name = "build_version") var buildVersion: String? = null,
    @Json(name = "bundle_id") var bundleID: String? = null,
    @Json(name = "display_version") var displayVersion: String? = null,
    @Json(name = "name") var name: String? = null,
    @Json(name = "install_id") var installID: String? = null,
    @Json(name = "sdk_version") var SDKVersion: String? = null,
    @Json(name = "user_id") var userID: String? = null,
    @Json(name = "session_id") var sessionID: String? = null,
    @Json(name = "current_view") var currentView: String? = null,
    @Json(name = "app_status") var appStatus: AppState? = null,
    @Json(name = "orientation") var orientation: Orientation? = null
)

package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixvoza.lib.seclibng.enums.Orientation

/**
 * Memory and storage sizes are in bytes.
 */
@JsonClass(generateAdapter = true)
data class Device(
    @Json(name = "model") var model: String? = null,
    @Json(name = "machine") var machine: String? = null,
    @Json(name = "memory_total") var memoryTotal: Long? = null,
    @Json(name = "memory_used") var memoryUsed: Long? = null,
    @Json(name = "cpu") var CPU: String? = null,
    @Json(name = "locale") var locale: String? = null,
    @Json(name = "platform") var platform: String? = null,
    @Json(name = "screen_size") var screenSize: String? = null,
    @Json(name = "os_build_version") var OSBuildVersion: String? = null,
    @Json(name = "os_display_version") var OSDisplayVersion: String? = null,
    @Json(name = "wifi_state") var wifiState: Boolean = false,
    @Json(name = "wifi_ssid") var wifiSSID: String? = null,
    @Json(name = "storage_used") var storageUsed: Long? = null,
    @Json(name = "storage_total") var storageTotal: Long? = null,
    @Json(name = "orientation") var orientation: Orientation? = null
)

/*
 * Holds one thread of a crash report, with every field nullable and no defaults, so its adapter
 * needs no presence mask.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "source")
data class CrashThread(
    @Json(name = "id")
    var id: String?,
    @Json(name = "main")
    var main: Boolean?,
    @Json(name = "crashed")
    val crashed: Boolean?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "stack")
    val stack: List<ThreadStackTrace>?
)

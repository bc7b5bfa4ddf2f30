package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One stack frame; symbolication is its index, 0 for the innermost frame.
 */
@JsonClass(generateAdapter = true)
data class ThreadStackTrace(
    @Json(name = "symbolication") val symbolication: Int,
    @Json(name = "fatal") val fatal: Boolean,
    @Json(name = "method_name") val methodName: String,
    @Json(name = "library_address") val libraryAddress: String,
    @Json(name = "line_number") val lineNumber: Int,
    @Json(name = "file_name") val fileName: String
)

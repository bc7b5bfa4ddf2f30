/*
 * Exception part of a crash report; name defaults to "NA".
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExceptionDetails(
    @Json(name = "name") var name: String = "NA"
)

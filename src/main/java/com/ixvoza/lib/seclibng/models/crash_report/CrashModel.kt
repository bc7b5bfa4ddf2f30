package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property defaults to null, so an empty JSON object yields an all-null model.
 */
@JsonClass(generateAdapter = true, generator = "source")
data class CrashModel(
    @Json(name = "metadata")
    var metadata: Metadata? = null,
    @Json(name = "exception")
    var exception: ExceptionDetails? = null,
    @Json(name = "threads")
    var threads: List<CrashThread>? = null

)

/*
{
  "metadata": { ... },
  "exception": { ... },
  "threads":[
    {
      "id": "...",
      "main": true,
      "crashed": true,
      "name": "main",
      "stack": [ ... ]
    }
  ]
}
 */

/*
 * Holds one blacklist entry, a nullable subpage name read from the JSON key "subpage-name",
 * serializable by both Moshi and kotlinx.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.Json
import kotlinx.serialization.Serializable

@Serializable
data class Blacklist (
	@Json(name = "subpage-name") var subpageName: String?
)

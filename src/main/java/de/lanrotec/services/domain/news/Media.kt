/*
 * Moshi generates the adapter for a media entry; a missing or null absoluteUrlPreview becomes
 * null.
 */
package de.lanrotec.services.domain.news

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Media(
    @Json(name = "absoluteUrlPreview") val absoluteUrlPreview: String?
)

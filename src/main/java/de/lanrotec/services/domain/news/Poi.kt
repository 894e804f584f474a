/*
 * Moshi reads an entry's title, teaser and media; JSON "bodytext" maps to bodyText, and each field
 * may be null.
 */
package de.lanrotec.services.domain.news

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Poi(
    @Json(name = "title") val title: String?,
    @Json(name = "teaser") val teaser: String?,
    @Json(name = "bodytext") val bodyText: String?,
    @Json(name = "media") val media: List<Media>?
)

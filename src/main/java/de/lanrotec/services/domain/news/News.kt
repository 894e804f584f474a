/*
 * Moshi reads the JSON field "result" into headlines, a nullable list of Poi entries.
 */
package de.lanrotec.services.domain.news

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class News(
    @Json(name = "result") val headlines: List<Poi>?
)

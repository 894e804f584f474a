/*
 * Pairs a street name with its id. Both are required string fields handled by a Moshi-generated
 * adapter.
 */
package de.lanrotec.services.domain.waste

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WasteCalendarStreetItem(
        @Json(name = "id") val id: String,
        @Json(name = "street") val street: String
)

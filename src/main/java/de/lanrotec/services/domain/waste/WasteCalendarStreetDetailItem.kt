/*
 * Holds a house number's zip code, district and list of route strings. All four must be present
 * and non-null in the JSON.
 */
package de.lanrotec.services.domain.waste

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WasteCalendarStreetDetailItem(
        @Json(name = "number") val number: String,
        @Json(name = "zip") val zip: String,
        @Json(name = "district") val district: String,
        @Json(name = "routes") val routes: List<String>
)

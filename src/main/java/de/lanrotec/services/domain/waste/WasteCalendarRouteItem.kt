/*
 * Pairs one waste type with its list of date strings. Moshi codegen supplies its adapter.
 */
package de.lanrotec.services.domain.waste

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WasteCalendarRouteItem(
        @Json(name = "type") val type: FESWasteType,
        @Json(name = "dates") val dates: List<String>
)

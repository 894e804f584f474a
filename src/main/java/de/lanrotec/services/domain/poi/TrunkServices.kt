/*
 * Describes, for Moshi, a JSON response whose "result" array holds service points with
 * coordinates, address, texts, an opening status, weekly schedules and special dates. Moshi
 * generates an adapter for each data class, and the @Json names map the JSON keys to the
 * properties. Every property is nullable with no default, so a missing key or a JSON null decodes
 * to null instead of failing.
 */
package de.lanrotec.services.domain.poi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The top-level object; trunkServicePois is null when "result" is absent or null.
 */
@JsonClass(generateAdapter = true)
data class TrunkServices(
    @Json(name = "result")
    val trunkServicePois: List<TrunkServicePoi>?,
) : BasePoi() {
    /**
     * One point entry; the JSON key "trunkservice" is all lowercase, unlike the Kotlin property
     * trunkService.
     */
    @JsonClass(generateAdapter = true)
    data class TrunkServicePoi(
        @Json(name = "name")
        val name: String?,
        @Json(name = "schedules")
        val schedules: List<Schedule>?,
        @Json(name = "specialDates")
        val specialDates: List<SpecialDate>?,
        @Json(name = "detailPid")
        val detailPid: Int?,
        @Json(name = "provider")
        val provider: Int?,
        @Json(name = "latitude")
        val latitude: Double?,
        @Json(name = "longitude")
        val longitude: Double?,
        @Json(name = "status")
        val status: PoiOpeningState?,
        @Json(name = "company")
        val company: String?,
        @Json(name = "street")
        val street: String?,
        @Json(name = "houseNumber")
        val houseNumber: String?,
        @Json(name = "postCode")
        val postCode: String?,
        @Json(name = "openingHours")
        val openingHours: String?,
        @Json(name = "text")
        val text: String?,
        @Json(name = "city")
        val city: String?,
        @Json(name = "teaserText")
        val teaserText: String?,
        @Json(name = "trunkservice")
        val trunkService: Boolean?,
        @Json(name = "uid")
        val uid: Int?,
        @Json(name = "pid")
        val pid: Int?,
    ) : BasePoi()

    /**
     * All open and close values decode as plain Ints exactly as sent, with no conversion applied
     * here.
     */
    @JsonClass(generateAdapter = true)
    data class Schedule(
        @Json(name = "title")
        val title: String?,
        @Json(name = "open0")
        val open0: Int?,
        @Json(name = "close0")
        val close0: Int?,
        @Json(name = "open5")
        val open5: Int?,
        @Json(name = "close5")
        val close5: Int?,
        @Json(name = "openByWeekday")
        val openByWeekday: Int?,
        @Json(name = "closeByWeekday")
        val closeByWeekday: Int?,
        @Json(name = "uid")
        val uid: Int?,
        @Json(name = "pid")
        val pid: Int?,
    )

    /**
     * References locations only by uid, so callers must match these against Location data
     * themselves.
     */
    @JsonClass(generateAdapter = true)
    data class SpecialDate(
        @Json(name = "title")
        val title: String?,
        @Json(name = "open")
        val open: Int?,
        @Json(name = "locations")
        val locations: List<Location>?,
        @Json(name = "close")
        val close: Int?,
        @Json(name = "uid")
        val uid: Int?,
        @Json(name = "pid")
        val pid: Int?,
    )

    @JsonClass(generateAdapter = true)
    data class Location(
        @Json(name = "uid")
        val uid: Int?,
    )

    enum class PoiOpeningState {
        @Json(name = "open")
        OPEN,

        @Json(name = "closed")
        CLOSED,

        @Json(name = "closing")
        CLOSING,
    }
}

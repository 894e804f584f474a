/*
 * Models a response whose "result" array holds toilet locations with place, accessibility, fee and
 * schedule details. Fields are nullable, so a missing or null key yields null instead of failing.
 * The wrapper's sortingDistance and sortingName are read and written by ToiletsJsonAdapter.
 */
package de.lanrotec.services.domain.poi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Toilets(
    @Json(name = "result") val toiletPois: List<ToiletPoi>?
) : BasePoi() {
    /**
     * Every property is nullable, so a sparse entry still parses, but callers must null-check each
     * value they use.
     */
    @JsonClass(generateAdapter = true)
    data class ToiletPoi(

        @Json(name = "name") val name: String?,
        @Json(name = "district") val district: String?,
        @Json(name = "latitude") val latitude: Double?,
        @Json(name = "longitude") val longitude: Double?,
        @Json(name = "handicappedAccessible") val handicappedAccessible: Boolean?,
        @Json(name = "changingTable") val changingTable: Boolean?,
        @Json(name = "euroKey") val euroKey: Boolean?,
        @Json(name = "openingHours") val openingHours: String?,
        @Json(name = "price") val price: String?,
        @Json(name = "cleaningInterval") val cleaningInterval: String?,
        @Json(name = "fesIsProvider") val fesIsProvider: Boolean?,
        @Json(name = "freeOfCharge") val freeOfCharge: Boolean?,
        @Json(name = "uid") val uid: Int?,
        @Json(name = "pid") val pid: Int?
    ) : BasePoi()
}

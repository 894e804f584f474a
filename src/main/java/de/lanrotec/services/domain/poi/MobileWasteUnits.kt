/*
 * Models a JSON response whose "result" array lists mobile waste unit stops, each with location,
 * schedule periods and opening status. Every property is nullable, so a missing key decodes as
 * null instead of failing.
 */
package de.lanrotec.services.domain.poi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileWasteUnits(
        @Json(name = "result")
        val mobileWasteUnitPois: List<MobileWasteUnitPoi>?
) : BasePoi() {

    /**
     * One stop; as a BasePoi it also gets its own random uuid and the mutable sorting fields,
     * which are not constructor parameters.
     */
    @JsonClass(generateAdapter = true)
    data class MobileWasteUnitPoi(
            @Json(name = "district")
            val district: String?,
            @Json(name = "street")
            val street: String?,
            @Json(name = "additionWritten")
            val additionWritten: String?,
            @Json(name = "additionSpoken")
            val additionSpoken: String?,
            @Json(name = "barrierfree")
            val barrierFree: Boolean?,
            @Json(name = "latitude")
            val latitude: Double?,
            @Json(name = "longitude")
            val longitude: Double?,
            @Json(name = "periods")
            val schedules: List<Period>?,
            @Json(name = "isNext")
            val isNext: Boolean?,
            @Json(name = "uid")
            val uid: Int?,
            @Json(name = "pid")
            val pid: Int?,
            @Json(name = "status")
            val status: TrunkServices.PoiOpeningState?
    ) : BasePoi()

    /**
     * One opening slot of a stop, with day and start and end times kept as raw strings, not parsed
     * into time types.
     */
    @JsonClass(generateAdapter = true)
    data class Period(
            @Json(name = "day")
            val day: String?,
            @Json(name = "timeStart")
            val timeStart: String?,
            @Json(name = "timeEnd")
            val timeEnd: String?,
            @Json(name = "uid")
            val uid: Int?,
            @Json(name = "pid")
            val pid: Int?
    )
}

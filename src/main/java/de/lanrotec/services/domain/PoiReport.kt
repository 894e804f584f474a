package de.lanrotec.services.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Meant as the DTO for the server communication.
 * It's use case is to send reports about the POI to the server.
 *
 * Fields are like so:
 * ```xml
 * <POIReport>
 *      <uid>3922</uid>
 *      <messageType>Verschmutzung</messageType>
 *      <message>mit hundekot verschmutzt!</message>
 *  </POIReport>
 * ```
 *
 * @property uid [PoiItem.uid]
 * @property messageType The type of report [PoiReportType]
 * @property message The report message
 */
@JsonClass(generateAdapter = true)
data class PoiReport(
    @Json(name = "uid") val uid: Int,
    @Json(name = "messageType") val messageType: String,
    @Json(name = "message") val message: String
)

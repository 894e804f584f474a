/*
 * Holds one ToilettTipp record as ten non-null properties, with coordinates kept as strings; each
 * Moshi annotation maps a property to the JSON key of the same name.
 */
package de.lanrotec.services.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No property has a default, so JSON that lacks any key or gives null for one cannot be read.
 */
@JsonClass(generateAdapter = true)
data class ToilettTipp(
    @Json(name = "latitude") val latitude: String,
    @Json(name = "longitude") val longitude: String,
    @Json(name = "street") val street: String,
    @Json(name = "houseNumber") val houseNumber: String,
    @Json(name = "changingTable") val changingTable: Boolean,
    @Json(name = "handicappedAccessible") val handicappedAccessible: Boolean,
    @Json(name = "euroKey") val euroKey: Boolean,
    @Json(name = "freeOfCharge") val freeOfCharge: Boolean,
    @Json(name = "notes") val notes: String,
    @Json(name = "emailAddress") val emailAddress: String
)

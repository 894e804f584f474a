/*
 * Wraps the WasteAbcTopic list found under a JSON object's result key.
 */
package de.lanrotec.services.waste_abc.viewmodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Entries(
    @Json(name = "result") val entrys: List<WasteAbcTopic>
)

/*
 * Reads and writes WasteCalendarStreetDetailItem as a JSON object with four required keys.
 * fromJson makes one pass over the object, using the options index to choose which local nullable
 * to fill and skipping unknown keys. After endObject it builds the item and throws if any key was
 * absent. toJson writes the four fields in a fixed order.
 */
package de.lanrotec.services.domain.waste

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WasteCalendarStreetDetailItemJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WasteCalendarStreetDetailItem>() {
  /**
   * The order of these keys gives indexes 0–3, which the when branches in fromJson rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("number", "zip", "district",
      "routes")

  /**
   * This single String adapter is reused for number, zip and district.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "number")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "routes")

  /**
   * 51 is the exact length: 21 characters for the prefix, 29 for "WasteCalendarStreetDetailItem"
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("WasteCalendarStreetDetailItem").append(')')
  }

  override fun fromJson(reader: JsonReader): WasteCalendarStreetDetailItem {
    var number: String? = null
    var zip: String? = null
    var district: String? = null
    var routes: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An explicit null for any key throws immediately. A repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
            "number", reader)
        1 -> zip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zip", "zip",
            reader)
        2 -> district = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("district",
            "district", reader)
        3 -> routes = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routes",
            "routes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key checks run in argument order. If both zip and routes are absent, the error
    // reports zip.
    return WasteCalendarStreetDetailItem(
        number = number ?: throw Util.missingProperty("number", "number", reader),
        zip = zip ?: throw Util.missingProperty("zip", "zip", reader),
        district = district ?: throw Util.missingProperty("district", "district", reader),
        routes = routes ?: throw Util.missingProperty("routes", "routes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WasteCalendarStreetDetailItem?) {
    // A null item is rejected here. Callers that need null output must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    stringAdapter.toJson(writer, value.number)
    writer.name("zip")
    stringAdapter.toJson(writer, value.zip)
    writer.name("district")
    stringAdapter.toJson(writer, value.district)
    writer.name("routes")
    listOfStringAdapter.toJson(writer, value.routes)
    writer.endObject()
  }
}

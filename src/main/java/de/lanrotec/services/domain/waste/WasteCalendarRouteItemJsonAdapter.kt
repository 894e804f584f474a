/*
 * Reads and writes WasteCalendarRouteItem as a JSON object with the keys "type" and "dates".
 * fromJson makes a single pass over the object, fills local nullables and skips unknown keys. It
 * builds the item only after the object closes. The wire format of "type" depends on whichever
 * FESWasteType adapter the given Moshi instance returns.
 */
package de.lanrotec.services.domain.waste

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WasteCalendarRouteItemJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WasteCalendarRouteItem>() {
  /**
   * Option indexes follow this key order, so 0 means "type" and 1 means "dates". They must stay in
   * step with the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "dates")

  private val fESWasteTypeAdapter: JsonAdapter<FESWasteType> =
      moshi.adapter<FESWasteType>(FESWasteType::class.java, emptySet(), "type")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "dates")

  /**
   * 44 is the exact length: 21 characters for "GeneratedJsonAdapter(", 22 for the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("WasteCalendarRouteItem").append(')')
  }

  override fun fromJson(reader: JsonReader): WasteCalendarRouteItem {
    var type: FESWasteType? = null
    var dates: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An explicit JSON null throws at once. If a key repeats, the later value overwrites the
      // earlier one.
      when (reader.selectName(options)) {
        0 -> type = fESWasteTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        1 -> dates = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dates",
            "dates", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared fails here. "type" is checked before "dates", so when both are
    // missing the error names "type".
    return WasteCalendarRouteItem(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        dates = dates ?: throw Util.missingProperty("dates", "dates", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WasteCalendarRouteItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    // Keys are always written as "type" and then "dates", whatever order the input used.
    fESWasteTypeAdapter.toJson(writer, value.type)
    writer.name("dates")
    listOfStringAdapter.toJson(writer, value.dates)
    writer.endObject()
  }
}

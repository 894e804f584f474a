/*
 * Converts TrunkServices.SpecialDate to and from a JSON object with the keys title, open, close,
 * uid and pid and a nested locations array. Scalar fields go through shared nullable string and
 * int adapters. The array is handed to a List<TrunkServices.Location> adapter that Moshi resolves,
 * so each element is parsed by whatever adapter Moshi holds for Location. Unknown keys are
 * skipped, and missing keys become null.
 */
package de.lanrotec.services.domain.poi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TrunkServices_SpecialDateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrunkServices.SpecialDate>() {
  /**
   * Index 2 is locations, which sits between open and close, so the when branches in fromJson
   * follow this order instead of grouping the integers together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "open", "locations",
      "close", "uid", "pid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "open")

  /**
   * The parameterized type is built at runtime because List<Location> cannot be written as a
   * single class literal, and Moshi needs the element type to choose the adapter for each item.
   */
  private val nullableListOfLocationAdapter: JsonAdapter<List<TrunkServices.Location>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TrunkServices.Location::class.java), emptySet(), "locations")

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("TrunkServices.SpecialDate").append(')') }

  public override fun fromJson(reader: JsonReader): TrunkServices.SpecialDate {
    var title: String? = null
    var open: Int? = null
    var locations: List<TrunkServices.Location>? = null
    var close: Int? = null
    var uid: Int? = null
    var pid: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> open = nullableIntAdapter.fromJson(reader)
        2 -> locations = nullableListOfLocationAdapter.fromJson(reader)
        3 -> close = nullableIntAdapter.fromJson(reader)
        4 -> uid = nullableIntAdapter.fromJson(reader)
        5 -> pid = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TrunkServices.SpecialDate(
        title = title,
        open = open,
        locations = locations,
        close = close,
        uid = uid,
        pid = pid
    )
  }

  public override fun toJson(writer: JsonWriter, value: TrunkServices.SpecialDate?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("open")
    nullableIntAdapter.toJson(writer, value.open)
    writer.name("locations")
    // The list is written in place as a nested JSON array between open and close, which matches
    // the order in which fromJson reads it.
    nullableListOfLocationAdapter.toJson(writer, value.locations)
    writer.name("close")
    nullableIntAdapter.toJson(writer, value.close)
    writer.name("uid")
    nullableIntAdapter.toJson(writer, value.uid)
    writer.name("pid")
    nullableIntAdapter.toJson(writer, value.pid)
    writer.endObject()
  }
}

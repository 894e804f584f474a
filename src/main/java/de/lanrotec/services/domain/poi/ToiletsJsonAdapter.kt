/*
 * Converts Toilets to and from JSON objects, delegating the list, int and string values to
 * adapters taken from the Moshi instance. fromJson reads keys in any order into locals, builds
 * Toilets from the list, and then sets the two sorting values on it because they are not
 * constructor parameters. toJson writes all three keys in a fixed order.
 */
package de.lanrotec.services.domain.poi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ToiletsJsonAdapter(moshi: Moshi) : JsonAdapter<Toilets>() {
  /**
   * Positions here match the when branches in fromJson: "result" is 0, "sortingDistance" is 1 and
   * "sortingName" is 2, so reordering this list breaks the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result", "sortingDistance",
      "sortingName")

  private val nullableListOfToiletPoiAdapter:
      JsonAdapter<List<Toilets.ToiletPoi>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Toilets.ToiletPoi::class.java), emptySet(), "toiletPois")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "sortingDistance")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sortingName")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Toilets").append(')') }

  override fun fromJson(reader: JsonReader): Toilets {
    var toiletPois: List<Toilets.ToiletPoi>? = null
    var sortingDistance: Int? = null
    var sortingName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> toiletPois = nullableListOfToiletPoiAdapter.fromJson(reader)
        // An explicit JSON null for either sorting key throws, while an absent key leaves the
        // local null.
        1 -> sortingDistance = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sortingDistance", "sortingDistance", reader)
        2 -> sortingName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sortingName", "sortingName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value lets unknown keys pass without halting the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Toilets(
        toiletPois = toiletPois
    ).apply {
      // A missing key keeps the value Toilets already had after construction; for example,
      // {"result":[]} gives an empty list and the default sorting values.
      this.sortingDistance = sortingDistance ?: this.sortingDistance
      this.sortingName = sortingName ?: this.sortingName
    }
  }

  /**
   * A null Toilets is rejected here; wrapping the adapter with nullSafe() writes null as JSON null
   * instead.
   */
  override fun toJson(writer: JsonWriter, value: Toilets?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableListOfToiletPoiAdapter.toJson(writer, value.toiletPois)
    writer.name("sortingDistance")
    intAdapter.toJson(writer, value.sortingDistance)
    writer.name("sortingName")
    stringAdapter.toJson(writer, value.sortingName)
    writer.endObject()
  }
}

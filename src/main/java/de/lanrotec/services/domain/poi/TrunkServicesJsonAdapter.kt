/*
 * Converts between a JSON object and TrunkServices, reading the key result into trunkServicePois
 * and the keys sortingDistance and sortingName into the properties of the same name. The three
 * child adapters are resolved once from Moshi at construction and are reused by both directions.
 * fromJson collects values into locals, builds the object from the list alone, then sets the two
 * sorting properties only if they were read.
 */
package de.lanrotec.services.domain.poi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TrunkServicesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrunkServices>() {
  /**
   * The position of each name is the index that selectName returns, so the when branches in
   * fromJson must follow this order; index 0 is the key result.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result", "sortingDistance",
      "sortingName")

  private val nullableListOfTrunkServicePoiAdapter: JsonAdapter<List<TrunkServices.TrunkServicePoi>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      TrunkServices.TrunkServicePoi::class.java), emptySet(), "trunkServicePois")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "sortingDistance")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sortingName")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TrunkServices").append(')') }

  public override fun fromJson(reader: JsonReader): TrunkServices {
    var trunkServicePois: List<TrunkServices.TrunkServicePoi>? = null
    var sortingDistance: Int? = null
    var sortingName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> trunkServicePois = nullableListOfTrunkServicePoiAdapter.fromJson(reader)
        // A JSON null here ends parsing with an exception that names the field and the reader
        // path, while a missing key is allowed and leaves the local null.
        1 -> sortingDistance = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("sortingDistance", "sortingDistance", reader)
        2 -> sortingName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("sortingName", "sortingName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing sorting keys keep whatever value the constructor set, so JSON without sortingName
    // leaves that property as constructed.
    return TrunkServices(trunkServicePois).apply {
      this.sortingDistance = sortingDistance ?: this.sortingDistance
      this.sortingName = sortingName ?: this.sortingName
    }
  }

  public override fun toJson(writer: JsonWriter, value: TrunkServices?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The list goes out under the key result so that fromJson can read it back, and all three keys
    // are written every time.
    writer.name("result")
    nullableListOfTrunkServicePoiAdapter.toJson(writer, value.trunkServicePois)
    writer.name("sortingDistance")
    intAdapter.toJson(writer, value.sortingDistance)
    writer.name("sortingName")
    stringAdapter.toJson(writer, value.sortingName)
    writer.endObject()
  }
}

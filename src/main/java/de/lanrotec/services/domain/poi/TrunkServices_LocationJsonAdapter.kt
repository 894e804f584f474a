/*
 * Reads and writes a TrunkServices.Location as a JSON object whose single key, uid, may be absent
 * or null. Other keys are skipped on read, and toJson writes uid even when it is null.
 */
package de.lanrotec.services.domain.poi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TrunkServices_LocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrunkServices.Location>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uid")

  /**
   * The boxed Integer type lets a JSON null come back as null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "uid")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TrunkServices.Location").append(')') }

  public override fun fromJson(reader: JsonReader): TrunkServices.Location {
    var uid: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If uid appears more than once, the last value read wins.
        0 -> uid = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TrunkServices.Location(
        uid = uid
    )
  }

  public override fun toJson(writer: JsonWriter, value: TrunkServices.Location?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    nullableIntAdapter.toJson(writer, value.uid)
    writer.endObject()
  }
}

/*
 * Reads and writes a ToiletReportItem as a JSON object with the keys uid and name. The fields are
 * collected in any order and unknown keys are skipped. Construction waits until the object ends,
 * so that absent keys can be reported.
 */
package de.lanrotec.services.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ToiletReportItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ToiletReportItem>() {
  /**
   * selectName returns 0 for uid and 1 for name, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "uid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Capacity 38 is the length of the resulting string.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ToiletReportItem").append(')') }

  override fun fromJson(reader: JsonReader): ToiletReportItem {
    var uid: Int? = null
    var name: String? = null 
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> uid = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("uid", "uid", reader)
        1 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws if either key was absent; for example {"uid": 5} fails on name.
    return ToiletReportItem(
        uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ToiletReportItem?) {
    // A null value is rejected, so callers that write null must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    intAdapter.toJson(writer, value.uid)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}

/*
 * Converts a PoiReport to and from a JSON object with the keys uid, messageType and message.
 * fromJson reads the fields in any order into nullable locals and skips unknown keys. It builds
 * the report only after the object closes, so each property's presence can be checked. toJson
 * writes the three keys in a fixed order, and one string adapter serves both text fields.
 */
package de.lanrotec.services.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PoiReportJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PoiReport>() {
  /**
   * selectName returns the index in this list, so the when branches 0 to 2 must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "messageType", "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "uid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "messageType")

  /**
   * Capacity 31 equals the length of the text produced.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PoiReport").append(')') }

  override fun fromJson(reader: JsonReader): PoiReport {
    var uid: Int? = null
    var messageType: String? = null
    var message: String? = null 
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once, while an absent key fails later as a missing
        // property.
        0 -> uid = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("uid", "uid", reader)
        1 -> messageType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("messageType", "messageType", reader)
        2 -> message = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("message", "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PoiReport(
        uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
        messageType = messageType ?: throw Util.missingProperty("messageType", "messageType",
            reader),
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PoiReport?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    intAdapter.toJson(writer, value.uid)
    writer.name("messageType")
    stringAdapter.toJson(writer, value.messageType)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}

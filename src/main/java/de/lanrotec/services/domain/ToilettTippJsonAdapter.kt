/*
 * Reads and writes ToilettTipp as a flat JSON object through Moshi. fromJson matches each key
 * against a fixed list of names and collects the values into nullable locals. It builds the object
 * only after the closing brace, once all ten fields are known. toJson emits the same ten keys in a
 * fixed order. String and boolean values go through two delegate adapters fetched from the given
 * Moshi instance when the adapter is constructed.
 */
package de.lanrotec.services.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ToilettTippJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ToilettTipp>() {
  /**
   * The position of each key here is the index that selectName returns in fromJson, so reordering
   * this list means reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude",
      "street", "houseNumber", "changingTable", "handicappedAccessible", "euroKey",
      "freeOfCharge", "notes", "emailAddress")

  /**
   * This one adapter serves all six string fields, for both reading and writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "latitude")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "changingTable")

  /**
   * The initial capacity of 33 fits the result exactly: 21 characters of prefix, 11 of type name
   * and one closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ToilettTipp").append(')') }

  /**
   * Null here means the key has not been seen yet; a key that appears twice keeps its last value.
   */
  override fun fromJson(reader: JsonReader): ToilettTipp {
    var latitude: String? = null
    var longitude: String? = null
    var street: String? = null
    var houseNumber: String? = null
    var changingTable: Boolean? = null
    var handicappedAccessible: Boolean? = null
    var euroKey: Boolean? = null
    var freeOfCharge: Boolean? = null
    var notes: String? = null
    var emailAddress: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index of the matching key in options, or -1 when the key is not in
      // that list.
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected at once with an error naming the field, rather than
        // later as a missing property.
        0 -> latitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        1 -> longitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        2 -> street = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("street",
            "street", reader)
        3 -> houseNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("houseNumber",
            "houseNumber", reader)
        4 -> changingTable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "changingTable", "changingTable", reader)
        5 -> handicappedAccessible = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("handicappedAccessible", "handicappedAccessible", reader)
        6 -> euroKey = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("euroKey",
            "euroKey", reader)
        7 -> freeOfCharge = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "freeOfCharge", "freeOfCharge", reader)
        8 -> notes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notes", "notes",
            reader)
        9 -> emailAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "emailAddress", "emailAddress", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value of an unknown key is dropped, nested content included, so extra keys
          // do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the ten keys never seen throws here, so a payload without emailAddress, for example,
    // fails instead of yielding a partial object.
    return ToilettTipp(
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        street = street ?: throw Util.missingProperty("street", "street", reader),
        houseNumber = houseNumber ?: throw Util.missingProperty("houseNumber", "houseNumber",
            reader),
        changingTable = changingTable ?: throw Util.missingProperty("changingTable",
            "changingTable", reader),
        handicappedAccessible = handicappedAccessible ?: throw Util.missingProperty(
            "handicappedAccessible", "handicappedAccessible", reader),
        euroKey = euroKey ?: throw Util.missingProperty("euroKey", "euroKey", reader),
        freeOfCharge = freeOfCharge ?: throw Util.missingProperty("freeOfCharge", "freeOfCharge",
            reader),
        notes = notes ?: throw Util.missingProperty("notes", "notes", reader),
        emailAddress = emailAddress ?: throw Util.missingProperty("emailAddress", "emailAddress",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ToilettTipp?) {
    // This adapter never writes JSON null itself; a null value must go through a nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All ten fields are always written, so the output carries every key that fromJson requires.
    writer.beginObject()
    writer.name("latitude")
    stringAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    stringAdapter.toJson(writer, value.longitude)
    writer.name("street")
    stringAdapter.toJson(writer, value.street)
    writer.name("houseNumber")
    stringAdapter.toJson(writer, value.houseNumber)
    writer.name("changingTable")
    booleanAdapter.toJson(writer, value.changingTable)
    writer.name("handicappedAccessible")
    booleanAdapter.toJson(writer, value.handicappedAccessible)
    writer.name("euroKey")
    booleanAdapter.toJson(writer, value.euroKey)
    writer.name("freeOfCharge")
    booleanAdapter.toJson(writer, value.freeOfCharge)
    writer.name("notes")
    stringAdapter.toJson(writer, value.notes)
    writer.name("emailAddress")
    stringAdapter.toJson(writer, value.emailAddress)
    writer.endObject()
  }
}

/*
 * Reads and writes WasteCalendarStreetItem as a JSON object with two string fields, id and street,
 * through one shared Moshi String adapter. fromJson gathers each field into a nullable local and
 * skips unknown keys. It builds the item only after endObject, so a missing or null field fails
 * with a Moshi error naming that field.
 */
package de.lanrotec.services.domain.waste

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WasteCalendarStreetItemJsonAdapter(moshi: Moshi) : JsonAdapter<WasteCalendarStreetItem>() {
    /**
     * The position in this list is what selectName returns: 0 for id, 1 for street, and -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "street")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String =
        StringBuilder(45).append("GeneratedJsonAdapter(").append("WasteCalendarStreetItem").append(')').toString()

    override fun fromJson(reader: JsonReader): WasteCalendarStreetItem {
        var id: String? = null
        var street: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        // An explicit JSON null is rejected here, while an absent key is caught
                        // only after the loop.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    street = stringAdapter.fromJson(reader)
                    if (street == null) {
                        throw Util.unexpectedNull("street", "street", reader)
                    }
                }

                -1 -> {
                    // For input such as {"id":"7","x":1,"street":"A"}, both the name and the value
                    // of x are dropped, so the reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WasteCalendarStreetItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            street = street ?: throw Util.missingProperty("street", "street", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WasteCalendarStreetItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("street")
        stringAdapter.toJson(writer, value.street)

        writer.endObject()
    }
}

/*
 * Reads and writes Entries as a JSON object with one result property that holds a list of
 * WasteAbcTopic. fromJson skips any other key, rejects a null or missing result, and builds
 * Entries after the object closes. toJson writes the list back under the same key. The list
 * adapter is requested from Moshi at construction, so Moshi resolves the WasteAbcTopic element
 * adapter at that point.
 */
package de.lanrotec.services.waste_abc.viewmodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class EntriesJsonAdapter(moshi: Moshi) : JsonAdapter<Entries>() {
    private val options: JsonReader.Options
    private val listOfWasteAbcTopicAdapter: JsonAdapter<List<WasteAbcTopic>>
    override fun toString(): String {
        // The capacity 29 is the exact length of "GeneratedJsonAdapter(Entries)", which is 21 + 7
        // + 1 characters.
        return StringBuilder(29).append("GeneratedJsonAdapter(").append("Entries").append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): Entries {
        var entrys: List<WasteAbcTopic>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The Kotlin property is entrys but the JSON key is result, so the error
                    // passes both names.
                    entrys = listOfWasteAbcTopicAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "entrys",
                            "result", reader
                        )
                }
            }
        }
        reader.endObject()
        // Throws if no result key appeared anywhere in the object.
        return Entries(entrys
            ?: throw com.squareup.moshi.internal.Util.missingProperty("entrys", "result", reader))
    }

    override fun toJson(writer: JsonWriter, value: Entries?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        listOfWasteAbcTopicAdapter.toJson(writer, value.entrys)
        writer.endObject()
    }

    init {
        val options: JsonReader.Options = JsonReader.Options.of("result")
        this.options = options
        // MutableList and List both map to java.util.List, so this gives a List<WasteAbcTopic>
        // adapter that decodes each element with Moshi's WasteAbcTopic adapter.
        val listOfWasteAbcTopicAdapter: JsonAdapter<List<WasteAbcTopic>> =
            moshi.adapter(
                Types.newParameterizedType(
                    MutableList::class.java,
                    WasteAbcTopic::class.java
                ), emptySet(), "entrys"
            )
        this.listOfWasteAbcTopicAdapter = listOfWasteAbcTopicAdapter
    }
}

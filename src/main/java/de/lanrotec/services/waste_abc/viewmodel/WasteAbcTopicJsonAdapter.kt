/*
 * Converts WasteAbcTopic to and from a JSON object. Adapters for String, Boolean and
 * List<Disposal> are fetched once from the Moshi instance and reused for every call. fromJson
 * collects each key into a nullable local and builds the object only after the whole JSON object
 * is consumed. A JSON null value raises unexpectedNull, a missing key raises missingProperty, and
 * unknown keys are skipped. toJson writes all nine keys in a fixed order, using the same key
 * spellings that fromJson accepts.
 */
package de.lanrotec.services.waste_abc.viewmodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WasteAbcTopicJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WasteAbcTopic>() {
    /**
     * selectName returns each name's index in this list, from title as 0 to pid as 8. The list
     * order must match the branches in fromJson.
     */
    private val options = JsonReader.Options.of("title", "note", "synonyms", "isBulkywaste", "notesInternal", "voiceAssistentOutput", "disposal", "uid", "pid")

    /**
     * One String adapter serves all seven string properties.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isBulkyWaste")

    /**
     * The parameterized List<Disposal> type makes Moshi resolve the element adapter for Disposal.
     */
    private val listOfDisposalAdapter: JsonAdapter<List<Disposal>> = moshi.adapter<List<Disposal>>(Types.newParameterizedType(List::class.java, Disposal::class.java), emptySet(), "disposals")

    override fun toString(): String = "GeneratedJsonAdapter(WasteAbcTopic)"

    override fun fromJson(reader: JsonReader): WasteAbcTopic {
        var title: String? = null
        var note: String? = null
        var synonyms: String? = null
        var isBulkyWaste: Boolean? = null
        var notesInternal: String? = null
        var voiceAssistentOutput: String? = null
        var disposals: List<Disposal>? = null
        var uid: String? = null
        var pid: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An index of -1 means the key is not in options. A repeated key overwrites the
            // earlier value, because the local is simply reassigned.
            when (reader.selectName(options)) {
                // A present key with an explicit null, such as "title": null, throws at once and
                // names both the property and the JSON key.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> note = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("note", "note", reader)
                2 -> synonyms = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("synonyms", "synonyms", reader)
                3 -> isBulkyWaste = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBulkyWaste", "isBulkywaste", reader)
                4 -> notesInternal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notesInternal", "notesInternal", reader)
                5 -> voiceAssistentOutput = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("voiceAssistentOutput", "voiceAssistentOutput", reader)
                // The JSON key is the singular "disposal", while the property is disposals.
                6 -> disposals = listOfDisposalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disposals", "disposal", reader)
                7 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                8 -> pid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pid", "pid", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and then its whole value are consumed, so a nested object under an
                    // unknown key is dropped entirely.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key that never appeared leaves its local null, and building the object then throws
        // missingProperty for that field.
        return WasteAbcTopic(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            note = note ?: throw Util.missingProperty("note", "note", reader),
            synonyms = synonyms ?: throw Util.missingProperty("synonyms", "synonyms", reader),
            isBulkyWaste = isBulkyWaste ?: throw Util.missingProperty("isBulkyWaste", "isBulkywaste", reader),
            notesInternal = notesInternal ?: throw Util.missingProperty("notesInternal", "notesInternal", reader),
            voiceAssistentOutput = voiceAssistentOutput ?: throw Util.missingProperty("voiceAssistentOutput", "voiceAssistentOutput", reader),
            disposals = disposals ?: throw Util.missingProperty("disposals", "disposal", reader),
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
            pid = pid ?: throw Util.missingProperty("pid", "pid", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: WasteAbcTopic?) {
        // A null value is rejected here. Callers that must write null wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("note")
        stringAdapter.toJson(writer, value.note)
        writer.name("synonyms")
        stringAdapter.toJson(writer, value.synonyms)
        // The key is spelled isBulkywaste so that the output reads back through fromJson.
        writer.name("isBulkywaste")
        booleanAdapter.toJson(writer, value.isBulkyWaste)
        writer.name("notesInternal")
        stringAdapter.toJson(writer, value.notesInternal)
        writer.name("voiceAssistentOutput")
        stringAdapter.toJson(writer, value.voiceAssistentOutput)
        writer.name("disposal")
        listOfDisposalAdapter.toJson(writer, value.disposals)
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("pid")
        stringAdapter.toJson(writer, value.pid)
        writer.endObject()
    }
}

/*
 * Converts Disposal objects to and from JSON objects that have seven string properties. The init
 * block builds a key table and one shared String adapter. fromJson walks the object, matches each
 * key against the table by index, collects the values in nullable locals and builds the Disposal
 * only after the object closes. toJson writes the same seven names in the same order. The table
 * positions must stay in step with the when branches in fromJson, or values land in the wrong
 * fields.
 */
package de.lanrotec.services.waste_abc.viewmodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DisposalJsonAdapter(moshi: Moshi) : JsonAdapter<Disposal>() {
    /**
     * selectName returns the position of a matched key in this table, so "openingHours" gives 2,
     * and any key not in the table gives -1.
     */
    private val options: JsonReader.Options
    /**
     * One String adapter serves all seven properties, because every field has the same type.
     */
    private val stringAdapter: JsonAdapter<String>
    override fun toString(): String {
        // The capacity 30 is the exact length of "GeneratedJsonAdapter(Disposal)", which is 21 + 8
        // + 1 characters.
        return StringBuilder(30).append("GeneratedJsonAdapter(").append("Disposal").append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): Disposal {
        // Each local starts as null, so a null after the loop means the key never appeared. If a
        // key appears twice, the later value replaces the earlier one.
        var title1: String? = null
        var address1: String? = null
        var openingHours1: String? = null
        var linkText1: String? = null
        var linkTarget1: String? = null
        var uid1: String? = null
        var pid1: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra properties in
                    // the JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for title fails at once through unexpectedNull instead of being
                    // stored. The other six branches treat their keys the same way.
                    title1 = stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "title",
                            "title",
                            reader
                        )
                }
                1 -> {
                    address1 = stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "address",
                            "address",
                            reader
                        )
                }
                2 -> {
                    openingHours1 = stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "openingHours",
                            "openingHours",
                            reader
                        )
                }
                3 -> {
                    linkText1 = stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "linkText",
                            "linkText",
                            reader
                        )
                }
                4 -> {
                    linkTarget1 = stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "linkTarget",
                            "linkTarget",
                            reader
                        )
                }
                5 -> {
                    uid1 = stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "uid", "uid",
                            reader
                        )
                }
                6 -> {
                    pid1 = stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "pid", "pid",
                            reader
                        )
                }
            }
        }
        // Consumes the closing brace, so the reader sits after this object when the result is
        // returned.
        reader.endObject()
        // A property that is still null here was absent from the object, and missingProperty
        // throws naming it. Arguments are evaluated in the order written, so when several are
        // absent, the first one in this list is reported.
        return Disposal(
            title = title1
                ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "title", "title",
                    reader
                ),
            address = address1
                ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "address", "address",
                    reader
                ),
            openingHours = openingHours1
                ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "openingHours", "openingHours",
                    reader
                ),
            linkText = linkText1
                ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "linkText",
                    "linkText", reader
                ),
            linkTarget = linkTarget1
                ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "linkTarget",
                    "linkTarget", reader
                ),
            uid = uid1 ?: throw com.squareup.moshi.internal.Util.missingProperty(
                "uid", "uid",
                reader
            ),
            pid = pid1 ?: throw com.squareup.moshi.internal.Util.missingProperty(
                "pid", "pid",
                reader
            )
        )
    }

    /**
     * A null value is refused with an exception. Wrapping the adapter with nullSafe() writes JSON
     * null instead.
     */
    override fun toJson(writer: JsonWriter, value: Disposal?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven properties are always written, in options-table order, because no Disposal
        // field can be null.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("address")
        stringAdapter.toJson(writer, value.address)
        writer.name("openingHours")
        stringAdapter.toJson(writer, value.openingHours)
        writer.name("linkText")
        stringAdapter.toJson(writer, value.linkText)
        writer.name("linkTarget")
        stringAdapter.toJson(writer, value.linkTarget)
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("pid")
        stringAdapter.toJson(writer, value.pid)
        writer.endObject()
    }

    /**
     * Runs at construction and assigns both vals exactly once. It asks Moshi for the String
     * adapter with no qualifier annotations.
     */
    init {
        val options: JsonReader.Options = JsonReader.Options.of(
            "title",
            "address",
            "openingHours",
            "linkText",
            "linkTarget",
            "uid",
            "pid"
        )
        this.options = options
        val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "title")
        this.stringAdapter = stringAdapter
    }
}

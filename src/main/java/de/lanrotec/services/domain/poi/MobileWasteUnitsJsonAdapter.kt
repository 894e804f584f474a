/*
 * Converts MobileWasteUnits to and from a JSON object with the keys result, sortingDistance and
 * sortingName. The list goes through a Moshi adapter for MobileWasteUnitPoi, and the sort fields
 * go through int and string adapters. Reading collects each known key into a local, skips unknown
 * keys, then builds the object and copies the sort fields onto it.
 */
package de.lanrotec.services.domain.poi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobileWasteUnitsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobileWasteUnits>() {
    /**
     * The positions here are the indexes that selectName returns, so the when branches 0, 1 and 2
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "sortingDistance",
            "sortingName")

    private val nullableListOfMobileWasteUnitPoiAdapter:
            JsonAdapter<List<MobileWasteUnits.MobileWasteUnitPoi>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            MobileWasteUnits.MobileWasteUnitPoi::class.java), emptySet(), "mobileWasteUnitPois")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet(), "sortingDistance")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "sortingName")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MobileWasteUnits").append(')')
    }

    override fun fromJson(reader: JsonReader): MobileWasteUnits {
        var mobileWasteUnitPois: List<MobileWasteUnits.MobileWasteUnitPoi>? = null
        var sortingDistance: Int? = null
        var sortingName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Because uuid is not listed, it is skipped on input, and each decoded object keeps
            // the fresh random uuid that BasePoi creates.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> mobileWasteUnitPois = this.nullableListOfMobileWasteUnitPoiAdapter.fromJson(
                        reader)
                // An explicit JSON null for sortingDistance or sortingName throws, while a missing
                // key only leaves the local null.
                1 -> sortingDistance = this.intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("sortingDistance", "sortingDistance", reader)
                2 -> sortingName = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("sortingName", "sortingName", reader)
            }
        }
        reader.endObject()
        // Only result goes through the constructor, and an absent sort key keeps the BasePoi
        // default. For example, {"result":null} yields a null list and sortingDistance 0.
        return MobileWasteUnits(
                mobileWasteUnitPois = mobileWasteUnitPois
        ).apply {
            this.sortingDistance = sortingDistance ?: this.sortingDistance
            this.sortingName = sortingName ?: this.sortingName
        }
    }

    /**
     * A null value throws instead of writing JSON null. All three keys are always written, and
     * result may be written as null.
     */
    override fun toJson(writer: JsonWriter, value: MobileWasteUnits?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        this.nullableListOfMobileWasteUnitPoiAdapter.toJson(writer, value.mobileWasteUnitPois)
        writer.name("sortingDistance")
        this.intAdapter.toJson(writer, value.sortingDistance)
        writer.name("sortingName")
        this.stringAdapter.toJson(writer, value.sortingName)
        writer.endObject()
    }
}

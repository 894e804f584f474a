/*
 * Converts Toilets.ToiletPoi objects to and from JSON objects with Moshi. fromJson reads keys in
 * any order, matches each against the options table by index, and hands each value to a per-type
 * adapter taken from the Moshi instance at construction. toJson writes all sixteen keys in one
 * fixed order. The position of each name in options must agree with the branch numbers in
 * fromJson, so adding or reordering a key means changing both. Only sortingDistance and
 * sortingName are read as non-null; every other field accepts null.
 */
package de.lanrotec.services.domain.poi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Toilets_ToiletPoiJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Toilets.ToiletPoi>() {
    /**
     * selectName returns a name's index in this list, and fromJson's when maps that index to a
     * field; for example "price" is index 8 and "sortingName" is 15.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "district", "latitude",
            "longitude", "handicappedAccessible", "changingTable", "euroKey", "openingHours", "price",
            "cleaningInterval", "fesIsProvider", "freeOfCharge", "uid", "pid", "sortingDistance",
            "sortingName")

    /**
     * One instance serves every nullable String field; the third argument only labels the request
     * and does not bind the adapter to "name".
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "latitude")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "handicappedAccessible")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "uid")

    /**
     * Primitive int adapter used only for sortingDistance, so a JSON null there cannot become a
     * stored value.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "sortingDistance")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "sortingName")

    /**
     * Capacity 39 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 17 for
     * the type name, 1 for the bracket.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("Toilets.ToiletPoi").append(')')
    }

    /**
     * Every local starts as null, so a key absent from the input stays distinguishable from one
     * that was read; if a key repeats, the last value wins.
     */
    override fun fromJson(reader: JsonReader): Toilets.ToiletPoi {
        var name: String? = null
        var district: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var handicappedAccessible: Boolean? = null
        var changingTable: Boolean? = null
        var euroKey: Boolean? = null
        var openingHours: String? = null
        var price: String? = null
        var cleaningInterval: String? = null
        var fesIsProvider: Boolean? = null
        var freeOfCharge: Boolean? = null
        var uid: Int? = null
        var pid: Int? = null
        var sortingDistance: Int? = null
        var sortingName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> district = nullableStringAdapter.fromJson(reader)
                2 -> latitude = nullableDoubleAdapter.fromJson(reader)
                3 -> longitude = nullableDoubleAdapter.fromJson(reader)
                4 -> handicappedAccessible = nullableBooleanAdapter.fromJson(reader)
                5 -> changingTable = nullableBooleanAdapter.fromJson(reader)
                6 -> euroKey = nullableBooleanAdapter.fromJson(reader)
                7 -> openingHours = nullableStringAdapter.fromJson(reader)
                8 -> price = nullableStringAdapter.fromJson(reader)
                9 -> cleaningInterval = nullableStringAdapter.fromJson(reader)
                10 -> fesIsProvider = nullableBooleanAdapter.fromJson(reader)
                11 -> freeOfCharge = nullableBooleanAdapter.fromJson(reader)
                12 -> uid = nullableIntAdapter.fromJson(reader)
                13 -> pid = nullableIntAdapter.fromJson(reader)
                // A JSON null for sortingDistance or sortingName aborts parsing with an exception
                // naming the field instead of storing null.
                14 -> sortingDistance = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("sortingDistance", "sortingDistance", reader)
                15 -> sortingName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("sortingName", "sortingName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed, otherwise the next selectName
                    // call would land on the unknown key's value.
                    reader.skipValue()
                }
            }
        }
        // Fails unless the reader is at the object's closing brace, which holds once hasNext has
        // returned false.
        reader.endObject()
        // The constructor takes only the fourteen nullable fields; the two sorting properties are
        // assigned afterwards.
        return Toilets.ToiletPoi(
            name = name,
            district = district,
            latitude = latitude,
            longitude = longitude,
            handicappedAccessible = handicappedAccessible,
            changingTable = changingTable,
            euroKey = euroKey,
            openingHours = openingHours,
            price = price,
            cleaningInterval = cleaningInterval,
            fesIsProvider = fesIsProvider,
            freeOfCharge = freeOfCharge,
            uid = uid,
            pid = pid
        ).apply {
            // A key missing from the input leaves its local null, and the elvis then keeps the
            // value the object already holds; JSON without "sortingName" keeps that existing
            // value.
            this.sortingDistance = sortingDistance ?: this.sortingDistance
            this.sortingName = sortingName ?: this.sortingName
        }
    }

    /**
     * A null value is rejected outright; callers that must write null wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Toilets.ToiletPoi?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("district")
        nullableStringAdapter.toJson(writer, value.district)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.name("handicappedAccessible")
        nullableBooleanAdapter.toJson(writer, value.handicappedAccessible)
        writer.name("changingTable")
        nullableBooleanAdapter.toJson(writer, value.changingTable)
        writer.name("euroKey")
        nullableBooleanAdapter.toJson(writer, value.euroKey)
        writer.name("openingHours")
        nullableStringAdapter.toJson(writer, value.openingHours)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value.price)
        writer.name("cleaningInterval")
        nullableStringAdapter.toJson(writer, value.cleaningInterval)
        writer.name("fesIsProvider")
        nullableBooleanAdapter.toJson(writer, value.fesIsProvider)
        writer.name("freeOfCharge")
        nullableBooleanAdapter.toJson(writer, value.freeOfCharge)
        writer.name("uid")
        nullableIntAdapter.toJson(writer, value.uid)
        writer.name("pid")
        nullableIntAdapter.toJson(writer, value.pid)
        writer.name("sortingDistance")
        // The non-null adapters are safe to call here because these two properties are typed
        // non-null on the object.
        intAdapter.toJson(writer, value.sortingDistance)
        writer.name("sortingName")
        stringAdapter.toJson(writer, value.sortingName)
        writer.endObject()
    }
}

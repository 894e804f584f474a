/*
 * Converts MobileWasteUnits.MobileWasteUnitPoi to and from JSON objects with Moshi. The
 * constructor resolves one delegate adapter per value type from the given Moshi instance, and both
 * fromJson and toJson route every field through these delegates. Reading matches each key by index
 * against a fixed options table, collects values in local nullable variables, then builds the
 * object. sortingDistance and sortingName are assigned after construction and keep their default
 * when their key is absent. Writing emits all fourteen keys in the same order and under the same
 * JSON names.
 */
package de.lanrotec.services.domain.poi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobileWasteUnits_MobileWasteUnitPoiJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobileWasteUnits.MobileWasteUnitPoi>() {
    /**
     * Key order here defines the indices matched in fromJson. The JSON keys "barrierfree" and
     * "periods" map to the properties barrierFree and schedules, so renaming a key means changing
     * this list, the index branches and toJson together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("district", "street",
        "additionWritten", "additionSpoken", "barrierfree", "latitude", "longitude", "periods",
        "isNext", "uid", "pid", "status", "sortingDistance", "sortingName")

    /**
     * One nullable String delegate serves district, street, additionWritten and additionSpoken in
     * both directions.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "district")

    /**
     * Shared by barrierfree and isNext.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "barrierFree")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "latitude")

    private val nullableListOfPeriodAdapter: JsonAdapter<List<MobileWasteUnits.Period>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        MobileWasteUnits.Period::class.java), emptySet(), "schedules")

    /**
     * Shared by uid and pid.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "uid")

    private val nullablePoiOpeningStateAdapter: JsonAdapter<TrunkServices.PoiOpeningState?> =
        moshi.adapter(TrunkServices.PoiOpeningState::class.java, emptySet(), "status")

    /**
     * Non-null delegate, so an explicit JSON null for sortingDistance comes back as null and is
     * turned into an exception in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "sortingDistance")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "sortingName")

    /**
     * Returns a new object on every call, and JSON fields that never appear are passed as null.
     */
    override fun fromJson(reader: JsonReader): MobileWasteUnits.MobileWasteUnitPoi {
        var district: String? = null
        var street: String? = null
        var additionWritten: String? = null
        var additionSpoken: String? = null
        var barrierfree: Boolean? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var periods: List<MobileWasteUnits.Period>? = null
        var isNext: Boolean? = null
        var uid: Int? = null
        var pid: Int? = null
        var status: TrunkServices.PoiOpeningState? = null
        var sortingDistance: Int? = null
        var sortingName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key. If a key
            // repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> district = nullableStringAdapter.fromJson(reader)
                1 -> street = nullableStringAdapter.fromJson(reader)
                2 -> additionWritten = nullableStringAdapter.fromJson(reader)
                3 -> additionSpoken = nullableStringAdapter.fromJson(reader)
                4 -> barrierfree = nullableBooleanAdapter.fromJson(reader)
                5 -> latitude = nullableDoubleAdapter.fromJson(reader)
                6 -> longitude = nullableDoubleAdapter.fromJson(reader)
                7 -> periods = nullableListOfPeriodAdapter.fromJson(reader)
                8 -> isNext = nullableBooleanAdapter.fromJson(reader)
                9 -> uid = nullableIntAdapter.fromJson(reader)
                10 -> pid = nullableIntAdapter.fromJson(reader)
                11 -> status = nullablePoiOpeningStateAdapter.fromJson(reader)
                // An explicit null throws with the field name and the reader's path. A missing key
                // only leaves the local variable null.
                12 -> sortingDistance = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sortingDistance", "sortingDistance", reader)
                13 -> sortingName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sortingName", "sortingName", reader)
                -1 -> {
                    // Both the name and the value must be skipped so the reader lands on the next
                    // key. For example, {"foo":1,"uid":5} yields uid 5.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MobileWasteUnits.MobileWasteUnitPoi(
            district = district,
            street = street,
            additionWritten = additionWritten,
            additionSpoken = additionSpoken,
            barrierFree = barrierfree,
            latitude = latitude,
            longitude = longitude,
            schedules = periods,
            isNext = isNext,
            uid = uid,
            pid = pid,
            status = status
        ).apply {
            // These two properties are not constructor parameters. When the key was absent, the
            // elvis operator keeps the value the object was constructed with.
            this.sortingDistance = sortingDistance ?: this.sortingDistance
            this.sortingName = sortingName ?: this.sortingName
        }
    }

    /**
     * Callers that need to write a null POI must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: MobileWasteUnits.MobileWasteUnitPoi?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the options order using the same names fromJson reads, so the output
        // can be read back by this adapter.
        writer.beginObject()
        writer.name("district")
        nullableStringAdapter.toJson(writer, value.district)
        writer.name("street")
        nullableStringAdapter.toJson(writer, value.street)
        writer.name("additionWritten")
        nullableStringAdapter.toJson(writer, value.additionWritten)
        writer.name("additionSpoken")
        nullableStringAdapter.toJson(writer, value.additionSpoken)
        writer.name("barrierfree")
        nullableBooleanAdapter.toJson(writer, value.barrierFree)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.name("periods")
        nullableListOfPeriodAdapter.toJson(writer, value.schedules)
        writer.name("isNext")
        nullableBooleanAdapter.toJson(writer, value.isNext)
        writer.name("uid")
        nullableIntAdapter.toJson(writer, value.uid)
        writer.name("pid")
        nullableIntAdapter.toJson(writer, value.pid)
        writer.name("status")
        nullablePoiOpeningStateAdapter.toJson(writer, value.status)
        writer.name("sortingDistance")
        intAdapter.toJson(writer, value.sortingDistance)
        writer.name("sortingName")
        stringAdapter.toJson(writer, value.sortingName)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("MobileWasteUnits.MobileWasteUnitPoi")
            .append(')')
    }
}

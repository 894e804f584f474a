/*
 * Converts MobileWasteUnits.Period to and from JSON objects with five nullable fields: day,
 * timeStart and timeEnd as strings, and uid and pid as integers. Reading matches keys by index
 * against options, ignores unknown ones, and builds the Period from whatever was found. Writing
 * emits all five keys in the same order.
 */
package de.lanrotec.services.domain.poi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MobileWasteUnits_PeriodJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobileWasteUnits.Period>() {
    /**
     * Indices 0 to 4 follow this order and must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("day", "timeStart", "timeEnd",
        "uid", "pid")

    /**
     * Shared by day, timeStart and timeEnd. The strings are kept exactly as given, with no parsing
     * of day names or times.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "day")

    /**
     * Shared by uid and pid.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "uid")

    override fun fromJson(reader: JsonReader): MobileWasteUnits.Period {
        var day: String? = null
        var timeStart: String? = null
        var timeEnd: String? = null
        var uid: Int? = null
        var pid: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Every field is optional, so an absent key and an explicit null both leave the value
            // null. A repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> day = nullableStringAdapter.fromJson(reader)
                1 -> timeStart = nullableStringAdapter.fromJson(reader)
                2 -> timeEnd = nullableStringAdapter.fromJson(reader)
                3 -> uid = nullableIntAdapter.fromJson(reader)
                4 -> pid = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both the name and the value lets {"note":"x","day":"Mon"} still
                    // read day as "Mon".
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Period has no properties set after construction, so every value goes through the
        // constructor.
        return MobileWasteUnits.Period(
            day = day,
            timeStart = timeStart,
            timeEnd = timeEnd,
            uid = uid,
            pid = pid
        )
    }

    /**
     * Callers that need to write a null Period must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: MobileWasteUnits.Period?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written even when their values are null, in the order fromJson
        // expects.
        writer.beginObject()
        writer.name("day")
        nullableStringAdapter.toJson(writer, value.day)
        writer.name("timeStart")
        nullableStringAdapter.toJson(writer, value.timeStart)
        writer.name("timeEnd")
        nullableStringAdapter.toJson(writer, value.timeEnd)
        writer.name("uid")
        nullableIntAdapter.toJson(writer, value.uid)
        writer.name("pid")
        nullableIntAdapter.toJson(writer, value.pid)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("MobileWasteUnits.Period").append(')')
    }
}

/*
 * Converts between JSON objects and TrunkServices.TrunkServicePoi values using Moshi. The Moshi
 * instance passed in supplies one delegate adapter per value type, and several fields share the
 * same delegate. fromJson matches each key against a fixed name table, collects the values in
 * locals and builds the model only after the whole object has been read. toJson writes every
 * property in a fixed order through the same delegates. Both directions must use the same key
 * spellings for a value to survive a round trip.
 */
package de.lanrotec.services.domain.poi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The delegates are looked up once, in the constructor, so each call to fromJson or toJson reuses
 * them without further Moshi lookups.
 */
internal class TrunkServices_TrunkServicePoiJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TrunkServices.TrunkServicePoi>() {
    /**
     * The position of each key in this table is the index that selectName returns, so cases 0 to
     * 20 in fromJson must stay in this exact order. For example, inserting a key before "latitude"
     * would send latitude values into the provider slot. Key matching is case-sensitive, so only
     * "trunkservice" in lower case fills trunkService.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "schedules", "specialDates",
        "detailPid", "provider", "latitude", "longitude", "status", "company", "street",
        "houseNumber", "postCode", "openingHours", "text", "city", "teaserText", "trunkservice",
        "uid", "pid", "sortingDistance", "sortingName")

    /**
     * One nullable String delegate serves name, company, street, houseNumber, postCode,
     * openingHours, text, city and teaserText. The "name" argument only labels the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val nullableListOfScheduleAdapter: JsonAdapter<List<TrunkServices.Schedule>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            TrunkServices.Schedule::class.java), emptySet(), "schedules")

    private val nullableListOfSpecialDateAdapter: JsonAdapter<List<TrunkServices.SpecialDate>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            TrunkServices.SpecialDate::class.java), emptySet(), "specialDates")

    /**
     * The boxed Int type lets JSON null come back as Kotlin null. The delegate is shared by
     * detailPid, provider, uid and pid, and the Double delegate below is shared by latitude and
     * longitude.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "detailPid")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    private val nullablePoiOpeningStateAdapter: JsonAdapter<TrunkServices.PoiOpeningState?> =
        moshi.adapter(TrunkServices.PoiOpeningState::class.java, emptySet(), "status")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "trunkService")

    /**
     * These two delegates are non-nullable. fromJson rejects a null they return, so
     * sortingDistance and sortingName never take null from the input.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "sortingDistance")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "sortingName")

    /**
     * The argument 51 is only the initial capacity of the builder.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("TrunkServices.TrunkServicePoi").append(')') }

    /**
     * Every field starts as null so the code can tell "absent" apart from "present". If a key
     * appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): TrunkServices.TrunkServicePoi {
        var name: String? = null
        var schedules: List<TrunkServices.Schedule>? = null
        var specialDates: List<TrunkServices.SpecialDate>? = null
        var detailPid: Int? = null
        var provider: Int? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var status: TrunkServices.PoiOpeningState? = null
        var company: String? = null
        var street: String? = null
        var houseNumber: String? = null
        var postCode: String? = null
        var openingHours: String? = null
        var text: String? = null
        var city: String? = null
        var teaserText: String? = null
        var trunkService: Boolean? = null
        var uid: Int? = null
        var pid: Int? = null
        var sortingDistance: Int? = null
        var sortingName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key that is not in options. That case skips both the
            // name and its value, which keeps the reader aligned on the next key.
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)

                1 -> schedules = nullableListOfScheduleAdapter.fromJson(reader)

                2 -> specialDates = nullableListOfSpecialDateAdapter.fromJson(reader)

                3 -> detailPid = nullableIntAdapter.fromJson(reader)

                4 -> provider = nullableIntAdapter.fromJson(reader)

                5 -> latitude = nullableDoubleAdapter.fromJson(reader)

                6 -> longitude = nullableDoubleAdapter.fromJson(reader)

                7 -> status = nullablePoiOpeningStateAdapter.fromJson(reader)

                8 -> company = nullableStringAdapter.fromJson(reader)

                9 -> street = nullableStringAdapter.fromJson(reader)

                10 -> houseNumber = nullableStringAdapter.fromJson(reader)

                11 -> postCode = nullableStringAdapter.fromJson(reader)

                12 -> openingHours = nullableStringAdapter.fromJson(reader)

                13 -> text = nullableStringAdapter.fromJson(reader)

                14 -> city = nullableStringAdapter.fromJson(reader)

                15 -> teaserText = nullableStringAdapter.fromJson(reader)

                16 -> trunkService = nullableBooleanAdapter.fromJson(reader)

                17 -> uid = nullableIntAdapter.fromJson(reader)

                18 -> pid = nullableIntAdapter.fromJson(reader)

                // If sortingDistance is explicitly null, Util.unexpectedNull raises a
                // JsonDataException that names the property and the reader's path. If the key is
                // missing, no error is raised.
                19 -> {
                    val _v = intAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("sortingDistance", "sortingDistance", reader)
                    }
                    sortingDistance = _v
                }
                20 -> {
                    val _v = stringAdapter.fromJson(reader)
                    if (_v == null) {
                        throw Util.unexpectedNull("sortingName", "sortingName", reader)
                    }
                    sortingName = _v
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // sortingDistance and sortingName are not constructor arguments, so they are assigned
        // after construction. The elvis operator keeps the value the constructor already set
        // whenever the key was absent. For example, {"name":"A"} leaves sortingName as the model's
        // own initial value, while {"sortingDistance":5} sets it to 5.
        val _result = TrunkServices.TrunkServicePoi(
            name = name,
            schedules = schedules,
            specialDates = specialDates,
            detailPid = detailPid,
            provider = provider,
            latitude = latitude,
            longitude = longitude,
            status = status,
            company = company,
            street = street,
            houseNumber = houseNumber,
            postCode = postCode,
            openingHours = openingHours,
            text = text,
            city = city,
            teaserText = teaserText,
            trunkService = trunkService,
            uid = uid,
            pid = pid
        ).apply {
            // Absent properties keep the model's defaults.
            this.sortingDistance = sortingDistance ?: this.sortingDistance
            this.sortingName = sortingName ?: this.sortingName
        }
        return _result
    }

    /**
     * A null value is rejected here. Callers that need to write null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: TrunkServices.TrunkServicePoi?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 21 keys are written on every call. Whether a null property appears as an explicit
        // null or is left out is decided by the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("schedules")
        nullableListOfScheduleAdapter.toJson(writer, value.schedules)
        writer.name("specialDates")
        nullableListOfSpecialDateAdapter.toJson(writer, value.specialDates)
        writer.name("detailPid")
        nullableIntAdapter.toJson(writer, value.detailPid)
        writer.name("provider")
        nullableIntAdapter.toJson(writer, value.provider)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.name("status")
        nullablePoiOpeningStateAdapter.toJson(writer, value.status)
        writer.name("company")
        nullableStringAdapter.toJson(writer, value.company)
        writer.name("street")
        nullableStringAdapter.toJson(writer, value.street)
        writer.name("houseNumber")
        nullableStringAdapter.toJson(writer, value.houseNumber)
        writer.name("postCode")
        nullableStringAdapter.toJson(writer, value.postCode)
        writer.name("openingHours")
        nullableStringAdapter.toJson(writer, value.openingHours)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("teaserText")
        nullableStringAdapter.toJson(writer, value.teaserText)
        // The lower-case key matches the options table, so output written here reads back into
        // trunkService.
        writer.name("trunkservice")
        nullableBooleanAdapter.toJson(writer, value.trunkService)
        writer.name("uid")
        nullableIntAdapter.toJson(writer, value.uid)
        writer.name("pid")
        nullableIntAdapter.toJson(writer, value.pid)
        writer.name("sortingDistance")
        // The last two properties go through the non-nullable delegates, which mirrors the null
        // checks in fromJson.
        intAdapter.toJson(writer, value.sortingDistance)
        writer.name("sortingName")
        stringAdapter.toJson(writer, value.sortingName)
        writer.endObject()
    }
}

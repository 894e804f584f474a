/*
 * Maps a TrunkServices.Schedule to and from a flat JSON object with one string field, title, and
 * eight integer fields: open0, close0, open5, close5, openByWeekday, closeByWeekday, uid and pid.
 * Every field is optional and nullable, so fromJson does not fail on a missing or null key. It
 * fills the locals in a single pass over the object and passes all of them to the constructor.
 * toJson writes all nine keys in the same order as the options list.
 */
package de.lanrotec.services.domain.poi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TrunkServices_ScheduleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrunkServices.Schedule>() {
  /**
   * Indices 0 to 8 here must line up with the when branches below, because swapping two names
   * would store each value in the other field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "open0", "close0",
      "open5", "close5", "openByWeekday", "closeByWeekday", "uid", "pid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * This one adapter is shared by all eight integer fields, even though it is looked up under the
   * name open0.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "open0")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TrunkServices.Schedule").append(')') }

  public override fun fromJson(reader: JsonReader): TrunkServices.Schedule {
    var title: String? = null
    var open0: Int? = null
    var close0: Int? = null
    var open5: Int? = null
    var close5: Int? = null
    var openByWeekday: Int? = null
    var closeByWeekday: Int? = null
    var uid: Int? = null
    var pid: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> open0 = nullableIntAdapter.fromJson(reader)
        2 -> close0 = nullableIntAdapter.fromJson(reader)
        3 -> open5 = nullableIntAdapter.fromJson(reader)
        4 -> close5 = nullableIntAdapter.fromJson(reader)
        5 -> openByWeekday = nullableIntAdapter.fromJson(reader)
        6 -> closeByWeekday = nullableIntAdapter.fromJson(reader)
        7 -> uid = nullableIntAdapter.fromJson(reader)
        8 -> pid = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys absent from the JSON reach the constructor as null, so an object holding only title and
    // uid gives a Schedule whose other seven fields are null.
    return TrunkServices.Schedule(
        title = title,
        open0 = open0,
        close0 = close0,
        open5 = open5,
        close5 = close5,
        openByWeekday = openByWeekday,
        closeByWeekday = closeByWeekday,
        uid = uid,
        pid = pid
    )
  }

  public override fun toJson(writer: JsonWriter, value: TrunkServices.Schedule?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("open0")
    nullableIntAdapter.toJson(writer, value.open0)
    writer.name("close0")
    nullableIntAdapter.toJson(writer, value.close0)
    writer.name("open5")
    nullableIntAdapter.toJson(writer, value.open5)
    writer.name("close5")
    nullableIntAdapter.toJson(writer, value.close5)
    writer.name("openByWeekday")
    nullableIntAdapter.toJson(writer, value.openByWeekday)
    writer.name("closeByWeekday")
    nullableIntAdapter.toJson(writer, value.closeByWeekday)
    writer.name("uid")
    nullableIntAdapter.toJson(writer, value.uid)
    writer.name("pid")
    nullableIntAdapter.toJson(writer, value.pid)
    writer.endObject()
  }
}

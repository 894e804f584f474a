package de.lanrotec.services.common.model

import androidx.room.TypeConverter

/** Room type converter to save a list of strings in a database column. */
class StringListConverter {
  private val separator = ","

  @TypeConverter
  fun toDatabase(list: List<String>): String {
    return list.joinToString(separator)
  }

  @TypeConverter
  fun fromDatabase(string: String): List<String> {
    // Reverses toDatabase, for example "a,b" back to ["a", "b"] and "" back to [].
    return if (string.isEmpty()) emptyList() else string.split(separator)
  }
}

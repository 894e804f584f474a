/*
 * Room row keyed by id that records whether a filter of the given type is enabled.
 */
package de.lanrotec.services.entity.filter

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "PoiFilterEntity")
data class PoiFilterEntity(
    @PrimaryKey val id: Int,
    val enabled: Boolean,
    val type: String
)

package de.lanrotec.services.entity.user

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * dates is a list column, so storing it needs a type converter.
 */
@Entity(tableName = "route")
data class RouteEntity(
    @PrimaryKey val id: Long, val type: Int, val dates: List<String>
)

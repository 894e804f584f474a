/*
 * Route row; leaving id at 0 lets Room generate the key on insert.
 */
package de.lanrotec.services.entity.user

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "RouteEntity")
data class RouteEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0, val type: Int, val dates: List<String>
)

/*
 * Embedded notification setting; remindToday stays off unless it is set.
 */
package de.lanrotec.services.entity.user

import androidx.room.Entity

@Entity(tableName = "localNotification")
data class LocalNotification(
    var remindToday: Boolean = false
)

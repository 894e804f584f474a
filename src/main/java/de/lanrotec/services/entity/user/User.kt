/*
 * User row with primary key id. The address, privacy and notification fields are stored as
 * embedded columns, and address stays null until it is set.
 */
package de.lanrotec.services.entity.user

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user")
data class User(
    @PrimaryKey val id: Long, @Embedded var address: Address? = null,
    @Embedded var privacy: Privacy = Privacy(),
    @Embedded var localNotification: LocalNotification = LocalNotification()
)

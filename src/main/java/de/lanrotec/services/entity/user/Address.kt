/*
 * Address fields embedded in the user table; every text field may be null, but routes may not.
 */
package de.lanrotec.services.entity.user

import androidx.room.Entity

@Entity(tableName = "address")
data class Address(
    var street: String?,
    var streetNr: String?,
    var zip: String?,
    var city: String?,
    var district: String?,
    var routes: List<String>
)

/*
 * Embedded flag that records whether the privacy terms were accepted; it is false until set.
 */
package de.lanrotec.services.entity.user

import androidx.room.Entity

@Entity(tableName = "privacy")
data class Privacy(
    var hasAcceptedPrivacyTerms: Boolean = false
)

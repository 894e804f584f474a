/*
 * Holds one choice: an id, its text and a freetext flag.
 */
package de.lanrotec.services.domain

data class UserReportChoice(
    val id: String,
    val text: String,
    val freetext: Boolean
)

/*
 * Holds one day's display data: which waste types to show, plus its date, week number, month and
 * year; isToday defaults to false.
 */
package de.lanrotec.services.domain

import java.util.Date

data class WasteTypeDayItem(
    val isToday: Boolean = false,
    val showOrganic: Boolean,
    val showPaper: Boolean,
    val showVerpackung: Boolean,
    val showRest: Boolean,
    val dateString: String,
    val displayWeekNr: Boolean,
    val weekNr: Int,
    val displayMonth: String,
    val displayYear: Int,
    val date: Date
)

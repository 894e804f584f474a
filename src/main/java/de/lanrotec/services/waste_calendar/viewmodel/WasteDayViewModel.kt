package de.lanrotec.services.waste_calendar.viewmodel

/**
 * View types for WeekAdapter: header rows carry a week number string, item rows a day.
 */
const val TYPE_HEADER = 1
const val TYPE_ITEM = 0

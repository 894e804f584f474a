/*
 * Pairs a list value with the view type WeekAdapter uses to pick layout and cast.
 */
package de.lanrotec.services.waste_calendar.viewmodel

data class AdapterItem<T>(
    val value: T,
    val viewType: Int
)

// Stand-in for kizitonwose CalendarView 1.x's model classes: that library is not served by the registry.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

/** Which month a day cell belongs to: the shown month, or the one before or after it (in/out dates). */
enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

/**
 * Unlike the library's, this has no day property.
 */
data class CalendarDay(val date: LocalDate, val owner: DayOwner)

/** One month: its weeks, each a row of seven days that starts on the calendar's first day of week. */
data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>)

package de.lanrotec.services.common

import java.util.Calendar
import java.util.GregorianCalendar

//returns the current year as an integer
fun getCurrentYear(): Int {
    return Calendar.getInstance().get(Calendar.YEAR)
}

//returns the day-of-year as an integer, Ranges from 1 to 366
val dayOfYear: Int get() {
    // Ranges from 1 to 365, or to 366 in a leap year.
    return Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
}

//returns the first day of year in milliseconds
val firstDayOfCurrentYear: Long get() {
    // The result is midnight at the start of January 1 in the default time zone.
    return GregorianCalendar(getCurrentYear(), Calendar.JANUARY, 1).timeInMillis
}

//returns the last day of year in millisconds
val lastDayOfCurrentYear: Long get() {
    // This is midnight at the start of December 31, not the end of that day.
    return GregorianCalendar(getCurrentYear(), Calendar.DECEMBER, 31).timeInMillis
}

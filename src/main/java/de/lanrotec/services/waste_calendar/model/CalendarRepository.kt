/*
 * Writes waste collection dates into the device calendar as events with alert reminders, through
 * the CalendarContract content provider. The companion's getDeviceCalendars reads the calendar
 * list and drops those whose display name is in FORBIDDEN_CALENDARS. It falls back to a single
 * calendar with id 1 when none remain or a SecurityException is thrown. The list is read once into
 * deviceCalendars at construction. The short pushAppointmentsToCalender overload queries the first
 * calendar again and delegates to the overload that takes an id. That overload inserts the event
 * first and then a reminder keyed to the new event's row id.
 */
package de.lanrotec.services.waste_calendar.model

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.provider.CalendarContract

import de.lanrotec.services.waste_calendar.view.RemindDay

class CalendarRepository(context: Context) {

    companion object {

        /**
         * 1000 * 60 * 60 = 3,600,000 milliseconds, used as the length of each event.
         */
        private const val ONE_HOUR = 1000 * 60 * 60L
        /**
         * 660 minutes, the reminder lead time before the event start when the user does not want
         * to be reminded on the day itself.
         */
        private const val ELEVEN_HOURS_IN_MINUTES = 60 * 11
        /**
         * Display names are compared exactly and case-sensitively via List.contains, so only these
         * spellings are excluded.
         */
        private val FORBIDDEN_CALENDARS = arrayListOf(
                "Contacts",
                "Kontakte",
                "Week Numbers",
                "Feiertage in Deutschland",
                "Holidays in United States",
                "Holidays in Germany",
                "Geburtstage",
                "Contacts Birthday",
                "Birthdays"
        )

        fun getDeviceCalendars(c: Context): Array<FESCalendar> {

            val result: ArrayList<FESCalendar> = arrayListOf()

            try {
                val projection = arrayOf(
                        CalendarContract.Calendars._ID,
                        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME
                )
                val uri: Uri = Uri.parse("content://com.android.calendar/calendars")

                val cursor = c.contentResolver.query(uri, projection, null, null, null)

                // A null cursor or an empty result skips the loop and leaves result empty, which
                // triggers the fallback below.
                if (cursor != null && cursor.moveToFirst()) {
                    // Column positions are looked up by name from the projection, so the order of
                    // the projection array does not matter here.
                    val calendarNameIndex: Int = cursor.getColumnIndex(projection[1])
                    val calendarIdIndex: Int = cursor.getColumnIndex(projection[0])
                    do {
                        val calendarName: String = cursor.getString(calendarNameIndex)
                        // The id is read as a string and parsed below, so a non-numeric id drops
                        // only that one calendar.
                        val calendarId: String = cursor.getString(calendarIdIndex)

                        if (!FORBIDDEN_CALENDARS.contains(calendarName)) {
                            try {
                                result.add(
                                        FESCalendar(
                                                calendarName,
                                                calendarId.toInt()
                                        )
                                )
                            } catch (e: NumberFormatException) {
                                // calendars with a non-numeric id are skipped
                            }
                        }
                    } while (cursor.moveToNext())
                }
                cursor?.close()

                // The returned array is never empty; with no usable calendar it holds one entry
                // with id 1.
                if (result.isEmpty())
                    result.add(
                            FESCalendar(
                                    "Standard",
                                    1
                            )
                    )
                return result.toTypedArray()
            } catch (e: SecurityException) {
                // A SecurityException is thrown by the query when calendar permission is missing.
                // Any calendars already added stay ahead of the fallback entry.
                result.add(
                        FESCalendar(
                                "Standard",
                                1
                        )
                )
                return result.toTypedArray()
            }
        }
    }

    class FESCalendar(val calendarName: String, val calendarId: Int)

    /**
     * Needs a Context at construction time, because the provider is queried immediately.
     */
    private val deviceCalendars: Array<FESCalendar> = getDeviceCalendars(context)

    /**
     * Adds an entry into the calendar and sets up a reminder
     * @param title [String] of the New calendar entry
     * @param startDate [Long] Represents the given date
     * @param remindDay [RemindDay] defines when the user wants to be reminded
     */
    fun pushAppointmentsToCalender(
            context: Context,
            title: String?,
            startDate: Long,
            remindDay: RemindDay
    ) = if (deviceCalendars[0] != null) {
        val calendar = getDeviceCalendars(context)[0]
        pushAppointmentsToCalender(calendar.calendarId, context, title, startDate, remindDay)
    } else {
        pushAppointmentsToCalender(1, context, title, startDate, remindDay)
    }

    /**
     * The event lasts one hour, uses the Europe/Berlin timezone and is flagged HAS_ALARM, so the
     * reminder inserted afterwards is honoured.
     */
    fun pushAppointmentsToCalender(calendarId: Int, context: Context, title: String?, startDate: Long, remindDay: RemindDay): Uri {

        val event = ContentValues()
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId)
        event.put(CalendarContract.Events.TITLE, title)
        event.put(CalendarContract.Events.DTSTART, startDate)
        event.put(CalendarContract.Events.DTEND, startDate + ONE_HOUR)
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Europe/Berlin")
        event.put(CalendarContract.Events.HAS_ALARM, 1)

        //Add Waste Date to Public Calendar
        val eventUri = addWasteDateToCalendar(context, event)!!

        // The inserted event's Uri ends with its row id; for example, ".../events/42" yields "42",
        // which links the reminder to the event.
        val eventId = eventUri.lastPathSegment!!

        val reminders = ContentValues()
        reminders.put(CalendarContract.Reminders.EVENT_ID, eventId.toLong())
        reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        // THAT_DAY gives 0 minutes, an alert at the event start. Any other choice alerts 660
        // minutes earlier; an event at 07:00 is announced at 20:00 the evening before.
        reminders.put(CalendarContract.Reminders.MINUTES,
                if (RemindDay.THAT_DAY == remindDay) 0 else ELEVEN_HOURS_IN_MINUTES)

        // Insert
        try {
            // A SQLiteException here is swallowed, so the event Uri is still returned without a
            // reminder.
            context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminders)
        } catch (e: SQLiteException) {
            // a failed reminder insert leaves the event in place
        }

        return eventUri
    }


    /**
     * Adds an entry for the calendar.
     * @return [Uri] of the inserted calendar event
     */
    private fun addWasteDateToCalendar(context: Context, contentValues: ContentValues): Uri? {
        // Uses the application context's resolver; insert returns null if the provider rejects the
        // row.
        return context.applicationContext.contentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues)
    }
}

// Stand-in for the device's calendar provider (CalendarContract.AUTHORITY), which Robolectric lacks:
// one calendar, and the events and reminders CalendarRepository inserts, kept in memory.
package calendarprovider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract

/** Register with Robolectric.setupContentProvider(CalendarProviderStub::class.java, CalendarContract.AUTHORITY). */
class CalendarProviderStub : ContentProvider() {
    private val tables = mapOf(
        "calendars" to mutableListOf(ContentValues().apply {
            put(CalendarContract.Calendars._ID, 1L)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Kalender")
        }),
        "events" to mutableListOf<ContentValues>(),
        "reminders" to mutableListOf<ContentValues>()
    )
    private var nextId = 1L

    /** Rows inserted into CalendarContract.Events / Reminders, each with its assigned _id. */
    val events: List<ContentValues> get() = tables.getValue("events")
    val reminders: List<ContentValues> get() = tables.getValue("reminders")

    override fun onCreate() = true

    /** Answers with the table's rows (or the one row of a ".../<id>" uri); selection is not applied. */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val found = rows(uri)
        val columns = projection ?: found.flatMap { it.keySet() }.distinct().toTypedArray()
        return MatrixCursor(columns).apply { found.forEach { row -> addRow(columns.map { row.get(it) }) } }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values ?: ContentValues()).apply { put("_id", nextId++) }
        table(uri).add(row)
        return ContentUris.withAppendedId(uri, row.getAsLong("_id"))
    }

    /**
     * Selection is ignored here and in delete, so a table uri changes every row. The device
     * provider touches only matching rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val found = rows(uri)
        found.forEach { row -> values?.let { row.putAll(it) } }
        return found.size
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val found = rows(uri)
        table(uri).removeAll(found)
        return found.size
    }

    override fun getType(uri: Uri): String? = null

    private fun table(uri: Uri) = tables[uri.pathSegments.firstOrNull()] ?: throw IllegalArgumentException("Unknown uri $uri")

    private fun rows(uri: Uri): List<ContentValues> {
        val id = uri.pathSegments.getOrNull(1)?.toLongOrNull()
        return table(uri).filter { id == null || it.getAsLong("_id") == id }
    }
}

/*
 * Exercises the waste calendar end to end: address lookup and storage, the week and month views,
 * reminders scheduled through WorkManager, export into the device calendar, and how street lookups
 * fail. Most tests first store an address or routes through UserSettingsRepository. openCalendar
 * then builds MainActivity, navigates to the calendar pager and waits for the week fragment, and
 * it sets controller and a, which every view helper reads. open clicks a button and waits for the
 * dialog fragment of the given type. schedule picks the day-before option and confirms only after
 * WasteDayViewModel has computed its export dates. Results are checked both on screen and in
 * stored state: repository routes, WorkManager work specs, posted notifications and the recorded
 * calendar events and reminders.
 */
package de.lanrotec.services

import android.Manifest.permission.WRITE_CALENDAR
import android.app.NotificationManager
import android.graphics.drawable.ColorDrawable
import android.provider.CalendarContract.*
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.*
import androidx.viewpager2.widget.ViewPager2
import androidx.work.*
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import de.lanrotec.services.common.NotificationWorker
import de.lanrotec.services.common.Qualifiers
import de.lanrotec.services.common.model.Error
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.common.model.UserSettingsRepository
import de.lanrotec.services.domain.WasteTypeDayItem
import de.lanrotec.services.domain.waste.*
import de.lanrotec.services.domain.waste.FESWasteType.*
import de.lanrotec.services.waste_calendar.model.StreetModelEndpoint
import de.lanrotec.services.waste_calendar.model.StreetRepository
import de.lanrotec.services.waste_calendar.view.*
import de.lanrotec.services.waste_calendar.viewmodel.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import retrofit2.Response
import java.text.SimpleDateFormat
import java.time.*
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.Executors

class WasteCalendarTest : AppTest() {
    /**
     * A getter, so every access reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Resolved from koin on each access.
     */
    private val users get() = koin<UserSettingsRepository>()
    /**
     * Every route date in these tests is compared as a string in this day.month.year form.
     */
    private val fmt = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var a: MainActivity

    /**
     * Dates are relative to the run day: day(0) is today and day(-1) yesterday.
     */
    private fun day(plus: Long) = LocalDate.now().plusDays(plus).format(fmt)
    private fun <T : View> v(id: Int): T = a.findViewById(id)
    /**
     * Walks the tree depth-first, returning the view itself if its id matches, plus every matching
     * descendant.
     */
    private fun View.all(id: Int): List<View> = listOf(this).filter { it.id == id } +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(id) } } ?: emptyList())
    /**
     * Reads the private datesForExport field by reflection. A non-null value means the view model
     * has prepared the dates, which schedule waits for before pressing OK.
     */
    private fun exportReady() = WasteDayViewModel::class.java.getDeclaredField("datesForExport")
        .apply { isAccessible = true }.get(a.getViewModel<WasteDayViewModel>()) != null
    /**
     * reified lets shown look the dialog up by its class. The view is returned only after the
     * dialog is shown.
     */
    private inline fun <reified T : Fragment> open(button: Int): View {
        click(v(button))
        waitFor("dialog") { a.shown<T>() != null }
        return a.shown<T>()!!.requireView()
    }
    private fun schedule(button: Int) = open<ScheduleNotificationDialog>(button).run {
        findViewById<View>(R.id.rb_dayBefore).performClick()
        waitFor("dates for export") { exportReady() }
        click(findViewById(R.id.btn_ok))
    }
    private fun week() = a.shown<WasteCalendarWeekFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * Yields an empty list while the adapter is not yet a WeekAdapter, so waits on it simply keep
     * waiting.
     */
    private fun weekItems() = (week().adapter as? WeekAdapter)?.items.orEmpty().map { it.value }.filterIsInstance<WasteTypeDayItem>()

    private fun openCalendar(vararg routes: WasteCalendarRouteItem) {
        // Routes are inserted only when some are passed; otherwise the stored state is left as it
        // is.
        runBlocking { users.userHasAcceptedPrivacyTerms(); if (routes.isNotEmpty()) users.insertRoutes(routes.toList()) }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        a = controller.get()
        a.navigateTo(R.id.nav_calendarViewPagerFragment)
        waitFor("calendar") { a.shown<WasteCalendarWeekFragment>() != null }
    }

    /**
     * Stores the address with four route codes directly, without any lookup.
     */
    private fun storeZeil1() = runBlocking { users.updateAddress("Zeil", "1", "", "", listOf("RM-MO", "RM-DO", "PA-DO-2", "GT-FR-2")) }

    @Test
    fun enteredAddressIsStoredWithItsRoutes() {
        runBlocking { users.userHasAcceptedPrivacyTerms() }
        val vm = koin<WasteCalendarStreetViewModel>()
        vm.loadStreets()
        waitFor("streets") { vm.streets.value is Success }
        vm.selectedStreet((vm.streets.value as Success<List<WasteCalendarStreetItem>>).data.single { it.street == "Berger Straße" })
        waitFor("house numbers") { vm.streetDetails.value is Success }
        val nr = (vm.streetDetails.value as Success<List<WasteCalendarStreetDetailItem>>).data.single { it.number == "12a" }
        vm.selectedStreetDetails(nr)
        waitFor("select button") { vm.selectButtonState.value == true }
        vm.storeSelectedAddress(vm.getSelectedStreet()!!, nr)
        waitFor("address saved") { vm.addressSaved.value == true }

        val address = runBlocking { users.loadUser() }.address!!
        // The stored routes are the ones the lookup returns for Berger Straße 12a, and they are
        // saved together with the address.
        assertEquals(listOf("Berger Straße", "12a", listOf("RM-DO", "PA-MI-4", "GT-FR-2", "BIO-DI")),
            listOf(address.street, address.streetNr, address.routes))
        val routes = runBlocking { users.getRoutes() }
        assertEquals(setOf(WASTE, PAPER, PACKAGING, ORGANIC), routes.map { it.type }.toSet())
        // In java.time, dayOfWeek value 4 is Thursday, so every waste date must fall on a
        // Thursday.
        assertTrue(routes.single { it.type == WASTE }.dates.all { LocalDate.parse(it, fmt).dayOfWeek.value == 4 })
    }

    @Test
    fun routesShowAsWeekListAndMonthCalendarWithTodayMarked() {
        storeZeil1()
        openCalendar()
        waitFor("week list") { weekItems().isNotEmpty() }
        // Stored dates starting with "01.01." are left out of the expectation. Every other stored
        // date must appear in the week list.
        val routeDates = runBlocking { users.getRoutes() }.flatMap { it.dates }.filterNot { it.startsWith("01.01.") }
        // The items hold Date values, so they are formatted with the same pattern before
        // comparing.
        assertEquals(routeDates.toSet(), weekItems().map { SimpleDateFormat("dd.MM.yyyy").format(it.date) }.toSet())

        // The route for today is inserted while the screen is open. The wait below shows the week
        // list picks up the change and marks today's row.
        runBlocking { users.insertRoutes(listOf(WasteCalendarRouteItem(PAPER, listOf(day(0))))) }
        waitFor("today's row marked") {
            // indexOfFirst gives -1 while no item is today. The holder is then null and the
            // condition stays false.
            val row = week().findViewHolderForAdapterPosition((week().adapter as WeekAdapter).items
                .indexOfFirst { (it.value as? WasteTypeDayItem)?.isToday == true }) as? WeekAdapter.DayViewHolder
            (row?.headerBackground?.background as? ColorDrawable)?.color == a.getColor(R.color.wasteCalendarToday)
        }
        click(v(R.id.rb_month))
        assertEquals(1, v<ViewPager2>(R.id.view_pager).currentItem)
        waitFor("today marked in the month") {
            // Only today's day cell has a background. On the 7th, for example, the texts with a
            // background must be exactly ["7"].
            a.shown<WasteCalendarMonthFragment>()?.view?.all(R.id.tv_day_text)?.filter { it.background != null }
                ?.map { (it as TextView).text.toString() } == listOf(LocalDate.now().dayOfMonth.toString())
        }
        click(v(R.id.rb_week))
        assertEquals(0, v<ViewPager2>(R.id.view_pager).currentItem)
    }

    @Test
    fun addressChangedFromTheCalendarIsStoredWithNewRoutes() {
        storeZeil1()
        openCalendar()
        waitFor("week list") { weekItems().isNotEmpty() }
        val dialog = open<ChangeAddressDialog>(R.id.ib_editAddress)
        val street = dialog.findViewById<AutoCompleteTextView>(R.id.auto_street)
        waitFor("street list") { street.adapter != null }
        // A ListView wrapping the autocomplete's adapter lets the test find the street's position
        // and call onItemClick without opening the dropdown.
        val streets = ListView(a).apply { adapter = street.adapter }
        street.onItemClickListener!!.onItemClick(streets, null,
            (0 until streets.count).first { (streets.getItemAtPosition(it) as WasteCalendarStreetItem).street == "Schweizer Straße" }, 0)
        val spinner = dialog.findViewById<Spinner>(R.id.spinner)
        // Schweizer Straße offers exactly two house numbers.
        waitFor("house numbers") { spinner.count == 2 }
        spinner.setSelection((0 until 2).first { (spinner.getItemAtPosition(it) as WasteCalendarStreetDetailItem).number == "50" })
        click(dialog.findViewById(R.id.btn_select_address))

        waitFor("new address shown") { v<TextView>(R.id.tv_displayAddress).text == "Schweizer Straße 50" }
        // The new routes come from the lookup for the new address and replace the Zeil 1 codes.
        assertEquals(listOf("RM-DO", "PA-DO-2", "GT-MI-2", "BIO-FR-2"), runBlocking { users.loadUser() }.address!!.routes)
        assertEquals(setOf(WASTE, PAPER, PACKAGING, ORGANIC), runBlocking { users.getRoutes() }.map { it.type }.toSet())
    }

    /** Reminders go out for the day before, confirmed once however often the screen resumed, and the worker posts them. */
    @Test
    fun remindersAreScheduledForTheDayBeforeAndPostedByTheWorker() {
        // day(-1) is in the past, so only the dates two and nine days ahead get reminders.
        openCalendar(WasteCalendarRouteItem(WASTE, listOf(day(-1), day(2), day(9))))
        // Pausing and resuming twice before scheduling must still lead to a single confirmation.
        repeat(2) { controller.pause().resume() }
        schedule(R.id.ib_reminder_unchecked)
        waitFor("reminders") { reminders().size == 2 }
        val confirmation = a.getString(R.string.dialog_notification_export_successful)
        fun confirmations() = ShadowDialog.getShownDialogs().count { it.findViewById<TextView>(android.R.id.message)?.text == confirmation }
        waitFor("confirmation") { confirmations() > 0 }
        assertEquals(1, confirmations())
        // The work specs are read on a separate thread, and get() blocks until the list is ready.
        val inputs = Executors.newSingleThreadExecutor().submit<List<Data>> {
            reminders().map { WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(it.id.toString()).input }
        }.get()
        // Six o'clock on the collection day minus 39,600,000 ms, which is 11 hours, gives 19:00 on
        // the evening before. That value is expected as each reminder's NotificationWorker.ID
        // input.
        val evening = { d: String -> LocalDate.parse(d, fmt).atTime(6, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() - 39_600_000 }
        assertEquals(setOf(evening(day(2)), evening(day(9))), inputs.map { it.getLong(NotificationWorker.ID, 0) }.toSet())

        val pool = Executors.newSingleThreadExecutor()
        // Parameters are built by hand around the first reminder's input. The progress and
        // foreground callbacks return futures that never complete.
        val params = WorkerParameters(UUID.randomUUID(), inputs[0], emptyList(), WorkerParameters.RuntimeExtras(), 0, pool,
            WorkManagerTaskExecutor(pool), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        // doWork runs directly, without WorkManager scheduling it.
        runBlocking { NotificationWorker(app, params).doWork() }
        // single() requires exactly one posted notification.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().extras
        assertEquals("Morgen wird Restmüll abgeholt.", posted.getString(NotificationCompat.EXTRA_TEXT))
    }

    @Test
    fun confirmedRemovalCancelsTheReminders() {
        openCalendar(WasteCalendarRouteItem(WASTE, listOf(day(3))))
        schedule(R.id.ib_reminder_unchecked)
        waitFor("reminder scheduled") { reminders().size == 1 }

        click(open<RemoveScheduleNotificationDialog>(R.id.ib_reminder_checked).findViewById(R.id.btn_ok))
        waitFor("reminders cancelled") { reminders().isEmpty() }
        assertFalse(a.getViewModel<WasteDayViewModel>().notificationsActive())
        assertEquals(View.VISIBLE, v<View>(R.id.ib_reminder_unchecked).visibility)
    }

    @Test
    fun collectionDatesAreExportedIntoTheDeviceCalendar() {
        // Granting WRITE_CALENDAR lets the export write events.
        shadowOf(app).grantPermissions(WRITE_CALENDAR)
        openCalendar(WasteCalendarRouteItem(WASTE, listOf(day(-1), day(0), day(3))), WasteCalendarRouteItem(ORGANIC, listOf(day(5))))
        schedule(R.id.ib_export)
        waitFor("calendar choice") { ShadowAlertDialog.getLatestAlertDialog() != null }
        // The positive button accepts the offered calendar.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()

        // Three events: yesterday's waste date is left out, leaving today, day 3 and the organic
        // date on day 5.
        waitFor("events") { calendar.events.size == 3 }
        val at = { e: android.content.ContentValues -> LocalDateTime.ofInstant(Instant.ofEpochMilli(e.getAsLong(Events.DTSTART)), ZoneId.systemDefault()) }
        assertEquals(listOf("Restmüll" to day(0), "Restmüll" to day(3), "Bioabfall" to day(5)),
            calendar.events.map { it.getAsString(Events.TITLE) to at(it).format(fmt) })
        // Every event starts at 06:00 local time in calendar 1.
        assertTrue(calendar.events.all { at(it).hour == 6 && at(it).minute == 0 && it.getAsInteger(Events.CALENDAR_ID) == 1 })
        // Each event has one reminder, in the same order and with the event's _id. 660 minutes is
        // 11 hours before 06:00, which is 19:00 the evening before, the same time as the worker
        // reminders.
        assertEquals(calendar.events.map { it.getAsLong("_id") to 660 },
            calendar.reminders.map { it.getAsLong(Reminders.EVENT_ID) to it.getAsInteger(Reminders.MINUTES) })
    }

    /** A refresh whose address lookup answers with no entry keeps the stored routes and does not fail. */
    @Test
    fun refreshWithEmptyAddressLookupKeepsRoutes() {
        storeZeil1()
        runBlocking { users.insertRoutes(listOf(WasteCalendarRouteItem(PAPER, listOf(day(1))))) }
        // Replaces the street endpoint. Only queryStreetDetails answers, with an empty list, and
        // every other call throws through error.
        loadKoinModules(module(override = true) {
            single<StreetModelEndpoint>(Qualifiers.streetEndpoint) { object : StreetModelEndpoint {
                override suspend fun routeDetails(url: String, type: String, export: String, routes: Array<String>) = error("not asked")
                override suspend fun streetDetails(url: String, type: String, streetID: String) = error("not asked")
                override suspend fun loadStreets(url: String, type: String) = error("not asked")
                override suspend fun queryStreetDetails(url: String, type: String, street: String, streetNumber: String) =
                    Response.success(emptyList<WasteCalendarStreetDetailItem>())
            } }
        })
        val crashes = mutableListOf<Throwable>()
        // Uncaught exceptions are collected during the refresh. The previous handler is restored
        // in finally even if the wait fails.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val vm = koin<WasteCalendarStreetViewModel>()
            vm.updateWasteCalendarData()
            waitFor("refresh") { sent(vm) }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // An empty list means the refresh raised no uncaught exception.
        assertEquals(emptyList<Throwable>(), crashes)
        // The only stored route is still the paper route inserted above, with its single date.
        assertEquals(listOf(day(1)), runBlocking { users.getRoutes() }.single().dates)
    }

    @Test
    fun unknownAddressEndsInAnErrorState() {
        val vm = koin<WasteCalendarStreetViewModel>()
        // No street with id 9999 exists in the test data.
        vm.selectedStreet(WasteCalendarStreetItem("9999", "Unbekannte Straße"))
        waitFor("street details") { vm.streetDetails.value != null }
        assertTrue(vm.streetDetails.value is Error)
        // Querying the repository directly with house number 99 also yields Error.
        assertTrue(runBlocking { koin<StreetRepository>().queryStreetDetails("Berger Straße", "99") } is Error)
    }
}

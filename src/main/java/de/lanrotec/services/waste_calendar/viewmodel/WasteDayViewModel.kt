/*
 * Builds the data behind the waste calendar screen and exports pickup dates to the device calendar
 * or to scheduled notifications. Route entities become WasteCalendarRouteItem by using their type
 * as an index into FESWasteType. calcDaysOfCurrentYear then expands them into one WasteTypeDayItem
 * per day with a pickup, and setupData groups those days into week entries for WeekAdapter. Work
 * runs in viewModelScope on iDispatcher.compute(), and results reach the UI through postValue. The
 * exports read datesForExport, so calcDatesForExport must have finished first, and the
 * notification state is kept in SharedPreferences and notificationsRemovedLiveData.
 */
package de.lanrotec.services.waste_calendar.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.common.util.concurrent.ListenableFuture
import de.lanrotec.services.R
import de.lanrotec.services.common.dayOfYear
import de.lanrotec.services.common.firstDayOfCurrentYear
import de.lanrotec.services.common.lastDayOfCurrentYear
import de.lanrotec.services.common.coroutines.IDispatcher
import de.lanrotec.services.common.model.UserSettingsRepository
import de.lanrotec.services.domain.WasteTypeDayItem
import de.lanrotec.services.domain.waste.FESWasteType
import de.lanrotec.services.domain.waste.WasteCalendarRouteItem
import de.lanrotec.services.entity.user.RouteEntity
import de.lanrotec.services.waste_calendar.model.CalendarRepository
import de.lanrotec.services.waste_calendar.model.NotificationRepository
import de.lanrotec.services.waste_calendar.view.RemindDay
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * View type for week header entries; WeekAdapter treats every other value, including TYPE_ITEM, as
 * a day row.
 */
const val TYPE_HEADER = 1
const val TYPE_ITEM = 0

/**
 * Stellt Methoden bereit, um Daten für den Aufbau des Abfallkalenders bereit zu stellen.
 * @property[iDispatcher] [IDispatcher]
 * @property[userRepo] [UserSettingsRepository]
 * @property[calendarRepository] [CalendarRepository]
 * @property[notificationsRepository] [NotificationRepository]
 * @property[sharedPreferences] [SharedPreferences]
 */
class WasteDayViewModel(
    private val iDispatcher: IDispatcher,
    private val userRepo: UserSettingsRepository,
    private val calendarRepository: CalendarRepository,
    private val notificationsRepository: NotificationRepository,
    private val sharedPreferences: SharedPreferences
) : ViewModel() {
    // LiveData
    private val _datesLiveData : MutableLiveData<List<WasteTypeDayItem>> = MutableLiveData()
    /**
     * Flat list for WeekAdapter: each week header followed by that week's days in date order.
     */
    private val _weekLiveData : MutableLiveData<List<AdapterItem<Any>>> = MutableLiveData()
    private val _datesSuccessfullyExportedLiveData : MutableLiveData<Boolean> = MutableLiveData()
    private val _notificationsSuccessfullyExportedLiveData : MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Starts false and is set true while an export coroutine runs.
     */
    private val _datesExportIsRunningLiveData : MutableLiveData<Boolean?> = MutableLiveData(false)
    /**
     * True while no notifications are scheduled; seeded in init from the stored flag.
     */
    private val _notificationsRemovedLiveData : MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * Route dates are stored as dd.MM.yyyy strings; this formatter parses them and also strips the
     * time from today's date in both exports.
     */
    private val dateFormatter = SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN)
    private val dateTimeFormatter = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMAN)

    internal val datesLiveData : LiveData<List<WasteTypeDayItem>> = _datesLiveData
    internal val weekLiveData : LiveData<List<AdapterItem<Any>>> = _weekLiveData
    internal val datesSuccessfullyExportedLiveData : LiveData<Boolean> = _datesSuccessfullyExportedLiveData
    internal val notificationsSuccessfullyExportedLiveData : LiveData<Boolean> = _notificationsSuccessfullyExportedLiveData
    internal val datesExportIsRunningLiveData : LiveData<Boolean?> = _datesExportIsRunningLiveData
    internal val notificationsRemovedLiveData : LiveData<Boolean?> = _notificationsRemovedLiveData

    /**
     * Route items kept for export; stays null until the coroutine in calcDatesForExport has
     * assigned it.
     */
    private var datesForExport: List<WasteCalendarRouteItem>? = null

    companion object {
        private const val NOTIFICATIONS_ACTIVE = "NOTIFICATIONS_ACTIVE"
        // 11 Stunden
        private const val ELEVEN_HOURS_MILLIS = 11 * 60 * 60 * 1000
    }

    init {
        // The stored flag is inverted because this LiveData reports removal, not activity.
        _notificationsRemovedLiveData.postValue(!notificationsActive())
    }

    fun notificationsActive() : Boolean {
        // A missing key reads as false, so a fresh install counts as having no notifications.
        return sharedPreferences.getBoolean(NOTIFICATIONS_ACTIVE, false)
    }

    /**
     * Each read calls the repository again instead of caching one LiveData in this ViewModel.
     */
    val liveData : LiveData<List<RouteEntity>> get() {
        return userRepo.getAllRoutes()
    }

    fun setupData(routes: List<RouteEntity>) {
        viewModelScope.launch(iDispatcher.compute()) {
            // FESWasteType.values()[type] treats the stored type as the enum ordinal; a value
            // outside the enum's range throws.
            val mapped = routes.map {
                WasteCalendarRouteItem(FESWasteType.values()[it.type], it.dates)
            }
            val dates = calcDaysOfCurrentYear(mapped)
            // distinct keeps each week number at its first occurrence in the chronological day
            // list; if late December days report the same WEEK_OF_YEAR as early January ones, all
            // of them land under that single header.
            val weeks = dates.map { item ->
                item.weekNr.toString()
            }.distinct()

            val result = mutableListOf<AdapterItem<Any>>()
            weeks.forEach { weekNr ->
                result.add(AdapterItem(weekNr, TYPE_HEADER))

                // Each week rescans the whole day list, so cost grows with weeks × days; sorting
                // by the parsed date keeps days ordered within a week.
                dates.filter { it.weekNr.toString() == weekNr }
                    .toMutableList().sortedBy { it.date }
                    .forEach { item ->
                        result.add(AdapterItem(item, TYPE_ITEM))
                    }
            }
            // Posted only once the whole list is built, so observers never see a partial calendar.
            _weekLiveData.postValue(result)
        }
    }

    /**
     * Resetting to false means an observer attached later, such as after a rotation, receives
     * false instead of a stale true and does not show the dialog again.
     */
    fun setCalendarExportSuccessfulDialogShown() {
        _datesSuccessfullyExportedLiveData.postValue(false)
    }

    fun setNotificationExportSuccessfulDialogShown() {
        _notificationsSuccessfullyExportedLiveData.postValue(false)
    }

    /**
     * Pushes one calendar appointment at 06:00 for every route date from today on, titled with the
     * waste type's name.
     */
    fun exportDatesToCalendar(calendarId: Int, remindDay: RemindDay, context: Context) {
        viewModelScope.launch(iDispatcher.compute()) {
            _datesExportIsRunningLiveData.postValue(true)
            // Formatting and re-parsing drops the time, so today becomes midnight and a pickup
            // dated today compares equal instead of before.
            val today = dateFormatter.parse(dateFormatter.format(Date()))
            datesForExport?.let {
                // One Calendar is reused for every date; only year, month, day, hour and minute
                // are overwritten, so seconds and milliseconds keep the values from getInstance.
                val currentCal = Calendar.getInstance()
                it.forEach { routeItem ->
                    routeItem.dates.forEach { date ->
                        val parsedDate = dateFormatter.parse(date)
                        if (parsedDate != null && (parsedDate.after(today) || parsedDate == today)) {
                            // The date string is split on dots; Calendar.MONTH is zero-based,
                            // hence month - 1, so "03" becomes 2 for March.
                            val (day, month, year) = date.split(Regex("\\."))
                            currentCal.set(Calendar.YEAR, year.toInt())
                            currentCal.set(Calendar.MONTH, month.toInt() - 1)
                            currentCal.set(Calendar.DAY_OF_MONTH, day.toInt())
                            currentCal.set(Calendar.HOUR_OF_DAY, 6)
                            currentCal.set(Calendar.MINUTE, 0)
                            calendarRepository.pushAppointmentsToCalender(
                                calendarId,
                                context,
                                getNameForWasteType(routeItem.type, context),
                                currentCal.timeInMillis,
                                remindDay
                            )
                        }
                    }
                }
                // Both posts sit inside the let block, so while datesForExport is null neither is
                // sent.
                _datesExportIsRunningLiveData.postValue(false)
                _datesSuccessfullyExportedLiveData.postValue(true)
            }
        }
    }

    /**
     * Removal of existing notifications is requested synchronously on the calling thread, before
     * the coroutine starts any new worker.
     */
    fun exportDatesToNotifications(remindDay: RemindDay, street: String, context: Context, showNotification: Boolean) {
        removeExportedNotifications()

        viewModelScope.launch(iDispatcher.compute()) {
            _datesExportIsRunningLiveData.postValue(true)
            val today = dateFormatter.parse(dateFormatter.format(Date()))
            datesForExport?.let {
                it.forEach { routeItem ->
                    routeItem.dates.forEach { date ->
                        val parsedDate = dateFormatter.parse(date)
                        if (parsedDate != null && (parsedDate.after(today) || parsedDate == today)) {
                            // Every reminder is anchored at 06:00:00 on the pickup date.
                            val dateTime = dateTimeFormatter.parse("$date 06:00:00")?.time

                            // For DAY_BEFORE the time moves back 11 hours to 19:00 on the previous
                            // day; THAT_DAY keeps 06:00.
                            val timeMillis = if (remindDay == RemindDay.DAY_BEFORE && dateTime != null) {
                                dateTime - ELEVEN_HOURS_MILLIS
                            } else {
                                dateTime
                            }

                            timeMillis?.let {
                                // One notification worker is started per remaining date, carrying
                                // the street and the waste-specific text.
                                notificationsRepository.startNotificationWorker(
                                    street,
                                    getNotificationText(routeItem.type, remindDay, context),
                                    it
                                )
                            }
                        }
                    }
                }
            }

            val workManager = WorkManager.getInstance(context)
            val workInfos: ListenableFuture<List<WorkInfo>> =
                workManager.getWorkInfosByTag(context.getString(R.string.notification_workTag))
            // get() blocks the dispatcher's thread until WorkManager returns the tagged work; the
            // result is only logged.
            val infoList = workInfos.get()
            infoList.forEach {
                Log.d("KMR", "state: ${it.state} (${it.id})")
            }
            Log.d("KMR", "Count: ${infoList.size}")

            // This status update and the stored flag run after the loop whether or not
            // datesForExport was set.
            _notificationsRemovedLiveData.postValue(false)
            setNotificationsActive(true)
            _datesExportIsRunningLiveData.postValue(false)

            // When showNotification is false, scheduling completes without posting the success
            // flag.
            if (showNotification) {
                _notificationsSuccessfullyExportedLiveData.postValue(true)
            }
        }
    }

    /**
     * Cancels scheduled notifications and records the inactive state in SharedPreferences and
     * notificationsRemovedLiveData, all on the caller's thread.
     */
    fun removeExportedNotifications() {
        Log.d("KMR", "removeExportedNotifications")
        notificationsRepository.removeNotifications()
        setNotificationsActive(false)
        _notificationsRemovedLiveData.postValue(true)
    }

    /**
     * Builds the German reminder sentence, e.g. PAPER with DAY_BEFORE gives "Morgen wird", the
     * paper label, then "abgeholt."
     */
    private fun getNotificationText(type: FESWasteType, remindDay: RemindDay, context: Context) : String {
        return StringBuilder().apply {
            when (remindDay) {
                RemindDay.THAT_DAY -> {
                    append("Heute wird ")
                }
                RemindDay.DAY_BEFORE -> {
                    append("Morgen wird ")
                }
            }
            append(getNameForWasteType(type, context))
            append(" abgeholt.")
        }.toString()
    }

    /**
     * WASTE2 and PAPER2 share the label of their base type, while PACKAGING2 has its own string.
     */
    private fun getNameForWasteType(wasteType: FESWasteType, context: Context) = when (wasteType) {
        FESWasteType.NONE -> context.getString(R.string.waste_type_none)
        FESWasteType.WASTE,
        FESWasteType.WASTE2 -> context.getString(R.string.waste_type_waste)
        FESWasteType.PAPER,
        FESWasteType.PAPER2 -> context.getString(R.string.waste_type_paper)
        FESWasteType.PACKAGING -> context.getString(R.string.waste_type_packaging)
        FESWasteType.PACKAGING2 -> context.getString(R.string.waste_type_packaging2)
        FESWasteType.ORGANIC -> context.getString(R.string.waste_type_organic)
    }

    /**
     * No LiveData signals completion, so an export called before this coroutine assigns the list
     * finds null.
     */
    fun calcDatesForExport(routes: List<RouteEntity>) {
        viewModelScope.launch(iDispatcher.compute()) {
            datesForExport = routes.map {
                WasteCalendarRouteItem(FESWasteType.values()[it.type], it.dates)
            }
        }
    }

    /**
     * Same mapping as setupData, but the flat day list is posted without week grouping.
     */
    fun calcDates(routes: List<RouteEntity>) {
        viewModelScope.launch(iDispatcher.compute()) {
            _datesLiveData.postValue(calcDaysOfCurrentYear(routes.map {
                WasteCalendarRouteItem(FESWasteType.values()[it.type], it.dates)
            }))
        }
    }

    /**
     * Berechnet die Kalendereinträge des aktuellen Kalenderjahrs.
     */
    fun calcDaysOfCurrentYear(routes: List<WasteCalendarRouteItem>) : List<WasteTypeDayItem> {
        val weekDayFormatter = SimpleDateFormat("EEE dd", Locale.getDefault())
        val wkDayPlusMonthFormatter = SimpleDateFormat("EEEE, dd. MMMM yyyy", Locale.getDefault())
        val dates : MutableList<WasteTypeDayItem> = mutableListOf()
        val monthFormatter = SimpleDateFormat("MMMM", Locale.getDefault())
        val dateFormatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        // Read once, so isToday compares against the day this calculation started; only the day of
        // year is compared, not the year.
        val currentDayOfYear = dayOfYear

        val startDate = GregorianCalendar(Locale.getDefault()).apply {
            timeInMillis = firstDayOfCurrentYear
        }

        val endDate = GregorianCalendar(Locale.getDefault()).apply {
            timeInMillis = lastDayOfCurrentYear
        }

        // The day is advanced before it is processed, so the instant from firstDayOfCurrentYear
        // itself is never examined and the last examined day is the first one no longer before
        // lastDayOfCurrentYear.
        while (startDate.before(endDate)) {
            startDate.add(Calendar.DAY_OF_MONTH, 1)

            // Route dates are matched by exact string equality with this text, so they must use
            // the same zero-padded dd.MM.yyyy form.
            val strDate = dateFormatter.format(startDate.timeInMillis)
            val day = startDate.get(Calendar.DAY_OF_YEAR)
            val wkDay = startDate.get(Calendar.DAY_OF_WEEK)
            val weekNr = startDate.get(Calendar.WEEK_OF_YEAR)
            val currentMonth = startDate.get(Calendar.MONTH)
            val currentYear = startDate.get(Calendar.YEAR)

            val storage = BooleanStorage()

            // Several routes on one day only set flags, so PAPER and PAPER2 on the same date still
            // yield one paper icon; NONE sets nothing.
            routes.filter { routeItem ->
                routeItem.dates.contains(strDate)
            }.forEach {
                when(it.type) {
                    FESWasteType.WASTE,
                    FESWasteType.WASTE2 -> {
                        storage.waste = true
                    }
                    FESWasteType.PAPER,
                    FESWasteType.PAPER2 -> {
                        storage.paper = true
                    }
                    FESWasteType.PACKAGING,
                    FESWasteType.PACKAGING2 -> {
                        storage.packaging = true
                    }
                    FESWasteType.ORGANIC -> {
                        storage.organic = true
                    }
                    else -> {

                    }
                }
            }

            // Days with no flag set, including days matched only by NONE routes, get no entry.
            if (storage.organic || storage.packaging || storage.paper || storage.waste) {
                val isToday = day == currentDayOfYear

                // displayWeekNr is true only on Mondays, and date is the parsed midnight of the
                // day that setupData sorts by.
                val item = WasteTypeDayItem(
                    isToday = isToday,
                    showOrganic = storage.organic,
                    showPaper = storage.paper,
                    showVerpackung = storage.packaging,
                    showRest = storage.waste,
                    dateString = wkDayPlusMonthFormatter.format(startDate.timeInMillis),
                    displayWeekNr = wkDay == Calendar.MONDAY,
                    weekNr = weekNr,
                    displayMonth = monthFormatter.format(startDate.timeInMillis),
                    displayYear = currentYear,
                    date = dateFormatter.parse(strDate)
                )

                dates.add(item)
            }
        }
        return dates
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    private fun setNotificationsActive(active: Boolean) {
        sharedPreferences.edit()
            .putBoolean(NOTIFICATIONS_ACTIVE, active)
            .apply()
    }
}

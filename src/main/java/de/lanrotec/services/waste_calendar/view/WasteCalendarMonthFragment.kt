/*
 * Shows the months of the current year in a CalendarView and marks each day with the waste types
 * collected on it. The dates come from a view model shared with other fragments. Each new list is
 * wrapped in a WasteDayBinder that matches calendar days to entries by date, while a separate
 * binder writes the month titles. The calendar is set up with its range before it is scrolled to
 * the current month. A button in the hosting activity scrolls it back to today.
 */
package de.lanrotec.services.waste_calendar.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer

import de.lanrotec.services.R
import de.lanrotec.services.common.setDebounceOnClickListener
import de.lanrotec.services.common.setVisibility
import de.lanrotec.services.common.view.BaseFragment
import de.lanrotec.services.domain.WasteTypeDayItem
import de.lanrotec.services.waste_calendar.viewmodel.WasteDayViewModel

import java.sql.Date

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoField

class WasteCalendarMonthFragment : BaseFragment() {

    private val monthTitleFormatter = DateTimeFormatter.ofPattern("MMMM yyyy")
    private val viewModel: WasteDayViewModel by sharedViewModel()
    private var initialStartup = true
    private var indexOfToday = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_waste_calendar_month, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each new list from the view model records today's position (-1 when no entry is today)
        // and installs a new binder built from that list, so days are drawn from the latest data.
        viewModel.datesLiveData.observe(viewLifecycleOwner, Observer { dates ->
            indexOfToday = dates.indexOfFirst { it.isToday }
            val binder = WasteDayBinder(dates)
            requireView().findViewById<CalendarView>(R.id.calendarView).dayBinder = binder
        })
        val currentMonth = YearMonth.now()
        // withMonth keeps the current year, so if the current month is June, the range runs from
        // January to December of that same year.
        val startMonth = currentMonth.withMonth(1)
        val endMonth = currentMonth.withMonth(12)
        val firstDayOfWeek = DayOfWeek.MONDAY
        requireView().findViewById<CalendarView>(R.id.calendarView).setup(startMonth, endMonth, firstDayOfWeek)
        requireView().findViewById<CalendarView>(R.id.calendarView).scrollToMonth(currentMonth)
        // The today button belongs to the activity's layout, not the fragment's view; when no
        // activity is attached, no listener is set.
        activity?.let {
            val todayButton = it.findViewById<Button>(R.id.btn_show_today)
            todayButton.setDebounceOnClickListener {
                requireView().findViewById<CalendarView>(R.id.calendarView).scrollToDate(LocalDate.now())
            }
        }

        // Local class that holds the month header's text view, used only by the header binder
        // below.
        class MonthViewContainer(view: View) : ViewContainer(view) {
            val textView: TextView = view.findViewById(R.id.calendar_month_header)
        }
        requireView().findViewById<CalendarView>(R.id.calendarView).monthHeaderBinder =
            object : MonthHeaderFooterBinder<MonthViewContainer> {
                override fun create(view: View) = MonthViewContainer(view)

                override fun bind(container: MonthViewContainer, month: CalendarMonth) {
                    val textView = container.textView
                    // The pattern gives the full month name and the four-digit year, formatted in
                    // the default locale.
                    textView.text = monthTitleFormatter.format(month.yearMonth)
                }
            }
    }

    /**
     * Holds the views of one day cell; day is assigned at the start of every bind, before anything
     * reads it.
     */
    class DayViewContainer(view: View) : ViewContainer(view) {
        lateinit var day: CalendarDay

        val textView: TextView = view.findViewById(R.id.tv_day_text)
        val paper: ImageView = view.findViewById(R.id.month_waste_paper)
        val bio: ImageView = view.findViewById(R.id.month_waste_bio)
        val rest: ImageView = view.findViewById(R.id.month_waste_rest)
        val verpackung: ImageView = view.findViewById(R.id.month_waste_verpackung)
    }
    /**
     * The list is fixed when the binder is created; fresh data arrives as a new binder, not as a
     * change to this one.
     */
    class WasteDayBinder(
        private val wasteTypeList: List<WasteTypeDayItem>
    ) : DayBinder<DayViewContainer> {

        override fun create(view: View) = DayViewContainer(view)

        override fun bind(container: DayViewContainer, day: CalendarDay) {
            container.day = day
            val textView = container.textView

            textView.text = day.date.dayOfMonth.toString()

            // Cells are reused for other days, so non-today cells clear the background to remove a
            // marker left from earlier.
            if (LocalDate.now() == day.date) {
                textView.setBackgroundResource(R.drawable.waste_today_marker)
            } else {
                textView.setBackgroundResource(0)
            }

            // valueOf parses the ISO yyyy-MM-dd text into local midnight, so an entry matches only
            // when compareTo finds its date exactly equal to that value.
            val dayAsSqlDate = Date.valueOf(day.date.toString())
            val dayList = wasteTypeList.filter {
                it.date.compareTo(dayAsSqlDate) == 0
            }

            // Icons are only shown when exactly one entry matches the day
            val wasteTypeDayItem = if (dayList.size == 1) {
                dayList.first()
            } else null

            // With a single match, each icon follows its own flag; otherwise all four are hidden
            // so a reused cell keeps no old icons.
            if (wasteTypeDayItem != null) {
                container.bio.setVisibility(wasteTypeDayItem.showOrganic)
                container.verpackung.setVisibility(wasteTypeDayItem.showVerpackung)
                container.rest.setVisibility(wasteTypeDayItem.showRest)
                container.paper.setVisibility(wasteTypeDayItem.showPaper)
            } else {
                container.bio.setVisibility(false)
                container.verpackung.setVisibility(false)
                container.rest.setVisibility(false)
                container.paper.setVisibility(false)
            }


            // Days of the shown month are grey on Sundays and black on other days.
            if (day.isSunday() && day.owner == DayOwner.THIS_MONTH) {
                container.textView.setTextColor(Color.GRAY)
            } else if (!(day.isSunday()) && day.owner == DayOwner.THIS_MONTH) {
                container.textView.setTextColor(Color.BLACK)
            } else {
                // Days of neighbouring months are hidden
                container.textView.setTextColor(Color.WHITE)
                // This branch runs after the marker and icons were set above, so it overrides them
                // and a neighbouring-month day shows no marker and no icons.
                textView.setBackgroundResource(0)
                container.bio.setVisibility(false)
                container.verpackung.setVisibility(false)
                container.rest.setVisibility(false)
                container.paper.setVisibility(false)
            }
        }

        /**
         * Reads the ISO day-of-week number (Monday 1 to Sunday 7); a value of 7 maps to SUNDAY.
         */
        private fun CalendarDay.isSunday() = DayOfWeek.of(
            date.get(
                ChronoField.DAY_OF_WEEK
            )
        ) == DayOfWeek.SUNDAY
    }
}

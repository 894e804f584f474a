// Stand-in for kizitonwose CalendarView 1.x's CalendarView: that library is not served by the registry.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import de.lanrotec.services.R
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

/**
 * Months side by side, one page each (horizontal, snapping). A page is the header inflated from
 * monthHeaderResource and one row of seven cells inflated from dayViewResource per week; both
 * resources come from the XML attributes cv_monthHeaderResource and cv_dayViewResource.
 */
class CalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var dayViewResource = 0
    var monthHeaderResource = 0

    var dayBinder: DayBinder<*>? = null
        set(value) { field = value; adapter?.notifyDataSetChanged() }

    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) { field = value; adapter?.notifyDataSetChanged() }

    private var months: List<CalendarMonth> = emptyList()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView, defStyleAttr, 0)
        dayViewResource = a.getResourceId(R.styleable.CalendarView_cv_dayViewResource, 0)
        monthHeaderResource = a.getResourceId(R.styleable.CalendarView_cv_monthHeaderResource, 0)
        a.recycle()
        // The layout is fixed here as horizontal, with one month per snapping page. The library
        // reads these settings from cv_orientation and cv_scrollMode, and defaults to vertical,
        // continuous scrolling when they are not set.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
    }

    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        months = generateSequence(startMonth) { it.plusMonths(1) }
            .takeWhile { !it.isAfter(endMonth) }
            .map { buildMonth(it, firstDayOfWeek) }.toList()
        adapter = MonthAdapter()
    }

    fun scrollToMonth(month: YearMonth) {
        val index = months.indexOfFirst { it.yearMonth == month }
        if (index >= 0) scrollToPosition(index)
    }

    fun scrollToDate(date: LocalDate) = scrollToMonth(YearMonth.from(date))

    private fun buildMonth(yearMonth: YearMonth, firstDayOfWeek: DayOfWeek): CalendarMonth {
        val first = yearMonth.atDay(1)
        val last = yearMonth.atEndOfMonth()
        val start = first.minusDays(((first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7).toLong())
        val weeks = generateSequence(start) { it.plusWeeks(1) }
            .takeWhile { !it.isAfter(last) }
            .map { weekStart ->
                (0L until 7L).map { offset ->
                    val date = weekStart.plusDays(offset)
                    val owner = when {
                        date.isBefore(first) -> DayOwner.PREVIOUS_MONTH
                        date.isAfter(last) -> DayOwner.NEXT_MONTH
                        else -> DayOwner.THIS_MONTH
                    }
                    CalendarDay(date, owner)
                }
            }.toList()
        return CalendarMonth(yearMonth, weeks)
    }

    /** A cell's container, kept on its view together with the binder that made it. */
    private class Cell(val binder: Any, val container: ViewContainer)

    private fun containerOf(view: View, binder: Any, create: (View) -> ViewContainer): ViewContainer {
        val cell = view.tag as? Cell
        if (cell != null && cell.binder === binder) return cell.container
        return create(view).also { view.tag = Cell(binder, it) }
    }

    private class MonthHolder(val root: LinearLayout, val header: View?, val rows: List<LinearLayout>) :
        RecyclerView.ViewHolder(root)

    private inner class MonthAdapter : RecyclerView.Adapter<MonthHolder>() {
        override fun getItemCount() = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
            val inflater = LayoutInflater.from(parent.context)
            val root = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            val header = if (monthHeaderResource != 0) inflater.inflate(monthHeaderResource, root, false) else null
            header?.let { root.addView(it) }
            val rows = List(MAX_WEEKS) {
                LinearLayout(parent.context).also { row ->
                    repeat(7) {
                        val day = inflater.inflate(dayViewResource, row, false)
                        (day.layoutParams as LinearLayout.LayoutParams).apply { width = 0; weight = 1f }
                        row.addView(day)
                    }
                    root.addView(row)
                }
            }
            return MonthHolder(root, header, rows)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: MonthHolder, position: Int) {
            val month = months[position]
            val headerBinder = monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>?
            if (holder.header != null && headerBinder != null) {
                headerBinder.bind(containerOf(holder.header, headerBinder, headerBinder::create), month)
            }
            val binder = dayBinder as DayBinder<ViewContainer>?
            holder.rows.forEachIndexed { i, row ->
                val week = month.weekDays.getOrNull(i)
                row.visibility = if (week == null) View.GONE else View.VISIBLE
                if (week != null && binder != null) {
                    week.forEachIndexed { d, day -> binder.bind(containerOf(row.getChildAt(d), binder, binder::create), day) }
                }
            }
        }
    }

    private companion object {
        const val MAX_WEEKS = 6
    }
}

/*
 * Displays the waste calendar as one scrolling list in which week header rows are followed by the
 * pickup days of that week. Each entry of the given list carries its own view type.
 * getItemViewType passes that type on, onCreateViewHolder inflates the matching holder for it, and
 * onBindViewHolder casts the entry's value back to a week number string or a WasteTypeDayItem. The
 * order of the list is the display order, so the grouping into weeks has to be done by whoever
 * builds it.
 */
package de.lanrotec.services.waste_calendar.view

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.lanrotec.services.R
import de.lanrotec.services.common.setVisibility
import de.lanrotec.services.domain.WasteTypeDayItem
import de.lanrotec.services.waste_calendar.viewmodel.AdapterItem
import de.lanrotec.services.waste_calendar.viewmodel.TYPE_HEADER

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * A header entry must hold a numeric string and every other entry a WasteTypeDayItem, otherwise
 * the casts or parseInt in binding throw.
 */
class WeekAdapter(items: List<AdapterItem<*>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Unchecked cast of the same list to AdapterItem<Any>, so values can be read as Any and cast
     * per view type when binding.
     */
    val items: List<AdapterItem<Any>> = items as List<AdapterItem<Any>>

    /**
     * Any view type other than TYPE_HEADER gets the day layout; rows are inflated with
     * attachToRoot false because RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            val view = inflater.inflate(R.layout.wastecalendar_list_section_header, parent, false)
            SectionHeaderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_day, parent, false)
            DayViewHolder(view)
        }
    }

    /**
     * The type comes straight from the entry, so the header/day pattern is exactly the order in
     * which the list was built.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun getItemCount() = items.size


    // Formats the range of the given calendar week, from the locale's first day to its last
    private fun dateFromWeekNumber(week: String) : String {
        // Uses the default locale, so month abbreviations follow the device language.
        val dateFormat: SimpleDateFormat = SimpleDateFormat("dd. MMM yyyy")

        // Starts from the current date, so the week number is resolved within the current year; a
        // non-numeric week string makes parseInt throw.
        val firstDayCal = Calendar.getInstance()
        firstDayCal.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(week))
        // The week starts on the default locale's first day (Monday in Germany) and ends six days
        // later, so the range never runs backwards.
        firstDayCal.set(Calendar.DAY_OF_WEEK, firstDayCal.firstDayOfWeek)

        // Cloning keeps firstDayCal on the start day, and add carries across month and year ends,
        // e.g. a week starting on the 29th of a 31-day month ends on the 4th of the next.
        val lastDayCal = firstDayCal.clone() as Calendar
        lastDayCal.add(Calendar.DAY_OF_MONTH, 6)

        return dateFormat.format(firstDayCal.time) + " - " + dateFormat.format(lastDayCal.time)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The value is cast according to the type reported for this position, the same type that
        // chose the holder in onCreateViewHolder.
        val item = items[position].value
        val viewType = getItemViewType(position)

        if (viewType == TYPE_HEADER) {
            val week = item as String
            holder as SectionHeaderViewHolder
            // The header's two text fields get the KW label and the date range computed for that
            // week.
            holder.weekNumber.text = "KW ${week}"
            holder.week.text = dateFromWeekNumber(week)

        } else {
            item as WasteTypeDayItem
            holder as DayViewHolder
            holder.dateText.text = item.dateString

            // Each waste type toggles its text label and its icon with the same flag, so both
            // appear or disappear together.
            holder.paperTV.setVisibility(item.showPaper)
            holder.organicTV.setVisibility(item.showOrganic)
            holder.wasteTV.setVisibility(item.showRest)
            holder.packageTV.setVisibility(item.showVerpackung)
            holder.paper.setVisibility(item.showPaper)
            holder.organic.setVisibility(item.showOrganic)
            holder.restmuell.setVisibility(item.showRest)
            holder.verpackung.setVisibility(item.showVerpackung)


            // Holders are recycled, so both branches set background, typeface and text colour;
            // without the else branch a reused row would stay highlighted as today.
            if (item.isToday) {
                holder.headerBackground.setBackgroundColor(
                    ContextCompat.getColor(
                        holder.headerBackground.context,
                        R.color.wasteCalendarToday
                    )
                )
                holder.dateText.setTypeface(null, Typeface.BOLD)
                holder.dateText.setTextColor(
                    ContextCompat.getColor(
                        holder.dateText.context,
                        R.color.fes_blau
                    )
                )
            } else {
                holder.headerBackground.setBackgroundColor(
                    ContextCompat.getColor(
                        holder.headerBackground.context,
                        R.color.weiß
                    )
                )
                holder.dateText.setTypeface(null, Typeface.NORMAL)
                holder.dateText.setTextColor(Color.BLACK)
            }
        }

    }

    /**
     * Views are looked up once per inflated row, so binding makes no findViewById calls.
     */
    class SectionHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val week: TextView = view.findViewById(R.id.tv_week)
        val weekNumber: TextView = view.findViewById(R.id.tv_week_number)
    }

    /**
     * Holds the date text, four icon and label pairs for paper, organic, residual waste and
     * packaging, and the background view tinted for today.
     */
    class DayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateText: TextView = view.findViewById(R.id.tv_day)
        val paper: ImageView = view.findViewById(R.id.iv_paper)
        val organic: ImageView = view.findViewById(R.id.iv_organic)
        val restmuell: ImageView = view.findViewById(R.id.iv_restmuell)
        val verpackung: ImageView = view.findViewById(R.id.iv_verpackung)

        val packageTV: TextView = view.findViewById(R.id.tv_package)
        val organicTV: TextView = view.findViewById(R.id.tv_organic)
        val paperTV: TextView = view.findViewById(R.id.tv_paper)
        val wasteTV: TextView = view.findViewById(R.id.tv_waste)

        val headerBackground: View = view.findViewById(R.id.v_header_background)
    }

}

/*
 * Builds the ViewPager2 pages: position 0 creates a week fragment and position 1 a month fragment.
 */
package de.lanrotec.services.waste_calendar.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class CalendarAdapter(
    fa: FragmentActivity,
    private val nrOfPages: Int
) : FragmentStateAdapter(fa) {

    /**
     * A count above 2 makes the pager request position 2, which createFragment rejects with
     * IllegalArgumentException.
     */
    override fun getItemCount(): Int {
        return nrOfPages
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> WasteCalendarWeekFragment()
            1 -> WasteCalendarMonthFragment()
            else -> throw IllegalArgumentException("Unsupported Index $position")
        }
    }
}

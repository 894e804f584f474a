/*
 * Shows the number of each WasteCalendarStreetDetailItem. The selected value is inflated from
 * selectedLayout and dropdown rows from dropdownLayout. Count and items come from the items list,
 * because the ArrayAdapter superclass is built without objects.
 */
package de.lanrotec.services.waste_calendar.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import de.lanrotec.services.domain.waste.WasteCalendarStreetDetailItem

/**
 * Adapter for the [de.lanrotec.services.domain.waste.WasteCalendarStreetDetailItem]s
 *
 */
class StreetNrAdapter(
  context: Context,
  private val selectedLayout: Int,
  private val dropdownLayout: Int,
  private val items: List<WasteCalendarStreetDetailItem>
) : ArrayAdapter<WasteCalendarStreetDetailItem>(context, selectedLayout) {
  /**
   * ArrayAdapter's own storage stays empty, so the count must come from items.
   */
  override fun getCount(): Int {
    return items.size
  }

  /**
   * An out-of-range position throws IndexOutOfBoundsException.
   */
  override fun getItem(position: Int): WasteCalendarStreetDetailItem {
    return items[position]
  }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    // This inflates a new view on every call, ignoring convertView. The layout root must be a
    // TextView, or the cast below fails.
    val view = LayoutInflater.from(context).inflate(selectedLayout, parent, false)

    (view as TextView).text = items[position].number
    return view
  }

  override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
    // Same as getView, but uses the dropdown row layout.
    val view = LayoutInflater.from(context).inflate(dropdownLayout, parent, false)

    (view as TextView).text = items[position].number
    return view
  }
}

/*
 * Spinner-style ArrayAdapter that shows the text of each UserReportChoice, using selectedLayout
 * for the chosen item and dropdownLayout for the open list. It reads from its own items list, with
 * getCount and getItem overridden to match, instead of ArrayAdapter's internal storage. Both
 * layouts must have a TextView as root, or the casts throw ClassCastException.
 */
package de.lanrotec.services.pois.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import de.lanrotec.services.domain.UserReportChoice

class ReportAdapter(
        context: Context,
        private val selectedLayout: Int,
        private val dropdownLayout: Int,
        private val items: List<UserReportChoice>
) : ArrayAdapter<UserReportChoice>(context, selectedLayout) {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): UserReportChoice = items[position]

    /**
     * Ignores convertView and inflates a new view on every call.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            (LayoutInflater.from(context).inflate(selectedLayout, parent, false) as TextView).apply {
                text = items[position].text
            }


    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
            (LayoutInflater.from(context).inflate(dropdownLayout, parent, false) as TextView).apply {
                text = items[position].text
            }

}

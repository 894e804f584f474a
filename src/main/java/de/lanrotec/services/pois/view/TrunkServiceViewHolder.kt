/*
 * Holds the views of one trunk service card in a RecyclerView, looked up once when the holder is
 * built. Binding code then sets header, address, state divider, opening times and waste info text
 * through these fields without repeated lookups.
 */
package de.lanrotec.services.pois.view

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import de.lanrotec.services.R

internal class TrunkServiceViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    /**
     * Each id must exist in the inflated layout. findViewById returns a platform type, and
     * assigning a null to these non-null properties throws at construction.
     */
    val headerBackground: View = view.findViewById(R.id.sheet_header)
    val fab: FloatingActionButton = view.findViewById(R.id.fab_trunkservice_route)
    val tunkServiceHeader: TextView = view.findViewById(R.id.tv_header_tiitle)
    val trunkServiceSubTitle: TextView = view.findViewById(R.id.tv_header_sub_title)
    val addressLocation: TextView = view.findViewById(R.id.poi_adress_location)
    /**
     * The red divider container is held here, and its line and text are held separately below, so
     * each can be changed directly.
     */
    val sheet_red_divider: ConstraintLayout = view.findViewById(R.id.sheet_red_divider)
    val stateDividerLine: View = view.findViewById(R.id.state_divider_line)
    val stateDividerText: TextView = view.findViewById(R.id.state_divider_text)
    val openingTimesHeadder: TextView = view.findViewById(R.id.tv_openingtimes_header)
    val openingTimes: TextView = view.findViewById(R.id.tv_openingtimes_times)
    /**
     * Kept apart from openingTimes, so a closed notice can be shown independently of the times
     * text.
     */
    val openingTimesClosed: TextView = view.findViewById(R.id.tv_openingtimes_closed)
    val additionalWasteInfo: TextView = view.findViewById(R.id.tv_wastetypes_types)

}

/*
 * Holds the views of one waste point card in a RecyclerView, resolved once at construction. It
 * uses the same header, address, divider and opening-times ids as TrunkServiceViewHolder. It
 * differs in its route button id and in an extra header view for the waste types section.
 */
package de.lanrotec.services.pois.view

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import de.lanrotec.services.R

internal class WastePoiViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    /**
     * The route button id differs from the trunk service card's, so each card layout must define
     * its own.
     */
    val fab: FloatingActionButton = view.findViewById(R.id.fab_waste_route)
    val wasteTitle: TextView = view.findViewById(R.id.tv_header_tiitle)
    val wasteSubTitle: TextView = view.findViewById(R.id.tv_header_sub_title)
    /**
     * As with every field here, a missing id makes construction fail with a NullPointerException
     * rather than leave the field null.
     */
    val headerBackground: View = view.findViewById(R.id.sheet_header)
    val address: TextView = view.findViewById(R.id.poi_adress_location)
    val sheet_red_divider: ConstraintLayout = view.findViewById(R.id.sheet_red_divider)
    val stateDividerLine: View = view.findViewById(R.id.state_divider_line)
    val stateDividerText: TextView = view.findViewById(R.id.state_divider_text)
    val openingTimesHeader: TextView = view.findViewById(R.id.tv_openingtimes_header)
    val openingTimes: TextView = view.findViewById(R.id.tv_openingtimes_times)
    val additionInfo: TextView = view.findViewById(R.id.tv_wastetypes_types)
    /**
     * This header sits above additionInfo, and the trunk service holder has no such field.
     */
    val addtionInfoHeader: TextView = view.findViewById(R.id.tv_wastetypes_header)
    val openingTimesClosed: TextView = view.findViewById(R.id.tv_openingtimes_closed)

}

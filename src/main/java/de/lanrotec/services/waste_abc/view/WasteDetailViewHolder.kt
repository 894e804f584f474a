/*
 * Keeps the text views of one disposal row, looked up once when the holder is created so binding
 * does not search the view tree again.
 */
package de.lanrotec.services.waste_abc.view

import android.view.View
import android.widget.TextView
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import de.lanrotec.services.R

class WasteDetailViewHolder internal constructor(itemView: View) :
    ChildViewHolder(itemView) {
    /**
     * Each lookup expects the row layout to contain this id; a missing id fails when the holder is
     * constructed.
     */
    val wayOfDisposal: TextView = itemView.findViewById(R.id.disposal_entsorgungsweg)
    val address: TextView = itemView.findViewById(R.id.disposal_address)
    val hours: TextView = itemView.findViewById(R.id.disposal_openinghours)
    val title: TextView = itemView.findViewById(R.id.disposal_title)
    val note: TextView = itemView.findViewById(R.id.disposal_note)
    val noteTitle: TextView = itemView.findViewById(R.id.disposal_note_title)
}

package de.lanrotec.services.waste_abc.view

import android.view.View
import android.widget.TextView
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import de.lanrotec.services.R

/**
 * Header row of one waste ABC entry; a tap expands or collapses its disposal details.
 */
class TitleViewHolder(itemView: View) : GroupViewHolder(itemView) {
    /**
     * Found once per holder, so rebinding a row skips the view lookup.
     */
    val title: TextView = itemView.findViewById(R.id.tv_abc_title)
}

// Stand-in for thoughtbot expandablerecyclerview's GroupViewHolder: the only served build is on the old support RecyclerView, not androidx.
package com.thoughtbot.expandablerecyclerview.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Header row of a group; a click on it toggles the group. expand()/collapse() are hooks for subclasses. */
open class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal var onGroupClick: ((Int) -> Unit)? = null

    init {
        itemView.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onGroupClick?.invoke(adapterPosition) }
    }

    open fun expand() {}

    open fun collapse() {}
}

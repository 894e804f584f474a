// Stand-in for thoughtbot expandablerecyclerview's ChildViewHolder: the only served build is on the old support RecyclerView, not androidx.
package com.thoughtbot.expandablerecyclerview.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Row of one child item inside an expanded group. */
open class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

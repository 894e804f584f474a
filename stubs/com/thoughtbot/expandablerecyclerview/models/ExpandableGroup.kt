// Stand-in for thoughtbot expandablerecyclerview's ExpandableGroup: the only served build is on the old support RecyclerView, not androidx.
package com.thoughtbot.expandablerecyclerview.models

import android.os.Parcelable

/** A titled group of child items, shown as one header row that expands to its items. */
open class ExpandableGroup<T : Parcelable>(val title: String, val items: List<T>) {
    val itemCount: Int get() = items.size
}

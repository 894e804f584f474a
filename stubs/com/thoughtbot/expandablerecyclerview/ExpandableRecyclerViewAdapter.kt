// Stand-in for thoughtbot expandablerecyclerview's ExpandableRecyclerViewAdapter: the only served build is on the old support RecyclerView, not androidx.
package com.thoughtbot.expandablerecyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

/**
 * Flattens groups into rows: each group's header, followed by its items while it is expanded.
 * All groups start collapsed; a click on a header expands or collapses that group.
 */
abstract class ExpandableRecyclerViewAdapter<GVH : GroupViewHolder, CVH : ChildViewHolder>(
    private val groups: List<ExpandableGroup<*>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Expansion lives only here. Unlike the library, there is no onSaveInstanceState or
     * onRestoreInstanceState, so it is lost on recreation.
     */
    private val expanded = BooleanArray(groups.size)

    /** Maps a flat position back to its group, for subclasses. */
    protected val expandableList = ExpandableList()

    abstract fun onCreateGroupViewHolder(parent: ViewGroup?, viewType: Int): GVH
    abstract fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): CVH
    abstract fun onBindChildViewHolder(holder: CVH, flatPosition: Int, group: ExpandableGroup<*>, childIndex: Int)
    abstract fun onBindGroupViewHolder(holder: GVH, flatPosition: Int, group: ExpandableGroup<*>)

    private fun rowsOf(groupIndex: Int) = 1 + if (expanded[groupIndex]) groups[groupIndex].itemCount else 0

    override fun getItemCount(): Int = groups.indices.sumOf { rowsOf(it) }

    /** Group index and child index (-1 for the header) of a flat position. */
    private fun unflatten(flatPosition: Int): Pair<Int, Int> {
        var start = 0
        for (g in groups.indices) {
            val rows = rowsOf(g)
            if (flatPosition < start + rows) return g to flatPosition - start - 1
            start += rows
        }
        throw IndexOutOfBoundsException("position $flatPosition of $itemCount")
    }

    override fun getItemViewType(position: Int): Int = if (unflatten(position).second < 0) GROUP else CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == GROUP) onCreateGroupViewHolder(parent, viewType).also { it.onGroupClick = ::toggleGroup }
        else onCreateChildViewHolder(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (g, child) = unflatten(position)
        if (child < 0) {
            val gvh = holder as GVH
            onBindGroupViewHolder(gvh, position, groups[g])
            if (expanded[g]) gvh.expand() else gvh.collapse()
        } else {
            onBindChildViewHolder(holder as CVH, position, groups[g], child)
        }
    }

    private fun toggleGroup(flatPosition: Int) {
        val (g, child) = unflatten(flatPosition)
        if (child >= 0) return
        val count = groups[g].itemCount
        expanded[g] = !expanded[g]
        if (expanded[g]) notifyItemRangeInserted(flatPosition + 1, count)
        else notifyItemRangeRemoved(flatPosition + 1, count)
        notifyItemChanged(flatPosition)
    }

    inner class ExpandableList {
        fun getUnflattenedPosition(flatPosition: Int) = ExpandableListPosition(unflatten(flatPosition).first)
    }

    class ExpandableListPosition(val groupPos: Int)

    private companion object {
        const val CHILD = 1
        const val GROUP = 2
    }
}

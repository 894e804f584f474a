package de.lanrotec.services.news.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts itemMargin pixels below each news row, and above the first one.
 */
class NewsListItemDecoration(private val itemMargin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the first row gets a top margin, so adjacent rows are separated by one margin, not
        // two.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = itemMargin
        }
        outRect.bottom = itemMargin
    }
}

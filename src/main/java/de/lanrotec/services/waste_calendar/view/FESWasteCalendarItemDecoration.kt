package de.lanrotec.services.waste_calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.lanrotec.services.R
import de.lanrotec.services.waste_calendar.viewmodel.TYPE_HEADER
import de.lanrotec.services.waste_calendar.viewmodel.TYPE_ITEM

class FESWasteCalendarItemDecoration(context: Context) : RecyclerView.ItemDecoration(){

    private var mSectionTitleDivider: Drawable? = ContextCompat.getDrawable(context, R.drawable.waste_calendar_section_top)
            private var mDivider: Drawable? = ContextCompat.getDrawable(context, R.drawable.waste_calendar_item_divider)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Dividers start 20 px past the left padding and stop at the right padding.
        val left = parent.paddingLeft + 20
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val position = parent.getChildViewHolder(child).adapterPosition

            val params = child.layoutParams as RecyclerView.LayoutParams

            val top = child.top + params.topMargin
            // Height is the divider's intrinsic height, or 0 if the drawable failed to load.
            var bottom = top + (mDivider?.intrinsicHeight ?: 0)

            //if this is not the last element draw the divider
            if(parent.adapter?.itemCount!! > position + 1){

                // A header row followed by an item row gets the 5 px section divider. Every other
                // row gets the normal divider. Both are drawn at the child's own top edge.
                if(parent.adapter?.getItemViewType(position) == TYPE_HEADER && parent.adapter?.getItemViewType(position + 1) == TYPE_ITEM){
                    mSectionTitleDivider?.setBounds(left, top, right, top + 5)
                    mSectionTitleDivider?.draw(canvas)
                } else {
                    mDivider?.setBounds(left, top, right, bottom)
                    mDivider?.draw(canvas)
                }

            }
        }
    }
}

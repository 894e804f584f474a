/*
 * Fills an expandable list in which each group is a title row and its children are the disposal
 * rows for that title. The base adapter creates and binds the title and detail holders. It also
 * keeps the flat-versus-grouped position mapping that getSectionName uses for the fast-scroll
 * bubble. The items list is searched by group title to find each group's note. fastScrollNames is
 * indexed by group position, so it must line up with the order of the groups in list.
 */
package de.lanrotec.services.waste_abc.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

import de.lanrotec.services.R
import de.lanrotec.services.waste_abc.viewmodel.Disposal

class WastAbcAdapter(
    list: List<ExpandableGroup<*>>,
    val items: List<WasteAbcListData>,
    private val fastScrollNames: List<String>,
    private val clickListener: LinkClickedListener
) :
    ExpandableRecyclerViewAdapter<TitleViewHolder, WasteDetailViewHolder>(list),
    FastScrollRecyclerView.SectionedAdapter {

    override fun onCreateGroupViewHolder(parent: ViewGroup?, viewType: Int): TitleViewHolder {
        val v = LayoutInflater.from(parent!!.context).inflate(R.layout.item_abc_title, parent, false)
        return TitleViewHolder(v)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): WasteDetailViewHolder {
        val v =
            LayoutInflater.from(parent!!.context).inflate(R.layout.item_abc_expanded, parent, false)
        return WasteDetailViewHolder(v)
    }

    override fun onBindChildViewHolder(
        holder: WasteDetailViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>,
        childIndex: Int
    ) {
        // The cast assumes every child of every group is a Disposal; any other item type throws
        // ClassCastException here.
        val disposal: Disposal = group.items[childIndex] as Disposal
        // The way-of-disposal header appears only above the first disposal, so a group reads as
        // one heading followed by its entries.
        holder.wayOfDisposal.visibility = if (childIndex == 0) View.VISIBLE else View.GONE
        setTextWhenValid(holder.address, disposal.address)
        setTextWhenValid(holder.title, disposal.title)
        setTextWhenValid(holder.hours, disposal.openingHours)
        // A tap on a disposal with a link opens it through the click listener.
        holder.itemView.setOnClickListener(if (disposal.linkTarget.isEmpty()) null else View.OnClickListener { clickListener.onClick(disposal.linkTarget) })
        // Both note views are hidden first because holders are recycled, and a holder that last
        // showed a first child could still be visible here.
        holder.note.visibility = View.GONE
        holder.noteTitle.visibility = View.GONE
        // The group's note is only shown with its first child
        if (childIndex == 0) {
            // The title is looked up twice; each lookup scans items again.
            if (noteForTitle(group.title).isNotEmpty()) {
                holder.note.visibility = View.VISIBLE
                holder.noteTitle.visibility = View.VISIBLE
                setTextWhenValid(holder.note, noteForTitle(group.title))
            } else {
                holder.note.visibility = View.GONE
                holder.noteTitle.visibility = View.GONE
            }
        }
    }

    /**
     * Takes the note of the first item whose title matches. first() throws NoSuchElementException
     * if no item has the group's title, so every group title must also appear in items.
     */
    private fun noteForTitle(title: String): String =
        items.filter { it.title == title }.first().note

    override fun onBindGroupViewHolder(
        holder: TitleViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>
    ) {
        holder.title.text = group.title
    }

    /**
     * Null or empty text hides the view; other text shows it again, as a recycled holder may have
     * hidden it.
     */
    private fun setTextWhenValid(view: TextView, text: String?) {
        when (text != null && text.isNotEmpty()) {
            true -> { view.text = text; view.visibility = View.VISIBLE }
            false -> view.visibility = View.GONE
        }
    }

    /**
     * The flat position, which counts the rows of expanded groups too, is mapped back to its
     * group, whose index fastScrollNames follows.
     */
    override fun getSectionName(position: Int): String =
        fastScrollNames[expandableList.getUnflattenedPosition(position).groupPos]
}

/*
 * Checks the waste ABC screens inside MainActivity: loading and ordering of entries, the list
 * screen reached by a letter or by the search box, expandable disposal rows, and the fast-scroll
 * index. openAbc builds the activity, switches the bottom navigation to the ABC tab and waits
 * until the WasteAbcViewModel's newWasteAbc holds Success. Every test calls it first, because
 * activity and the model are set there. list and search then wait for the WasteAbcListFragment
 * page and return its RecyclerView once laid out, and rowTitles reads the rows that are actually
 * attached.
 */
package de.lanrotec.services

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import de.lanrotec.services.common.Qualifiers
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.waste_abc.view.WasteAbcListFragment
import de.lanrotec.services.waste_abc.viewmodel.Entries
import de.lanrotec.services.waste_abc.viewmodel.WasteAbcViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class WasteAbcTest : AppTest() {

    /**
     * Set by openAbc. Any helper that reads it before that call throws, because the property is
     * lateinit.
     */
    private lateinit var activity: MainActivity

    private fun openAbc(): WasteAbcViewModel {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view_bottom).selectedItemId = R.id.bottom_nav_waste_abc
        // The model is fetched from the activity with the wasteViewModel qualifier, then watched
        // for the loaded state.
        val model = activity.getViewModel<WasteAbcViewModel>(Qualifiers.wasteViewModel)
        waitFor("entries") { model.newWasteAbc.value is Success }
        return model
    }

    /**
     * The cast to Success fails for any other state. It is only called after openAbc has waited
     * for Success, or inside a wait whose condition depends on it. The field name entrys is used
     * as it stands.
     */
    private fun titles(model: WasteAbcViewModel) = (model.newWasteAbc.value as Success<Entries>).data.entrys.map { it.title }

    /** Opens the list screen (as the search box or a letter does) and returns its list once filled. */
    private fun list(): RecyclerView {
        waitFor("list screen") { activity.page() is WasteAbcListFragment }
        val list = activity.page()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until an adapter is set and no layout is pending, so the rows exist as child
        // views.
        waitFor("list rows") { list.adapter != null && !list.isLayoutRequested }
        return list
    }

    private fun search(query: String): RecyclerView {
        val item = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search)
        (item.actionView as SearchView).setQuery(query, true)
        return list()
    }

    /**
     * Only attached children are read, not all adapter items, and each row is assumed to be a
     * TextView.
     */
    private fun RecyclerView.rowTitles() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    /** Entries come sorted with German collation, the untitled one dropped, and are listed. */
    @Test
    @Config(qualifiers = "w320dp-h640dp")
    fun abcListsEntriesInGermanOrder() {
        val model = openAbc()
        // German collation puts "Äste" right after "Altpapier". A plain code-point sort would put
        // Ä after Z.
        val order = listOf("Altpapier", "Äste", "Batterien", "Glühbirne", "Sperrmüll", "Zahnbürste")
        assertEquals(order, titles(model))
        // The A button opens the list from its start, so all six entries appear in the same order.
        activity.page()!!.requireView().findViewById<TextView>(R.id.waste_abc_a).performClick()
        assertEquals(order, list().rowTitles())
    }

    /** An expanded entry shows each disposal's own details, and the fast-scroll index still names rows by their entry's letter. */
    @Test
    @Config(qualifiers = "w320dp-h640dp")
    fun expandedEntryShowsEachDisposalAndKeepsIndexLetters() {
        openAbc()
        activity.page()!!.requireView().findViewById<TextView>(R.id.waste_abc_a).performClick()
        val list = list()
        // Position 2 is Batterien in the sorted order.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val adapter = list.adapter!!
        // The six entries plus two disposal rows under Batterien make 8 items.
        waitFor("Batterien expanded") { adapter.itemCount == 8 }
        // The disposal rows at positions 3 and 4 report "B", their entry's letter, so the
        // fast-scroll index stays grouped by entry.
        assertEquals(listOf("A", "Ä", "B", "B", "B", "G", "S", "Z"),
            (0 until 8).map { (adapter as FastScrollRecyclerView.SectionedAdapter).getSectionName(it) })

        // Creates and binds a holder directly instead of depending on which rows are on screen.
        // Rebinding the same holder to position 4 then shows that the address visibility is set
        // per disposal: hidden at 3, shown with text at 4.
        val row = adapter.createViewHolder(list, adapter.getItemViewType(3)).also { adapter.bindViewHolder(it, 3) }
        val address = row.itemView.findViewById<TextView>(R.id.disposal_address)
        assertEquals(View.GONE, address.visibility)
        adapter.bindViewHolder(row, 4)
        assertEquals(View.VISIBLE to "siehe Termine", address.visibility to address.text.toString())
    }

    /** The search box narrows the list by synonym, ignoring case; title and note match too. */
    @Test
    fun searchFiltersByTitleNoteOrSynonym() {
        val model = openAbc()
        // The lower-case query reaches Batterien through a synonym, so case is ignored.
        assertEquals(listOf("Batterien"), search("knopfzelle").rowTitles())
        // Searching through the model directly skips the UI. The result is read from newWasteAbc.
        model.search("BIRNE")
        waitFor("title search") { titles(model) == listOf("Glühbirne") }
        model.search("zerkleinern")
        waitFor("note search") { titles(model) == listOf("Altpapier") }
    }

    /** A search that matches nothing shows an empty list. */
    @Test
    fun searchWithoutMatchShowsEmptyList() {
        openAbc()
        assertEquals(0, search("Kühlschrank").adapter!!.itemCount)
    }

    /** A letter button scrolls the list to the first entry of that letter. */
    @Test
    @Config(qualifiers = "w320dp-h300dp")
    fun letterJumpsToFirstEntryOfLetter() {
        openAbc()
        activity.page()!!.requireView().findViewById<TextView>(R.id.waste_abc_b).performClick()
        val manager = list().layoutManager as LinearLayoutManager
        // Waits until the list has scrolled past the top, then expects the first visible row to be
        // exactly index 2, Batterien.
        waitFor("scroll to B") { manager.findFirstVisibleItemPosition() > 0 }
        assertEquals(2, manager.findFirstVisibleItemPosition())
        assertEquals("Batterien", (manager.findViewByPosition(2) as TextView).text.toString())
    }

    /** A tap on an entry's header shows its disposal details; a tap on a linked disposal opens the link. */
    @Test
    fun entryExpandsToDisposalsWhoseLinkOpensBrowser() {
        openAbc()
        val list = search("Sperrmüll")
        list.getChildAt(0).performClick()
        // Two children means the Sperrmüll header plus its one disposal row.
        waitFor("details") { list.childCount == 2 }
        val detail = list.getChildAt(1)
        assertEquals("Sperrmüllabholung", detail.text(R.id.disposal_title))
        assertEquals("Abholung nach Anmeldung.", detail.text(R.id.disposal_note))
        detail.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The opened link is the mock server's base URL followed by "sperrmuell".
        assertEquals("${server.url}sperrmuell", intent.dataString)
    }
}

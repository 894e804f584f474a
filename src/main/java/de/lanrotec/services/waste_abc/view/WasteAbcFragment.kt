/*
 * Shows a letter index of the waste list plus a toolbar search field. Both lead to the same list
 * screen, passing either the tapped letter or the submitted query as its showLetter argument. The
 * view model is created from the activity's store, so screens under the same activity see the
 * loading started here. Buttons get their listeners only after the layout is inflated. The search
 * field is set up whenever the options menu is built.
 */
package de.lanrotec.services.waste_abc.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelStoreOwner

import de.lanrotec.services.R
import de.lanrotec.services.common.Qualifiers
import de.lanrotec.services.common.view.BaseFragment
import de.lanrotec.services.waste_abc.viewmodel.WasteAbcViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WasteAbcFragment : BaseFragment() {

    /**
     * Koin resolves this with the activity as the store owner, so every fragment of that activity
     * asking with this qualifier shares one instance.
     */
    private val viewModel by sharedViewModel<WasteAbcViewModel>(
        qualifier = Qualifiers.wasteViewModel,
        from = { activity as ViewModelStoreOwner }
    )

    /**
     * Keys are the button ids in fragment_waste_abc, and values are the strings sent as
     * showLetter.
     */
    private val ids = mapOf(
        R.id.waste_abc_a to "A",
        R.id.waste_abc_b to "B",
        R.id.waste_abc_c to "C",
        R.id.waste_abc_d to "D",
        R.id.waste_abc_e to "E",
        R.id.waste_abc_f to "F",
        R.id.waste_abc_g to "G",
        R.id.waste_abc_h to "H",
        R.id.waste_abc_i to "I",
        R.id.waste_abc_j to "J",
        R.id.waste_abc_k to "K",
        R.id.waste_abc_l to "L",
        R.id.waste_abc_m to "M",
        R.id.waste_abc_n to "N",
        R.id.waste_abc_o to "O",
        R.id.waste_abc_ö to "Ö",
        R.id.waste_abc_p to "P",
        R.id.waste_abc_q to "Q",
        R.id.waste_abc_r to "R",
        R.id.waste_abc_s to "S",
        R.id.waste_abc_t to "T",
        R.id.waste_abc_v to "V",
        R.id.waste_abc_u to "U",
        R.id.waste_abc_w to "W",
        R.id.waste_abc_z to "Z"
    )

    private val searchListener = object : SearchView.OnQueryTextListener {
        // Typing alone does nothing; navigation happens only on submit.
        override fun onQueryTextChange(newText: String): Boolean = true
        // A null query is ignored, but the event is still reported as handled by returning true.
        override fun onQueryTextSubmit(query: String?): Boolean {
            query?.let {
                navigateTo(
                    WasteAbcFragmentDirections.actionNavWasteAbcToWasteAbcListFragment(it)
                )
            }
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // This runs in onCreate, not onViewCreated, so loading starts once per fragment instance
        // rather than on every view rebuild.
        viewModel.loadAbc()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_toolbar, menu)

        // If the menu has no search item, the setup is skipped. If the item's action view is not a
        // SearchView, the cast throws.
        menu.findItem(R.id.search)?.let { item ->
            val searchView = item.actionView as SearchView
            // Setting this to false shows the field expanded at once instead of as an icon.
            searchView.isIconified = false
            searchView.queryHint = "Suchbegriff"
            searchView.setOnQueryTextListener(searchListener)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_waste_abc, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every id in the map must exist as a Button in the inflated layout, or setting the
        // listener fails.
        ids.entries.forEach { (key, value) ->
            view.findViewById<Button>(key).setOnClickListener { onClickNavigateTo(key) }
        }
    }

    private fun onClickNavigateTo(id: Int) {
        // An id not in the map does nothing.
        ids[id]?.let {
            navigateTo(WasteAbcFragmentDirections.actionNavWasteAbcToWasteAbcListFragment(it))
        }
    }
}

/*
 * Shows the waste ABC as an expandable list backed by a view model shared with the hosting
 * activity, rebuilding the adapter each time the observed entries arrive successfully. The
 * "showLetter" argument chooses what to load: more than one character runs a search, otherwise the
 * whole list is loaded and scrolled to that letter's index.
 */
package de.lanrotec.services.waste_abc.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import de.lanrotec.services.R
import de.lanrotec.services.common.openWebPage
import de.lanrotec.services.common.Qualifiers
import de.lanrotec.services.common.handleState
import de.lanrotec.services.common.model.Error
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.waste_abc.viewmodel.Disposal
import de.lanrotec.services.waste_abc.viewmodel.Entries
import de.lanrotec.services.waste_abc.viewmodel.WasteAbcViewModel
import kotlinx.android.synthetic.main.fragment_waste_abc_list.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import de.lanrotec.services.common.model.Resource

class WasteAbcListFragment : Fragment() {

    /**
     * Scoped to the activity's ViewModelStoreOwner, so fragments of the same activity share this
     * instance and its loaded data.
     */
    private val viewModel: WasteAbcViewModel by sharedViewModel(qualifier = Qualifiers.wasteViewModel,
        from = { activity as ViewModelStoreOwner })
    /**
     * Read lazily through WasteAbcListFragmentArgs.fromBundle, so accessing it throws if
     * "showLetter" is absent.
     */
    private val letterArguments: WasteAbcListFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_waste_abc_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val manager = LinearLayoutManager(context)
        // The layout manager is set once here; each Success only swaps the adapter.
        requireView().recyclerView.layoutManager = manager

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // requireView() below is only called while a view exists.
        viewModel.newWasteAbc.observe(viewLifecycleOwner, Observer<Resource<Entries>> { result ->
            requireView().progress.handleState(result)
            // handleState runs for every state first, so only Success needs extra work here and
            // Error needs none.
            if (result is Success) {
                val entries = result.data.entrys
                // One letter per entry, e.g. title "altpapier" gives "A"; letters, listData and
                // groups stay aligned by index.
                val letters = entries.map { it.title.first().toUpperCase().toString() }

                val listData = entries.map {
                    WasteAbcListData(it.title, it.note)
                }

                // An entry without disposals gets one placeholder child, so its group still has a
                // row to expand.
                val groups = entries.map {
                    ExpandableGroup(it.title,
                        if (it.disposals.isNotEmpty()) it.disposals else listOf(fakeDisposable()))
                }
                // A new adapter is built on every Success, replacing the previous list.
                val adapter = WastAbcAdapter(groups, listData, letters, listener)
                requireView().recyclerView.adapter = adapter

            } else if (result is Error) {
                // handled above in requireView().progress.handleState(result)
            }
        })

        // The raw argument picks the path: "Batterien" (length 9) searches, "B" loads everything.
        arguments?.getString("showLetter")?.let { argText ->
            if (argText.length > 1) {
                // search for match
                viewModel.search(argText)
            } else {
                viewModel.loadAbc()
                // Registered only on the letter path; e.g. indices {"B" to 12} with showLetter "B"
                // scrolls to row 12, and a letter missing from the map leaves the position
                // unchanged.
                viewModel.indicies.observe(viewLifecycleOwner, Observer<Map<String, Int>> { indices ->
                    val position = indices[letterArguments.showLetter]
                    position?.let {
                        requireView().recyclerView.scrollToPosition(it)
                    }
                })
            }
        }
    }

    /**
     * All seven fields are empty, giving the placeholder child used for entries without disposals.
     */
    fun fakeDisposable() = Disposal("", "", "", "", "", "", "")

    /**
     * Handed to every adapter; a click while the fragment has no context is ignored.
     */
    private val listener = object : LinkClickedListener {
        override fun onClick(link: String) {
            context?.let {
                it.openWebPage(link)
            }
        }
    }
}

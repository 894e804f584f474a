/*
 * Shows POIs (trunk services, mobile waste units and toilets) in a RecyclerView, backed by a
 * PoiViewModel shared with the hosting activity, which must implement BottomSheetController.
 * Tapping a row selects it in the view model, scrolls to it and opens the bottom sheet; starting a
 * drag hides the sheet and clears the selection. Each resume marks the list as shown in
 * CurrentPoiFilter, re-registers the filter observer and reloads POIs with the last filter, and
 * each pause marks it hidden. Rows come from three view-model streams, merged only once all three
 * report Success.
 */
package de.lanrotec.services.pois.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.lanrotec.services.BottomSheetController
import de.lanrotec.services.R
import de.lanrotec.services.common.DistanceTool
import de.lanrotec.services.common.Qualifiers
import de.lanrotec.services.common.observeReplacing
import de.lanrotec.services.common.model.Resource
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.common.view.BaseFragment
import de.lanrotec.services.domain.poi.BasePoi
import de.lanrotec.services.domain.poi.MobileWasteUnits
import de.lanrotec.services.domain.poi.Toilets
import de.lanrotec.services.domain.poi.TrunkServices
import de.lanrotec.services.entity.filter.CurrentPoiFilter
import de.lanrotec.services.entity.filter.PoiNavFilter
import de.lanrotec.services.pois.viewmodel.PoiViewModel
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PoisFragment : BaseFragment() {
    private var bottomSheetController: BottomSheetController? = null
    /**
     * Scoped to the activity's ViewModelStoreOwner, so other fragments of the same activity that
     * ask with the same qualifier get this same instance.
     */
    private val poiViewModel by sharedViewModel<PoiViewModel>(
            qualifier = Qualifiers.poiViewModel,
            from = { activity as ViewModelStoreOwner }
    )

    /**
     * Resolved from the Koin root scope on first access, which happens when the adapter is built
     * in onViewCreated.
     */
    private val distanceTool by lazy { getKoin().rootScope.get<DistanceTool>() }
    /**
     * Assigned only in onViewCreated when a context is present; the scroll listener and observers
     * use it, so touching it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: PoiAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_poi_list, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time if the host cannot show or hide the bottom sheet, rather than later
        // on a click or scroll.
        if (context is BottomSheetController) {
            bottomSheetController = context
        } else {
            throw IllegalArgumentException("Expected BottomSheetController")
        }
    }

    override fun onResume() {
        super.onResume()
        CurrentPoiFilter.fragmentIshown()
        // Registered on every resume with the view lifecycle owner, in place of the previous
        // resume's observer; each filter change reapplies filtering in the shared view model.
        CurrentPoiFilter.liveData.observeReplacing(viewLifecycleOwner, Observer<PoiNavFilter> {
            poiViewModel.filterBy(it)
        })
        // Runs after the filter observer is registered, so the reload uses filtering already wired
        // to later filter changes.
        poiViewModel.loadPoisWithLastFilterSetting()
    }

    override fun onPause() {
        super.onPause()
        // Paired with fragmentIshown in onResume, so the filter holder knows when the list is not
        // visible.
        CurrentPoiFilter.fragmentIsNotShown()
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference so the fragment does not hold the host after detach.
        bottomSheetController = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Selects the POI, brings its row into view and opens the sheet, in that order.
        fun onPoiClicked(basePoi: BasePoi,position: Int) {
            poiViewModel.setSelected(basePoi)
            requireView()
                    .findViewById<RecyclerView>(R.id.recyclerView)
                    .scrollToPosition(position)
            bottomSheetController?.showBottomSheet()
        }

        val onClickListener = object : OnPoiClickListener {
            override fun onClicked(poi: BasePoi, position: Int) {
                onPoiClicked(poi,position)
            }
        }
        context?.let {
            // Starts empty; rows arrive through setItems from the LiveData observers below.
            adapter = PoiAdapter(emptyList(), onClickListener, it, distanceTool)
            // Set before the adapter is attached to the RecyclerView, because setHasStableIds
            // throws IllegalStateException once the adapter has observers.
            adapter.setHasStableIds(true)

            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(it)

            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Reacts only when a user drag begins, not when a scroll settles or is
                        // idle.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            bottomSheetController?.hideBottomSheet()
                            adapter.clearSelection()
                        }
                    }
                })

        // Empties the list whenever the view model signals that map markers are cleared.
        poiViewModel.clearMarkerOnMap.observe(viewLifecycleOwner, Observer {
            adapter.clear()
        })

        poiViewModel.toiletsLiveData.observe(viewLifecycleOwner, Observer<Resource<Toilets>> { toilets ->
            if (toilets is Success) {
                poiViewModel.mobileWasteUnitsLiveData.observeReplacing(viewLifecycleOwner, Observer<Resource<MobileWasteUnits>> { mobileWasteUnit ->
                    if (mobileWasteUnit is Success) {
                        // The three observers are nested, so the list is only rebuilt once toilets
                        // and mobile waste units have both succeeded; each new outer emission
                        // replaces the inner observer, so it always holds the latest data.
                        poiViewModel.trunkServicesLiveData.observeReplacing(viewLifecycleOwner, Observer<Resource<TrunkServices>> { resource ->
                            if (resource is Success) {
                                // Order is trunk services, then mobile waste units, then toilets;
                                // a null list is skipped. Example: 3 trunk services, null waste
                                // units and 2 toilets give 5 rows.
                                val mergeList: MutableList<BasePoi> = mutableListOf()
                                resource.data.trunkServicePois?.let {
                                    mergeList.addAll(it)
                                }
                                mobileWasteUnit.data.mobileWasteUnitPois?.let {
                                    mergeList.addAll(it)
                                }
                                toilets.data.toiletPois?.let {
                                    mergeList.addAll(it)
                                }
                                // The whole merged list is tagged as trunkservice, whatever mix of
                                // POI types it holds.
                                adapter.setItems(mergeList, PoiAdapter.poiType.trunkservice)
                            }
                        })
                    }
                })
            }
        })

    }

}

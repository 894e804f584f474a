package de.lanrotec.services.pois.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.lanrotec.services.common.SharedPrefSuspended
import de.lanrotec.services.common.coroutines.IDispatcher
import de.lanrotec.services.common.model.Loading
import de.lanrotec.services.common.model.Resource
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.domain.poi.BasePoi
import de.lanrotec.services.domain.poi.MobileWasteUnits
import de.lanrotec.services.domain.poi.Toilets
import de.lanrotec.services.domain.poi.TrunkServices
import de.lanrotec.services.entity.filter.PoiNavFilter
import de.lanrotec.services.pois.model.PoiRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shared by the POI map, list and sheets: loads the three POI kinds, leaves out the kinds that the
 * navigation filter or the stored filter switches hide (they get an empty list), and holds the
 * selected POI.
 */
class PoiViewModel(
    private val poiRepository: PoiRepository,
    dispatcher: IDispatcher,
    private val suspended: SharedPrefSuspended
) : ViewModel() {

    internal val dispatchers: IDispatcher = dispatcher
    internal val poiFinder = PoiFinder()

    private val toilets = MutableLiveData<Resource<Toilets>>()
    private val trunkServices = MutableLiveData<Resource<TrunkServices>>()
    private val mobileWasteUnits = MutableLiveData<Resource<MobileWasteUnits>>()
    val toiletsLiveData: LiveData<Resource<Toilets>> = toilets
    val trunkServicesLiveData: LiveData<Resource<TrunkServices>> = trunkServices
    val mobileWasteUnitsLiveData: LiveData<Resource<MobileWasteUnits>> = mobileWasteUnits

    internal val _selectedPoi = MutableLiveData<BasePoi>()
    val selectedPoi: LiveData<BasePoi> = _selectedPoi

    /** Set just before a load publishes its lists, so the map and the list drop what they show. */
    private val clearMarker = MutableLiveData<Unit>()
    val clearMarkerOnMap: LiveData<Unit> = clearMarker

    /** true means the kind is filtered out (hidden), as stored in SharedPrefSuspended. */
    private val toiletFilter = MutableLiveData<Boolean>()
    private val trunkFilter = MutableLiveData<Boolean>()
    private val toxicFilter = MutableLiveData<Boolean>()
    val toiletFilterLiveData: LiveData<Boolean> = toiletFilter
    val trunkFilterLiveData: LiveData<Boolean> = trunkFilter
    val toxicFilterLiveData: LiveData<Boolean> = toxicFilter

    private var navFilter = PoiNavFilter.SHOW_ALL

    fun setSelected(poi: BasePoi) {
        _selectedPoi.value = poi
    }

    fun findPoi(uuid: String) {
        viewModelScope.launch(dispatchers.compute()) {
            FindPoiTask(this@PoiViewModel, uuid).run()
        }
    }

    /**
     * Uses the last navigation filter, which is SHOW_ALL until filterBy has run.
     */
    fun loadPoisWithLastFilterSetting() = filterBy(navFilter)

    /**
     * Loads the kinds the navigation filter and the stored filters let through; must be called on
     * the main thread.
     */
    fun filterBy(filter: PoiNavFilter) {
        // Kept so later reloads reuse it; the Loading values below are set synchronously, hence
        // the main-thread rule.
        navFilter = filter
        toilets.value = Loading
        trunkServices.value = Loading
        mobileWasteUnits.value = Loading
        viewModelScope.launch(dispatchers.io()) {
            // The three loads run one after another; a hidden kind is published as an empty
            // Success, not skipped, so observers clear it too.
            val trunkResult: Resource<TrunkServices> =
                if (shows(filter, PoiNavFilter.TRUNK) && !suspended.filterTrunkService()) poiRepository.getTrunkServices()
                else Success(TrunkServices(emptyList()))
            val wasteResult: Resource<MobileWasteUnits> =
                if (shows(filter, PoiNavFilter.WASTE) && !suspended.filterToxicWaste()) poiRepository.getMobileWasteUnits()
                else Success(MobileWasteUnits(emptyList()))
            val toiletResult: Resource<Toilets> =
                if (shows(filter, PoiNavFilter.TOILET) && !suspended.filterToilets()) poiRepository.getToilets()
                else Success(Toilets(emptyList()))
            withContext(dispatchers.main()) {
                // Set before the lists, so observers drop old markers before the new lists arrive.
                clearMarker.value = Unit
                trunkServices.value = trunkResult
                mobileWasteUnits.value = wasteResult
                toilets.value = toiletResult
            }
        }
    }

    private fun shows(filter: PoiNavFilter, kind: PoiNavFilter) =
        filter == PoiNavFilter.SHOW_ALL || filter == kind

    fun loadFilter() {
        viewModelScope.launch(dispatchers.io()) {
            val toilet = suspended.filterToilets()
            val trunk = suspended.filterTrunkService()
            val toxic = suspended.filterToxicWaste()
            // All three flags are published together, only after every read has finished.
            withContext(dispatchers.main()) {
                toiletFilter.value = toilet
                trunkFilter.value = trunk
                toxicFilter.value = toxic
            }
        }
    }

    /** @param show the switch state: true shows the kind, so false is stored as filtered out */
    fun updateToiletFilter(show: Boolean) = updateFilter(toiletFilter, show) { suspended.filterToilets(it) }

    fun updateTrunkFilter(show: Boolean) = updateFilter(trunkFilter, show) { suspended.filterTrunkService(it) }

    fun updateToxicWasteFilter(show: Boolean) = updateFilter(toxicFilter, show) { suspended.filterToxicWaste(it) }

    /**
     * The stored flag is the inverse of the switch: show = false stores true (hidden). The reload
     * starts only after the store, so it reads the new value.
     */
    private fun updateFilter(filter: MutableLiveData<Boolean>, show: Boolean, store: suspend (Boolean) -> Unit) {
        viewModelScope.launch(dispatchers.io()) {
            store(!show)
            withContext(dispatchers.main()) {
                filter.value = !show
                loadPoisWithLastFilterSetting()
            }
        }
    }
}

/**
 * Finds a POI by its uuid.
 */
internal class PoiFinder {
    /**
     * Returns the first match, or null when no POI has that uuid or the list is empty.
     */
    fun find(uuid: String, pois: List<BasePoi>): BasePoi? = pois.firstOrNull { it.uuid == uuid }
}

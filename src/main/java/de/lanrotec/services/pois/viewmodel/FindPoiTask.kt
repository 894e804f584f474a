/*
 * Gathers all loaded trunk service, mobile waste unit and toilet POIs from the view model into one
 * list, in that order. It then asks poiFinder for the entry matching uuid. A match becomes the
 * view model's selected POI on the main dispatcher, and no match leaves the selection unchanged.
 */
package de.lanrotec.services.pois.viewmodel

import de.lanrotec.services.common.model.Success
import de.lanrotec.services.domain.poi.BasePoi
import de.lanrotec.services.domain.poi.MobileWasteUnits
import de.lanrotec.services.domain.poi.Toilets
import de.lanrotec.services.domain.poi.TrunkServices
import kotlinx.coroutines.withContext

internal class FindPoiTask(private val viewModel: PoiViewModel, val uuid: String) {

    suspend fun run() {
        val poiList = mutableListOf<BasePoi>()

        // A value that is not Success, such as a pending load or a failure, adds nothing, and
        // neither does a null POI list.
        viewModel.trunkServicesLiveData.value
            ?.let { it as? Success<TrunkServices> }
            ?.let {
                it.data.trunkServicePois?.let {
                    poiList.addAll(it)
                }
            }

        viewModel.mobileWasteUnitsLiveData.value
            ?.let { it as? Success<MobileWasteUnits> }
            ?.let {
                it.data.mobileWasteUnitPois?.let {
                    poiList.addAll(it)
                }
            }

        viewModel.toiletsLiveData.value
            ?.let { it as? Success<Toilets> }
            ?.let {
                it.data.toiletPois?.let {
                    poiList.addAll(it)
                }
            }

        viewModel.poiFinder.find(uuid, poiList)?.let { poi ->
            // Main thread
            withContext(viewModel.dispatchers.main()) {
                // LiveData.value may only be set on the main thread, which is why the dispatcher
                // is switched first.
                viewModel._selectedPoi.value = poi
            }
        }
    }
}

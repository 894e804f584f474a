/*
 * Bottom sheet that inflates a detail layout and follows the POI selection held in a view model
 * shared with its host activity. Each selected POI that the view model emits is passed to a
 * dispatch on its concrete POI type.
 */
package de.lanrotec.services.pois.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import de.lanrotec.services.R
import de.lanrotec.services.common.Qualifiers
import de.lanrotec.services.domain.poi.BasePoi
import de.lanrotec.services.domain.poi.MobileWasteUnits
import de.lanrotec.services.domain.poi.Toilets
import de.lanrotec.services.domain.poi.TrunkServices
import de.lanrotec.services.pois.viewmodel.PoiViewModel

class PoiBottomSheet : BottomSheetDialogFragment() {
    /**
     * Resolved lazily through Koin with the POI qualifier and scoped to the host activity, so it
     * shares selection state with other fragments of that activity.
     */
    private val poiViewModel: PoiViewModel by sharedViewModel(qualifier = Qualifiers.poiViewModel)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed and
        // re-registered on recreation; LiveData delivers only once started, after the view exists.
        poiViewModel.selectedPoi.observe(viewLifecycleOwner, Observer { poi ->
            showPoiData(poi)
        })
        return inflater.inflate(R.layout.sheet_detail_waste_mobile, container, false)

    }

    private fun showPoiData(poi: BasePoi) {
        when (poi) {
            is TrunkServices.TrunkServicePoi -> {
                //TODO: Handle Trunk Service Poi
            }
            is Toilets.ToiletPoi -> {
                //TODO: Handle Toilet Poi
            }
            is MobileWasteUnits.MobileWasteUnitPoi -> {
                //TODO: Handle Mobile Waste Unit
            }
        }
    }


    companion object {
        /**
         * Returns a new sheet with no arguments.
         */
        fun getInstance(): PoiBottomSheet {
            return PoiBottomSheet()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }
}

/*
 * Bottom sheet with three switches for the toilet, trunk service and toxic waste point filters,
 * backed by a PoiViewModel shared with the hosting activity. Each switch follows its filter
 * LiveData and shows the inverse of the value. A click sends the switch's checked state back
 * through the view model. loadFilter runs last, after observers and listeners are attached.
 */
package de.lanrotec.services.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import androidx.lifecycle.Observer

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import de.lanrotec.services.R
import de.lanrotec.services.pois.viewmodel.PoiViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FilterBottomSheet : BottomSheetDialogFragment() {

    /**
     * Scoped to the activity through Koin, so other screens read and change the same filter state.
     */
    private val poiViewModel: PoiViewModel by sharedViewModel(Qualifiers.poiViewModel)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sheet_poi_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        poiViewModel.toiletFilterLiveData.observe(viewLifecycleOwner, Observer {
            // Negated: a true filter value unchecks the switch.
            view.findViewById<Switch>(R.id.sw_poiFilter_toilet).isChecked = !it
        })
        poiViewModel.trunkFilterLiveData.observe(viewLifecycleOwner, Observer {
            view.findViewById<Switch>(R.id.sw_poiFilter_trunkservice).isChecked = !it
        })
        poiViewModel.toxicFilterLiveData.observe(viewLifecycleOwner, Observer {
            view.findViewById<Switch>(R.id.sw_poiFilter_toxicwaste).isChecked = !it
        })

        view.findViewById<Switch>(R.id.sw_poiFilter_toilet).setDebounceOnClickListener {
            // Reads isChecked when the click is handled and passes it without negation, the
            // opposite sense of the observers above.
            poiViewModel.updateToiletFilter(view.findViewById<Switch>(R.id.sw_poiFilter_toilet).isChecked)
        }
        view.findViewById<Switch>(R.id.sw_poiFilter_trunkservice).setDebounceOnClickListener {
            poiViewModel.updateTrunkFilter(view.findViewById<Switch>(R.id.sw_poiFilter_trunkservice).isChecked)
        }
        view.findViewById<Switch>(R.id.sw_poiFilter_toxicwaste).setDebounceOnClickListener {
            poiViewModel.updateToxicWasteFilter(view.findViewById<Switch>(R.id.sw_poiFilter_toxicwaste).isChecked)
        }

        // Runs once the observers are attached, and they then push the loaded values into the
        // switches.
        poiViewModel.loadFilter()
    }
}

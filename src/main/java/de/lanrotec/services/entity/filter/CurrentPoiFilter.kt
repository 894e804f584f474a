/*
 * Holds the chosen map filter for the whole process, starting at SHOW_ALL, plus a flag for whether
 * the map fragment is showing.
 */
package de.lanrotec.services.entity.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object CurrentPoiFilter {
    private var selectedFilter = PoiNavFilter.SHOW_ALL
    private val mutableLiveData = MutableLiveData<PoiNavFilter>()
    private var isShown = false

    fun fragmentIshown() {
        isShown = true
    }

    fun fragmentIsNotShown() {
        isShown = false
    }

    fun isNotMapShown(): Boolean =
        !isShown

    fun setFilter(filter: PoiNavFilter) {
        selectedFilter = filter
        // getFilter returns the new value at once, while observers of liveData receive it later on
        // the main thread.
        mutableLiveData.postValue(filter)
    }

    fun getFilter(): PoiNavFilter {
        return selectedFilter
    }

    internal val liveData: LiveData<PoiNavFilter> = mutableLiveData
}

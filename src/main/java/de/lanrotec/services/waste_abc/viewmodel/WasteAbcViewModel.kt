/*
 * Loads the waste ABC entries from WasteAbcRepository inside viewModelScope and exposes them to
 * the view as LiveData holding Resource states. Each load first publishes Loading and then
 * replaces it with whatever the repository returns. loadAbc also publishes a map from each initial
 * letter to the first list position using that letter. The repository builds this map only when
 * the result is a Success; otherwise the map is empty. findPositions builds the same kind of map
 * locally from an Entries list.
 */
package de.lanrotec.services.waste_abc.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.lanrotec.services.common.coroutines.IDispatcher
import de.lanrotec.services.common.model.Loading
import de.lanrotec.services.common.model.Resource
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.waste_abc.model.WasteAbcRepository

import kotlinx.coroutines.launch

class WasteAbcViewModel(
        private val iDispatcher: IDispatcher,
        private val wasteAbcRepository: WasteAbcRepository
) : ViewModel() {

    private val mutableWasteAbc = MutableLiveData<Resource<Entries>>()
    internal val newWasteAbc : LiveData<Resource<Entries>> = mutableWasteAbc

    private val _indicies = MutableLiveData<Map<String, Int>>()
    internal val indicies : LiveData<Map<String, Int>> = _indicies

    private val searchQuery = MutableLiveData<String>()


    fun search(searchText: String){

        searchQuery.value = searchText

        viewModelScope.launch {
            // Loading is published before the suspending repository call, so observers see a
            // pending state until the result replaces it.
            mutableWasteAbc.value = Loading

            mutableWasteAbc.value = wasteAbcRepository.getWasteAbc(searchText)
        }
    }

    fun loadAbc() {

        viewModelScope.launch {
            mutableWasteAbc.value = Loading

            val waste = wasteAbcRepository.getWasteAbc()

            mutableWasteAbc.value = waste
            // Any result other than Success resets the index map to empty, so headers from an
            // earlier load are not kept.
            _indicies.value = if(waste is Success)  wasteAbcRepository.findIndicies(waste) else mapOf()
        }
    }

    /**
     * Walks the entries in order and keeps only the first index per uppercased initial. For
     * example, titles "apple", "Bag" and "avocado" give {"A": 0, "B": 1}. Each title must be
     * non-empty, because first() throws on an empty string.
     */
    fun findPositions(items: Entries): Map<String, Int> {

        val map = mutableMapOf<String, Int>()

        items.entrys.forEachIndexed  { index, entry ->

            val header = entry.title.first().uppercaseChar().toString()

            if (!map.containsKey(header))
                map[header] = index
        }

        return map
    }
}

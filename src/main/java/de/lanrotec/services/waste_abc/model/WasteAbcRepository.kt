/*
 * Loads the waste ABC entries over the network and keeps the first successful result in memory.
 * Later plain or searched requests are served from that result. A network result goes through
 * safeNetworkCall, and then filter drops untitled entries and sorts by title before caching.
 * findIndicies maps each first letter to the position where it begins in the sorted list.
 */
package de.lanrotec.services.waste_abc.model

import de.lanrotec.services.common.model.BaseRepository
import de.lanrotec.services.common.model.Resource
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.waste_abc.viewmodel.Entries
import de.lanrotec.services.waste_abc.viewmodel.WasteAbcTopic
import java.text.Collator
import java.util.Locale

class WasteAbcRepository(
    private val wasteAbcEndpoint: WasteAbcEndpoint
) : BaseRepository() {
    /**
     * This is set only after a successful, filtered load; failures are not stored, so the next
     * call retries the network.
     */
    private var cachedResponse: Success<Entries>? = null
    private val url = "https://data.sample-host.example/api/wasteabc/entries"

    suspend fun getWasteAbc(): Resource<Entries> {
        return cachedResponse ?: safeNetworkCall(
            call = { wasteAbcEndpoint.getAbc(url) },
            error = "Error loading waste abc"
        ).let { resource ->
            if (resource is Success) {
                filter(resource).also { cachedResponse = it }
            } else {
                resource
            }
        }
    }

    suspend fun getWasteAbc(query: String): Resource<Entries> {
        // A search runs on the cached, sorted list and returns a new subset, which is never cached
        // itself.
        return cachedResponse?.let { searchItems(query, it) }
            ?: safeNetworkCall(
                call = { wasteAbcEndpoint.getAbc(url) },
                error = "Error loading waste abc"
            ).let { resource ->
                if (resource is Success) {
                    searchItems(query, filter(resource).also { cachedResponse = it })
                } else {
                    resource
                }
            }
    }

    private fun searchItems(searchText: String, items: Success<Entries>): Success<Entries> {
        // The match is case-insensitive in title, note or synonyms, and the result keeps the
        // sorted order.
        val entries = items.data.entrys.filter {
            it.title.contains(searchText, true) || it.note.contains(
                searchText,
                true
            )
                    || it.synonyms.contains(searchText, true)
        }
        return Success(Entries(entries))
    }

    private fun filter(entries: Success<Entries>): Success<Entries> {
        return Success(Entries(
            entries.data.entrys
                .filter { it.title.isNotEmpty() }
                .sortedWith(compareBy(Collator.getInstance(Locale("de", "DE"))) { it.title })))
    }

    /**
     * This expects non-empty titles, as filter ensures, because first() throws on an empty title.
     * For example, Akku, Altöl, Batterie give A→0, B→2.
     */
    fun findIndicies(success: Success<Entries>): Map<String, Int> {
        val map = mutableMapOf<String, Int>()
        success.data.entrys.forEachIndexed { index, entry ->
            val letter = entry.title.first().uppercaseChar().toString()
            if (!map.containsKey(letter)) {
                map[letter] = index
            }
        }
        return map
    }
}

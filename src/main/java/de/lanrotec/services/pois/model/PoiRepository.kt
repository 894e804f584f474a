/*
 * Loads three point-of-interest lists over the network and keeps each one's first successful
 * result in memory for as long as this repository lives. Every getter returns its cached Success
 * if one exists. Otherwise it runs safeNetworkCall with its own error message and stores the
 * result only when it is a Success, so a failed load is retried on the next call.
 */
package de.lanrotec.services.pois.model

import de.lanrotec.services.common.model.BaseRepository
import de.lanrotec.services.common.model.Resource
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.domain.poi.MobileWasteUnits
import de.lanrotec.services.domain.poi.Toilets
import de.lanrotec.services.domain.poi.TrunkServices

class PoiRepository(private val poiEndpoint: PoiEndpoint) : BaseRepository() {
    /**
     * These stay null until the first successful load and are never cleared, so later calls never
     * refetch.
     */
    private var cachedToiletResponse: Success<Toilets>? = null
    private var cachedTrunkResponse: Success<TrunkServices>? = null
    private var cachedWasteResponse: Success<MobileWasteUnits>? = null

    suspend fun getTrunkServices(): Resource<TrunkServices> {
        // A cached result returns at once and skips the network.
        cachedTrunkResponse?.let { return it }
        return safeNetworkCall(
            { poiEndpoint.getTrunkServices() },
            "Error loading Trunk Service"
        ).apply {
            // Only a Success is stored, and any other Resource is returned unchanged.
            if (this is Success) {
                cachedTrunkResponse = this
            }
        }
    }

    suspend fun getMobileWasteUnits(): Resource<MobileWasteUnits> {
        cachedWasteResponse?.let { return it }
        return safeNetworkCall(
            { poiEndpoint.getMobileWasteUnits() },
            "Error loading Mobile Waste Units"
        ).apply {
            if (this is Success) {
                cachedWasteResponse = this
            }
        }
    }


    suspend fun getToilets(): Resource<Toilets> {
        cachedToiletResponse?.let { return it }
        return safeNetworkCall(
            { poiEndpoint.getToilets() },
            "Error loading toilets"
        ).apply {
            if (this is Success) {
                cachedToiletResponse = this
            }
        }
    }
}

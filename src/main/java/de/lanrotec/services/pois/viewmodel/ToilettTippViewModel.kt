package de.lanrotec.services.pois.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.lanrotec.services.common.LocationInfoService
import de.lanrotec.services.common.coroutines.IDispatcher
import de.lanrotec.services.common.model.Error
import de.lanrotec.services.common.model.Loading
import de.lanrotec.services.common.model.Resource
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.domain.ToilettTipp
import de.lanrotec.services.pois.model.PoiEndpoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ToilettTippViewModel(
    private val poiEndpoint: PoiEndpoint,
    private val iDispatcher: IDispatcher,
    private val geocoder: LocationInfoService
    ) : ViewModel() {

    /**
     * Set by the caller before sendTipp; while null, the tipp is sent with empty coordinate
     * strings.
     */
    internal var tipLocation: LocationModel? = null

    fun setTipLocation(location: LocationModel) {
        tipLocation = location
    }

    /** The max number of location results we want to get */
    private val maxResults = 3

    /**
     * Kept private and exposed read-only through locationLiveData, so only this view model can
     * post street name results.
     */
    private val streetNames = MutableLiveData<Resource<List<String>>>()

    internal val locationLiveData: LiveData<Resource<List<String>>> = streetNames

    fun findStreetNameByLatLon(latitude: Double, longitude: Double) {
        viewModelScope.launch(iDispatcher.io()) {
            // postValue is used because this runs off the main thread; observers see Loading
            // first, then Success or Error.
            streetNames.postValue(Loading)

            // Geocoder failures are turned into an Error resource instead of crashing the
            // coroutine.
            withContext(iDispatcher.compute()) {
                try {
                    val names = geocoder.getStreetNames(latitude, longitude, maxResults)
                    streetNames.postValue(Success(names))
                } catch (e: Exception) {
                    streetNames.postValue(Error(e))
                }
            }
        }
    }

    /**
     * Sends a toilet tipp through the POI endpoint; without a tip location
     * the coordinates are sent as empty strings
     * @param street the street name
     * @param houseNumber the house number
     * @param changingTable whether a changing table is available
     * @param handicappedAccessible whether the toilet is handicapped accessible
     * @param euroKey whether the toilet opens with a euro key
     * @param freeOfCharge whether the toilet is free of charge
     * @param notes additional notes
     * @param emailAddress the email address of the user
     */
    fun sendTipp(
        street:                 String,
        houseNumber:            String,
        changingTable:          Boolean,
        handicappedAccessible:  Boolean,
        euroKey:                Boolean,
        freeOfCharge:           Boolean,
        notes:                  String,
        emailAddress:           String
    ) {

        // Coordinates are sent as their Double text form, for example 50.11 becomes "50.11".
        val newTipp = tipLocation?.let {
            ToilettTipp(
                it.latitude.toString(),
                it.longitude.toString(),
                street,
                houseNumber,
                changingTable,
                handicappedAccessible,
                euroKey,
                freeOfCharge,
                notes,
                emailAddress)
        } ?: ToilettTipp(
            "",
            "",
            street,
            houseNumber,
            changingTable,
            handicappedAccessible,
            euroKey,
            freeOfCharge,
            notes,
            emailAddress)

        // Fire and forget: the result or failure of the upload is not reported back to the UI.
        viewModelScope.launch(iDispatcher.io()) {
            poiEndpoint.toiletTipp(newTipp)
        }
    }

}

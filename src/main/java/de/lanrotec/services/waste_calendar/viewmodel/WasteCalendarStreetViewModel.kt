/*
 * Drives the waste-calendar street picker: it loads the street list, then the details for a chosen
 * street, enables the select button once a detail is picked, and finally stores the chosen address
 * and its routes. Every repository call runs in a viewModelScope coroutine on the io dispatcher
 * and publishes its result through postValue, so observers receive values on the main thread. The
 * expected order is loadStreets, selectedStreet, selectedStreetDetails and then
 * storeSelectedAddress. updateWasteCalendarData separately refreshes the routes for an address
 * already saved in the user settings.
 */
package de.lanrotec.services.waste_calendar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.lanrotec.services.common.coroutines.IDispatcher
import de.lanrotec.services.common.model.Error
import de.lanrotec.services.common.model.Loading
import de.lanrotec.services.common.model.Resource
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.common.model.UserSettingsRepository
import de.lanrotec.services.domain.waste.WasteCalendarRouteItem
import de.lanrotec.services.domain.waste.WasteCalendarStreetDetailItem
import de.lanrotec.services.domain.waste.WasteCalendarStreetItem
import de.lanrotec.services.waste_calendar.model.StreetRepository

import kotlinx.coroutines.launch

/**
 * ViewModel to handle the street selection for the waste calendar feature.
 */

class WasteCalendarStreetViewModel (
    private val streetRepository: StreetRepository,
    private val userRepo: UserSettingsRepository,
    private val iDispatcher: IDispatcher
) : ViewModel() {

    /**
     * Live data holding a list of streets the user can select from.
     */
    private val _streets: MutableLiveData<Resource<List<WasteCalendarStreetItem>>> =
        MutableLiveData()
    /**
     * Emits Loading and then the repository result. Both are posted from a background thread, so
     * if they are posted close together an observer may see only the final value.
     */
    internal val streets: LiveData<Resource<List<WasteCalendarStreetItem>>> = _streets

    /**
     * Live data holding the last selected street.
     */
    private val _selectedStreet: MutableLiveData<WasteCalendarStreetItem> = MutableLiveData()
    internal val selectedStreet: LiveData<WasteCalendarStreetItem> = _selectedStreet

    /**
     * True only when the saved user address has a street that is neither null nor empty.
     */
    private val _userHasSelectedStreet: MutableLiveData<Boolean> = MutableLiveData()
    internal val userHasSelectedStreet: LiveData<Boolean> = _userHasSelectedStreet

    /**
     * Exposed as mutable. It is set to true only by storeSelectedAddress, after both user-settings
     * writes have finished.
     */
    internal val addressSaved: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Live data holding a more detailed list of the selected streets.
     */
    private val _streetDetails: MutableLiveData<Resource<List<WasteCalendarStreetDetailItem>>> =
        MutableLiveData()
    internal val streetDetails: LiveData<Resource<List<WasteCalendarStreetDetailItem>>> = _streetDetails

    /**
     * Live data holding route details for the selected street.
     */
    private val _routeDetails: MutableLiveData<Resource<List<WasteCalendarRouteItem>>> =
        MutableLiveData()
    internal val routeDetails: LiveData<Resource<List<WasteCalendarRouteItem>>> = _routeDetails

    /**
     * Starts false and is only ever set to true here, so once any detail has been picked the
     * button stays enabled.
     */
    private val _selectButtonState: MutableLiveData<Boolean> = MutableLiveData(false)
    internal val selectButtonState: LiveData<Boolean> = _selectButtonState

    /**
     * Start a coroutine to load streets asynchronously.
     */
    fun loadStreets() {
        viewModelScope.launch(iDispatcher.io()) {
            // Loading is posted before the suspending repository call, so the UI can show progress
            // while the list is fetched.
            _streets.postValue(Loading)
            val result = streetRepository.getStreetList()
            _streets.postValue(result)
        }
    }

    fun checkIfUserHasSelectedStreet() {
        viewModelScope.launch(iDispatcher.io()) {
            try {
                // Traced cases: a null address makes !! throw, and the catch block then falls
                // through to post false. For a null street, null == false gives false. For "" the
                // check is true == false, which gives false. For "Main St" it is false == false,
                // which gives true.
                _userHasSelectedStreet.postValue(
                    userRepo.loadUser().address!!.street?.isEmpty() == false
                )
                // Returns early so the false posted below does not overwrite the value just
                // posted.
                return@launch
            } catch (e: NullPointerException) {
            }

            _userHasSelectedStreet.postValue(false)
        }
    }

    /**
     * @param [selectedStreet] The street selected last by the user.
     *
     * Post the last selected street [WasteCalendarStreetItem] value to live data and load the
     * street detail options for this street.
     */
    fun selectedStreet(selectedStreet: WasteCalendarStreetItem) {
        // postValue is asynchronous, so getSelectedStreet called straight after this method may
        // still return the previous street.
        _selectedStreet.postValue(selectedStreet)
        // streetDetails is not cleared first, so the previous street's details stay visible until
        // the new result arrives.
        loadStreetDetails(selectedStreet)
    }

    fun selectedStreetDetails(selectedDetails: WasteCalendarStreetDetailItem) {
        _selectButtonState.postValue(true)
    }

    /**
     * @param [selectedItem] The street selected last by the user.
     *
     * Start a coroutine to load the available street details
     */
    private fun loadStreetDetails(selectedItem: WasteCalendarStreetItem) {
        viewModelScope.launch(iDispatcher.io()) {
            val result = streetRepository.getStreetDetails(selectedItem)
            _streetDetails.postValue(result)
        }
    }

    /**
     * @return The last [selectedStreet] value.
     */
    fun getSelectedStreet() = selectedStreet.value

    private fun buttonStateFrom(result: Resource<out Any>): Boolean {
        return when (result) {
            is Success -> true
            is Loading -> false
            is Error -> false
        }
    }

    fun updateWasteCalendarData() {
        viewModelScope.launch(iDispatcher.io()) {
            try {
                val userData = userRepo.loadUser()
                val routeItem = userData.address?.let { address ->
                    address.routes?.let { routes ->
                        WasteCalendarStreetDetailItem(
                            number = userData.address?.streetNr.toString(),
                            zip = userData.address?.zip.toString(),
                            district = userData.address?.district.toString(),
                            routes = routes
                        )
                    }
                }
                // A missing street or house number ends the coroutine and leaves the stored routes
                // untouched.
                val street = userData.address?.street ?: return@launch
                val nr = userData.address?.streetNr ?: return@launch
                val details = streetRepository.queryStreetDetails(street, nr)
                // Both Loading and Error stop the refresh here, before any route lookup.
                if (details !is Success) return@launch
                // An empty result leaves the stored routes unchanged too.
                val address = details.data.firstOrNull() ?: return@launch
                // Only the first matching detail is used. Its routes replace the stored ones only
                // on Success.
                when (val resource = streetRepository.getRouteDetails(address)) {
                    is Success -> {
                        userRepo.insertRoutes(resource.data)
                    }
                    is Error -> {
                        // nothing to store
                    }
                    else -> {
                        // no-op
                    }
                }
            } catch (e: NullPointerException) {
            }
        }
    }

    fun storeSelectedAddress(
        street: WasteCalendarStreetItem,
        details: WasteCalendarStreetDetailItem
    ) {
        viewModelScope.launch(iDispatcher.io()) {
            // Routes are fetched and stored before the address. If the fetch fails, the address
            // below is still saved.
            when (val resource = streetRepository.getRouteDetails(details)) {
                is Success -> {
                    userRepo.insertRoutes(resource.data)
                }
                is Error -> {
                    // nothing to store
                }
                else -> {
                    // no-op
                }
            }
            // The routes written with the address come from the detail item, not from the fetched
            // route details.
            userRepo.updateAddress(
                streetName = street.street,
                nr = details.number,
                district = details.district,
                zip = details.zip,
                routes = details.routes
            )
            // Posted only after both writes, so observers can treat it as a signal that saving has
            // completed.
            addressSaved.postValue(true)
        }
    }

}

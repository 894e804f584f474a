/*
 * Fetches street and waste-route data from one remote endpoint through suspend functions, each
 * wrapping its endpoint call in BaseRepository's safeNetworkCall with its own failure message and
 * returning the Resource that call yields. Every request pairs the address from getURL with an
 * action string that selects the query. Details for a chosen street are looked up by its id, while
 * the free-text query sends the street name and house number as given.
 */
package de.lanrotec.services.waste_calendar.model

import de.lanrotec.services.common.model.BaseRepository
import de.lanrotec.services.common.model.Resource
import de.lanrotec.services.domain.waste.WasteCalendarRouteItem
import de.lanrotec.services.domain.waste.WasteCalendarStreetDetailItem
import de.lanrotec.services.domain.waste.WasteCalendarStreetItem

class StreetRepository(
    private val endpoint: StreetModelEndpoint
) : BaseRepository() {

    suspend fun getStreetList(): Resource<out List<WasteCalendarStreetItem>> {
        return safeNetworkCall(
            { endpoint.loadStreets(getURL(), "streets") }, "Error loading street list")
    }

    suspend fun getStreetDetails(street: WasteCalendarStreetItem):
            Resource<out List<WasteCalendarStreetDetailItem>> {

        return safeNetworkCall(
            { endpoint.streetDetails(getURL(), "streetDetails", street.id) }, "Error loading street details")
    }


    suspend fun queryStreetDetails(street: String, streetNumber: String):
            Resource<out List<WasteCalendarStreetDetailItem>> {

        return safeNetworkCall(
            { endpoint.queryStreetDetails(getURL(), "idQuery", street, streetNumber) }, "Error loading street query")
    }

    /**
     * Sends the item's routes list as an array together with the fixed value "1".
     */
    suspend fun getRouteDetails(item: WasteCalendarStreetDetailItem): Resource<out List<WasteCalendarRouteItem>> {

        val routes = item.routes.toTypedArray()
        return safeNetworkCall({ endpoint.routeDetails(getURL(), "routeDetails", "1", routes) }, "Error loading route details")
    }


    /**
     * All four calls use this single address.
     */
    fun getURL(): String {
        return "https://api.city-disposal.example/wastecalendar.php"
    }

}

/*
 * Declares the Retrofit calls for street and route data as suspend functions. Each call receives
 * its full address through @Url, so no base path applies, and it sends a requestType query
 * parameter. The extra parameters select routes, a street id, or a street name and number. Every
 * call returns the raw Response wrapping a list, so callers must check success and a possibly null
 * body.
 */
package de.lanrotec.services.waste_calendar.model

import de.lanrotec.services.domain.waste.WasteCalendarRouteItem
import de.lanrotec.services.domain.waste.WasteCalendarStreetDetailItem
import de.lanrotec.services.domain.waste.WasteCalendarStreetItem

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface StreetModelEndpoint {


    @GET

    suspend fun routeDetails(
        @Url url: String,
        @Query("requestType") type: String,
        @Query("export") export: String,
        @Query("routes[]") routes: Array<String>
    ): Response<List<WasteCalendarRouteItem>>

    /**
     * Looks up a street's details by its id.
     */
    @GET
    suspend fun streetDetails(
        @Url url: String,
        @Query("requestType") type: String,
        @Query("streetID") streetID: String
    ): Response<List<WasteCalendarStreetDetailItem>>

    @GET
    suspend fun loadStreets(
        @Url url: String,
        @Query("requestType") type: String
    ): Response<List<WasteCalendarStreetItem>>

    /**
     * Looks up street details by street name and house number instead of by id.
     */
    @GET
    suspend fun queryStreetDetails(
        @Url url: String,
        @Query("requestType") type: String,
        @Query("street") street: String,
        @Query("streetNumber") streetNumber: String
    ): Response<List<WasteCalendarStreetDetailItem>>
}

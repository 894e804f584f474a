/*
 * Retrofit declarations that fetch three point-of-interest lists and post fault reports and toilet
 * tips as JSON.
 */
package de.lanrotec.services.pois.model

import de.lanrotec.services.domain.PoiReport
import de.lanrotec.services.domain.ToilettTipp
import de.lanrotec.services.domain.poi.MobileWasteUnits
import de.lanrotec.services.domain.poi.Toilets
import de.lanrotec.services.domain.poi.TrunkServices

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface PoiEndpoint {
    /**
     * The GET calls return Response, so callers can inspect the HTTP status instead of getting an
     * exception.
     */
    @GET("api/toiletfinder/toilets")
    suspend fun getToilets(): Response<Toilets>

    @GET("api/locations/trunkservices")
    suspend fun getTrunkServices(): Response<TrunkServices>

    @GET("api/mobilewasteunit/locations")
    suspend fun getMobileWasteUnits(): Response<MobileWasteUnits>

    /**
     * The leading slash resolves this path from the host root rather than under the base URL's
     * path, and with no return type a non-2xx reply surfaces as an exception.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/toiletfinder/faultmessage")
    suspend fun report(@Body body: PoiReport)

    @Headers("Content-Type: application/json")
    @POST("/api/toiletfinder/toilettip")
    suspend fun toiletTipp(@Body body: ToilettTipp)
}

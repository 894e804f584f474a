/*
 * Retrofit API that fetches the waste ABC entries from a full URL given per call.
 */
package de.lanrotec.services.waste_abc.model

import de.lanrotec.services.waste_abc.viewmodel.Entries
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface WasteAbcEndpoint {

    @GET
    suspend fun getAbc(@Url url: String): Response<Entries>
}

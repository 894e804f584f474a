/*
 * Retrofit endpoint that fetches the news feed, always sending play_to_app=1 with the request.
 */
package de.lanrotec.services.news.model

import de.lanrotec.services.domain.news.News
import retrofit2.Response
import retrofit2.http.GET

interface NewsEndpoint {

    @GET("api/news/news?play_to_app=1")
    suspend fun getNews(): Response<News>

}

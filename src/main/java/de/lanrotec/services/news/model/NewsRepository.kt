/*
 * Hands the endpoint's suspend call and an error message to the base repository's safeNetworkCall,
 * so callers get a Resource<News> instead of a raw Retrofit Response.
 */
package de.lanrotec.services.news.model

import de.lanrotec.services.common.model.BaseRepository
import de.lanrotec.services.common.model.Resource
import de.lanrotec.services.domain.news.News

class NewsRepository (
    private val newsRemoteEndpoint: NewsEndpoint
) : BaseRepository() {

    suspend fun getNews(): Resource<News> =
        safeNetworkCall(
            call = { newsRemoteEndpoint.getNews() },
            error = "Error loading news"
        )
}

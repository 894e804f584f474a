/*
 * Holds the Koin named qualifiers that tell apart several definitions of the same type, such as
 * endpoints or view models; injection sites must use these same values to get the matching
 * instance.
 */
package de.lanrotec.services.common

import org.koin.core.qualifier.named

object Qualifiers {

    val loggingInterceptor = named("LoggingInterceptor")
    val baseUrl = named("baseUrl")

    val newsEndpoint = named("newsEndpoint")
    val poisEndpoint = named("poisEndpoint")
    val abcEndpoint = named("abcEndpoint")

    val streetEndpoint = named("streetEndpoint")

    val selectedPoiModel = named("poi selected")

    val newsViewModel = named("news view model")
    val poiViewModel = named("poi view model")
    val wasteViewModel = named("waste view model")

    val defaultGpsLocation = named("default frankfurt gps location")
}

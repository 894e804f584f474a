/*
 * Turns a coordinate into street labels by asking the Geocoder for up to nrOfResults addresses,
 * dropping any address that has no street name.
 */
package de.lanrotec.services.common

import android.location.Geocoder

class LocationInfoService(private val geoCoder: Geocoder) {

    suspend fun getStreetNames(
        latitude: Double,
        longitude: Double,
        nrOfResults: Int
    ): List<String> =
        geoCoder.getFromLocation(latitude, longitude, nrOfResults).mapNotNull {
            if (it.thoroughfare.isNullOrBlank()) {
                return@mapNotNull null
            }

            when {
                // A house number is appended only when present, e.g. street plus "12" gives
                // "street 12".
                it.subThoroughfare.isNullOrBlank() == false -> "${it.thoroughfare} ${it.subThoroughfare}"
                else -> "${it.thoroughfare}"
            }
        }
}

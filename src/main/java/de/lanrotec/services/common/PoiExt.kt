/*
 * Converts each of the three POI kinds to a Maps LatLng the same way, passing latitude first and
 * longitude second.
 */
package de.lanrotec.services.common

import com.google.android.gms.maps.model.LatLng

import de.lanrotec.services.domain.poi.MobileWasteUnits
import de.lanrotec.services.domain.poi.Toilets
import de.lanrotec.services.domain.poi.TrunkServices

fun MobileWasteUnits.MobileWasteUnitPoi.toLatLng(): LatLng {
    // If either coordinate is missing, the result is LatLng(0.0, 0.0) rather than null.
    return if (longitude == null || latitude == null) {
        LatLng(0.0, 0.0)
    } else {
        LatLng(latitude, longitude)
    }
}

fun Toilets.ToiletPoi.toLatLng(): LatLng {
    return if (longitude == null || latitude == null) {
        LatLng(0.0, 0.0)
    } else {
        LatLng(latitude, longitude)
    }
}

fun TrunkServices.TrunkServicePoi.toLatLng(): LatLng {
    return if (longitude == null || latitude == null) {
        LatLng(0.0, 0.0)
    } else {
        LatLng(latitude, longitude)
    }
}

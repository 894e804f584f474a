/*
 * Holds a current location, starting at the given default coordinates, and measures distances from
 * it to map points. calcDistance returns text only after updateLocation has supplied a real fix,
 * while calcDistanceInMeter measures from whatever location is held, including the default.
 * sortByDistance writes a sort key into each point first, then orders the points by distance after
 * a fix and by name before one.
 */
package de.lanrotec.services.common

import android.location.Location

import com.google.android.gms.maps.model.LatLng

import de.lanrotec.services.domain.poi.BasePoi
import de.lanrotec.services.domain.poi.MobileWasteUnits
import de.lanrotec.services.domain.poi.Toilets
import de.lanrotec.services.domain.poi.TrunkServices
import de.lanrotec.services.pois.viewmodel.LocationModel

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import org.koin.core.KoinComponent

class DistanceTool(private val defaultLocation: LocationModel): KoinComponent {

    private val provider = "FESApp"
    private val kilometer = 1000f
    /**
     * Stays true until the first updateLocation call and is never set back.
     */
    private var isDefaultLocation = true
    /**
     * Rounds to whole meters in the device locale, so 523.6 shows as 524.
     */
    private val formatMeter: NumberFormat = DecimalFormat.getIntegerInstance(Locale.getDefault()).apply { maximumFractionDigits = 0 }
    private var location: Location

    init {
        val defLoc = Location(provider)
        defLoc.longitude =defaultLocation.longitude
        defLoc.latitude =defaultLocation.latitude
        location = defLoc
    }

    fun updateLocation(newLocation: Location) {
        location = newLocation
        isDefaultLocation = false
    }

    fun calcDistance(toLatLng: LatLng): String {
        // Empty text instead of a distance measured from the default point.
        if (isDefaultLocation) return ""
        val target = Location(provider)
        target.latitude = toLatLng.latitude
        target.longitude = toLatLng.longitude
        val meters = location.distanceTo(target)
        // For example, 850.4 m gives "850m", and 1234 m gives "1.23km" with a dot or "1,23km" with
        // a comma, depending on the locale.
        return if (meters < kilometer) {
            formatMeter.format(meters) + "m"
        } else {
            String.format(Locale.getDefault(), "%.2f", meters / kilometer) + "km"
        }
    }

    fun hasLocation(): Boolean {
        return !isDefaultLocation
    }

    fun calcDistanceInMeter(toLatLng: LatLng): Int {
        val target = Location(provider)
        target.latitude = toLatLng.latitude
        target.longitude = toLatLng.longitude
        // Truncates toward zero, so 999.9 m becomes 999.
        return location.distanceTo(target).toInt()
    }

    fun sortByDistance(pois: List<BasePoi>): List<BasePoi> {
        // Without a fix, points sort by name; a toilet without a district, a trunk service without
        // a name, or any other subclass keeps its earlier sortingName.
        if(isDefaultLocation) {
            pois.forEach { poi ->
                when (poi) {
                    is MobileWasteUnits.MobileWasteUnitPoi -> {
                        poi.sortingName = "Schadstoffmobil"
                    }
                    is Toilets.ToiletPoi -> {
                        poi.district?.let { poi.sortingName = it }
                    }
                    is TrunkServices.TrunkServicePoi -> {
                        poi.name?.let { poi.sortingName = it }

                    }
                }
            }
            // sortedBy returns a new list, so the input list keeps its order even though its
            // points were changed.
            return pois.sortedBy { it.sortingName }
        }
        pois.forEach { poi ->
            when (poi) {
                is MobileWasteUnits.MobileWasteUnitPoi -> {
                    poi.sortingDistance = calcDistanceInMeter(poi.toLatLng())
                }
                is Toilets.ToiletPoi -> {
                    poi.sortingDistance =  calcDistanceInMeter(poi.toLatLng())
                }
                is TrunkServices.TrunkServicePoi -> {
                    poi.sortingDistance =  calcDistanceInMeter(poi.toLatLng())
                }
            }
        }
        // Points of other types keep any earlier sortingDistance.
        return pois.sortedBy { it.sortingDistance }
    }
}

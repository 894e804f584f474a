package de.lanrotec.services.pois.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import de.lanrotec.services.common.DistanceTool

/**
 * Device positions from LocationManager while locationData is observed; each one also goes to
 * DistanceTool. Observers must hold the location permissions (the callers check them first).
 */
class LocationViewModel(application: Application, private val distanceTool: DistanceTool) :
    AndroidViewModel(application) {

    val locationData: LiveData<LocationModel> = LocationLiveData()

    private inner class LocationLiveData : LiveData<LocationModel>(), LocationListener {
        private val locationManager =
            getApplication<Application>().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Each provider reports at most every 10 s and only after 10 m of movement.
        private val minTimeMs = 10_000L
        private val minDistanceM = 10f

        @SuppressLint("MissingPermission")
        override fun onActive() {
            // true lists only enabled providers; every one of them is registered, so fixes from
            // several providers can interleave.
            val providers = locationManager.getProviders(true)
            // The last known fix is delivered first, so one-shot observers need not wait.
            providers.mapNotNull { locationManager.getLastKnownLocation(it) }.firstOrNull()?.let { onLocationChanged(it) }
            providers.forEach { locationManager.requestLocationUpdates(it, minTimeMs, minDistanceM, this) }
        }

        // Unregisters this listener from every provider at once.
        override fun onInactive() = locationManager.removeUpdates(this)

        // onActive runs on the main thread and registers without a Looper, so updates arrive there
        // and value can be set directly.
        override fun onLocationChanged(location: Location) {
            distanceTool.updateLocation(location)
            // LocationModel takes longitude first.
            value = LocationModel(location.longitude, location.latitude)
        }

        // Abstract before API 30.
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
        @Deprecated("Deprecated in API 29")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    }
}

package de.lanrotec.services.pois.viewmodel

/**
 * A position in degrees; longitude comes first, as the callers build it.
 */
data class LocationModel(val longitude: Double, val latitude: Double)

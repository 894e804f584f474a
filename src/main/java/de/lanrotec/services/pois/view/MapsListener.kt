/*
 * Callbacks for centering on the current location and switching map type.
 */
package de.lanrotec.services.pois.view

interface MapsListener {
    fun goToCurrentLocation()
    fun toogleMapType()
}

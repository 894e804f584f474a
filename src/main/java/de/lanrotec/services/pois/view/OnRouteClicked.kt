/*
 * Callback that receives the coordinates to navigate to after a route click.
 */
package de.lanrotec.services.pois.view

import com.google.android.gms.maps.model.LatLng

interface OnRouteClicked {
    fun onNavigateToClicked(latLng: LatLng)

}

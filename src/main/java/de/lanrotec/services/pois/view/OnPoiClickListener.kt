/*
 * Callback that receives a clicked POI together with its adapter position.
 */
package de.lanrotec.services.pois.view

import de.lanrotec.services.domain.poi.BasePoi

interface OnPoiClickListener {
    fun onClicked(poi: BasePoi, adapterPosition: Int)
}

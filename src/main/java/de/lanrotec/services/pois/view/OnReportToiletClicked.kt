/*
 * Callback invoked with the toilet POI a user wants to report.
 */
package de.lanrotec.services.pois.view

import de.lanrotec.services.domain.poi.Toilets

interface OnReportToiletClicked {
    fun reportToilet(toiletPoi: Toilets.ToiletPoi)
}

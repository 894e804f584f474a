/*
 * Backs a toilet report dialog: it offers a fixed set of report choices and sends the chosen
 * report to the POI endpoint in the background.
 */
package de.lanrotec.services.pois.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.lanrotec.services.common.coroutines.IDispatcher
import de.lanrotec.services.domain.PoiReport
import de.lanrotec.services.domain.UserReportChoice
import de.lanrotec.services.pois.model.PoiEndpoint
import kotlinx.coroutines.launch

class ReportDialogViewModel(
    private val poiEndpoint: PoiEndpoint,
    private val iDispatcher: IDispatcher)
    : ViewModel() {

    private fun createEntries(): List<UserReportChoice> {
        return listOf(
            UserReportChoice("sauber", "Die Toilette ist sauber, Danke!", false),
            UserReportChoice("dreckig", "Die Toilette ist verdreckt.", false),
            UserReportChoice("defekt", "Die Toilette ist defekt.", false),
            UserReportChoice("muenzautomat", "Der Münzautomat ist defekt.", false),
            UserReportChoice("freitext", "Freitext", true)
        )
    }

    /**
     * Builds a new list on every call, with five entries in a fixed order, and only the last entry
     * carries the flag set to true.
     */
    fun getItems(): List<UserReportChoice> {
        return createEntries()
    }

    /**
     * Sends a report through the POI endpoint
     * @param item the report to send
     */
    fun sendReport(item: PoiReport) {
        // Runs in viewModelScope on the io dispatcher, so clearing the view model cancels the
        // request, and nothing is handed back to the caller.
        viewModelScope.launch(iDispatcher.io()) {
            poiEndpoint.report(item)
        }
    }

}

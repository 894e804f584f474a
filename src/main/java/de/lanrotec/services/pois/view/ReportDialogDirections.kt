/*
 * Lists the navigation actions available from the report dialog. Each one returns the
 * NavDirections of the matching NavGraphDirections action, passing any dialog type through
 * unchanged. The class keeps no state.
 */
package de.lanrotec.services.pois.view

import androidx.navigation.NavDirections

import de.lanrotec.services.NavGraphDirections
import de.lanrotec.services.waste_calendar.view.ScheduleDialogType

/**
 * The constructor is private, so callers can only use the companion functions and never create an
 * instance.
 */
class ReportDialogDirections private constructor() {
  companion object {
    fun actionCalendarViewPagerFragment(): NavDirections =
        NavGraphDirections.actionCalendarViewPagerFragment()

    fun navToPois(): NavDirections = NavGraphDirections.navToPois()

    /**
     * The dialog type is passed through unchanged, so the destination receives exactly what the
     * caller gave.
     */
    fun navToScheduleCalendarExport(dialogType: ScheduleDialogType): NavDirections =
        NavGraphDirections.navToScheduleCalendarExport(dialogType)

    fun navToScheduleNotifications(dialogType: ScheduleDialogType): NavDirections =
        NavGraphDirections.navToScheduleNotifications(dialogType)

    fun navToRemoveNotifications(): NavDirections = NavGraphDirections.navToRemoveNotifications()

    fun navToChangeAddressDialog(): NavDirections = NavGraphDirections.navToChangeAddressDialog()

    fun navToWasteCalendarEnterDetails(): NavDirections =
        NavGraphDirections.navToWasteCalendarEnterDetails()

    fun navToWasteAbc(): NavDirections = NavGraphDirections.navToWasteAbc()

    fun navToNews(): NavDirections = NavGraphDirections.navToNews()
  }
}

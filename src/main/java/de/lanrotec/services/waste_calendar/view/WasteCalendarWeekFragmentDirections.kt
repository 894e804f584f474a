/*
 * Offers the week calendar screen the app-wide navigation actions, each passed straight through to
 * NavGraphDirections. The private constructor leaves the companion functions as the only entry
 * points.
 */
package de.lanrotec.services.waste_calendar.view

import androidx.navigation.NavDirections

import de.lanrotec.services.NavGraphDirections

class WasteCalendarWeekFragmentDirections private constructor() {
  companion object {
    fun actionCalendarViewPagerFragment(): NavDirections =
        NavGraphDirections.actionCalendarViewPagerFragment()

    fun navToPois(): NavDirections = NavGraphDirections.navToPois()

    /**
     * The dialog type is forwarded unchanged as the navigation argument, as it is for the
     * notifications action below.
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

/*
 * Holds the navigation actions available from the toilet tip dialog. Each function only forwards
 * to the matching global action in NavGraphDirections and returns its NavDirections unchanged. The
 * private constructor leaves the companion functions as the only entry point.
 */
package de.lanrotec.services.pois.view

import androidx.navigation.NavDirections

import de.lanrotec.services.NavGraphDirections
import de.lanrotec.services.waste_calendar.view.ScheduleDialogType

public class ToiletTippDialogDirections private constructor() {
  public companion object {
    public fun actionCalendarViewPagerFragment(): NavDirections =
        NavGraphDirections.actionCalendarViewPagerFragment()

    public fun navToPois(): NavDirections = NavGraphDirections.navToPois()

    /**
     * The dialogType is handed through as given. This function and navToScheduleNotifications are
     * the only ones here that take an argument.
     */
    public fun navToScheduleCalendarExport(dialogType: ScheduleDialogType): NavDirections =
        NavGraphDirections.navToScheduleCalendarExport(dialogType)

    public fun navToScheduleNotifications(dialogType: ScheduleDialogType): NavDirections =
        NavGraphDirections.navToScheduleNotifications(dialogType)

    public fun navToRemoveNotifications(): NavDirections = NavGraphDirections.navToRemoveNotifications()

    public fun navToChangeAddressDialog(): NavDirections = NavGraphDirections.navToChangeAddressDialog()

    public fun navToWasteCalendarEnterDetails(): NavDirections =
        NavGraphDirections.navToWasteCalendarEnterDetails()

    public fun navToWasteAbc(): NavDirections = NavGraphDirections.navToWasteAbc()

    public fun navToNews(): NavDirections = NavGraphDirections.navToNews()
  }
}

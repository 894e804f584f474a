/*
 * Exposes the app-wide navigation graph's actions to the change-address dialog. Each function
 * delegates to NavGraphDirections and returns its NavDirections unchanged, passing through any
 * dialogType argument.
 */
package de.lanrotec.services.waste_calendar.view

import androidx.navigation.NavDirections

import de.lanrotec.services.NavGraphDirections

/**
 * The private constructor prevents instances, so callers use only the companion functions.
 */
public class ChangeAddressDialogDirections private constructor() {
  public companion object {
    public fun actionCalendarViewPagerFragment(): NavDirections =
        NavGraphDirections.actionCalendarViewPagerFragment()

    public fun navToPois(): NavDirections = NavGraphDirections.navToPois()

    public fun navToScheduleCalendarExport(dialogType: ScheduleDialogType): NavDirections =
        NavGraphDirections.navToScheduleCalendarExport(dialogType)

    public fun navToScheduleNotifications(dialogType: ScheduleDialogType): NavDirections =
        NavGraphDirections.navToScheduleNotifications(dialogType)

    public fun navToRemoveNotifications(): NavDirections =
        NavGraphDirections.navToRemoveNotifications()

    public fun navToChangeAddressDialog(): NavDirections = NavGraphDirections.navToChangeAddressDialog()

    public fun navToWasteCalendarEnterDetails(): NavDirections =
        NavGraphDirections.navToWasteCalendarEnterDetails()

    public fun navToWasteAbc(): NavDirections = NavGraphDirections.navToWasteAbc()

    public fun navToNews(): NavDirections = NavGraphDirections.navToNews()
  }
}

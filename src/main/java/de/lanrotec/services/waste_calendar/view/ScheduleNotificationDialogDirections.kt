/*
 * Each function hands back the NavDirections from the function of the same name on
 * NavGraphDirections. This dialog's navigation calls therefore reach the graph-wide actions. The
 * two schedule targets pass their ScheduleDialogType argument through unchanged.
 */
package de.lanrotec.services.waste_calendar.view

import androidx.navigation.NavDirections

import de.lanrotec.services.NavGraphDirections

/**
 * The private constructor means callers use only the companion functions.
 */
class ScheduleNotificationDialogDirections private constructor() {
  companion object {
    fun actionCalendarViewPagerFragment(): NavDirections = NavGraphDirections.actionCalendarViewPagerFragment()

    fun navToPois(): NavDirections = NavGraphDirections.navToPois()

    /**
     * dialogType is forwarded as is, and the target reads it from the action's arguments.
     */
    fun navToScheduleCalendarExport(dialogType: ScheduleDialogType): NavDirections =
      NavGraphDirections.navToScheduleCalendarExport(
        dialogType
      )

    fun navToScheduleNotifications(dialogType: ScheduleDialogType): NavDirections =
      NavGraphDirections.navToScheduleNotifications(
        dialogType
      )

    fun navToRemoveNotifications(): NavDirections = NavGraphDirections.navToRemoveNotifications()

    fun navToChangeAddressDialog(): NavDirections = NavGraphDirections.navToChangeAddressDialog()

    fun navToWasteCalendarEnterDetails(): NavDirections =
      NavGraphDirections.navToWasteCalendarEnterDetails()

    fun navToWasteAbc(): NavDirections = NavGraphDirections.navToWasteAbc()

    fun navToNews(): NavDirections = NavGraphDirections.navToNews()
  }
}

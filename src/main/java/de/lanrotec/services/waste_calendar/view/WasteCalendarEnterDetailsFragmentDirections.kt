/*
 * Navigation actions reachable from the details screen, exposed as companion functions; the
 * private constructor prevents instances. One action is specific to this screen and carries no
 * arguments. Every other function forwards to the matching NavGraphDirections call, and two of
 * them pass a ScheduleDialogType through.
 */
package de.lanrotec.services.waste_calendar.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import de.lanrotec.services.NavGraphDirections
import de.lanrotec.services.R

class WasteCalendarEnterDetailsFragmentDirections private constructor() {
  companion object {
    /**
     * Wraps only the action id in ActionOnlyNavDirections, with no arguments. The fragment itself
     * navigates through NavGraphDirections.actionCalendarViewPagerFragment instead.
     */
    fun actionNavWasteCalendarEnterDetailsToCalendarViewPagerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_wasteCalendarEnterDetails_to_calendarViewPagerFragment)

    fun actionCalendarViewPagerFragment(): NavDirections =
        NavGraphDirections.actionCalendarViewPagerFragment()

    fun navToPois(): NavDirections = NavGraphDirections.navToPois()

    /**
     * The dialogType is forwarded unchanged as the argument of the graph-level action.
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

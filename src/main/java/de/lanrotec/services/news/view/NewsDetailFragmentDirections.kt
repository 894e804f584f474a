/*
 * Exposes the navigation graph's global actions from the news detail screen, with each factory
 * delegating to NavGraphDirections and returning its NavDirections. The private constructor leaves
 * the companion functions as the only way in. The two schedule actions forward the given
 * ScheduleDialogType as their argument, and the remaining actions take none.
 */
package de.lanrotec.services.news.view

import androidx.navigation.NavDirections
import de.lanrotec.services.NavGraphDirections
import de.lanrotec.services.waste_calendar.view.ScheduleDialogType

class NewsDetailFragmentDirections private constructor() {
  companion object {
    fun actionCalendarViewPagerFragment(): NavDirections =
        NavGraphDirections.actionCalendarViewPagerFragment()

    fun navToPois(): NavDirections = NavGraphDirections.navToPois()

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

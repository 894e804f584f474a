/*
 * Builds the navigation actions available from the news list. One action is local to this screen,
 * and the graph's global actions are re-exposed by forwarding to NavGraphDirections. The private
 * constructor leaves only the companion's factory calls.
 */
package de.lanrotec.services.news.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.lanrotec.services.NavGraphDirections
import de.lanrotec.services.R
import de.lanrotec.services.waste_calendar.view.ScheduleDialogType

class NewsListFragmentDirections private constructor() {
  companion object {
    /**
     * An ActionOnlyNavDirections holds just the action ID, with an empty argument bundle.
     */
    fun actionNavNewsToNewsDetailFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_nav_news_to_newsDetailFragment)

    fun actionCalendarViewPagerFragment() = NavGraphDirections.actionCalendarViewPagerFragment()

    fun navToPois() = NavGraphDirections.navToPois()

    /**
     * The dialog type is forwarded unchanged, as it is for the schedule notifications action
     * below.
     */
    fun navToScheduleCalendarExport(dialogType: ScheduleDialogType) =
        NavGraphDirections.navToScheduleCalendarExport(dialogType)

    fun navToScheduleNotifications(dialogType: ScheduleDialogType) =
        NavGraphDirections.navToScheduleNotifications(dialogType)

    fun navToRemoveNotifications() = NavGraphDirections.navToRemoveNotifications()

    fun navToChangeAddressDialog() = NavGraphDirections.navToChangeAddressDialog()

    fun navToWasteCalendarEnterDetails() = NavGraphDirections.navToWasteCalendarEnterDetails()

    fun navToWasteAbc() = NavGraphDirections.navToWasteAbc()

    fun navToNews() = NavGraphDirections.navToNews()
  }
}

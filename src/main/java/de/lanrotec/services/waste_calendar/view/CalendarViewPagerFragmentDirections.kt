/*
 * Gives this screen its own set of navigation actions. Each one returns the NavDirections built by
 * the NavGraphDirections function of the same name, and dialogType is passed through unchanged.
 * Calling code can therefore use the screen's directions without knowing that every action is
 * defined for the whole graph.
 */
package de.lanrotec.services.waste_calendar.view

import androidx.navigation.NavDirections

import de.lanrotec.services.NavGraphDirections

/**
 * The private constructor means no instance can be made, so only the companion functions are used.
 */
class CalendarViewPagerFragmentDirections private constructor() {
    companion object {
        fun actionCalendarViewPagerFragment(): NavDirections = NavGraphDirections.actionCalendarViewPagerFragment()
        fun navToPois(): NavDirections = NavGraphDirections.navToPois()
        fun navToScheduleCalendarExport(dialogType: ScheduleDialogType): NavDirections = NavGraphDirections.navToScheduleCalendarExport(dialogType)
        fun navToScheduleNotifications(dialogType: ScheduleDialogType): NavDirections = NavGraphDirections.navToScheduleNotifications(dialogType)
        fun navToRemoveNotifications(): NavDirections = NavGraphDirections.navToRemoveNotifications()
        fun navToChangeAddressDialog(): NavDirections = NavGraphDirections.navToChangeAddressDialog()
        fun navToWasteCalendarEnterDetails(): NavDirections = NavGraphDirections.navToWasteCalendarEnterDetails()
        fun navToWasteAbc(): NavDirections = NavGraphDirections.navToWasteAbc()
        fun navToNews(): NavDirections = NavGraphDirections.navToNews()
    }
}

/*
 * Builds the navigation actions this dialog can take. Each function passes its call straight to
 * the NavGraphDirections function with the same name and returns that NavDirections unchanged. No
 * function holds any state or adds any arguments of its own.
 */
package de.lanrotec.services.waste_calendar.view

import androidx.navigation.NavDirections

import de.lanrotec.services.NavGraphDirections

/**
 * The private constructor stops instances from being made, so callers use only the companion
 * functions.
 */
class RemoveScheduleNotificationDialogDirections private constructor() {
    companion object {
        fun actionCalendarViewPagerFragment(): NavDirections = NavGraphDirections.actionCalendarViewPagerFragment()

        fun navToPois(): NavDirections = NavGraphDirections.navToPois()

        /**
         * dialogType is handed through as the action's argument, just like in
         * navToScheduleNotifications.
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

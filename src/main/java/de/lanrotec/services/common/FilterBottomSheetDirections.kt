/*
 * Navigation actions reachable from the filter sheet, each forwarding to the global action of the
 * same name in NavGraphDirections.
 */
package de.lanrotec.services.common

import androidx.navigation.NavDirections

import de.lanrotec.services.NavGraphDirections
import de.lanrotec.services.waste_calendar.view.ScheduleDialogType

/**
 * The private constructor leaves only the companion functions in use.
 */
class FilterBottomSheetDirections private constructor() {
    companion object {
        fun actionCalendarViewPagerFragment(): NavDirections = NavGraphDirections.actionCalendarViewPagerFragment()


        fun navToPois(): NavDirections = NavGraphDirections.navToPois()


        /**
         * The dialog type is passed through unchanged as the action's argument.
         */
        fun navToScheduleCalendarExport(dialogType: ScheduleDialogType): NavDirections = NavGraphDirections.navToScheduleCalendarExport(dialogType)


        /**
         * Like the calendar export action, this forwards the dialog type unchanged.
         */
        fun navToScheduleNotifications(dialogType: ScheduleDialogType): NavDirections = NavGraphDirections.navToScheduleNotifications(dialogType)

        fun navToRemoveNotifications(): NavDirections = NavGraphDirections.navToRemoveNotifications()


        fun navToChangeAddressDialog(): NavDirections = NavGraphDirections.navToChangeAddressDialog()

        fun navToWasteCalendarEnterDetails(): NavDirections = NavGraphDirections.navToWasteCalendarEnterDetails()

        fun navToWasteAbc(): NavDirections = NavGraphDirections.navToWasteAbc()


        fun navToNews(): NavDirections = NavGraphDirections.navToNews()

    }
}

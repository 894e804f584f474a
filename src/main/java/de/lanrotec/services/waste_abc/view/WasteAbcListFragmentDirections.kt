/*
 * Lists the navigation actions reachable from the waste ABC list. Each function forwards unchanged
 * to the matching global action in NavGraphDirections, so destinations and argument handling are
 * defined there, not here.
 */
package de.lanrotec.services.waste_abc.view

import androidx.navigation.NavDirections
import de.lanrotec.services.NavGraphDirections
import de.lanrotec.services.waste_calendar.view.ScheduleDialogType

/**
 * The private constructor leaves the companion functions as the only way to use this type.
 */
class WasteAbcListFragmentDirections private constructor() {
    companion object {
        fun actionCalendarViewPagerFragment(): NavDirections =
            NavGraphDirections.actionCalendarViewPagerFragment()

        fun navToPois(): NavDirections = NavGraphDirections.navToPois()

        /**
         * dialogType is passed through as is; this and navToScheduleNotifications are the only
         * actions taking an argument.
         */
        fun navToScheduleCalendarExport(dialogType: ScheduleDialogType,
        ): NavDirections = NavGraphDirections.navToScheduleCalendarExport(dialogType)

        fun navToScheduleNotifications(dialogType: ScheduleDialogType,
        ): NavDirections = NavGraphDirections.navToScheduleNotifications(dialogType)

        fun navToRemoveNotifications(): NavDirections =
            NavGraphDirections.navToRemoveNotifications()

        fun navToChangeAddressDialog(): NavDirections =
            NavGraphDirections.navToChangeAddressDialog()

        fun navToWasteCalendarEnterDetails(): NavDirections =
            NavGraphDirections.navToWasteCalendarEnterDetails()

        fun navToWasteAbc(): NavDirections = NavGraphDirections.navToWasteAbc()

        fun navToNews(): NavDirections = NavGraphDirections.navToNews()
    }
}

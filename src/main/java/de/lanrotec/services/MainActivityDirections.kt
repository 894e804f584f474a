/*
 * Offers the app's navigation actions under an activity-scoped holder. Each factory passes its
 * arguments unchanged to the NavGraphDirections function of the same name, so both holders yield
 * equal directions for equal inputs.
 */
package de.lanrotec.services

import androidx.navigation.NavDirections

import de.lanrotec.services.waste_calendar.view.ScheduleDialogType

/**
 * The private constructor leaves the companion functions as the only way in.
 */
class MainActivityDirections private constructor() {
    companion object {
        fun actionCalendarViewPagerFragment(): NavDirections = NavGraphDirections.actionCalendarViewPagerFragment()

        fun navToPois(): NavDirections = NavGraphDirections.navToPois()

        /**
         * The dialog type is passed through as is; NavGraphDirections packs it into the argument
         * Bundle.
         */
        fun navToScheduleCalendarExport(dialogType: ScheduleDialogType): NavDirections = NavGraphDirections.navToScheduleCalendarExport(dialogType)

        fun navToScheduleNotifications(dialogType: ScheduleDialogType): NavDirections = NavGraphDirections.navToScheduleNotifications(dialogType)

        fun navToRemoveNotifications(): NavDirections = NavGraphDirections.navToRemoveNotifications()

        fun navToChangeAddressDialog(): NavDirections = NavGraphDirections.navToChangeAddressDialog()

        fun navToWasteCalendarEnterDetails(): NavDirections = NavGraphDirections.navToWasteCalendarEnterDetails()

        fun navToWasteAbc(): NavDirections = NavGraphDirections.navToWasteAbc()

        fun navToNews(): NavDirections = NavGraphDirections.navToNews()
    }
}

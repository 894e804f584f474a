/*
 * Gives code on the view-pager screen the destinations declared in NavGraphDirections. Each
 * companion function passes its arguments on unchanged and returns the resulting NavDirections.
 */
package de.lanrotec.services.common.view

import androidx.navigation.NavDirections
import de.lanrotec.services.NavGraphDirections
import de.lanrotec.services.waste_calendar.view.ScheduleDialogType

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class ViewPagerFragmentDirections private constructor() {
  companion object {
    
    public fun actionCalendarViewPagerFragment(): NavDirections =
        NavGraphDirections.actionCalendarViewPagerFragment()
    
    public fun navToPois(): NavDirections = NavGraphDirections.navToPois()
    
    /**
     * dialogType is passed on as the action's argument.
     */
    public fun navToScheduleCalendarExport(dialogType: ScheduleDialogType):
        NavDirections = NavGraphDirections.navToScheduleCalendarExport(dialogType)
    
    public fun navToScheduleNotifications(dialogType: ScheduleDialogType):
        NavDirections = NavGraphDirections.navToScheduleNotifications(dialogType)
    
    public fun navToRemoveNotifications(): NavDirections =
        NavGraphDirections.navToRemoveNotifications()
    
    public fun navToChangeAddressDialog(): NavDirections =
        NavGraphDirections.navToChangeAddressDialog()
    
    public fun navToWasteCalendarEnterDetails(): NavDirections =
        NavGraphDirections.navToWasteCalendarEnterDetails()
    
    public fun navToWasteAbc(): NavDirections = NavGraphDirections.navToWasteAbc()
    
    public fun navToNews(): NavDirections = NavGraphDirections.navToNews()
  }
}

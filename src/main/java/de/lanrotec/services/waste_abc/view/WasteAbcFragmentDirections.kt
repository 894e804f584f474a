/*
 * Builds the navigation actions reachable from the letter index. The one local action carries the
 * chosen letter or query as a string argument. The remaining functions forward to the graph-wide
 * actions in NavGraphDirections, so callers can reach them through this class too.
 */
package de.lanrotec.services.waste_abc.view

import android.os.Bundle

import androidx.navigation.NavDirections

import de.lanrotec.services.NavGraphDirections
import de.lanrotec.services.R
import de.lanrotec.services.waste_calendar.view.ScheduleDialogType

/**
 * The private constructor means the class is never instantiated; it is used only through its
 * companion.
 */
class WasteAbcFragmentDirections private constructor() {
  /**
   * As a data class, two actions with the same showLetter are equal.
   */
  private data class ActionNavWasteAbcToWasteAbcListFragment(
    val showLetter: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_nav_waste_abc_to_wasteAbcListFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key "showLetter" must match the argument name the destination reads.
      result.putString("showLetter", this.showLetter)
      return result
    }
  }

  /**
   * Apart from the first function, every function here returns the graph-wide action unchanged.
   */
  companion object {
    fun actionNavWasteAbcToWasteAbcListFragment(showLetter: String): NavDirections =
        ActionNavWasteAbcToWasteAbcListFragment(showLetter)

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

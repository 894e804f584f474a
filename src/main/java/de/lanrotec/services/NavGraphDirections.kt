/*
 * Builds the NavDirections for the navigation graph actions. Actions without arguments wrap a
 * resource id in ActionOnlyNavDirections. The two schedule actions use private data classes that
 * carry a ScheduleDialogType and write it into the argument Bundle under the key "dialogType" when
 * the arguments are requested.
 */
package de.lanrotec.services

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import de.lanrotec.services.waste_calendar.view.ScheduleDialogType

import java.io.Serializable

class NavGraphDirections private constructor() {
    companion object {
        fun actionCalendarViewPagerFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_calendarViewPagerFragment)

        fun navToPois(): NavDirections = ActionOnlyNavDirections(R.id.nav_to_pois)

        fun navToScheduleCalendarExport(dialogType: ScheduleDialogType): NavDirections = NavToScheduleCalendarExport(dialogType)

        fun navToScheduleNotifications(dialogType: ScheduleDialogType): NavDirections = NavToScheduleNotifications(dialogType)

        fun navToRemoveNotifications(): NavDirections = ActionOnlyNavDirections(R.id.nav_to_removeNotifications)

        fun navToChangeAddressDialog(): NavDirections = ActionOnlyNavDirections(R.id.nav_to_change_address_dialog)

        fun navToWasteCalendarEnterDetails(): NavDirections = ActionOnlyNavDirections(R.id.nav_to_waste_calendar_enter_details)

        fun navToWasteAbc(): NavDirections = ActionOnlyNavDirections(R.id.nav_to_waste_abc)

        fun navToNews(): NavDirections = ActionOnlyNavDirections(R.id.nav_to_news)
    }

    /**
     * As a data class, two instances with the same dialogType compare equal.
     */
    private data class NavToScheduleCalendarExport(val dialogType: ScheduleDialogType) : NavDirections {

        override fun getActionId(): Int = R.id.nav_to_scheduleCalendarExport

            @Suppress("UNCHECKED_CAST")
            override fun getArguments(): Bundle {
                val result = Bundle()
                // The storage method is chosen by checking which interface the ScheduleDialogType
                // class implements. Parcelable is checked first, so a type implementing both is
                // stored as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(ScheduleDialogType::class.java)) {
                    result.putParcelable("dialogType", this.dialogType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ScheduleDialogType::class.java)) {
                    result.putSerializable("dialogType", this.dialogType as Serializable)
                } else {
                    // This is reached only if ScheduleDialogType implements neither interface.
                    // Because the check is on the class and not on the value, every instance would
                    // fail the same way.
                    throw UnsupportedOperationException(ScheduleDialogType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This packs the Bundle exactly like NavToScheduleCalendarExport and differs only in its
     * action id.
     */
    private data class NavToScheduleNotifications(val dialogType: ScheduleDialogType) : NavDirections {

        override fun getActionId(): Int = R.id.nav_to_scheduleNotifications

            @Suppress("UNCHECKED_CAST")
            override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ScheduleDialogType::class.java)) {
                    result.putParcelable("dialogType", this.dialogType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ScheduleDialogType::class.java)) {
                    result.putSerializable("dialogType", this.dialogType as Serializable)
                } else {
                    throw UnsupportedOperationException(ScheduleDialogType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }
}

/*
 * Holds the single required dialogType navigation argument and converts it to and from a Bundle
 * under the key "dialogType". Both directions check at runtime whether ScheduleDialogType is
 * Parcelable or Serializable, and throw UnsupportedOperationException if it is neither.
 */
package de.lanrotec.services.waste_calendar.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class ScheduleNotificationDialogArgs(
    val dialogType: ScheduleDialogType
) : NavArgs {
    fun toBundle(): Bundle {
        val bundle = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(ScheduleDialogType::class.java)) {
            bundle.putParcelable("dialogType", this.dialogType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleDialogType::class.java)) {
            bundle.putSerializable("dialogType", this.dialogType as Serializable)
        } else {
            throw
            UnsupportedOperationException(ScheduleDialogType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScheduleNotificationDialogArgs {
            // Sets the bundle's class loader so the stored value's class can be resolved when it
            // is read back.
            bundle.classLoader = ScheduleNotificationDialogArgs::class.java.classLoader
            val __dialogType : ScheduleDialogType?
            if (bundle.containsKey("dialogType")) {
                if (Parcelable::class.java.isAssignableFrom(ScheduleDialogType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ScheduleDialogType::class.java)) {
                    // Reading back works the same way for either storage form. A key that is
                    // present but holds null is rejected because the argument is non-null.
                    __dialogType = bundle.get("dialogType") as ScheduleDialogType?
                    if (__dialogType == null) {
                        throw IllegalArgumentException("Argument \"dialogType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw
                    UnsupportedOperationException(ScheduleDialogType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent key throws because the argument has no default value.
                throw IllegalArgumentException("Required argument \"dialogType\" is missing and does not have an android:defaultValue")
            }
            return ScheduleNotificationDialogArgs(__dialogType)
        }
    }
}

/*
 * A Parcelable enum that is written to a parcel by its constant name and rebuilt from that name.
 * CREATOR is the static field Android needs to read it back.
 */
package de.lanrotec.services.waste_calendar.view

import android.os.Parcel
import android.os.Parcelable

enum class ScheduleDialogType : Parcelable {
    CALENDAR,
    NOTIFICATION;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<ScheduleDialogType> {
        /**
         * This throws if the stored string is null, or if it does not match a constant name
         * exactly.
         */
        override fun createFromParcel(parcel: Parcel): ScheduleDialogType =
            valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<ScheduleDialogType?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}

package de.lanrotec.services.domain

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Meant as the DTO for the server communication.
 * It's use case is to send reports about toilets.
 *
 * Fields are like so:
 * ```
 *     <TOI_TYPE id=220000>
 *         <name>FES</name>
 *     </TOI_TYPE>
 * ```
 */
@JsonClass(generateAdapter = true)
 class ToiletReportItem(val uid: Int, val name: String): Parcelable {

     /**
      * Zero because the parcel holds no file descriptors.
      */
     override fun describeContents(): Int {
         return 0
     }

     /**
      * The write order, int then string, must match the read order in createFromParcel.
      */
     override fun writeToParcel(parcel: Parcel, flags: Int) {
         parcel.writeInt(uid)
         parcel.writeString(name)
     }

     class Creator : Parcelable.Creator<ToiletReportItem> {
         override fun createFromParcel(parcel: Parcel): ToiletReportItem {
             // The non-null assertion relies on writeToParcel always having written a non-null
             // name.
             return ToiletReportItem(parcel.readInt(), parcel.readString()!!)
         }

         override fun newArray(size: Int): Array<ToiletReportItem?> {
             return arrayOfNulls(size)
         }
     }

     companion object {
         @JvmField
         val CREATOR: Parcelable.Creator<ToiletReportItem> = Creator()
     }
 }

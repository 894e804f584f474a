/*
 * Holds the seven text fields of one disposal location, which Moshi fills from JSON and which
 * Android passes between components as a Parcelable. The parcel code writes and reads the fields
 * one by one in a fixed order.
 */
package de.lanrotec.services.waste_abc.viewmodel

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Disposal(
    @Json(name = "title") val title: String,
    @Json(name = "address") val address: String,
    @Json(name = "openingHours") val openingHours: String,
    @Json(name = "linkText") val linkText: String,
    @Json(name = "linkTarget") val linkTarget: String,
    @Json(name = "uid") val uid: String,
    @Json(name = "pid") val pid: String
) : Parcelable {

    /**
     * Writes the seven strings in constructor order. createFromParcel reads them back by position,
     * so reordering only one side swaps values between fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(address)
        parcel.writeString(openingHours)
        parcel.writeString(linkText)
        parcel.writeString(linkTarget)
        parcel.writeString(uid)
        parcel.writeString(pid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Disposal> {
            // Each readString() is forced non-null with !!, so a parcel holding null at any
            // position makes this throw NullPointerException.
            override fun createFromParcel(parcel: Parcel): Disposal {
                return Disposal(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Disposal?> {
                return arrayOfNulls(size)
            }
        }
    }
}

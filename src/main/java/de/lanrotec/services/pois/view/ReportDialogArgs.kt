/*
 * Carries the one required ToiletReportItem argument of the report dialog. toBundle stores it
 * under the key "toiletInfo", and fromBundle reads it back from that same key, so the key must
 * match in both. fromBundle throws if the key is missing or its value is null.
 */
package de.lanrotec.services.pois.view

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import de.lanrotec.services.domain.ToiletReportItem

import java.io.Serializable

data class ReportDialogArgs(
  val toiletInfo: ToiletReportItem
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(ToiletReportItem::class.java)) {
      result.putParcelable("toiletInfo", this.toiletInfo as Parcelable)
    } else
    if (Serializable::class.java.isAssignableFrom(ToiletReportItem::class.java)) {
      result.putSerializable("toiletInfo", this.toiletInfo as Serializable)
    } else {
      // If the type implements neither interface, this throws instead of returning a bundle
      // without the argument.
      throw UnsupportedOperationException(ToiletReportItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ReportDialogArgs {
      // Sets the class loader so the bundle can unmarshal the app's own ToiletReportItem class.
      bundle.classLoader = ReportDialogArgs::class.java.classLoader
      val __toiletInfo : ToiletReportItem?
      if (bundle.containsKey("toiletInfo")) {
        if (Parcelable::class.java.isAssignableFrom(ToiletReportItem::class.java) ||
            Serializable::class.java.isAssignableFrom(ToiletReportItem::class.java)) {
          __toiletInfo = bundle.get("toiletInfo") as ToiletReportItem?
        } else {
          throw UnsupportedOperationException(ToiletReportItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key.
        if (__toiletInfo == null) {
          throw IllegalArgumentException("Argument \"toiletInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"toiletInfo\" is missing and does not have an android:defaultValue")
      }
      return ReportDialogArgs(__toiletInfo)
    }
  }
}

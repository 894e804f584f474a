/*
 * Holds the one required "showLetter" navigation argument and converts it to and from a Bundle
 * under that key.
 */
package de.lanrotec.services.waste_abc.view

import android.os.Bundle
import androidx.navigation.NavArgs

data class WasteAbcListFragmentArgs(
    val showLetter: String
) : NavArgs {
    /**
     * Uses the same key that fromBundle and WasteAbcListFragment read.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("showLetter", this.showLetter)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WasteAbcListFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.setClassLoader(WasteAbcListFragmentArgs::class.java.classLoader)
            // A missing key and a null value both throw IllegalArgumentException, because the
            // argument has no default.
            val __showLetter : String?
            if (bundle.containsKey("showLetter")) {
                __showLetter = bundle.getString("showLetter")
                if (__showLetter == null) {
                    throw IllegalArgumentException("Argument \"showLetter\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"showLetter\" is missing and does not have an android:defaultValue")
            }
            return WasteAbcListFragmentArgs(__showLetter)
        }
    }
}

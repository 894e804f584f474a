/*
 * Turns the screen layout size bits from the configuration into a deviceSize value and logs the
 * result under the KMR tag.
 */
package de.lanrotec.services.common

import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log

class FESUtilities {
    companion object {
        fun getDeviceSize(resources: Resources): deviceSize {
            // Masking keeps only the size bits, so any other size, such as extra large or
            // undefined, ends in unknown.
            return when (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
                Configuration.SCREENLAYOUT_SIZE_LARGE -> {
                    Log.d("KMR", "Screensize: large")
                    deviceSize.large
                }
                Configuration.SCREENLAYOUT_SIZE_NORMAL -> {
                    Log.d("KMR", "Screensize: normal")
                    deviceSize.normal
                }
                Configuration.SCREENLAYOUT_SIZE_SMALL -> {
                    Log.d("KMR", "Screensize: small")
                    deviceSize.small
                }
                else -> {
                    Log.d("KMR", "Screensize: unkown")
                    deviceSize.unknown
                }
            }
        }
    }
}

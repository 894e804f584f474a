/*
 * At process start, this initializes the ThreeTen date-time backport first and only then runs the
 * shared dependency setup.
 */
package de.lanrotec

import android.app.Application

import com.jakewharton.threetenabp.AndroidThreeTen

import de.lanrotec.services.common.Dependencies

class FESApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AndroidThreeTen.init(this)

        Dependencies().setup(this)
    }
}

/*
 * Reads and writes one onboarding flag and three filter flags in SharedPreferences, each inside
 * withContext on the io dispatcher from IDispatcher. Each flag has a no-argument suspend getter
 * and a Boolean-taking suspend setter of the same name. The onboarding flag reads true when unset
 * and the filters read false.
 */
package de.lanrotec.services.common

import android.content.SharedPreferences
import de.lanrotec.services.common.coroutines.IDispatcher
import kotlinx.coroutines.withContext

class SharedPrefSuspended
constructor(private val prefs: SharedPreferences, private val iDispatcher: IDispatcher) {
    private val pref_show_onboarding = "show_onboarding"

    private val filter_toxic_waste = "filter_toxic_waste"
    private val filter_toilet = "filter_toilets"
    private val filter_trunk_service = "filter_trunk_service"


    suspend fun displayOnBoarding(): Boolean {
        return withContext(iDispatcher.io()) {
            prefs.getBoolean(pref_show_onboarding, true)
        }
    }

    suspend fun filterToxicWaste(): Boolean {
        return withContext(iDispatcher.io()) {
            prefs.getBoolean(filter_toxic_waste, false)
        }
    }


    suspend fun filterToilets(): Boolean {
        return withContext(iDispatcher.io()) {
            prefs.getBoolean(filter_toilet, false)
        }
    }


    suspend fun filterTrunkService(): Boolean {
        return withContext(iDispatcher.io()) {
            prefs.getBoolean(filter_trunk_service, false)
        }
    }

    suspend fun filterToilets(show: Boolean) {
        withContext(iDispatcher.io()) {
            val editor = prefs.edit()
            editor.putBoolean(filter_toilet, show)
            // commit writes to disk synchronously, which is why it runs inside withContext on the
            // io dispatcher.
            editor.commit()
        }
    }

    suspend fun filterTrunkService(show: Boolean) {
        withContext(iDispatcher.io()) {
            val editor = prefs.edit()
            editor.putBoolean(filter_trunk_service, show)
            editor.commit()
        }
    }

    suspend fun filterToxicWaste(show: Boolean) {
        withContext(iDispatcher.io()) {
            val editor = prefs.edit()
            editor.putBoolean(filter_toxic_waste, show)
            editor.commit()
        }
    }


    suspend fun displayOnBoarding(show: Boolean) {
        withContext(iDispatcher.io()) {
            val editor = prefs.edit()
            editor.putBoolean(pref_show_onboarding, show)
            // apply updates memory at once and writes to disk asynchronously, so a later read
            // already sees the value.
            editor.apply()
        }
    }

}

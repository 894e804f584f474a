/*
 * Holds a schedule method that gets the WorkManager instance for a Context.
 */
package de.lanrotec.services.common

import android.content.Context
import androidx.work.WorkManager

class WorkManagerScheduler {

    fun schedule(context: Context) {
        WorkManager.getInstance(context).apply {

        }
    }
}

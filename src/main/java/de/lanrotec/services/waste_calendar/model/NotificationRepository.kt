/*
 * Schedules one-shot NotificationWorker jobs through WorkManager so that a notification appears at
 * a given wall-clock time, and cancels them all as a group. startNotificationWorker turns the
 * target time into a delay from now and hands the title, the text and the time (as ID) to the
 * worker as input data. Times that are not in the future are not scheduled. Every request carries
 * the same tag, which removeNotifications uses to cancel them together.
 */
package de.lanrotec.services.waste_calendar.model

import android.content.Context
import android.util.Log

import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import de.lanrotec.services.R
import de.lanrotec.services.common.NotificationWorker

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class NotificationRepository(
        private val context: Context
) {

    private val workManager: WorkManager = WorkManager.getInstance(context)

    private var debugDelay = 30L
    private val workTag = context.getString(R.string.notification_workTag)

    fun startNotificationWorker(
            title: String,
            notificationText: String,
            notificationTime: Long
    ) {
        val now = System.currentTimeMillis()

        val data = Data.Builder()
            .putString("NOTIFICATION_TITLE", title)
            .putString("NOTIFICATION_TEXT", notificationText)
            .putLong("ID", notificationTime)
            .build()

        // Milliseconds until the notification. A time two hours ahead gives 7,200,000, logged as 2
        // hours; the integer division truncates partial hours.
        val initialDelay = notificationTime - now

        val hours = (((initialDelay / 1000) / 60) / 60)
        val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")
        val dateOfThisNotification = Date(notificationTime)

        // A delay of zero or less means the time has passed, so no work is enqueued.
        if(initialDelay > 0) {
            Log.d(context.getString(R.string.logTag), "----")
            Log.d(context.getString(R.string.logTag), "now: $now (${dateFormat.format(now)})")
            Log.d(context.getString(R.string.logTag), "notificationTime: $notificationTime (${dateFormat.format(dateOfThisNotification)})")
            Log.d(context.getString(R.string.logTag), "initialDelay: $initialDelay ($hours hours)")
            Log.d(context.getString(R.string.logTag), "debugDelay: $debugDelay")

            val request = OneTimeWorkRequestBuilder<NotificationWorker>()
                    .addTag(workTag)
                    .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                    .setInputData(data)
                    .build()

            // enqueue returns an Operation; its result future is only logged here.
            val state = workManager.enqueue(request)
            Log.d("KMR", "state: ${state.result}")
        }

        // Grows by 30 on every call, whether or not work was enqueued; in this class it appears
        // only in the log output.
        debugDelay += 30L
    }

    fun removeNotifications() {
        workManager.cancelAllWorkByTag(workTag)
        // pruneWork then removes finished, failed and cancelled work records from WorkManager's
        // store.
        workManager.pruneWork()
    }

}

/*
 * Runs in the background to show one notification built from its input data. doWork reads a title,
 * a text and an id from inputData, uses empty strings for missing text, and posts the notification
 * on the IO dispatcher, always reporting success. On API 26 and above each run first registers the
 * notification channel. It then builds the notification on that channel with the default sound and
 * a tap action that opens MainActivity.
 */
package de.lanrotec.services.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import de.lanrotec.services.MainActivity
import de.lanrotec.services.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    companion object {
        const val NOTIFICATION_TITLE = "NOTIFICATION_TITLE"
        const val NOTIFICATION_TEXT = "NOTIFICATION_TEXT"
        const val ID = "ID"
    }

    /**
     * The same string serves as both channel id and user-visible channel name, and the builder
     * must use this id, since on API 26+ a notification posted to a channel that does not exist is
     * not shown.
     */
    private val notificationChannel = "FES Abfall Termine"
    private var alarmSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            val title = inputData.getString(NOTIFICATION_TITLE)
            val notificationContent = inputData.getString(NOTIFICATION_TEXT)
            // A missing id falls back to 0, so runs without an id replace each other's
            // notification.
            val id: Long = inputData.getLong(ID, 0L)
            triggerNotification(title.orEmpty(), notificationContent.orEmpty(), id)
            Result.success()
        }
    }

    private fun triggerNotification(title: String, notificationContent: String, id: Long) {

        // Channels exist only from API 26; creating a channel again with the same id does not add
        // a second one, so registering on every run keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel(
                notificationChannel, notificationChannel, NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                setShowBadge(false)
            }.also {
                val notificationManager =
                    applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(it)
            }
        }

        val notificationBuilder = NotificationCompat.Builder(applicationContext, notificationChannel)
            .setSmallIcon(R.drawable.ic_status_bar)
            .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_notification))
            .setSound(alarmSound)
            .setContentTitle(title)
            .setContentText(notificationContent)
            .setContentIntent(getPendingIntent())
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        with(NotificationManagerCompat.from(applicationContext)) {
            // The Long id is narrowed to Int, so large ids wrap, e.g. 4294967297 becomes 1, and a
            // notification with an equal resulting id replaces the earlier one.
            notify(id.toInt(), notificationBuilder.build())
        }
    }

    private fun getPendingIntent(): PendingIntent {
        val notificationIntent = Intent(applicationContext, MainActivity::class.java)

        // With the fixed request code 1 and FLAG_UPDATE_CURRENT, every notification shares one
        // PendingIntent that is updated in place.
        return PendingIntent.getActivity(
            applicationContext, 1,
            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}

/*
 * Shows Material alert dialogs in AlertDialogTheme with the reminder icon. Three confirm that an
 * export or deactivation finished and offer only OK, while the fourth asks before deleting
 * notifications and hands both button choices to the caller's listeners.
 */
package de.lanrotec.services.common

import android.content.Context
import android.content.DialogInterface

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import de.lanrotec.services.R

fun showNotificationExportSucessful(context: Context) {
    // A null OK listener means the button just dismisses the dialog.
    MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
        .setIcon(R.drawable.ic_erinnerung)
        .setMessage(R.string.dialog_notification_export_successful)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

fun showNotificationDeactivationSuccessful(context: Context) {
    MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
        .setIcon(R.drawable.ic_erinnerung)
        .setMessage(R.string.dialog_notification_deactivation_successful)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

fun showCalendarExportSuccessful(context: Context) {
    MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
        .setIcon(R.drawable.ic_erinnerung)
        .setMessage(R.string.dialog_calendar_export_successful)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

/* Dialog asking whether the notifications should be deleted */
fun showShouldNotificationBeDeleted(
    context: Context,
    positiveButtonListener: DialogInterface.OnClickListener,
    cancelButtonListener: DialogInterface.OnClickListener
) {
    // The dialog closes after either button, so the listeners need not dismiss it; leaving with
    // back or an outside touch calls neither listener.
    MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
        .setIcon(R.drawable.ic_erinnerung)
        .setMessage(R.string.dialog_delete_notifications)
        .setPositiveButton(android.R.string.ok, positiveButtonListener)
        .setNegativeButton(android.R.string.cancel, cancelButtonListener)
        .show()
}

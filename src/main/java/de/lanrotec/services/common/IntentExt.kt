package de.lanrotec.services.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a route to the given point in a maps app (or the browser, when no maps app takes the link).
 */
fun navigateTo(activity: Activity, latitude: Double, longitude: Double) {
    // Double's string form always uses a dot, so the destination stays "lat,lng" regardless of the
    // device locale.
    val uri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=$latitude,$longitude")
    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
}

/**
 * Opens the link in the browser; callable on an Activity or a Fragment's context.
 */
fun Context.openWebPage(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

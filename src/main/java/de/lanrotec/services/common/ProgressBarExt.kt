/*
 * Shows the progress bar only while a Resource is Loading and removes it from the layout on Error
 * or Success; the when has no else branch, so it must cover every Resource subtype.
 */
package de.lanrotec.services.common

import android.view.View
import android.widget.ProgressBar

import de.lanrotec.services.common.model.Error
import de.lanrotec.services.common.model.Loading
import de.lanrotec.services.common.model.Resource
import de.lanrotec.services.common.model.Success

fun ProgressBar.handleState(resource: Resource<*>) {
    visibility = when (resource) {
        is Loading -> View.VISIBLE
        is Error -> View.GONE
        is Success -> View.GONE
    }
}

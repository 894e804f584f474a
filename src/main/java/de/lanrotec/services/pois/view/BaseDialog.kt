/*
 * Dialog fragment base that applies the DialogStyle theme on construction.
 */
package de.lanrotec.services.pois.view

import androidx.fragment.app.DialogFragment

import de.lanrotec.services.R

open class BaseDialog : DialogFragment() {
    init {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }
}

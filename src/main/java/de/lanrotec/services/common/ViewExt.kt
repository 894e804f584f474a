package de.lanrotec.services.common

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Shows the view when [visible] is true, otherwise removes it from the layout (GONE).
 */
fun View.setVisibility(visible: Boolean) {
    // GONE, unlike INVISIBLE, also frees the view's space, so siblings move into it.
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Closes the soft keyboard opened for this view.
 */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 hides the keyboard however it was shown.
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun Fragment.hideKeyboard(view: View) = view.hideKeyboard()

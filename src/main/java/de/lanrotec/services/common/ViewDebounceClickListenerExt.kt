/*
 * Adds View extensions that drop clicks arriving within a debounce window after the last handled
 * click, 500 ms by default. Each call wraps a lambda or View.OnClickListener in a new listener
 * holding its own lastClickTime.
 */
package de.lanrotec.services.common

import android.os.SystemClock
import android.view.View

/**
 *  Debounce multiple consecutive clicks
 *
 *  Replaces {View.setOnClickListener}
 */

private const val defaultDebounce = 500L

fun View.setDebounceOnClickListener(debounceTime: Long = defaultDebounce, listener: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // With 500 ms, clicks at 1000 and 1300 ms elapsed: the second gives 300 < 500 and is
            // dropped.
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) {
                return
            } else {
                listener.invoke(v)
            }
            // Rejected clicks return early, so the window counts from the last handled click.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

fun View.setDebounceOnClickListener(listener: View.OnClickListener) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClickTime < defaultDebounce) {
                return
            } else {
                listener.onClick(v)
            }
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}


fun View.setDebounceOnClickListener(debounceTime: Long = defaultDebounce, listener: View.OnClickListener) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) {
                return
            } else {
                listener.onClick(v)
            }
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

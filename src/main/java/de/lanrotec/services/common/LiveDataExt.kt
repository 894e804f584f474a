package de.lanrotec.services.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T) {
            observer.onChanged(t)
            // Removes itself after the first value, so the caller's observer runs at most once
            // even if more values follow.
            removeObserver(this)
        }
    })
}

/**
 * Observes in place of the observers lifecycleOwner already has on this LiveData, so a screen that
 * registers again on every resume keeps one observer.
 */
fun <T> LiveData<T>.observeReplacing(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    removeObservers(lifecycleOwner)
    observe(lifecycleOwner, observer)
}

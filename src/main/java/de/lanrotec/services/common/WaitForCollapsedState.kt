package de.lanrotec.services.common

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Collapses the sheet on creation and runs doWhenCollapsed once on the first collapsed state it
 * sees.
 */
class WaitForCollapsedState<T : View>(private val bottomSheet: BottomSheetBehavior<T>, private val doWhenCollapsed: () -> Unit) : BottomSheetBehavior.BottomSheetCallback() {
    init {
        bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }

    override fun onStateChanged(view: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                // Removed before the action so it cannot fire again if the action changes the
                // state.
                bottomSheet.removeBottomSheetCallback(this)
                doWhenCollapsed()
            }
        }
    }

}

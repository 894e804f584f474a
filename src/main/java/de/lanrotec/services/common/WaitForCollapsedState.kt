package de.lanrotec.services.common

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Collapses the sheet on creation and runs doWhenCollapsed once on the first collapsed state it
 * sees. A sheet that is collapsed at once (already collapsed, or not laid out) reports no state
 * change, so the action then runs right away and the callback only unregisters itself later.
 */
class WaitForCollapsedState<T : View>(private val bottomSheet: BottomSheetBehavior<T>, private val doWhenCollapsed: () -> Unit) : BottomSheetBehavior.BottomSheetCallback() {
    private var done = false

    init {
        bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
        if (bottomSheet.state == BottomSheetBehavior.STATE_COLLAPSED) {
            done = true
            doWhenCollapsed()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }

    override fun onStateChanged(view: View, newState: Int) {
        if (done) return bottomSheet.removeBottomSheetCallback(this)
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

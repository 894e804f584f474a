/*
 * Runs the callback at once if the sheet is collapsed or hidden and then half-expands it; an
 * expanded sheet registers WaitForCollapsedState instead.
 */
package de.lanrotec.services.common

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

fun <T : View> BottomSheetBehavior<T>.collapseThenDo(doWhenCollapsed: () -> Unit) {
    when (state) {
        BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
            doWhenCollapsed()
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
        // Dragging or settling states match no branch, so nothing runs.
        BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_HALF_EXPANDED -> addBottomSheetCallback(
            WaitForCollapsedState(this, doWhenCollapsed)
        )
    }
}

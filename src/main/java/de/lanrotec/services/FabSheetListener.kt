/*
 * Hides the three floating action buttons whenever the bottom sheet is dragged, settling, or open,
 * and brings them back once it is collapsed or hidden. The buttons that come back depend on the
 * page last passed to pageShowed, so callers must report every page switch for the right set to
 * reappear.
 */
package de.lanrotec.services

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabSheetListener(
    private val filterFab: FloatingActionButton,
    private val mapTypeFab: FloatingActionButton,
    private val gpsFab: FloatingActionButton,
) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * This starts as MAP, so a collapse before any pageShowed call brings back all three buttons.
     */
    private var page = Page.MAP

    fun pageShowed(currentPage: Page) {
        this.page = currentPage
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED,
            BottomSheetBehavior.STATE_HIDDEN -> {
                if (page == Page.MAP) {
                    filterFab.show()
                    mapTypeFab.show()
                    gpsFab.show()
                }

                // On LIST only the filter button comes back; the map type and GPS buttons stay
                // hidden.
                if (page == Page.LIST) {
                    filterFab.show()
                }
            }

            BottomSheetBehavior.STATE_DRAGGING,
            BottomSheetBehavior.STATE_SETTLING,
            BottomSheetBehavior.STATE_EXPANDED,
            BottomSheetBehavior.STATE_HALF_EXPANDED,
            -> {
                filterFab.hide()
                mapTypeFab.hide()
                gpsFab.hide()
            }

            else -> {}
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}

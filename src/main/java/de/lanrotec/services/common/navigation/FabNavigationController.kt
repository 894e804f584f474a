package de.lanrotec.services.common.navigation

import androidx.annotation.IdRes

import com.google.android.material.floatingactionbutton.FloatingActionButton

import de.lanrotec.services.R

/**
 * Controller which controls the FABs
 */
class FabNavigationController(private val filterFab: FloatingActionButton, private val mapTypeFab: FloatingActionButton,
                              private val gpsFab: FloatingActionButton) {
    /** True while a bottom navigation action is handled; only then does hide() also hide the filter FAB */
    private var isNavigationAction: Boolean = false
    /**
     * Shows the appropritare FAB for every Main window viewpoint.
     * @param itemId item to which the app is navigated to
     */
    fun onNavigationSelected(@IdRes itemId: Int){
        // This flag is only true during this call. It is what lets hide() also hide the filter FAB
        // when changing tabs.
        isNavigationAction = true
        when(itemId){
            R.id.bottom_nav_pois ->  show()
            R.id.bottom_nav_news -> hide()
            R.id.bottom_nav_waste_calendar -> hide()
            R.id.bottom_nav_waste_abc -> hide()

        }
        isNavigationAction = false

    }

    /**
     * Shows All FAbs
     */
    fun show() {
        filterFab.show()
        mapTypeFab.show()
        gpsFab.show()
    }

    /**
     * Hides the map type and GPS FABs, and the filter FAB during a navigation action
     */
    fun hide() {
        // Outside a navigation action, which means drawer clicks, the filter FAB keeps its current
        // visibility.
        if(isNavigationAction) {
            filterFab.hide()
        }
        mapTypeFab.hide()
        gpsFab.hide()
    }
}

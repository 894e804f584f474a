/*
 * Receives both bottom navigation selections and drawer clicks, and turns each into a move in the
 * NavController or an activity launch. It also keeps the bottom sheet, the drawer highlight, the
 * bottom bar's checked item, the FABs and the POI filter in step with that move. A bottom bar tap
 * hides the sheet, highlights the matching drawer row and updates the FABs, then navigates. A
 * drawer click first sets FAB visibility, then checks the matching bottom item, sets the filter
 * and navigates or launches, and finally closes the drawer. All views and controllers come in
 * through the constructor, and the class holds no other state.
 */
package de.lanrotec.services.common.navigation

import android.view.MenuItem

import androidx.annotation.IdRes
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.NavDirections

import com.google.android.material.bottomnavigation.BottomNavigationView

import de.lanrotec.services.BottomSheetController
import de.lanrotec.services.NavGraphDirections
import de.lanrotec.services.R
import de.lanrotec.services.common.impressum.ImpressumActivity
import de.lanrotec.services.entity.filter.CurrentPoiFilter
import de.lanrotec.services.entity.filter.PoiNavFilter
import de.lanrotec.services.privacy.view.PrivacyStatementActivity
import de.lanrotec.services.common.navigation.FESNavDrawerView.NavigationTarget

/**
 * Controller which navigates through the app. If the user clicks on a menu item in bottom navigation or a drawer item,
 * this is the accesspoint for it.
 */
class FESNavigationController(private val navController: NavController, private val navDrawerView: FESNavDrawerView, private val bottomNavigationView: BottomNavigationView,
                              private val drawerLayout: DrawerLayout,
                              private val bottomSheetController: BottomSheetController,
                              private val fabNavigationController: FabNavigationController)
    : ViewModel(), FESNavDrawerView.OnNavigationDrawerClickListener,
                    BottomNavigationView.OnNavigationItemSelectedListener,
                    BottomNavigationView.OnNavigationItemReselectedListener{

    /*********************** BOTTOM NAVIGATION  ******************************************************************************/
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The sheet, drawer highlight and FABs are updated before navigating, so they already
        // match the new item when the destination appears.
        this.bottomSheetController.hideBottomSheet()
        this.navDrawerView.highlightSelectedItem(item.itemId)
        // onNavigationSelected sets its navigation flag, so hide() here also hides the filter FAB.
        // For example, bottom_nav_news hides all three FABs.
        fabNavigationController.onNavigationSelected(item.itemId)
        // An id outside these four navigates nowhere, but the method still returns true below.
        when(item.itemId){
            R.id.bottom_nav_waste_calendar -> navigateTo(NavGraphDirections.navToWasteCalendarEnterDetails())
            R.id.bottom_nav_waste_abc -> navigateTo(NavGraphDirections.navToWasteAbc())
            R.id.bottom_nav_pois -> navigateTo(NavGraphDirections.navToPois())
            R.id.bottom_nav_news -> navigateTo(NavGraphDirections.navToNews())
        }
        // Returning true tells BottomNavigationView to show the tapped item as selected.
        return true
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        this.bottomSheetController.hideBottomSheet()
        // A reselect runs the whole selection again, including navigating to the destination
        // already shown.
        this.onNavigationItemSelected(item)
    }

    /******************** DRAWER NAVIGATION ********************************************************************************/

    override fun onDrawerLinkClicked(navigationTarget: NavigationTarget) {
        // This hide() call runs without the navigation flag. So for a target such as NEWS, only
        // the map type and GPS FABs are hidden, and the filter FAB keeps whatever state it had.
        when(navigationTarget){
            NavigationTarget.POIS,
            NavigationTarget.POIS_MOBILE_WASTE_UNIT,
            NavigationTarget.POIS_TRUNK_SERVICES,
            NavigationTarget.POIS_TOILET_FINDER-> fabNavigationController.show()
            else -> {
                fabNavigationController.hide()
            }
        }
        when(navigationTarget){
            // Navigates by raw destination id, and no bottom item is checked. The previously
            // checked item stays checked.
            NavigationTarget.TOILET_TIP -> navigateTo(R.id.nav_toiletTipp)
            NavigationTarget.NEWS -> {
                // Only the bottom bar's checked item is set here. This method itself does not call
                // highlightSelectedItem.
                selectBottomNavigationItemById(R.id.bottom_nav_news)
                navigateTo(NavGraphDirections.navToNews())
            }
            NavigationTarget.WASTE_ABC -> {
                selectBottomNavigationItemById(R.id.bottom_nav_waste_abc)
                navigateTo(NavGraphDirections.navToWasteAbc())
            }
            NavigationTarget.WASTE_CALENDAR -> {
                selectBottomNavigationItemById(R.id.bottom_nav_waste_calendar)
                navigateTo(NavGraphDirections.navToWasteCalendarEnterDetails())
            }
            NavigationTarget.POIS ->{
                selectBottomNavigationItemById(R.id.bottom_nav_pois)
                // The filter is set before the check. If isNotMapShown() is false, no navigation
                // happens and only the filter changes.
                CurrentPoiFilter.setFilter(PoiNavFilter.SHOW_ALL)
                if(CurrentPoiFilter.isNotMapShown()){
                    navigateTo(NavGraphDirections.navToPois())
                }
            }
            NavigationTarget.POIS_TOILET_FINDER ->{
                selectBottomNavigationItemById(R.id.bottom_nav_pois)
                CurrentPoiFilter.setFilter(PoiNavFilter.TOILET)
                if(CurrentPoiFilter.isNotMapShown())
                navigateTo(NavGraphDirections.navToPois())
            }

            NavigationTarget.POIS_MOBILE_WASTE_UNIT -> {
                selectBottomNavigationItemById(R.id.bottom_nav_pois)
                CurrentPoiFilter.setFilter(PoiNavFilter.WASTE)
                if(CurrentPoiFilter.isNotMapShown())
                navigateTo(NavGraphDirections.navToPois())
            }
            NavigationTarget.POIS_TRUNK_SERVICES -> {
                selectBottomNavigationItemById(R.id.bottom_nav_pois)
                CurrentPoiFilter.setFilter(PoiNavFilter.TRUNK)
                if(CurrentPoiFilter.isNotMapShown())
                navigateTo(NavGraphDirections.navToPois())
            }

            NavigationTarget.PRIVACY -> {
                // The DrawerLayout's context starts the activity. The let block skips the launch
                // if that context is null.
                drawerLayout.context?.let {
                    PrivacyStatementActivity.launchWithoutAgreement(it)
                }
            }
            NavigationTarget.IMPRESS -> {
                drawerLayout.context?.let {
                    ImpressumActivity.launch(it)
                }
            }
        }
        // Runs for every target, including the activity launches, so the drawer is always closed
        // afterwards.
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Navigates to another Fragment in app.
     * @param targetId id of the target viewpoint to navigate too
     */
    fun navigateTo(@IdRes targetId: Int){
        navController.navigate(targetId)
    }

    /**
     * Navigates to another Fragment in app with some optional arguments
     * @param navigationTargetWithArgs NavDirections of the target viewpoint to navigate too
     */
    fun navigateTo(navigationTargetWithArgs: NavDirections){
        navController.navigate(navigationTargetWithArgs)
    }

    private fun selectBottomNavigationItemById(@IdRes id: Int){
        // findItem returns null for an id not in the menu, and the safe call then leaves the bar
        // unchanged.
        bottomNavigationView.menu.findItem(id)?.isChecked = true
    }
}

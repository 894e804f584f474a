/*
 * Hosts the main screen: a toolbar, a navigation drawer, bottom navigation, three map buttons and
 * a bottom sheet listing details of the selected point of interest. onCreate wires the toolbar,
 * attaches the sheet's RecyclerView and creates the FAB sheet listener. It also observes the
 * selected poi from the view model, which refills and reopens the sheet. onPostCreate then sets
 * the navigation graph and creates the FAB and navigation controllers. Members that use
 * navController, fabNavigationController or mapsListener depend on this order, because those
 * lateinit fields are set only in onPostCreate or by addMapListener.
 */
package de.lanrotec.services

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.lanrotec.services.common.DistanceTool
import de.lanrotec.services.common.FESUtilities
import de.lanrotec.services.common.Qualifiers
import de.lanrotec.services.common.WaitForCollapsedState
import de.lanrotec.services.common.deviceSize
import de.lanrotec.services.common.navigateTo
import de.lanrotec.services.common.navigation.FESNavDrawerView
import de.lanrotec.services.common.navigation.FESNavigationController
import de.lanrotec.services.common.navigation.FabNavigationController
import de.lanrotec.services.common.setDebounceOnClickListener
import de.lanrotec.services.domain.ToiletReportItem
import de.lanrotec.services.domain.poi.Toilets
import de.lanrotec.services.pois.view.MapsListener
import de.lanrotec.services.pois.view.OnReportToiletClicked
import de.lanrotec.services.pois.view.OnRouteClicked
import de.lanrotec.services.pois.view.PoiDetailAdapter
import de.lanrotec.services.pois.view.ReportDialogArgs
import de.lanrotec.services.pois.viewmodel.PoiViewModel
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MainActivity : AppCompatActivity(),
    BottomSheetController {

    /**
     * Resolved from Koin with the poiViewModel qualifier on first access, which happens when
     * onCreate registers the observer. Its selectedPoi LiveData drives every refill of the bottom
     * sheet.
     */
    private val selectedPoiModel by lazy { getViewModel<PoiViewModel>(Qualifiers.poiViewModel) }
    /**
     * Records which page is shown; showFabs reads it, so the FABs reappear only on the map page.
     */
    private var page: Page = Page.MAP
    /**
     * Fetched from Koin's root scope on first access, which happens while poiDetailAdapter is
     * built during field initialization.
     */
    private val distanceTool: DistanceTool by lazy { getKoin().rootScope.get<DistanceTool>() }


    /**
     * Created in onCreate and registered as a bottom sheet callback. displayedPageMaps and
     * displayedPageList call it, so they must run after onCreate.
     */
    private lateinit var fabListener: FabSheetListener
    /**
     * Set only through addMapListener. The GPS and map-type clicks read it, so a click before any
     * listener is added throws UninitializedPropertyAccessException.
     */
    private lateinit var mapsListener: MapsListener

    /**
     *  register listeners, for navigation to a location
     *
     */
    val listener = object : OnRouteClicked {
        override fun onNavigateToClicked(latLng: LatLng) {
            // Resolves to the imported top-level navigateTo, not the member overloads below, which
            // take one argument. It passes this activity as the context.
            navigateTo(this@MainActivity, latLng.latitude, latLng.longitude)
        }
    }

    val reportToiletListener = object : OnReportToiletClicked {
        override fun reportToilet(toiletPoi: Toilets.ToiletPoi) {
            // The uid and name are forced non-null with !!, so a toilet lacking either throws
            // NullPointerException before the dialog opens.
            val toiletReportItem = ToiletReportItem(
                toiletPoi.uid!!,
                toiletPoi.name!!
            )
            val args = ReportDialogArgs(toiletReportItem)
            // Uses navController, which is set only in onPostCreate. The report item travels in
            // the ReportDialogArgs bundle.
            navController.navigate(R.id.nav_reportDialog,args.toBundle())
        }

    }

    /**
     * Built when the activity instance is constructed and holds the two callback objects above;
     * setupBottomSheet attaches it to the list.
     */
    private val poiDetailAdapter = PoiDetailAdapter(listener, reportToiletListener,distanceTool)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupToolbar()
        setupBottomSheet()

        // Small and normal screens are locked to portrait; larger sizes keep the orientation the
        // system chooses.
        if (FESUtilities.getDeviceSize(resources) == deviceSize.small ||
                 FESUtilities.getDeviceSize(resources) == deviceSize.normal) {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        val fabFilter = findViewById<FloatingActionButton>(R.id.fab_filter)
        val fabMapType = findViewById<FloatingActionButton>(R.id.fab_maptype)
        val fabGps = findViewById<FloatingActionButton>(R.id.fab_gps)

        // These same three buttons are looked up again in setupNavigation for
        // FabNavigationController.
        fabListener = FabSheetListener(fabFilter, fabMapType, fabGps)

        // register bottom sheet listener
        selectedPoiModel.selectedPoi.observe(this, Observer { poi ->
            val bottomSheetBehavior = BottomSheetBehavior.from<NestedScrollView>(bottom_sheet)


            // Shared by the state branches below: loads the new poi into the adapter, then opens
            // the sheet halfway.
            val updatePoiDisplay = {
                poiDetailAdapter.setPoi(poi)
                bottomSheetBehavior.state = STATE_HALF_EXPANDED
            }

            // For example, a poi chosen while the sheet is hidden or collapsed is shown at once,
            // while an expanded or half-expanded sheet defers the update. In any other state, such
            // as dragging or settling, no branch matches and that selection is not shown.
            when (bottomSheetBehavior.state) {
                STATE_EXPANDED -> {
                    // Wait for the bottom sheet to animate into a collapsed state.
                    // Then update the displayed poi. See WaitForCollapsedState
                    val callback = WaitForCollapsedState(bottomSheetBehavior, updatePoiDisplay)
                    bottomSheetBehavior.addBottomSheetCallback(callback)
                }
                STATE_COLLAPSED -> {
                    updatePoiDisplay()
                    bottomSheetBehavior.state = STATE_HALF_EXPANDED
                }
                STATE_HALF_EXPANDED -> {
                    // Wait for the bottom sheet to animate into a collapsed state.
                    // Then update the displayed poi. See WaitForCollapsedState
                    val callback = WaitForCollapsedState(bottomSheetBehavior, updatePoiDisplay)
                    bottomSheetBehavior.addBottomSheetCallback(callback)
                }
                STATE_HIDDEN -> {
                    updatePoiDisplay()
                    bottomSheetBehavior.state = STATE_HALF_EXPANDED
                }
            }

        })

        // Looked up outside the observer, so fabListener is registered once at creation rather
        // than on every selection.
        val bottomSheetBehavior = BottomSheetBehavior.from<NestedScrollView>(bottom_sheet)
        bottomSheetBehavior.addBottomSheetCallback(fabListener)

        // Both map actions go to the MapsListener most recently passed to addMapListener.
        fabGps.setDebounceOnClickListener(
            listener = {
                mapsListener.goToCurrentLocation()
            }
        )

        fabMapType.setDebounceOnClickListener {
            mapsListener.toogleMapType()
        }
    }

    private fun setupBottomSheet() {
        val rvPoiList = findViewById<RecyclerView>(R.id.rv_bottomsheet)
        // A vertical, non-reversed list for the poi details.
        rvPoiList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvPoiList.adapter = poiDetailAdapter
    }


    private lateinit var navController: NavController

    /**
     * Runs after onCreate. Only from here on do navController, fabNavigationController and
     * navigationController exist.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupNavigation()
    }

    /**
     * An open start drawer is closed first. If the drawer is closed, or findViewById finds no
     * drawer_layout, default back handling runs.
     */
    override fun onBackPressed() {
        val drawerLayout: DrawerLayout? = findViewById(R.id.drawer_layout)
        drawerLayout?.let {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)
            } else super.onBackPressed()
        } ?: super.onBackPressed()
    }

    /**
     * Called when the map page becomes visible. It records the page, informs fabListener and shows
     * the FABs. It needs both onCreate and onPostCreate to have run.
     */
    fun displayedPageMaps() {
        page = Page.MAP
        fabListener.pageShowed(Page.MAP)
        showFabs()
    }

    fun displayedPageList() {
        page = Page.LIST
        fabListener.pageShowed(Page.LIST)
        hideFabs()
    }

    /**
     * On the list page this does nothing, so a caller cannot bring the FABs back over the list.
     */
    fun showFabs() {
        if (page == Page.MAP) {
            fabNavigationController.show()
        }
    }

    fun hideFabs() {
        fabNavigationController.hide()
    }

    /**
     * If the nav host's child back stack has at least one entry, Up navigates back. If it is
     * empty, the Up button opens or closes the drawer and returns false. If the host fragment or
     * the drawer layout is missing, it falls through to the standard navigateUp.
     */
    override fun onSupportNavigateUp(): Boolean {
        val currentFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        currentFragment?.childFragmentManager?.backStackEntryCount?.let {
            if (it >= 1) {
                return NavigationUI.navigateUp(
                    navController,
                    findViewById(R.id.drawer_layout)
                )
            } else {
                val drawerLayout: DrawerLayout? = findViewById(R.id.drawer_layout)
                drawerLayout?.let {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START)
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START)
                    }
                    return false
                }
            }
        }

        return NavigationUI.navigateUp(
            navController,
            findViewById(R.id.drawer_layout)
        )
    }

    private lateinit var navigationController: FESNavigationController
    /**
     * Both overloads forward to FESNavigationController, which exists only after onPostCreate.
     */
    fun navigateTo(targetId: Int) {
        navigationController.navigateTo(targetId)
    }

    fun navigateTo(navigationTargetWithArgs: NavDirections) {
        navigationController.navigateTo(navigationTargetWithArgs)
    }

    /**
     * Read from a boolean resource, so the answer follows the resource qualifiers of the current
     * configuration.
     */
    fun isTabletInLandscape() =
        resources.getBoolean(R.bool.is_tablet_in_landscape)


    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
            // The burger icon replaces the Up arrow; at root level, onSupportNavigateUp turns its
            // press into a drawer toggle.
            it.setHomeAsUpIndicator(R.drawable.ic_burger)
        }
    }

    private lateinit var fabNavigationController: FabNavigationController

    private fun setupNavigation() {
        navController = findNavController(R.id.nav_host_fragment)
        // The graph is set here in code rather than taken from the layout.
        navController.setGraph(R.navigation.nav_graph)

        val fab_filter = findViewById<FloatingActionButton>(R.id.fab_filter)
        val fab_maptype = findViewById<FloatingActionButton>(R.id.fab_maptype)
        val fab_gps = findViewById<FloatingActionButton>(R.id.fab_gps)
        // Wraps the same buttons as fabListener; showFabs and hideFabs act only through this
        // controller.
        fabNavigationController = FabNavigationController(
            fab_filter,
            fab_maptype,
            fab_gps
        )


        val navDrawer = findViewById<FESNavDrawerView>(R.id.nav_drawer_view)
        val navViewBottom = findViewById<BottomNavigationView>(R.id.nav_view_bottom)
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)

        navigationController = FESNavigationController(
            navController,
            navDrawer,
            navViewBottom,
            drawerLayout,
            this,
            fabNavigationController
        )

        // One controller acts as drawer link listener and as the bottom bar's selected and
        // reselected listener, so all three entry points share its navigation logic.
        navDrawer.setOnNavigationLinkClickListener(navigationController)
        navViewBottom.setOnNavigationItemSelectedListener(navigationController)
        navViewBottom.setOnNavigationItemReselectedListener(navigationController)


        // Because a drawer layout is set below, these destinations show the drawer indicator
        // instead of an Up arrow.
        val topLevelDestinationIds = setOf(
            R.id.nav_waste_calendar,
            R.id.nav_wasteCalendarEnterDetails,
            R.id.nav_news,
            R.id.nav_waste_abc,
            R.id.nav_pois,
            R.id.nav_calendarViewPagerFragment
        )

        val appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationIds)
            .setDrawerLayout(findViewById(R.id.drawer_layout)).build()
        setupActionBarWithNavController(navController, appBarConfiguration)

        // Registered here because it needs navController, which exists only after the graph is
        // set.
        fab_filter.setDebounceOnClickListener {
            showFilterBottomSheet()
        }
    }

    private fun showFilterBottomSheet() {
        navController.navigate(R.id.nav_filterbottomsheet)
    }

    /**
     * After this, the next poi selection reaches the STATE_HIDDEN branch, where it is shown and
     * half expanded at once.
     */
    override fun hideBottomSheet() {
        val bottomSheetBehavior =
            BottomSheetBehavior.from<NestedScrollView>(bottom_sheet)
        bottomSheetBehavior.isHideable = true // required before it can be hidden
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun showBottomSheet() {

    }

    /**
     * Replaces any earlier listener, so only one map receives the FAB actions.
     */
    fun addMapListener(listener: MapsListener) {
        mapsListener = listener
    }
}

/*
 * Exercises the POI screen of MainActivity against the BackendServer from AppTest: the list page,
 * the filter sheet, the details bottom sheet, the report and toilet tip dialogs, and failed loads.
 * Every helper funnels through await, which polls via waitFor while the Robolectric clock runs, so
 * asynchronous loads, layout and debounced clicks settle before assertions. startMain keeps the
 * ActivityController, so a test can run an activity to destruction and build a new one. rows binds
 * every adapter position into a fresh holder, so row texts can be read whether or not they are on
 * screen. Some tests reach into Koin or the view models to set the location, the selection or the
 * Geocoder.
 */
package de.lanrotec.services

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.lanrotec.services.common.DistanceTool
import de.lanrotec.services.common.FilterBottomSheet
import de.lanrotec.services.common.LocationInfoService
import de.lanrotec.services.common.Qualifiers
import de.lanrotec.services.common.collapseThenDo
import de.lanrotec.services.common.model.Error
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.domain.poi.MobileWasteUnits
import de.lanrotec.services.pois.view.ReportDialog
import de.lanrotec.services.pois.view.ToiletTippDialog
import de.lanrotec.services.pois.viewmodel.PoiViewModel
import de.lanrotec.services.pois.viewmodel.ReportDialogViewModel
import de.lanrotec.services.pois.viewmodel.ToilettTippViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.Locale

class PoiTest : AppTest() {
    /**
     * Replaced by each startMain call, so the activity getter always gives the most recently built
     * MainActivity.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    /**
     * Expected first-line texts of the seven rows while no location is known and the list is
     * sorted by name; tests drop the first three to get the list without toilets.
     */
    private val byName = listOf("Toilette Römerberg", "Toilette Hauptwache", "Toilette Konstablerwache",
        "Bornheim", "Sachsenhausen", "Wertstoffhof Nord", "Wertstoffhof Süd")

    /** Idles with the fake clock running (layout, animations, debounce) until [get] gives a value. */
    private fun <T : Any> await(what: String, get: () -> T?): T {
        // v is captured by the lambda, so the value that passed the check is returned without
        // calling get a second time.
        var v: T? = null
        waitFor(what) { v = get(); v != null }
        return v!!
    }

    /**
     * takeIf turns false into null, so await keeps polling until the condition is true.
     */
    private fun until(what: String, done: () -> Boolean) = await(what) { done().takeIf { it } }

    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }

    /** Opens the POI screen's list page and waits for [count] rows. */
    private fun openList(count: Int = 7): RecyclerView {
        startMain()
        click(activity.findViewById(R.id.rb_list))
        // The safe call covers the time before the list page exists; waiting for itemCount ==
        // count also keeps a half-loaded list from being returned, and openList(0) waits for an
        // empty adapter.
        return await("$count POIs") { activity.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter?.itemCount == count } }
    }

    /** Text [id] (header or subtext) of each list row, bound by the list's own adapter. */
    private fun rows(rv: RecyclerView, id: Int = R.id.tv_firstLine) = rv.adapter!!.let { a ->
        (0 until a.itemCount).map { a.createViewHolder(rv, a.getItemViewType(it)).also { h -> a.bindViewHolder(h, it) }.itemView.text(id) }
    }

    /**
     * Waits until a fragment of type T is shown with a view and returns that view; the class's
     * simple name labels the timeout message.
     */
    private inline fun <reified T : Fragment> shownView(): View = await(T::class.java.simpleName) { activity.shown<T>()?.view }

    /** Taps the list row of [name] and returns the detail view shown in the main bottom sheet. */
    private fun openDetails(rv: RecyclerView, name: String): View {
        // The index comes from the adapter's data order, found by binding every row, so it is
        // known even for rows not yet laid out.
        val pos = rows(rv).indexOf(name)
        // findViewHolderForAdapterPosition gives null for rows without a view, so the row is
        // scrolled in first and then awaited.
        rv.scrollToPosition(pos)
        click(await("row $name") { rv.findViewHolderForAdapterPosition(pos)?.itemView })
        // Details show up as the first item of the bottom sheet's own RecyclerView, not as a
        // separate fragment.
        val sheet = activity.findViewById<RecyclerView>(R.id.rv_bottomsheet)
        return await("details of $name") { sheet.findViewHolderForAdapterPosition(0)?.itemView }
    }

    @Test
    fun listShowsAllPoisSortedByNameThenByDistance() {
        val rv = openList()
        assertEquals(byName, rows(rv))
        assertEquals("Altstadt", rows(rv, R.id.tv_subText)[0])
        // The location is set to the coordinates the route test expects for Wertstoffhof Süd, so
        // that POI comes first and its subtext reads street plus 0m.
        koin<DistanceTool>().updateLocation(Location("test").apply { latitude = 50.093; longitude = 8.665 })
        // The test relies on this reload, not on the location update alone, to reorder the list.
        activity.getViewModel<PoiViewModel>(Qualifiers.poiViewModel).loadPoisWithLastFilterSetting()
        until("sorted by distance") { rows(rv).firstOrNull() == "Wertstoffhof Süd" }
        assertEquals(listOf("Wertstoffhof Süd", "Sachsenhausen", "Toilette Römerberg", "Toilette Hauptwache",
            "Toilette Konstablerwache", "Wertstoffhof Nord", "Bornheim"), rows(rv))
        assertEquals("Mörfelder Landstraße, 0m", rows(rv, R.id.tv_subText)[0])
    }

    @Test
    fun switchedOffKindDisappearsAndStaysOffAfterRestart() {
        val rv = openList()
        click(activity.findViewById(R.id.fab_filter))
        val toilets = shownView<FilterBottomSheet>().findViewById<Switch>(R.id.sw_poiFilter_toilet)
        // Waits until the stored filter state has reached the switch, so the click toggles from
        // the loaded value.
        until("filter loaded") { toilets.isChecked }
        click(toilets)
        // Switching toilets off takes the list from seven rows to four.
        until("toilets hidden") { rv.adapter!!.itemCount == 4 }
        assertEquals(byName.drop(3), rows(rv))
        assertTrue(activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("filter_toilets", false))

        // The old activity is run to destroyed before openList builds a new one, so the second
        // list can only know the filter from what was stored.
        controller.pause().stop().destroy()
        assertEquals(byName.drop(3), rows(openList(4)))
    }

    @Test
    fun tapOnPoiShowsDetailsInBottomSheetWithRoute() {
        val rv = openList()
        val details = openDetails(rv, "Wertstoffhof Süd")
        val sheet = BottomSheetBehavior.from(activity.findViewById<NestedScrollView>(R.id.bottom_sheet))
        // Tapping a row half-expands the main sheet rather than opening it fully.
        until("sheet half open") { sheet.state == BottomSheetBehavior.STATE_HALF_EXPANDED }
        assertEquals("Wertstoffhof Süd", details.text(R.id.tv_header_tiitle))
        assertEquals(activity.getString(R.string.status_closed), details.text(R.id.state_divider_text))
        assertEquals("Mörfelder Landstraße 210, Frankfurt am Main", details.text(R.id.poi_adress_location))
        assertTrue(details.text(R.id.tv_openingtimes_times).contains("Di–Fr 9–17 Uhr"))

        click(details.findViewById(R.id.fab_trunkservice_route))
        val route = shadowOf(activity).nextStartedActivity
        // Action and URI suffix are paired into one assertion, so a failure shows both; the URI
        // must end with the POI's coordinates.
        assertEquals(Intent.ACTION_VIEW to true, route.action to route.dataString!!.endsWith("destination=50.093,8.665"))
    }

    /** Picks report choice [position]; Robolectric's own setSelection reports a null row view, unlike the real spinner. */
    private fun choose(dialog: View, position: Int) {
        // The property is set only around setSelection and cleared in finally, so later spinners
        // keep Robolectric's default behavior.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        try { dialog.findViewById<Spinner>(R.id.sp_report_type).setSelection(position) } finally { System.clearProperty("robolectric.useRealSpinnerSelection") }
    }

    @Test
    fun toiletReportWithReasonAndTextReachesServer() {
        val rv = openList()
        val details = openDetails(rv, "Toilette Römerberg")
        // For toilets the header line shows the district, while the name sits in
        // tv_header_sub_title, which the rebind test reads.
        assertEquals("Altstadt", details.text(R.id.tv_header_tiitle))
        assertEquals(R.drawable.ic_barrierefrei_not,
            shadowOf(details.findViewById<ImageView>(R.id.iv_barrierefrei).drawable).createdFromResId)

        click(details.findViewById(R.id.btn_report))
        val dialog = shownView<ReportDialog>()
        assertEquals("Ort: Toilette Römerberg", dialog.text(R.id.tv_place))
        // Choice 4 enables free text; the report then goes out with messageType freitext and the
        // typed message.
        choose(dialog, 4)
        val info = dialog.findViewById<EditText>(R.id.et_additional_info)
        until("free text enabled") { info.isEnabled }
        info.setText("Spiegel fehlt")
        click(dialog.findViewById(R.id.btn_ok))
        // Also waits until the report view model has no running child jobs, so no request is in
        // flight when AppTest stops the server.
        until("report sent") { server.reports.isNotEmpty() && sent(activity.getViewModel<ReportDialogViewModel>()) }
        val report = JSONObject(server.reports.single())
        // The sent JSON body is checked field by field: uid, the messageType key and the message
        // text.
        assertEquals(listOf(102, "freitext", "Spiegel fehlt"), listOf("uid", "messageType", "message").map { report.get(it) })

        // A fixed choice sends its own word key and text.
        click(details.findViewById(R.id.btn_report))
        // Each tap shows a new dialog, so every lookup fetches the current one instead of reusing
        // the first dialog's view.
        choose(shownView<ReportDialog>(), 2)
        click(shownView<ReportDialog>().findViewById(R.id.btn_ok))
        until("second report sent") { server.reports.size == 2 && sent(activity.getViewModel<ReportDialogViewModel>()) }
        // server.reports keeps both bodies in arrival order; the second, choice 2, carries the key
        // defekt and its fixed sentence.
        assertEquals(listOf("defekt", "Die Toilette ist defekt."), JSONObject(server.reports[1]).let { r -> listOf(r.get("messageType"), r.get("message")) })
    }

    /** The sheet's row is bound again for the next POI: a toilet's features, and a unit with no readable next date. */
    @Test
    fun detailsSheetRebindsItsRowForTheNextPoi() {
        val rv = openList()
        val sheet = activity.findViewById<RecyclerView>(R.id.rv_bottomsheet)
        // Compares the resource id Robolectric records for the drawable, since drawables cannot be
        // compared by source directly.
        fun icon() = shadowOf(sheet.getChildAt(0).findViewById<ImageView>(R.id.iv_barrierefrei).drawable).createdFromResId
        openDetails(rv, "Toilette Römerberg")
        assertEquals(R.drawable.ic_barrierefrei_not, icon())
        openDetails(rv, "Toilette Hauptwache")
        // The sheet's first child is reused, so the wait is for its subtitle to change to the new
        // name rather than for a child to appear.
        until("Hauptwache shown") { sheet.getChildAt(0)?.text(R.id.tv_header_sub_title) == "Toilette Hauptwache" }
        assertEquals(R.drawable.ic_barrierefrei, icon())

        val pois = activity.getViewModel<PoiViewModel>(Qualifiers.poiViewModel)
        // The unit comes from the loaded data, so each copy below differs from a real unit only in
        // street and schedules.
        val unit = (pois.mobileWasteUnitsLiveData.value as Success<MobileWasteUnits>).data.mobileWasteUnitPois!!.first()
        val period = unit.schedules!!.first()
        // The three cases are no schedules, a schedule whose day is null, and one whose day holds
        // a word instead of a date; each bind must still finish and show the new street.
        listOf(emptyList(), listOf(period.copy(day = null)), listOf(period.copy(day = "bald"))).forEachIndexed { i, schedules ->
            pois.setSelected(unit.copy(street = "Straße $i", schedules = schedules))
            until("unit $i shown") { sheet.getChildAt(0)?.text(R.id.tv_header_sub_title) == "Straße $i" }
        }
    }

    /** A sheet that collapses at once (here one not laid out) still runs what waits for the collapse. */
    @Test
    fun actionWaitingForCollapseRunsWhenSheetCollapsesAtOnce() {
        // A behavior without an attached view applies a state change immediately, so collapsing
        // here completes at once.
        val sheet = BottomSheetBehavior<View>().apply { state = BottomSheetBehavior.STATE_EXPANDED }
        var runs = 0
        sheet.collapseThenDo { runs++ }
        // The action must have run exactly once and the state must be collapsed.
        assertEquals(1 to BottomSheetBehavior.STATE_COLLAPSED, runs to sheet.state)
    }

    /** Reloading the list, as each resume does, replaces its observers of the loaded kinds instead of adding more. */
    @Test
    fun reloadsKeepOneListObserverPerKind() {
        openList()
        val pois = activity.getViewModel<PoiViewModel>(Qualifiers.poiViewModel)
        val kinds = listOf(pois.toiletsLiveData, pois.mobileWasteUnitsLiveData, pois.trunkServicesLiveData)
        // LiveData keeps its observers in the private mObservers field; its size is read
        // reflectively because the map type is not public API.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        fun counts() = kinds.map { observers.get(it).let { map -> map.javaClass.getMethod("size").invoke(map) } }
        // Counts after the first load are the baseline that three reloads must not grow.
        val first = counts()
        repeat(3) {
            pois.loadPoisWithLastFilterSetting()
            // Each reload is awaited until all three kinds hold Success again before the next one
            // starts.
            until("reloaded") { kinds.all { it.value is Success } }
        }
        assertEquals(first, counts())
    }

    @Test
    fun toiletTipSendsLocationStreetFeaturesAndEmail() {
        val app = RuntimeEnvironment.getApplication()
        // The granted permissions and a last known GPS location let the dialog find the current
        // position without a real provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.1105; longitude = 8.6822 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        val geocoder = Geocoder(app, Locale.GERMANY)
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.GERMANY).apply { thoroughfare = "Römerberg"; subThoroughfare = "1" }))
        // The geocoder with its fixed answer is put into Koin with override, so the
        // LocationInfoService the app gets uses it; the street field then shows thoroughfare and
        // house number joined.
        loadKoinModules(module(override = true) { factory { LocationInfoService(geocoder) } })

        startMain()
        click(activity.findViewById(R.id.ib_toilett_tipp))
        val dialog = shownView<ToiletTippDialog>()
        until("street from geocoder") { dialog.text(R.id.et_street) == "Römerberg 1" }
        // Two of the four switches are turned on; the expected JSON has changing table and free of
        // charge true, the other two false.
        click(dialog.findViewById(R.id.sw_wickeltisch))
        click(dialog.findViewById(R.id.sw_kostenlos))
        dialog.findViewById<EditText>(R.id.et_email).setText("tipp@example.org")
        click(dialog.findViewById(R.id.bt_send))
        until("tip sent") { server.tips.isNotEmpty() && sent(activity.getViewModel<ToilettTippViewModel>()) }
        val tip = JSONObject(server.tips.single())
        // Coordinates arrive as strings while the features are booleans, so each field is compared
        // with its JSON type.
        assertEquals(listOf("50.1105", "8.6822", "Römerberg 1", true, false, false, true, "tipp@example.org"),
            listOf("latitude", "longitude", "street", "changingTable", "handicappedAccessible", "euroKey", "freeOfCharge",
                "emailAddress").map { tip.get(it) })
    }

    @Test
    fun refusedLoadLeavesListEmpty() {
        // Stopping the server before startMain makes every POI request fail, and openList(0) then
        // waits for an adapter with no rows.
        server.stop()
        val rv = openList(0)
        val pois = activity.getViewModel<PoiViewModel>(Qualifiers.poiViewModel)
        // All three kinds must reach Error before the count is checked, so the empty list is the
        // state after loading, not the one before it.
        until("loads to fail") { listOf(pois.toiletsLiveData, pois.trunkServicesLiveData, pois.mobileWasteUnitsLiveData).all { it.value is Error } }
        assertEquals(0, rv.adapter!!.itemCount)
    }
}

/*
 * Drives the app in Robolectric from the launcher activity through privacy and onboarding, then
 * through every bottom navigation tab, printing the visible text of each screen. It follows each
 * activity by taking the intent that activity starts and building the next one from it. Fragments
 * and dialogs are found by waiting until they are shown, using helpers from AppTest. Along the way
 * it acts as a user would: it accepts the terms, searches the waste ABC, picks an address,
 * schedules and removes reminders, exports to the calendar, toggles a POI filter, and sends a
 * report and a toilet tip, checking that server recorded those two. The steps must run in this
 * order, because each relies on state left by the earlier ones, such as the chosen address.
 */
package de.lanrotec.services

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.lanrotec.services.common.FilterBottomSheet
import de.lanrotec.services.common.LocationInfoService
import de.lanrotec.services.domain.waste.WasteCalendarStreetDetailItem
import de.lanrotec.services.pois.view.ReportDialog
import de.lanrotec.services.pois.view.ToiletTippDialog
import de.lanrotec.services.domain.waste.WasteCalendarStreetItem
import de.lanrotec.services.onboarding.OnBoardingPagerAdaopter
import de.lanrotec.services.waste_calendar.view.RemoveScheduleNotificationDialog
import de.lanrotec.services.waste_calendar.view.ScheduleNotificationDialog
import de.lanrotec.services.waste_calendar.view.WasteCalendarMonthFragment
import de.lanrotec.services.waste_calendar.view.WasteCalendarWeekFragment
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Locale

/**
 * The README's start command (`mvn -q test -Dtest=AppStart`; surefire's default run skips it): starts the
 * launcher activity of the manifest in the real FESApplication against the backend stand-in, follows the
 * screens the app opens and prints what each shows.
 */
class AppStart : AppTest() {

    /**
     * Collects the text a user would see, depth first in child order. Hidden views and their
     * children give nothing, WebViews give their URL, and switches and checkboxes give a [x] or [
     * ] mark before their label. Other TextViews give their text with whitespace runs collapsed to
     * one space, cut to 90 characters and dropped when empty, so "  a\n  b " becomes "a b".
     * CompoundButton is tested before TextView because it is a subclass, and the checked mark
     * would be lost in the other order.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is WebView -> listOf("[page ${view.url}]")
        view is CompoundButton -> listOf("[${if (view.isChecked) "x" else " "}] ${view.text}")
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.replace(Regex("\\s+"), " ")?.takeIf { it.isNotEmpty() }?.take(90))
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(screen: String, view: View) {
        println("\n== $screen")
        texts(view).forEach { println("   $it") }
    }

    private fun show(activity: Activity) = show(activity.javaClass.simpleName, activity.window.decorView)

    /**
     * awaitStarted returns the intent the activity started. Its component names the class to
     * build, and passing the same intent hands its extras to the new activity. The short idle lets
     * the new screen settle before it is printed.
     */
    private fun follow(from: Activity): Activity {
        val next = awaitStarted(from)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, next).setup().get().also { idleFor(300) }
    }

    /**
     * Setting the selected item switches tabs as a tap would. settle decides when the new page has
     * loaded, waiting up to 20 seconds, and the page is then printed.
     */
    private fun MainActivity.open(item: Int, settle: () -> Boolean): Fragment {
        findViewById<BottomNavigationView>(R.id.nav_view_bottom).selectedItemId = item
        waitFor("screen of ${resources.getResourceEntryName(item)}", 20_000) { settle() }
        return page()!!.also { show(it.javaClass.simpleName, it.requireView()) }
    }

    /**
     * The reified T lets the fragment class be named at the call site; the wait lasts up to 20
     * seconds until shown finds such a fragment.
     */
    private inline fun <reified T : Fragment> MainActivity.await(): T {
        waitFor(T::class.java.simpleName, 20_000) { shown<T>() != null }
        return shown()!!
    }

    private fun pois(main: MainActivity): RecyclerView {
        waitFor("POI list", 20_000) {
            // A missing RecyclerView counts as zero children, so the wait goes on until the list
            // exists and has a row.
            main.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0 > 0
        }
        return main.findViewById(R.id.recyclerView)
    }

    private fun list(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Finds the single activity the manifest marks as launcher for this package; single()
        // fails if there is none or more than one.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launch = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo.name
        println("Backend stand-in at ${server.url}; launcher activity $launch")
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch) as Class<Activity>, launcher).setup().get()
        show(splash)

        // Each follow call takes up the activity that the previous screen started.
        val privacy = follow(splash)
        waitFor("privacy statement") { privacy.findViewById<View>(R.id.activity_privacy_statement_root_layout).isShown }
        show(privacy)
        // Turns the terms switch on first and then presses accept, in that order.
        click(privacy.findViewById<CompoundButton>(R.id.switch_privacy_terms))
        click(privacy.findViewById(R.id.button_accept_privacy_terms))

        val onboarding = follow(privacy) as FragmentActivity
        val pager = onboarding.findViewById<ViewPager>(R.id.view_pager)
        // Each page is made current and given 200 ms, so the adapter's current fragment has a view
        // before it is printed; the next button is pressed only once, on the last page.
        for (i in 0 until pager.adapter!!.count) {
            pager.currentItem = i
            idleFor(200)
            show("onboarding page ${i + 1}", (pager.adapter as OnBoardingPagerAdaopter).currentFragment().requireView())
        }
        click((pager.adapter as OnBoardingPagerAdaopter).currentFragment().requireView().findViewById(R.id.btn_next))
        println("\n-- onboarding done")
        val main = follow(onboarding) as MainActivity
        show(main)

        // The news tab counts as ready once its list has rows. Tapping the first row opens the
        // detail, which is detected when the page object changes and shows some text.
        val news = main.open(R.id.bottom_nav_news) { list(main.page()!!).childCount > 0 }
        click(list(news).getChildAt(0))
        waitFor("news detail") { main.page()!! !== news && texts(main.page()!!.requireView()).isNotEmpty() }
        show("news detail", main.page()!!.requireView())

        main.open(R.id.bottom_nav_waste_abc) { main.page()!!.view != null }
        // The search view sits in the toolbar menu rather than in the page; passing true to
        // setQuery submits the query.
        val search = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search).actionView as SearchView
        println("\n-- waste ABC: search \"akku\"")
        search.setQuery("akku", true)
        waitFor("search result") { main.page()!!.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0 > 0 }
        val results = list(main.page()!!)
        show("waste ABC search result", results)
        click(results.getChildAt(0))
        idleFor(200)
        show("waste ABC entry opened", results)

        val enter = main.open(R.id.bottom_nav_waste_calendar) {
            main.page()!!.view?.findViewById<AutoCompleteTextView>(R.id.auto_street)?.adapter != null
        }
        val street = enter.requireView().findViewById<AutoCompleteTextView>(R.id.auto_street)
        // A throwaway ListView over the same adapter gives indexed access to the street
        // suggestions, and onItemClick is called directly with the street's position because the
        // dropdown is never shown.
        val streets = ListView(main).apply { adapter = street.adapter }
        val names = (0 until streets.count).map { (streets.getItemAtPosition(it) as WasteCalendarStreetItem).street }
        println("\n-- waste calendar: streets $names; choosing Berger Straße 12a")
        street.onItemClickListener!!.onItemClick(streets, null, names.indexOf("Berger Straße"), 0)
        val numbers = enter.requireView().findViewById<Spinner>(R.id.spinner)
        // This is a lambda so the index is looked up again after the house numbers load; waitFor
        // polls it until the number is present.
        val number = { (0 until numbers.count).indexOfFirst { (numbers.getItemAtPosition(it) as WasteCalendarStreetDetailItem).number == "12a" } }
        waitFor("house numbers") { number() >= 0 }
        numbers.setSelection(number())
        val select = enter.requireView().findViewById<View>(R.id.btn_select_address)
        waitFor("select button") { select.isEnabled }
        click(select)
        val week = main.await<WasteCalendarWeekFragment>()
        waitFor("week list", 20_000) { week.requireView().findViewById<RecyclerView>(R.id.recyclerView).childCount > 0 }
        show("waste calendar, week", main.findViewById(R.id.nav_host_fragment))
        // Opens the month view and then returns to the week view before the reminder steps.
        click(main.findViewById(R.id.rb_month))
        show("waste calendar, month", main.await<WasteCalendarMonthFragment>().requireView())
        click(main.findViewById(R.id.rb_week))

        // Schedules reminders with the day-before option and then removes them again, checking the
        // reminders() count after each step; the one-second idle comes before OK is pressed.
        click(main.findViewById(R.id.ib_reminder_unchecked))
        main.await<ScheduleNotificationDialog>().requireView().apply {
            show("reminder dialog", this)
            click(findViewById(R.id.rb_dayBefore))
            idleFor(1000)
            click(findViewById(R.id.btn_ok))
        }
        waitFor("reminders") { reminders().size > 0 }
        println("\n-- reminders scheduled: ${reminders().size}")
        click(main.findViewById(R.id.ib_reminder_checked))
        click(main.await<RemoveScheduleNotificationDialog>().requireView().findViewById(R.id.btn_ok))
        waitFor("reminders removed") { reminders().size == 0 }
        println("-- reminders after removal: ${reminders().size}")

        // Calendar permissions are granted before export is pressed. The alert dialog that follows
        // is confirmed with its positive button, and the test waits until calendar holds events.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        click(main.findViewById(R.id.ib_export))
        main.await<ScheduleNotificationDialog>().requireView().apply {
            idleFor(1000)
            click(findViewById(R.id.btn_ok))
        }
        waitFor("calendar choice") { ShadowAlertDialog.getLatestAlertDialog() != null }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("exported events") { calendar.events.isNotEmpty() }
        idleFor(500)
        // Prints the number of events and the title and start time of up to three of them, taken
        // from the rows that calendar recorded.
        println("\n-- exported into the device calendar: ${calendar.events.size} events, first: " +
            calendar.events.take(3).joinToString { it.getAsString(CalendarContract.Events.TITLE) + " " +
                java.text.SimpleDateFormat("dd.MM.yyyy HH:mm").format(it.getAsLong(CalendarContract.Events.DTSTART)) })

        // Shows the POI tab as a list and opens the filter sheet; the toilet switch is awaited
        // until it is checked, which shows the stored filter has loaded.
        main.open(R.id.bottom_nav_pois) { main.page()!!.view != null }
        click(main.findViewById(R.id.rb_list))
        show("POI list", pois(main))
        click(main.findViewById(R.id.fab_filter))
        val filter = main.await<FilterBottomSheet>().requireView()
        val toilets = filter.findViewById<CompoundButton>(R.id.sw_poiFilter_toilet)
        waitFor("stored filter") { toilets.isChecked }
        show("POI filter", filter)
        // Turns toilets off and then on again, giving each toggle a second to store the filter and
        // reload the list.
        click(toilets)
        idleFor(1000)
        show("POI list without toilets", pois(main))
        click(toilets)
        idleFor(1000)
        main.shown<FilterBottomSheet>()!!.dismiss()
        val list = pois(main)
        // The list is expected to hold 7 items once toilets are shown again; tapping the first row
        // opens its details in the bottom sheet.
        waitFor("toilets back") { list.adapter!!.itemCount == 7 }
        click(list.getChildAt(0))
        val sheet = main.findViewById<RecyclerView>(R.id.rv_bottomsheet)
        waitFor("POI details") { sheet.childCount > 0 }
        show("POI details in the bottom sheet", sheet)

        click(sheet.findViewById(R.id.btn_report))
        main.await<ReportDialog>().requireView().apply {
            show("fault report", this)
            // The property is set only around setSelection, so the spinner fires a real selection
            // for this one call before the report is sent.
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
            findViewById<Spinner>(R.id.sp_report_type).setSelection(1)
            System.clearProperty("robolectric.useRealSpinnerSelection")
            idleFor(300)
            click(findViewById(R.id.btn_ok))
        }
        waitFor("report received") { server.reports.isNotEmpty() }
        println("\n-- the backend stand-in received the report ${server.reports.single()}")

        // The geocoder's shadow answers lookups with one fixed address. loadKoinModules with
        // override replaces the LocationInfoService factory so that it uses this geocoder.
        // Location permissions and a last known GPS fix are set before the tip dialog opens.
        val geocoder = Geocoder(app, Locale.GERMANY)
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.GERMANY).apply { thoroughfare = "Römerberg"; subThoroughfare = "1" }))
        loadKoinModules(module(override = true) { factory { LocationInfoService(geocoder) } })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.1105; longitude = 8.6822 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        click(main.findViewById(R.id.ib_toilett_tipp))
        main.await<ToiletTippDialog>().requireView().apply {
            // The street field is filled from the geocoder result, so the test waits for it before
            // setting the other fields and sending.
            waitFor("street from the geocoder") { findViewById<TextView>(R.id.et_street).text.isNotEmpty() }
            click(findViewById(R.id.sw_wickeltisch))
            findViewById<TextView>(R.id.et_email).text = "tipp@example.org"
            show("toilet tip", this)
            click(findViewById(R.id.bt_send))
        }
        waitFor("tip received") { server.tips.isNotEmpty() }
        idleFor(500)
        println("\n-- the backend stand-in received the tip ${server.tips.single()}")

        // The impress entry starts a new activity, which is followed and printed as the last
        // screen.
        click(main.findViewById(R.id.nav_drawer_impress))
        show(follow(main))
    }
}

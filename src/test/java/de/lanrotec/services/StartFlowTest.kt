/*
 * Drives the app's start sequence under Robolectric: splash, privacy consent, onboarding and then
 * navigation on the main screen. Each test builds only the activity it needs with
 * Robolectric.buildActivity and reads the intent that activity starts next through awaitStarted,
 * so the flow is checked one hop at a time. Consent goes through the UserSettingsRepository taken
 * from koin, and the onboarding flag goes through the "preferences" shared preferences. Later
 * checks read this stored state back, so the order is store first, then rebuild a splash.
 * Asynchronous UI is awaited with waitFor or idleFor before any assertion.
 */
package de.lanrotec.services

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.Button
import android.widget.Switch
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.Navigation
import androidx.viewpager.widget.ViewPager
import de.lanrotec.services.common.impressum.ImpressumActivity
import de.lanrotec.services.common.model.UserSettingsRepository
import de.lanrotec.services.onboarding.OnBoardingActivity
import de.lanrotec.services.onboarding.OnBoardingFragmentCalendar
import de.lanrotec.services.onboarding.OnBoardingFragmentMaps
import de.lanrotec.services.onboarding.OnBoardingFragmentNews
import de.lanrotec.services.onboarding.OnBoardingFragmentWasteAbc
import de.lanrotec.services.onboarding.OnBoardingPagerAdaopter
import de.lanrotec.services.privacy.view.PrivacyStatementActivity
import de.lanrotec.services.splash.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class StartFlowTest : AppTest() {

    /**
     * Builds a new splash on every call, so the result reflects whatever consent and onboarding
     * state is stored at that moment. The onboarding test uses it to show that a finished
     * onboarding now routes the splash straight to MainActivity.
     */
    private fun splashTarget() = awaitStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).component!!.className

    /** First use: the splash opens the privacy statement asking for consent. */
    @Test
    fun newUserGoesFromSplashToPrivacyStatement() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A fresh test has no stored consent, so the first intent the splash starts must point at
        // the privacy statement.
        val next = awaitStarted(splash)
        assertEquals(PrivacyStatementActivity::class.java.name, next.component!!.className)
        // The default here is false, so a missing extra fails the check. The drawer test uses the
        // default true, so that a missing extra fails the read-only check there.
        assertTrue(next.getBooleanExtra("show_user_confirm", false))
    }

    /** A splash recreated (rotated) while it waits opens the next screen once, and is then finished. */
    @Test
    fun recreatedSplashOpensNextScreenOnce() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Recreating after 300 ms of idle time puts the rotation inside the splash's wait, before
        // it has opened anything.
        idleFor(300)
        splash.recreate()
        // This consumes the first started intent. Any further start that shows up during the next
        // 1500 ms of idle time is a duplicate.
        awaitStarted(splash.get())
        idleFor(1500)
        // generateSequence keeps draining nextStartedActivity until it returns null. A remaining
        // intent with a component means a second screen was opened, and assertNull then fails.
        assertNull(generateSequence { shadowOf(splash.get()).nextStartedActivity }.firstOrNull { it.component != null })
        assertTrue(splash.get().isFinishing)
    }

    /** The accept button works only with the switch on; accepting stores consent and opens onboarding. */
    @Test
    fun acceptingPrivacyStatementStoresConsentAndOpensOnboarding() {
        val privacy = Robolectric.buildActivity(PrivacyStatementActivity::class.java).setup().get()
        val root = privacy.findViewById<View>(R.id.activity_privacy_statement_root_layout)
        // The controls are touched only after the statement's root layout has become visible.
        waitFor("statement to show") { root.visibility == View.VISIBLE }
        val accept = privacy.findViewById<Button>(R.id.button_accept_privacy_terms)
        // The accept button starts disabled. Only toggling the switch enables it.
        assertFalse(accept.isEnabled)
        privacy.findViewById<Switch>(R.id.switch_privacy_terms).performClick()
        assertTrue(accept.isEnabled)
        accept.performClick()
        assertEquals(OnBoardingActivity::class.java.name, awaitStarted(privacy).component!!.className)
        assertTrue(privacy.isFinishing)
        // Reads consent back from the repository, so the test checks that consent was stored and
        // not only that navigation happened.
        assertTrue(runBlocking { koin<UserSettingsRepository>().userHasAcceptedPrivacyTerms() })
    }

    /** Onboarding pages through four pages; the last one's button ends onboarding for good and opens the main screen. */
    @Test
    fun lastOnboardingPageEndsOnboardingAndOpensMain() {
        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val pager = onboarding.findViewById<ViewPager>(R.id.view_pager)
        val adapter = pager.adapter as OnBoardingPagerAdaopter
        // Gives the expected page order. The count check on the next line makes an added or
        // removed page fail the test.
        val pages = listOf(OnBoardingFragmentMaps::class, OnBoardingFragmentCalendar::class,
            OnBoardingFragmentWasteAbc::class, OnBoardingFragmentNews::class)
        assertEquals(pages.size, adapter.count)
        pages.forEachIndexed { i, page ->
            pager.currentItem = i
            // Each page must be both of the expected class and resumed before the loop moves on.
            // This way the final button click reaches a live view.
            waitFor("page $i") { page.isInstance(adapter.currentFragment()) && adapter.currentFragment().isResumed }
        }
        // After the loop the pager sits on the last page, index 3. That page's btn_next is what
        // ends onboarding.
        click(adapter.currentFragment().requireView().findViewById(R.id.btn_next))
        assertEquals(MainActivity::class.java.name, awaitStarted(onboarding).component!!.className)
        val prefs: SharedPreferences = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
        // The flag is read with default true, so a missing key counts as still showing. The wait
        // ends only once false has been written.
        waitFor("onboarding flag cleared") { !prefs.getBoolean("show_onboarding", true) }
        assertEquals(MainActivity::class.java.name, splashTarget())
    }

    /** Drawer and bottom navigation reach every main screen, privacy (read-only) and impressum; back closes the drawer first. */
    @Test
    fun drawerAndBottomNavigationReachEveryScreen() {
        // Consent is stored before MainActivity is built, so the main screen starts in the
        // consented state.
        runBlocking { koin<UserSettingsRepository>().acceptPrivacyTerms() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = Navigation.findNavController(main, R.id.nav_host_fragment)
        // The start destination is the points-of-interest screen.
        assertEquals(R.id.nav_pois, nav.currentDestination!!.id)
        val destinations = listOf(R.id.nav_wasteCalendarEnterDetails, R.id.nav_waste_abc, R.id.nav_news, R.id.nav_pois)
        val drawerEntries = listOf(R.id.nav_drawer_waste_calendar, R.id.nav_drawer_waste_abc, R.id.nav_drawer_news, R.id.nav_drawer_pois)
        val bottomEntries = listOf(R.id.bottom_nav_waste_calendar, R.id.bottom_nav_waste_abc, R.id.bottom_nav_news, R.id.bottom_nav_pois)
        // The three lists are index-aligned. Drawer entries followed by bottom entries are zipped
        // with the destinations repeated twice, giving 8 clicks. For example, nav_drawer_news is
        // paired with nav_news and so is bottom_nav_news. Each pass ends on nav_pois.
        for ((entry, destination) in (drawerEntries + bottomEntries).zip(destinations + destinations)) {
            main.findViewById<View>(entry).performClick()
            // getResourceEntryName turns the entry id into its resource name, so a failed wait
            // reports which entry did not navigate.
            waitFor("${main.resources.getResourceEntryName(entry)} to open its screen") { nav.currentDestination!!.id == destination }
        }
        main.findViewById<View>(R.id.nav_drawer_privacy).performClick()
        val privacy = awaitStarted(main)
        assertEquals(PrivacyStatementActivity::class.java.name, privacy.component!!.className)
        // The default is true here, so the read-only check fails unless the extra is explicitly
        // false.
        assertFalse(privacy.getBooleanExtra("show_user_confirm", true))
        main.findViewById<View>(R.id.nav_drawer_impress).performClick()
        assertEquals(ImpressumActivity::class.java.name, awaitStarted(main).component!!.className)

        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        waitFor("drawer open") { drawer.isDrawerOpen(GravityCompat.START) }
        main.onBackPressed()
        waitFor("drawer closed") {
            // DrawerLayout's computeScroll advances the drawer's settling motion. Calling it
            // inside the wait lets the close finish without a running animation loop.
            drawer.computeScroll()
            !drawer.isDrawerOpen(GravityCompat.START)
        }
        // Back closed the drawer instead of finishing the activity.
        assertFalse(main.isFinishing)
    }

    /** The read-only statement shows only a close button, which closes it. */
    @Test
    fun readOnlyPrivacyStatementHidesAcceptControls() {
        // A plain Activity that is only created serves as the launcher whose started intent is
        // captured.
        val launcher = Robolectric.buildActivity(Activity::class.java).create().get()
        PrivacyStatementActivity.launchWithoutAgreement(launcher)
        // Building the statement from the intent that launchWithoutAgreement started gives it
        // exactly the extras that call set.
        val privacy = Robolectric.buildActivity(PrivacyStatementActivity::class.java, awaitStarted(launcher)).setup().get()
        assertEquals(View.VISIBLE, privacy.findViewById<View>(R.id.activity_privacy_statement_root_layout).visibility)
        for (id in listOf(R.id.ll_acceptPrivacyStatement, R.id.button_accept_privacy_terms, R.id.tv_additional_privacy_text)) {
            assertEquals(View.GONE, privacy.findViewById<View>(id).visibility)
        }
        // The apply block asserts the close button is visible before it is clicked.
        click(privacy.findViewById<View>(R.id.ib_close).apply { assertEquals(View.VISIBLE, visibility) })
        assertTrue(privacy.isFinishing)
    }
}

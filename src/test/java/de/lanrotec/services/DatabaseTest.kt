/*
 * Checks the Room-backed data layer through objects taken from the app's Koin graph, which AppTest
 * starts fresh for each test. Blocking DAO calls go through offMain, while repository calls are
 * suspend functions run under runBlocking. LiveData results are awaited with waitFor, which pumps
 * the main looper until the condition holds. The tests cover the default filter rows of a fresh
 * database, the user object built up by the settings repository, and route lists that replace each
 * other and reach observers.
 */
package de.lanrotec.services

import androidx.lifecycle.Observer
import de.lanrotec.services.common.model.UserSettingsRepository
import de.lanrotec.services.domain.waste.FESWasteType
import de.lanrotec.services.domain.waste.WasteCalendarRouteItem
import de.lanrotec.services.entity.FilterDao
import de.lanrotec.services.entity.filter.PoiFilterEntity
import de.lanrotec.services.entity.user.Address
import de.lanrotec.services.entity.user.LocalNotification
import de.lanrotec.services.entity.user.Privacy
import de.lanrotec.services.entity.user.RouteEntity
import de.lanrotec.services.entity.user.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.Callable
import java.util.concurrent.Executors

class DatabaseTest : AppTest() {

    /** Room rejects non-suspend DAO calls on the main thread. */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().run {
        // A new single-thread executor runs the block and get() waits for it, so the caller
        // receives its result or its exception wrapped in ExecutionException; shutdown in finally
        // lets the thread end even when the block throws.
        try { submit(Callable { block() }).get() } finally { shutdown() }
    }

    /** A fresh database is pre-populated with the three default filters. */
    @Test
    fun freshDatabaseHoldsDefaultFilters() {
        val dao = koin<FilterDao>()
        // The read is repeated until rows appear, so the test also passes when the defaults land
        // after the first query.
        waitFor("default filters") { offMain { dao.getAll() }.isNotEmpty() }
        // Sorting by id makes the comparison independent of the order getAll returns rows in.
        assertEquals(
            listOf(PoiFilterEntity(1, false, "toilet"), PoiFilterEntity(2, false, "waste"), PoiFilterEntity(3, false, "toxic")),
            offMain { dao.getAll() }.sortedBy { it.id }
        )
    }

    /** The user row is created on first use; consent, reminder and address are stored in it. */
    @Test
    fun userSettingsAreStoredAndReadBack() = runBlocking {
        val repo = koin<UserSettingsRepository>()
        // Before any write the repository reports no consent, no reminder and no address, and
        // loadUser gives User(0) with its other constructor values at their defaults.
        assertFalse(repo.userHasAcceptedPrivacyTerms())
        assertEquals(User(0), repo.loadUser())
        assertFalse(repo.getRemindToday())
        assertFalse(repo.hasUserSelectedAddress())

        assertTrue(repo.acceptPrivacyTerms())
        assertTrue(repo.remindToday(true))
        // The expected Address below holds the same values in another argument order plus a city
        // that is not passed here, so the repository must fill that in itself.
        repo.updateAddress("Zeil", "12", "Innenstadt", "60313", listOf("R1", "R2"))

        assertTrue(repo.userHasAcceptedPrivacyTerms())
        assertTrue(repo.getRemindToday())
        assertTrue(repo.hasUserSelectedAddress())
        val address = Address("Zeil", "12", "60313", "Frankfurt", "Innenstadt", listOf("R1", "R2"))
        // All three writes must end up on one user: the address, Privacy(true) and
        // LocalNotification(true) together.
        assertEquals(User(0, address, Privacy(true), LocalNotification(true)), repo.loadUser())
    }

    /** Stored routes replace the previous set, read back as given, and reach getAllRoutes observers. */
    @Test
    fun routesAreReplacedAndObserved() {
        val repo = koin<UserSettingsRepository>()
        var seen: List<RouteEntity>? = null
        // observeForever needs no lifecycle owner, so the observer stays active for the rest of
        // the test; its first value is the empty table.
        repo.getAllRoutes().observeForever(Observer { seen = it })
        waitFor("initial routes") { seen != null }
        assertTrue(seen!!.isEmpty())

        val first = listOf(
            WasteCalendarRouteItem(FESWasteType.PAPER, listOf("2024-01-02", "2024-01-16")),
            WasteCalendarRouteItem(FESWasteType.WASTE, listOf("2024-01-03"))
        )
        // runBlocking waits for the suspend write to finish before getRoutes reads back the same
        // items.
        runBlocking { repo.insertRoutes(first) }
        assertEquals(first, runBlocking { repo.getRoutes() })
        // The LiveData update arrives after the write returns, so it is polled rather than checked
        // at once.
        waitFor("two routes observed") { seen!!.size == 2 }

        val second = listOf(WasteCalendarRouteItem(FESWasteType.PACKAGING, listOf("2024-02-05")))
        runBlocking { repo.insertRoutes(second) }
        assertEquals(second, runBlocking { repo.getRoutes() })
        // Observed RouteEntity rows hold the waste type as its enum ordinal, so PACKAGING is
        // compared through ordinal; a single row left shows the first two were removed rather than
        // kept alongside.
        waitFor("replaced route observed") { seen!!.map { it.type } == listOf(FESWasteType.PACKAGING.ordinal) }
        assertEquals(listOf("2024-02-05"), seen!!.single().dates)
    }
}

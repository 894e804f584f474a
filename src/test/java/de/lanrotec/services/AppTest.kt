package de.lanrotec.services

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import backend.BackendServer
import backend.koinOverrides
import calendarprovider.CalendarProviderStub
import de.lanrotec.services.common.model.FESDatabase
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the real FESApplication (with the app's own Koin modules) against the backend stand-in
 * and the calendar stand-in. Robolectric keeps static state between tests, so the app's static
 * singletons (Room database, WorkManager) are dropped after each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: BackendServer
    lateinit var calendar: CalendarProviderStub

    @Before
    fun startBackend() {
        // The Koin overrides come from the started server, so the server starts first.
        server = BackendServer().start()
        loadKoinModules(server.koinOverrides())
        calendar = Robolectric.setupContentProvider(CalendarProviderStub::class.java, CalendarContract.AUTHORITY)
        // Robolectric creates manifest providers on first use only: create the one that starts WorkManager.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // The authority follows the androidx startup convention of application id plus
        // ".androidx-startup", so it must match the manifest's provider.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "de.lanrotec.services.androidx-startup")
    }

    @After
    fun stopApp() {
        // Koin is stopped first so the next test's application can start it again, since Koin
        // refuses to start twice.
        stopKoin()
        server.stop()
        // Gives main-looper work still queued after the app stops a moment to finish before the
        // static singletons are dropped.
        idleFor(100)
        FESDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // WorkManager refuses to initialize while an instance is kept here, so both fields are
        // cleared.
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    /** Lets background coroutines and the main looper (with its clock) run until [done] holds. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        // The timeout runs on wall time. With 20 ms of sleep per round, 10_000 ms allows at most
        // 500 rounds, moving the looper clock by up to 25 s.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            // Checked after done(), so a condition met in the last round still passes.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Clicks after moving the clock on, since the app's debounce drops clicks within 500 ms of clock start. */
    fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** The screen the main activity's navigation shows. */
    fun MainActivity.page(): Fragment? = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        ?.childFragmentManager?.primaryNavigationFragment

    /** The shown fragment of type [T], among the activity's own fragments and the navigation host's. */
    inline fun <reified T : Fragment> MainActivity.shown(): T? = (supportFragmentManager.fragments +
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments)
        .filterIsInstance<T>().firstOrNull { it.view != null }

    /** The next activity [from] starts (intents without a component are passed over). */
    fun awaitStarted(from: Activity): Intent {
        var next: Intent? = null
        waitFor("${from.javaClass.simpleName} to start the next screen") {
            next = shadowOf(from).nextStartedActivity
            // Drains every component-less intent within one round, so only a screen start ends the
            // wait.
            while (next != null && next!!.component == null) next = shadowOf(from).nextStartedActivity
            next != null
        }
        return next!!
    }

    /** The reminder workers waiting to run. */
    fun reminders(): List<WorkInfo> = RuntimeEnvironment.getApplication().let { app ->
        WorkManager.getInstance(app).getWorkInfosByTag(app.getString(R.string.notification_workTag)).get()
            .filter { it.state == WorkInfo.State.ENQUEUED }
    }

    /** The view model's background work has finished, so no request is in flight when the test ends. */
    fun sent(vm: ViewModel) = vm.viewModelScope.coroutineContext[Job]!!.children.none()

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    inline fun <reified T : Any> koin(): T = GlobalContext.get().koin.get()

    /**
     * Unlike waitFor, this runs only tasks already due and never moves the looper clock.
     */
    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}

package de.lanrotec.services

import android.content.Intent
import de.lanrotec.services.onboarding.OnBoardingActivity
import de.lanrotec.services.privacy.view.PrivacyStatementActivity
import de.lanrotec.services.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartFlowTest : AppTest() {

    private fun nextStarted(activity: android.app.Activity): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun newUserGoesFromSplashToPrivacyStatement() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        waitFor("splash to open the next screen") { next = nextStarted(splash); next != null }
        assertEquals(PrivacyStatementActivity::class.java.name, next!!.component!!.className)
    }
}

/*
 * Shows the splash layout and opens whichever activity the view model's nextScreen reports. On a
 * first creation it starts the view model's timed decision. Each navigation ends with finish, so
 * going back does not return to the splash.
 */
package de.lanrotec.services.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import de.lanrotec.services.MainActivity
import de.lanrotec.services.R
import de.lanrotec.services.onboarding.OnBoardingActivity
import de.lanrotec.services.privacy.view.PrivacyStatementActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : AppCompatActivity() {

    /**
     * Milliseconds waited after the stored flag is read, so the real splash time is this plus the
     * read time.
     */
    private val splashTime: Long = 1000
    private val viewModel: SplashViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activitiy_splashscreen)

        // The observer is tied to this activity's lifecycle, so a value posted while the activity
        // is stopped arrives on the next start.
        viewModel.nextScreen.observe(this) { screen ->
            when (screen) {
                ONBOARDING -> {
                    val intent = Intent(this, OnBoardingActivity::class.java)
                    startActivity(intent)
                }
                PRIVACY_STATEMENT -> {
                    PrivacyStatementActivity.launchShowingUserConfirm(this)
                }
                MAIN -> {
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                }
            }
            // Finished once the next screen is open, so a recreated splash cannot open it again.
            finish()
        }
        // Called after observing; a recreated activity keeps the delay already running.
        if (savedInstanceState == null) viewModel.splashShown(splashTime)
    }
}

package de.lanrotec.services.onboarding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import de.lanrotec.services.R

/**
 * Shows the four onboarding pages; they share this activity's OnBoardingViewModel, and the last
 * page's button ends onboarding and opens MainActivity.
 */
class OnBoardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding)
        // With the activity's FragmentManager the pages belong to this activity, the scope in
        // which they share OnBoardingViewModel.
        findViewById<ViewPager>(R.id.view_pager).adapter = OnBoardingPagerAdaopter(supportFragmentManager)
    }
}

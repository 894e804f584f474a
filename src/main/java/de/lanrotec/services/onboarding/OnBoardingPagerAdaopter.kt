/*
 * Gives a ViewPager four onboarding pages in a fixed order: maps, calendar, waste ABC, then news.
 * It also tracks the page currently shown. getItem builds a new fragment for each position, and
 * setPrimaryItem replaces the tracked page with the item the pager makes primary. Only the primary
 * page is resumed.
 */
package de.lanrotec.services.onboarding

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class OnBoardingPagerAdaopter(
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 4

    /**
     * This is a lateinit property. Calling currentFragment() before getItem or setPrimaryItem has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var currentFragment: BaseOnboardingFragment

    override fun getItem(position: Int): Fragment {
        // Positions 0 to 3 match getCount() of 4. Any other position throws
        // IllegalArgumentException.
        currentFragment = when (position) {
            0 -> OnBoardingFragmentMaps()
            1 -> OnBoardingFragmentCalendar()
            2 -> OnBoardingFragmentWasteAbc()
            3 -> OnBoardingFragmentNews()
            else -> {
                throw IllegalArgumentException("Illegal position $position")
            }
        }
        return currentFragment
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        currentFragment = item as BaseOnboardingFragment
        super.setPrimaryItem(container, position, item)
    }

    fun currentFragment(): BaseOnboardingFragment {
        return currentFragment
    }
}

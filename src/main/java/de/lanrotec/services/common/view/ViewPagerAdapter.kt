/*
 * Supplies a ViewPager2 with a fixed number of pages, building a PoiMapFragment for position 0 and
 * a PoisFragment for position 1.
 */
package de.lanrotec.services.common.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import de.lanrotec.services.pois.view.PoiMapFragment
import de.lanrotec.services.pois.view.PoisFragment

/**
 * The Adapter Class for the [ViewPager2]
 */
class ViewPagerAdapter(host: Fragment, private val nrOfPages: Int) : FragmentStateAdapter(host) {
    override fun getItemCount(): Int = nrOfPages

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            // nrOfPages must not exceed 2, because position 2 or higher throws.
            0 -> PoiMapFragment()
            1 -> PoisFragment()
            else -> throw IllegalArgumentException("Unsupported Index $position")
        }
    }
}

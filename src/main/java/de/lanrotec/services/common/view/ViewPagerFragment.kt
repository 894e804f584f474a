/*
 * Hosts a two-page ViewPager2 that only the segmented control can switch, because swiping is
 * turned off. Checking a segment tells MainActivity which page is shown, shows or hides its
 * floating buttons, and then moves the pager. A debounced image button goes to the toilet-tip
 * destination through BaseFragment.navigateTo. The adapter is attached only while the fragment has
 * an activity, and the first segment is checked before the listener is registered.
 */
package de.lanrotec.services.common.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.viewpager2.widget.ViewPager2
import de.lanrotec.services.MainActivity
import de.lanrotec.services.R
import de.lanrotec.services.common.setDebounceOnClickListener
import info.hoang8f.android.segmented.SegmentedGroup

/**
 * Fragment with sliding and changeable pages ([PoiMapFragment] and [PoisFragment]) related to POIs.
 * Also offers the abilities to switch pages and to open the toilet tip page.
 */
class ViewPagerFragment : BaseFragment() {
    private val nrOfPages = 2

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_viewpager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // With swiping off, page changes come only from the segment listener, so the MainActivity
        // calls stay in step with the visible page.
        requireView().findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false
        activity?.let {
            requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = ViewPagerAdapter(this, nrOfPages)
        }
        // The listener is not set yet, so this initial check makes no MainActivity calls.
        requireView().findViewById<SegmentedGroup>(R.id.segmented).check(R.id.rb_card)
        requireView().findViewById<SegmentedGroup>(R.id.segmented).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // These casts require the host activity to be a MainActivity, unlike
                // BaseFragment's as? cast.
                R.id.rb_card -> {
                    (activity as MainActivity).displayedPageMaps()
                    (activity as MainActivity).showFabs()
                    requireView().findViewById<ViewPager2>(R.id.view_pager)
                        .setCurrentItem(0)
                }
                R.id.rb_list -> {
                    (activity as MainActivity).displayedPageList()
                    (activity as MainActivity).hideFabs()
                    requireView().findViewById<ViewPager2>(R.id.view_pager)
                        .setCurrentItem(1)
                }
                else -> throw IllegalArgumentException("Unknown ID $checkedId")
            }
        }

        // The debounced listener keeps rapid repeated taps from firing several navigations.
        val btnToilettTipp = requireView().findViewById<ImageButton>(R.id.ib_toilett_tipp)
        btnToilettTipp.setDebounceOnClickListener {
            navigateTo(R.id.nav_toiletTipp)
        }
    }
}

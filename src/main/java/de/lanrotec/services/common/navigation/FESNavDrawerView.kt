/*
 * Inflates the navigation drawer layout into itself and turns taps on its ten rows into
 * NavigationTarget values sent to one listener. It also paints a highlight on one of four rows
 * when given a bottom navigation menu id. Each constructor inflates the layout before wiring the
 * click handlers, so the rows already exist when they are looked up. The listener can be set at
 * any time, because every handler reads it when it runs.
 */
package de.lanrotec.services.common.navigation

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.core.content.ContextCompat

import de.lanrotec.services.R

/**
 * View which displays the navigation drawer
 */
class FESNavDrawerView : FrameLayout {

    /**
     * Holds one listener. A later call to setOnNavigationLinkClickListener replaces it. Until one
     * is set, every click handler's safe call makes taps do nothing.
     */
    private var listener: OnNavigationDrawerClickListener? = null

    interface OnNavigationDrawerClickListener {
        /**
         * Called when a access point in the navigation drawer has been clicked
         * @param navigationTarget the target which has been clicked
         */
        fun onDrawerLinkClicked(navigationTarget: NavigationTarget)
    }

    /**
     * Navigation target is an entrypoint for the navigation drawer
     */
    enum class NavigationTarget {
        /**
         * POIS and the three POIS_ values all lead to the points of interest screen and differ
         * only in the filter the controller sets. TOILET_TIP is not part of that group.
         */
        POIS,
        POIS_TRUNK_SERVICES,
        POIS_MOBILE_WASTE_UNIT,
        POIS_TOILET_FINDER,
        WASTE_CALENDAR,
        WASTE_ABC,
        TOILET_TIP,
        NEWS,
        PRIVACY,
        IMPRESS
    }

    /**
     * The layout must be inflated before initListeners runs. Otherwise each findViewById would
     * return null, and assigning a click listener to it would throw.
     */
    constructor(context: Context):super(context) {
        inflate(context, R.layout.view_drawer_navigation, this)
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        inflate(context, R.layout.view_drawer_navigation, this)
        initListeners()
    }


    constructor(context: Context, attrs: AttributeSet?, defStyle: Int):super(context, attrs, defStyle) {
        inflate(context, R.layout.view_drawer_navigation, this)
        initListeners()
    }

    /**
     * Set the listener which listens to clicks
     * @param listener the listener
     */
    fun setOnNavigationLinkClickListener(listener: OnNavigationDrawerClickListener) {
        // Only one listener is kept, so this replaces any listener set earlier.
        this.listener = listener
    }

    /**
     * Highlight the selected item
     * @param itemId id of the selected menu item
     */
    fun highlightSelectedItem(@IdRes itemId: Int){
         // Clearing all four highlightable rows first means at most one stays highlighted. For
         // example, passing bottom_nav_news and then bottom_nav_pois leaves only the pois row
         // coloured.
         clearBackgrounds()
         // The ids are bottom navigation menu ids, and each is mapped to its drawer row. Any other
         // id leaves all four rows transparent. The other six rows never get a highlight.
         when(itemId){
             R.id.bottom_nav_news -> findViewById<LinearLayout>(R.id.nav_drawer_news).background = getSelectedBackground()
             R.id.bottom_nav_pois -> findViewById<LinearLayout>(R.id.nav_drawer_pois).background = getSelectedBackground()
             R.id.bottom_nav_waste_abc -> findViewById<LinearLayout>(R.id.nav_drawer_waste_abc).background = getSelectedBackground()
             R.id.bottom_nav_waste_calendar -> findViewById<LinearLayout>(R.id.nav_drawer_waste_calendar).background = getSelectedBackground()

         }
    }

    private fun initListeners() {
        findViewById<LinearLayout>(R.id.nav_drawer_pois).setOnClickListener {
            listener?.onDrawerLinkClicked(NavigationTarget.POIS)
        }
        // The luggage service row reports POIS_TRUNK_SERVICES, and the toxic substance row below
        // reports POIS_MOBILE_WASTE_UNIT.
        findViewById<LinearLayout>(R.id.nav_drawer_pois_luggage_service).setOnClickListener {
            listener?.onDrawerLinkClicked(NavigationTarget.POIS_TRUNK_SERVICES)
        }
        findViewById<LinearLayout>(R.id.nav_drawer_pois_toxic_substance).setOnClickListener {
            listener?.onDrawerLinkClicked(NavigationTarget.POIS_MOBILE_WASTE_UNIT)
        }
        findViewById<LinearLayout>(R.id.nav_drawer_pois_toilet_finder).setOnClickListener {
            listener?.onDrawerLinkClicked(NavigationTarget.POIS_TOILET_FINDER)
        }
        // This row's id has the pois prefix, but it reports TOILET_TIP rather than a POIS value.
        findViewById<LinearLayout>(R.id.nav_drawer_pois_toilet_tip).setOnClickListener {
            listener?.onDrawerLinkClicked(NavigationTarget.TOILET_TIP)
        }

        findViewById<LinearLayout>(R.id.nav_drawer_waste_calendar).setOnClickListener {
            listener?.onDrawerLinkClicked(NavigationTarget.WASTE_CALENDAR)
        }

        findViewById<LinearLayout>(R.id.nav_drawer_waste_abc).setOnClickListener {
            listener?.onDrawerLinkClicked(NavigationTarget.WASTE_ABC)
        }

        findViewById<LinearLayout>(R.id.nav_drawer_news).setOnClickListener {
            listener?.onDrawerLinkClicked(NavigationTarget.NEWS)
        }

        // Privacy and impress are looked up as TextView, unlike the LinearLayout rows above, so
        // the type argument has to match their view type in the layout.
        findViewById<TextView>(R.id.nav_drawer_privacy).setOnClickListener {

            listener?.onDrawerLinkClicked(NavigationTarget.PRIVACY)
        }
        findViewById<TextView>(R.id.nav_drawer_impress).setOnClickListener {
            listener?.onDrawerLinkClicked(NavigationTarget.IMPRESS)
        }
    }

    /**
     * Resets only the four rows that highlightSelectedItem can colour. Each row gets its own
     * transparent ColorDrawable.
     */
    private fun clearBackgrounds() {
        findViewById<LinearLayout>(R.id.nav_drawer_pois).background = ColorDrawable(
            ContextCompat.getColor(context, android.R.color.transparent)
        )

        findViewById<LinearLayout>(R.id.nav_drawer_waste_calendar).background = ColorDrawable(
            ContextCompat.getColor(context, android.R.color.transparent)
        )
        findViewById<LinearLayout>(R.id.nav_drawer_waste_abc).background = ColorDrawable(
            ContextCompat.getColor(context, android.R.color.transparent)
        )

        findViewById<LinearLayout>(R.id.nav_drawer_news).background = ColorDrawable(
            ContextCompat.getColor(context, android.R.color.transparent)
        )
    }

    private fun getSelectedBackground(): Drawable {
        // Builds a new drawable on every call, so no two rows share one instance.
        return ColorDrawable(ContextCompat.getColor(context, R.color.colorNavDrawerBackgroundSelected))
    }

}

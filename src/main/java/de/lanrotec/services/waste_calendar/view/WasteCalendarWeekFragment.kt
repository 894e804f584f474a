/*
 * Shows waste collection days grouped by week in a RecyclerView and scrolls the list to today.
 * Each route emission from the shared day view model has its dates calculated and week items set
 * up. The resulting week list replaces the adapter, is kept in items, and is then searched by
 * goToToday. On resume the street data is refreshed and the activity's show-today button is wired
 * to the same scroll. During view creation, notifications for the saved address are rescheduled,
 * exported once per observer using the reminder setting.
 */
package de.lanrotec.services.waste_calendar.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.lanrotec.services.R
import de.lanrotec.services.common.setDebounceOnClickListener
import de.lanrotec.services.common.view.BaseFragment
import de.lanrotec.services.domain.WasteTypeDayItem
import de.lanrotec.services.privacy.viewmodel.UserViewModel
import de.lanrotec.services.waste_calendar.viewmodel.AdapterItem
import de.lanrotec.services.waste_calendar.viewmodel.WasteCalendarStreetViewModel
import de.lanrotec.services.waste_calendar.viewmodel.WasteDayViewModel
import java.util.Calendar
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class WasteCalendarWeekFragment : BaseFragment() {

    private val viewModel: WasteDayViewModel by sharedViewModel()

    /**
     * Same type and same shared scope as viewModel above, so Koin resolves both properties to one
     * activity-scoped instance.
     */
    private val wasteDayViewModel: WasteDayViewModel by sharedViewModel()

    /**
     * Scoped to this fragment, unlike the other view models, so it is recreated with the fragment.
     */
    private val streetViewModel: WasteCalendarStreetViewModel by viewModel()

    private val userSettingViewModel: UserViewModel by sharedViewModel()

    /**
     * Latest week list from weekLiveData. It stays empty until the first emission, so goToToday
     * finds nothing to scroll to before then.
     */
    private var items: List<AdapterItem<*>> = listOf()
    private var indexOfToday = -1
    /**
     * Assigned only inside the scroll callback below.
     */
    lateinit var layoutManager: LinearLayoutManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        renewNotifications() // Reschedule the waste day notifications
        return inflater.inflate(R.layout.fragment_waste_calendar_week, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.liveData.observe(viewLifecycleOwner, Observer { routes ->
            viewModel.calcDates(routes)
            viewModel.setupData(routes)
        })
        viewModel.weekLiveData.observe(viewLifecycleOwner, Observer {
            // Each emission gets a fresh adapter instead of updating the old one, which resets the
            // scroll position. goToToday then restores a sensible position.
            val adapter = WeekAdapter(it)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            items = it
            goToToday()
        })

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Caches the RecyclerView's manager on every scroll event.
                    this@WasteCalendarWeekFragment.layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    this@WasteCalendarWeekFragment.layoutManager.findFirstCompletelyVisibleItemPosition()
                }
            })
        }

        // Decorations and the layout manager are set only when the fragment has a context.
        context?.let {
            val manager = LinearLayoutManager(it)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = manager
                addItemDecoration(FESWasteCalendarItemDecoration(this@WasteCalendarWeekFragment.requireContext()))
                DividerItemDecoration(
                    it,
                    manager.orientation
                ).apply {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.recycler_decoration_divider
                    )?.let { drawable -> setDrawable(drawable) }
                }
            }
        }

    }

    /**
     * Walks every item in order and may scroll several times, so the last scroll wins. For
     * example, with items [week "23", day, today's day, week "24"] in week 23, it first scrolls to
     * index 0, then to index 2. After today's item is found, later week headers are ignored. The
     * week number comes from a default-locale Calendar.
     */
    private fun goToToday() {
        var todayFound = false
        val cal = Calendar.getInstance()
        val calWeek: Int = cal.get(Calendar.WEEK_OF_YEAR)

        // loop over all adapter items and look if it is a waste day of today.
        items.forEachIndexed { count, adapterItem ->
            if (adapterItem.value is WasteTypeDayItem && adapterItem.value.isToday) {
                (requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    count,
                    0
                )
                todayFound = true
            }

            if (!todayFound) {
                // Week headers are matched as Strings holding the plain week number.
                val week = adapterItem.value
                if (week is String && week == calWeek.toString()) {
                    (requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        count,
                        0
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        streetViewModel.updateWasteCalendarData()
        // Looked up on the hosting activity, and re-registered on every resume.
        activity?.findViewById<Button>(R.id.btn_show_today)?.setDebounceOnClickListener {
            goToToday()
        }

    }

    /*
    * Reschedules the waste day notifications for the saved address
     */
    private fun renewNotifications() {
        Log.d("KMR", "renewNotifications")
        context?.let {
            viewLifecycleOwner.lifecycle.coroutineScope.launch {
                // Reminders fall back to the day before unless the user setting asks for the same
                // day.
                var remindDay: RemindDay = RemindDay.DAY_BEFORE // By default

                // If you want to be reminded on the waste day morning
                if (userSettingViewModel.getRemindToday()) {
                    remindDay = RemindDay.THAT_DAY
                }

                // Get the street & notifications refresh
                userSettingViewModel.getAddress()?.let { street ->
                    Log.d("KMR", "Street: ${street.street}")
                    // The flag is captured by the observer lambda, so it resets only when
                    // renewNotifications runs again.
                    var renewNotificationsOnce = false
                    wasteDayViewModel.liveData.observe(viewLifecycleOwner, Observer { routes ->
                        wasteDayViewModel.calcDatesForExport(routes)
                        // Export only on the first emission
                        if (!renewNotificationsOnce) {
                            wasteDayViewModel.exportDatesToNotifications(
                                remindDay,
                                street.street ?: "",
                                it,
                                false
                            )
                            renewNotificationsOnce = true
                        }
                    })
                }
            }
        }
    }
}

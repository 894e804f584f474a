/*
 * Shows the waste-collection calendar as two pages, week and month, switched only through a
 * segmented control, together with the user's street address and buttons to edit the address,
 * export dates to the device calendar and add or remove reminders. The user is loaded when the
 * view is created, and results come back through LiveData on view models shared with the hosting
 * activity. Those LiveData are observed in onResume. After each success dialog, the fragment tells
 * the view model that the dialog has been shown. Calendar export first needs the calendar
 * permission. If it is missing, the permission request goes out and onRequestPermissionsResult
 * finishes the navigation.
 */
package de.lanrotec.services.waste_calendar.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager2.widget.ViewPager2

import de.lanrotec.services.NavGraphDirections
import de.lanrotec.services.R
import de.lanrotec.services.common.observeReplacing
import de.lanrotec.services.common.setDebounceOnClickListener
import de.lanrotec.services.common.showCalendarExportSuccessful
import de.lanrotec.services.common.showNotificationExportSucessful
import de.lanrotec.services.common.view.BaseFragment
import de.lanrotec.services.waste_calendar.viewmodel.UserViewModel
import de.lanrotec.services.waste_calendar.viewmodel.WasteDayViewModel

import info.hoang8f.android.segmented.SegmentedGroup

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class CalendarViewPagerFragment : BaseFragment() {

    /**
     * Both view models are scoped to the hosting activity, so any other screen of that activity
     * that gets them the same way sees the same state.
     */
    private val viewModel by lazy { getSharedViewModel<UserViewModel>(from = { activity as ViewModelStoreOwner }) }
    private val wasteDayViewModel by lazy { getSharedViewModel<WasteDayViewModel>(from = { activity as ViewModelStoreOwner }) }
    
    /**
     * Matched in onRequestPermissionsResult so that only this fragment's calendar request leads to
     * the export dialog.
     */
    private val CALENDAR_PERMISSION_REQUEST = 101
    /**
     * Page indices 0 and 1 match the week and month buttons of the segmented control below.
     */
    private val nrOfPages= 2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs every time the view is created. The loaded user arrives through viewModel.user,
        // which onResume observes.
        viewModel.loadUser()
        return inflater.inflate(R.layout.fragment_calendar_viewpager, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Each observer takes the place of the previous resume's, so each value is handled once.
        wasteDayViewModel.datesSuccessfullyExportedLiveData.observeReplacing(viewLifecycleOwner, Observer { exportSuccessful ->
            context?.let {
                // Only true shows the dialog. False and a cleared state do nothing.
                if (exportSuccessful) {
                    showCalendarExportSuccessful(it)
                    wasteDayViewModel.setCalendarExportSuccessfulDialogShown()
                }
            }
        })

        // Exactly one reminder button is visible: true shows the unchecked one, while false or
        // null shows the checked one.
        wasteDayViewModel.notificationsRemovedLiveData.observeReplacing(viewLifecycleOwner, Observer { notificationsRemoved ->

            requireView().findViewById<ImageButton>(R.id.ib_reminder_checked).visibility = if (notificationsRemoved == true) GONE else VISIBLE
            requireView().findViewById<ImageButton>(R.id.ib_reminder_unchecked).visibility = if (notificationsRemoved == true) VISIBLE else GONE
        })

        wasteDayViewModel.notificationsSuccessfullyExportedLiveData.observeReplacing(viewLifecycleOwner, Observer { exportSuccessful ->
            context?.let {
                if (exportSuccessful) {

                    // A successful notification export sets the same button state as
                    // notificationsRemoved being false.
                    requireView().findViewById<ImageButton>(R.id.ib_reminder_checked).visibility = VISIBLE
                    requireView().findViewById<ImageButton>(R.id.ib_reminder_unchecked).visibility = GONE
                    showNotificationExportSucessful(it)
                    wasteDayViewModel.setNotificationExportSuccessfulDialogShown()
                }
            }
        })

        // The progress bar is shown only for true. Null or false hides it.
        wasteDayViewModel.datesExportIsRunningLiveData.observeReplacing(viewLifecycleOwner, Observer { isRunning ->
            requireView().findViewById<ProgressBar>(R.id.progress).visibility = if (isRunning == true) VISIBLE else GONE
        })

        viewModel.user.observeReplacing(viewLifecycleOwner, Observer {
            // A missing address or missing part becomes an empty string, so with no address the
            // text is a single space.
            requireView().findViewById<TextView>(R.id.tv_displayAddress).text =
                "${it.address?.street ?: ""} ${it.address?.streetNr ?: ""}"
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swiping is off, so the page changes only through the segmented control and the checked
        // button always matches the page.
        requireView().findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false

        // With no activity attached, no adapter is set and the pager stays empty.
        activity?.let { activity ->
            val pagerAdapter = CalendarAdapter(activity, nrOfPages)
            requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = pagerAdapter
        }

        // Week is checked before the listener is attached, so this does not fire the listener. The
        // pager's initial item 0 already matches.
        requireView().findViewById<SegmentedGroup>(R.id.segmented).check(R.id.rb_week)
        requireView().findViewById<SegmentedGroup>(R.id.segmented).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_week -> {
                    requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = 0
                }
                R.id.rb_month -> {
                    requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
                }
                else -> {
                    // Any checked ID other than the two buttons crashes with this exception.
                    throw IllegalArgumentException("Unknown ID $checkedId")
                }
            }
        }
        
        requireView().findViewById<ImageButton>(R.id.ib_editAddress).setDebounceOnClickListener {
            navigateTo(NavGraphDirections.navToChangeAddressDialog())
        }

        requireView().findViewById<ImageButton>(R.id.ib_export).setDebounceOnClickListener {
            val context = this.activity!!

            // Only write access is checked, but read and write are both requested.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_CALENDAR
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                    ),
                    CALENDAR_PERMISSION_REQUEST
                )

            } else {
                // With the permission already granted, the export dialog opens straight away.
                navigateTo(
                    NavGraphDirections.navToScheduleCalendarExport(
                        ScheduleDialogType.CALENDAR
                    )
                )
            }
        }

        // The checked button stands for active reminders, so tapping it opens the removal flow.
        requireView().findViewById<ImageButton>(R.id.ib_reminder_checked).setDebounceOnClickListener {
            navigateTo(NavGraphDirections.navToRemoveNotifications())
        }

        requireView().findViewById<ImageButton>(R.id.ib_reminder_unchecked).setDebounceOnClickListener {
            navigateTo(
                NavGraphDirections.navToScheduleNotifications(
                    ScheduleDialogType.NOTIFICATION
                )
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only grantResults[0] is read, and it belongs to WRITE_CALENDAR because that permission
        // is first in the requested array. An empty result, as when the request is interrupted,
        // leads nowhere.
        if (requestCode == CALENDAR_PERMISSION_REQUEST) {

            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                navigateTo(NavGraphDirections.navToScheduleCalendarExport(ScheduleDialogType.CALENDAR))
        }
    }
}

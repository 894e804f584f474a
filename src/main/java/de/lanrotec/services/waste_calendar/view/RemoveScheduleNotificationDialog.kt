/*
 * A dialog that asks whether to turn off the exported waste-day notifications. It shares
 * WasteDayViewModel with the hosting activity through Koin's sharedViewModel, so it sees the same
 * route data and notification state as the other screens. While the dialog's view exists, every
 * route list it receives is passed to the export-date calculation. OK closes the dialog and
 * removes the notifications if they are active. Cancel only closes it.
 */
package de.lanrotec.services.waste_calendar.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import de.lanrotec.services.R
import de.lanrotec.services.common.setDebounceOnClickListener
import de.lanrotec.services.common.showNotificationDeactivationSuccessful
import de.lanrotec.services.entity.user.RouteEntity
import de.lanrotec.services.pois.view.BaseDialog
import de.lanrotec.services.waste_calendar.viewmodel.WasteDayViewModel

import kotlinx.android.synthetic.main.dialog_remove_notification.view.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RemoveScheduleNotificationDialog : BaseDialog(), LifecycleOwner {
    private val viewModel: WasteDayViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_remove_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is bound to viewLifecycleOwner, so it stops when the dialog's view is
        // destroyed. Each emitted route list runs calcDatesForExport again.
        viewModel.liveData.observe(viewLifecycleOwner, Observer<List<RouteEntity>> {
            viewModel.calcDatesForExport(it)
        })

        val btnOk = requireView().btn_ok
        btnOk.setDebounceOnClickListener {
            dismiss()
            // Removal and the success message run only when a context is present and
            // notificationsActive() returns true. Otherwise OK just closes the dialog.
            context?.let { ctx ->
                if (viewModel.notificationsActive()){
                    viewModel.removeExportedNotifications()
                    showNotificationDeactivationSuccessful(ctx)
                }
            }
        }

        val btnCancel = requireView().btn_cancel
        btnCancel.setDebounceOnClickListener {
            dismiss()
        }
    }
}

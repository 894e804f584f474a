/*
 * A dialog that asks whether to be reminded on the pickup day itself or the day before, then
 * schedules notifications or writes the dates to a device calendar the user picks. Navigation args
 * choose which: the dialog type sets the question text and decides what the OK button does. The
 * radio buttons update remindDay. Observers registered in onResume keep street current and pass
 * each waste-day emission to calcDatesForExport. OK dismisses the dialog, then reads remindDay and
 * street.
 */
package de.lanrotec.services.waste_calendar.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import de.lanrotec.services.R
import de.lanrotec.services.common.setDebounceOnClickListener
import de.lanrotec.services.pois.view.BaseDialog
import de.lanrotec.services.waste_calendar.model.CalendarRepository
import de.lanrotec.services.waste_calendar.viewmodel.UserViewModel
import de.lanrotec.services.waste_calendar.viewmodel.WasteDayViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Show a dialog to schedule reminders as notifications or calendar entries
 * A different text will show based on the dialog type
 */
class ScheduleNotificationDialog : BaseDialog() {
    /**
     * Set by the user observer. It is null until the user LiveData emits or when the address has
     * no street. A null value is sent to the notification export as an empty string.
     */
    private var street: String? = null

    private val args: ScheduleNotificationDialogArgs by navArgs()
    private val userViewModel: UserViewModel by sharedViewModel()
    private val wasteDayViewModel: WasteDayViewModel by sharedViewModel()

    /**
     * Defaults to THAT_DAY, so pressing OK without touching the radio buttons reminds on that day.
     */
    private var remindDay: RemindDay = RemindDay.THAT_DAY

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.dialog_schedule_notification, container, false)
    }

    override fun onResume() {
        super.onResume()

        userViewModel.user.observe(viewLifecycleOwner, {
            street = it.address?.street
        })
        // Every emission of waste-day data is passed to calcDatesForExport while the dialog is
        // resumed.
        wasteDayViewModel.liveData.observe(viewLifecycleOwner, {
            wasteDayViewModel.calcDatesForExport(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a button becoming checked writes remindDay, and its unchecking is ignored. So the
        // last checked button decides the value.
        requireView().findViewById<RadioButton>(R.id.rb_onThatDay).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                remindDay = RemindDay.THAT_DAY
        }
        requireView().findViewById<RadioButton>(R.id.rb_dayBefore).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                remindDay = RemindDay.DAY_BEFORE
        }

        // The same dialogType also selects the action in the OK handler below.
        when (args.dialogType) {
            ScheduleDialogType.NOTIFICATION -> {
                requireView().findViewById<TextView>(R.id.tv_schedule_question)
                    .setText(R.string.scheduledialog_question_notification)
            }
            ScheduleDialogType.CALENDAR -> {
                requireView().findViewById<TextView>(R.id.tv_schedule_question)
                    .setText(R.string.scheduledialog_question_calendar)
            }
        }

        requireView().findViewById<Button>(R.id.btn_ok).setDebounceOnClickListener {
            // The dialog is dismissed before the action runs. Both branches reach the Context
            // through context?.let, so no action runs if context is null at that point.
            dismiss()
            when (args.dialogType) {
                ScheduleDialogType.CALENDAR -> {
                    context?.let {
                        showCalendarChooseDialog(it)
                    }
                }
                ScheduleDialogType.NOTIFICATION -> {
                    // send notifications / activate reminder
                    context?.let { context ->
                        if (remindDay == RemindDay.THAT_DAY)
                            // THAT_DAY maps to remindToday(true) and DAY_BEFORE maps to
                            // remindToday(false).
                            userViewModel.remindToday(true)
                        else userViewModel.remindToday(false)

                        wasteDayViewModel.exportDatesToNotifications(
                            remindDay, street ?: "", context, true
                        )
                    }
                }
            }
        }
        requireView().findViewById<Button>(R.id.btn_cancel).setDebounceOnClickListener {
            dismiss()
        }
    }

    /**
     * Lists the device calendars by name in a single-choice dialog with the first entry
     * preselected. On OK it exports to the calendar at the checked position, using the current
     * remindDay.
     */
    private fun showCalendarChooseDialog(context: Context) {
        // build list of available calendars
        val calendars = CalendarRepository.getDeviceCalendars(context)
        // The entries match calendars index for index, so a checked list position indexes
        // calendars directly. A null entry in calendars gives a null name.
        val calendarArr = arrayOfNulls<String>(calendars.size)
        for (i in calendars.indices) {
            calendarArr[i] = calendars[i]?.calendarName
        }

        val alertDialog: AlertDialog = AlertDialog.Builder(context)
            .setTitle(getString(R.string.choose_calendar))
            .setSingleChoiceItems(calendarArr, 0, null)
            .setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                val selectedPosition = (dialog as AlertDialog).listView.checkedItemPosition
                // no position is checked when the device has no calendars
                val calId = calendars.getOrNull(selectedPosition)?.calendarId
                // The export is skipped when the position has no calendar or that calendar's
                // calendarId is null.
                if (calId != null) {
                    wasteDayViewModel.exportDatesToCalendar(calId, remindDay, context)
                }
            }
            .create()
        alertDialog.show()
    }
}

/*
 * Shows a dialog for reporting a problem with one place: it displays the place name, offers report
 * choices in a spinner and lets the user type extra text only for choices that allow free text.
 * Arguments must be read in onViewCreated before any view is filled, because the place name and
 * uid come from them. The OK button builds a PoiReport from the selected choice and hands it to
 * the shared view model, then closes the dialog. Cancel closes the dialog without sending
 * anything.
 */
package de.lanrotec.services.pois.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import de.lanrotec.services.R
import de.lanrotec.services.common.setDebounceOnClickListener
import de.lanrotec.services.domain.PoiReport
import de.lanrotec.services.domain.UserReportChoice
import de.lanrotec.services.pois.viewmodel.ReportDialogViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ReportDialog : BaseDialog() {

    /**
     * Koin's sharedViewModel resolves the instance scoped to the host activity, so the dialog uses
     * the same view model as the activity's other screens.
     */
    private val viewModel: ReportDialogViewModel by sharedViewModel()
    private lateinit var name: String
    /**
     * Stays -1 until the arguments are read, and becomes the first field of every PoiReport this
     * dialog sends.
     */
    private var uid: Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.dialog_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            val toiletInfo = ReportDialogArgs.fromBundle(it).toiletInfo
            uid = toiletInfo.uid
            name = toiletInfo.name
        }

        val tvName = view.findViewById<TextView>(R.id.tv_place)
        tvName.text = getString(R.string.report_place_name, name)

        // spinner items are of type UserReportChoice
        val spinner = view.findViewById<Spinner>(R.id.sp_report_type)
        // The closed spinner and its dropdown rows use separate layouts; the items come straight
        // from the view model.
        spinner.adapter = ReportAdapter(
            view.context,
            R.layout.spinner_text_item,
            R.layout.support_simple_spinner_dropdown_item,
            viewModel.getItems()
        )

        // disables editText if not needed
        val editText = view.findViewById<EditText>(R.id.et_additional_info)
        // Starts disabled; the selection listener sets its enabled state and visibility once the
        // spinner reports a selection, including the initial one.
        editText.isEnabled = false

        // shows EditText if the selected choice allows free text

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val item = parent.getItemAtPosition(position) as UserReportChoice

                // Free-text choices enable, show and focus the field; other choices disable it and
                // use GONE, so it takes no layout space.
                if (item.freetext) {
                    // add EditText
                    requireView().findViewById<EditText>(R.id.et_additional_info).isEnabled = true
                    requireView().findViewById<EditText>(R.id.et_additional_info).visibility = View.VISIBLE
                    requireView().findViewById<EditText>(R.id.et_additional_info).requestFocus()
                } else {
                    // close EditText
                    requireView().findViewById<EditText>(R.id.et_additional_info).isEnabled = false
                    requireView().findViewById<EditText>(R.id.et_additional_info).visibility = View.GONE
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        val btnOk = view.findViewById<Button>(R.id.btn_ok)
        btnOk.setDebounceOnClickListener {
            (requireView().findViewById<Spinner>(R.id.sp_report_type).selectedItem as UserReportChoice?)?.let {
                sendReport(it)
            }
            dismiss()
        }

        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        btnCancel.setDebounceOnClickListener {
            dismiss()
        }
    }

    /**
     * For a free-text choice the report text is whatever was typed, possibly empty; for example,
     * typing "door broken" gives PoiReport(uid, item.id, "door broken"). Otherwise the choice's
     * own text is used.
     */
    private fun sendReport(item: UserReportChoice) {
        // builds the report and passes it to the view model

        var report: PoiReport

        if (item.freetext) {
            report = PoiReport(
                uid,
                item.id,
                requireView().findViewById<EditText>(R.id.et_additional_info).text.toString()
            )
        } else {
            report = PoiReport(
                uid,
                item.id,
                item.text
            )
        }

        viewModel.sendReport(report)
  }
}

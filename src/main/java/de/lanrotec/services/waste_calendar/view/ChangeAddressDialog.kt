/*
 * Lets the user pick a street from an autocomplete field and a house number from a spinner, then
 * saves the pair as their address. Both view models are shared through Koin's sharedViewModel, and
 * the dialog acts on their LiveData. The streets data fills the autocomplete adapter,
 * streetDetails fills the spinner sorted by number, user shows the current address,
 * selectButtonState drives the button, and addressSaved closes the dialog. Choices reach the
 * street view model through selectedStreet and selectedStreetDetails, and the button hands both to
 * storeSelectedAddress.
 */
package de.lanrotec.services.waste_calendar.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import de.lanrotec.services.R
import de.lanrotec.services.common.hideKeyboard
import de.lanrotec.services.common.setDebounceOnClickListener
import de.lanrotec.services.common.model.Error
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.domain.waste.WasteCalendarStreetDetailItem
import de.lanrotec.services.domain.waste.WasteCalendarStreetItem
import de.lanrotec.services.pois.view.BaseDialog
import de.lanrotec.services.waste_calendar.viewmodel.UserViewModel
import de.lanrotec.services.waste_calendar.viewmodel.WasteCalendarStreetViewModel

import java.text.NumberFormat
import java.text.ParseException

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Dialog to select the street address.
 */
class ChangeAddressDialog : BaseDialog() {
    /**
     * Shared rather than dialog-scoped, so the selection and the addressSaved flag outlive this
     * dialog instance.
     */
    private val streetViewModel: WasteCalendarStreetViewModel by sharedViewModel()
    private val userViewModel: UserViewModel by sharedViewModel()

    private val minCharacters = 3 // min number of characters to trigger address search autocompletion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Started before the view exists; the user observer registered later still gets the
        // result, because LiveData delivers its latest value to new observers.
        userViewModel.loadUser()
        return inflater.inflate(R.layout.dialog_change_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flag is reset to false after a successful save. Because the view model outlives the
        // dialog, a stale true would otherwise be replayed the next time the dialog opens and
        // dismiss it at once.
        streetViewModel.addressSaved.observe(viewLifecycleOwner, Observer { saveSuccess ->
            if (saveSuccess) {
                userViewModel.loadUser()
                streetViewModel.addressSaved.postValue(false)
                dismiss()
            }
        })

        requireView().findViewById<AutoCompleteTextView>(R.id.auto_street).apply {
            threshold = minCharacters
            onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    parent?.let {
                        // The cast relies on the adapter holding WasteCalendarStreetItem, which
                        // the StreetAdapter set from the streets observer does.
                        val selectedStreet = it.getItemAtPosition(position) as WasteCalendarStreetItem
                        streetViewModel.selectedStreet(selectedStreet)
                        val view = requireView().findViewById<AutoCompleteTextView>(R.id.auto_street)
                        view.hideKeyboard()
                    }
                    return
                }
            }
        }
        // Uses a placeholder "Nr" entry until street details arrive, so the spinner always has an
        // item to show and to return as selectedItem.
        val adapter = StreetNrAdapter(
            requireContext(),
            R.layout.spinner_text_item,
            R.layout.support_simple_spinner_dropdown_item,
            listOf(WasteCalendarStreetDetailItem("Nr", "", "", emptyList()))
        )
        requireView().findViewById<Spinner>(R.id.spinner).adapter = adapter

        // Set once and kept when the adapter is later replaced in the streetDetails observer.
        requireView().findViewById<Spinner>(R.id.spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                parent?.let {
                    val selectedStreetDetails = it.getItemAtPosition(position) as WasteCalendarStreetDetailItem
                    streetViewModel.selectedStreetDetails(selectedStreetDetails)
                }
                return
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // With no street chosen the button only closes the dialog. Otherwise it saves, and the
        // addressSaved observer dismisses the dialog after the save.
        requireView().findViewById<Button>(R.id.btn_select_address).setDebounceOnClickListener {
            val selectedStreet = streetViewModel.getSelectedStreet()
            // This can still be the "Nr" placeholder if no details have loaded.
            val selectedStreetDetails = requireView().findViewById<Spinner>(R.id.spinner).selectedItem as WasteCalendarStreetDetailItem
            if (selectedStreet != null) {
                streetViewModel.storeSelectedAddress(selectedStreet, selectedStreetDetails)
            } else {
                dismiss()
            }
        }

        // update street list & auto completion when new data available
        streetViewModel.streets.observe(viewLifecycleOwner, Observer { resource ->
            when (resource) {
                is Success -> {
                    requireView().findViewById<AutoCompleteTextView>(R.id.auto_street).apply {
                        setAdapter(StreetAdapter(requireContext(), R.layout.spinner_text_item, resource.data))
                    }
                }
                is Error -> {
                    Toast.makeText(context, resource.exception.toString(), Toast.LENGTH_SHORT).show()
                }
                else -> return@Observer
            }
        })

        streetViewModel.streetDetails.observe(viewLifecycleOwner, Observer { resource ->
            when (resource) {
                is Success -> {
                    // sort the street details numerically by their house number
                    val numbers = resource.data.mapNotNull {
                        // NumberFormat uses the default locale and parses only the leading number,
                        // so "12a" gives 12. It throws ParseException only when the text doesn't
                        // start with a number.
                        try {
                            val intValue = NumberFormat.getInstance().parse(it.number)?.toInt()
                            Pair(intValue, it)
                        } catch (e: ParseException) {
                            try {
                                // The fallback takes the first run of digits, so "b3" gives 3.
                                // With no digits the key is null and the item is kept. sortedBy
                                // puts null keys first and keeps ties in input order. Example:
                                // "7", "12a", "b3", "x" become x, b3, 7, 12a.
                                val intValue = Regex("""\d+""").find(it.number)?.value?.toInt()
                                Pair(intValue, it)
                            } catch (e: Exception) {
                                // An item is dropped only if the digit run doesn't fit in an Int.
                                null
                            }
                        }
                    }.sortedBy { it.first }.map { it.second }

                    // The new adapter replaces the placeholder list, so the spinner moves to the
                    // first real entry.
                    val adapter = StreetNrAdapter(
                        requireContext(),
                        R.layout.spinner_text_item,
                        R.layout.support_simple_spinner_dropdown_item,
                        numbers
                    )

                    requireView().findViewById<Spinner>(R.id.spinner).adapter = adapter
                }
                is Error -> {
                    Toast.makeText(context, resource.exception.toString(), Toast.LENGTH_SHORT).show()
                }
                else -> return@Observer
            }
        })

        userViewModel.user.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tv_address).apply {
                text =
                    "${it.address?.street} ${it.address?.streetNr}"
            }
        })

        streetViewModel.selectButtonState.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<Button>(R.id.btn_select_address).isEnabled = it
        })

        // Called last, so every observer above is registered before any street data is published.
        streetViewModel.loadStreets()

    }
}

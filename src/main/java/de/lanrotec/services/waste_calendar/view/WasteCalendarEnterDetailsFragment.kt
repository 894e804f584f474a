/*
 * Lets the user pick a street and a house number, stores that address, and moves on to the
 * calendar pager. onViewCreated first asks the view model whether a street is already chosen and
 * refreshes calendar data, then registers observers. A chosen street or a saved address navigates
 * away; otherwise the choose-street layout is shown. The chosen street goes to the view model, and
 * the street details it publishes are sorted into the number spinner. The button stores the street
 * together with the spinner item. Street loading starts last, once every observer is registered.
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
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import de.lanrotec.services.NavGraphDirections
import de.lanrotec.services.R
import de.lanrotec.services.common.hideKeyboard
import de.lanrotec.services.common.setDebounceOnClickListener
import de.lanrotec.services.common.model.Error
import de.lanrotec.services.common.model.Resource
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.domain.waste.WasteCalendarStreetDetailItem
import de.lanrotec.services.domain.waste.WasteCalendarStreetItem
import de.lanrotec.services.waste_calendar.viewmodel.WasteCalendarStreetViewModel

import java.text.NumberFormat
import java.text.ParseException

import org.koin.androidx.viewmodel.ext.android.getViewModel

class WasteCalendarEnterDetailsFragment : Fragment() {


    /**
     * Used as the autocomplete threshold, so suggestions only appear after three typed characters.
     */
    private val minCharacters = 3

    /**
     * Resolved through Koin on first access, which happens at the start of onViewCreated.
     */
    private val viewModel: WasteCalendarStreetViewModel by lazy {
        getViewModel<WasteCalendarStreetViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_waste_calendar_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.checkIfUserHasSelectedStreet()
        viewModel.updateWasteCalendarData()

        // True skips this screen and goes straight to the calendar pager, and false reveals the
        // choose-street layout. Any other value, such as null, matches else and changes nothing.
        viewModel.userHasSelectedStreet.observe(viewLifecycleOwner, Observer {
            when(it) {
                true -> findNavController().navigate(NavGraphDirections.actionCalendarViewPagerFragment())
                false-> requireView().findViewById<ConstraintLayout>(
                    R.id.choose_street_root_layout
                ).setVisibility(View.VISIBLE)
                else -> {}
            }
        })

        // Navigates only when the value is exactly true, so false or null leaves the user on this
        // screen.
        viewModel.addressSaved.observe(viewLifecycleOwner, Observer {
            if(it == true){
                findNavController().navigate(NavGraphDirections.actionCalendarViewPagerFragment())
            }
        })

        requireView().findViewById<AutoCompleteTextView>(R.id.auto_street).apply {

            threshold = minCharacters

            onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
                parent?.let {
                    // The cast relies on the autocomplete adapter holding WasteCalendarStreetItem
                    // entries, which the streets observer installs through StreetAdapter.
                    val selectedStreet = it.getItemAtPosition(position) as WasteCalendarStreetItem
                    viewModel.selectedStreet(selectedStreet)
                    hideKeyboard(requireView().findViewById<View>(R.id.auto_street))
                }
            }
        }

        requireView().findViewById<Spinner>(R.id.spinner).apply {
            // A single placeholder item labelled "Nr" fills the spinner before any details arrive.
            // This keeps getSelectedItem non-null and of the type the button handler casts to.
            val numberAdapter = StreetNrAdapter(
                requireContext(), R.layout.spinner_text_item,
                R.layout.support_simple_spinner_dropdown_item,
                listOf(
                    WasteCalendarStreetDetailItem(
                        "Nr",
                        "",
                        "",
                        listOf()
                    )
                )
            )
            adapter = numberAdapter

        }

        requireView().findViewById<Spinner>(R.id.spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    p1: View?,
                    position: Int,
                    p3: Long
                ) {
                    parent?.let {
                        // The cast holds for both the placeholder and the sorted detail list,
                        // since both adapters are built from WasteCalendarStreetDetailItem.
                        val selectedStreetNumber = it.getItemAtPosition(position) as WasteCalendarStreetDetailItem
                        viewModel.selectedStreetDetails(selectedStreetNumber)
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {}

            }

        requireView().findViewById<Button>(R.id.btn_select_address)
            .setDebounceOnClickListener {

                val street = viewModel.getSelectedStreet()
                // This may still be the "Nr" placeholder if no details have loaded; it is passed
                // on unchanged.
                val number =
                    requireView().findViewById<Spinner>(R.id.spinner).getSelectedItem() as WasteCalendarStreetDetailItem

                // Nothing is stored without a street; a house number alone is ignored.
                if (street == null) {
                    return@setDebounceOnClickListener
                }

                viewModel.storeSelectedAddress(
                    street = street,
                    details = number
                )
            }

        viewModel.streets.observe(viewLifecycleOwner, Observer {
            // Success swaps in a StreetAdapter over the loaded streets, and Error shows the
            // exception text as a toast. Other resource states are ignored.
            when (it) {
                is Success -> requireView().findViewById<AutoCompleteTextView>(R.id.auto_street)
                    .setAdapter(
                        StreetAdapter(
                            requireContext(),
                            R.layout.spinner_text_item,
                            it.data
                        )
                    )
                is Error -> Toast.makeText(
                    requireContext(),
                    "${it.exception}",
                    Toast.LENGTH_SHORT
                ).show()
                else -> {}
            }
        })

        viewModel.streetDetails.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Success -> {

                    // House numbers may contain letters; fall back to the first digit run for sorting
                    val sortedList = it.data.map {
                        // The locale NumberFormat parses from the start of the text and stops at
                        // the first character it cannot use, so "12a" gives 12. Text that does not
                        // start with a number, such as "a12", throws ParseException.
                        try {
                            val numberWithoutString =
                                NumberFormat.getInstance().parse(it.number)?.toInt()
                            // After sortedBy, pairs with a null key come first, and equal keys
                            // keep their input order because the sort is stable. For example, "3"
                            // and "3a" both sort under 3.
                            Pair<Int?, WasteCalendarStreetDetailItem>(numberWithoutString, it)

                        } catch (parseException: ParseException) {

                            try {
                                // As a fallback, the first run of digits is used, so "a12" gives
                                // 12. Text with no digits gives a null key and is still kept.
                                val r = Regex("\\d+")
                                val numberWithoutString = r.find(it.number)?.value?.toInt()

                                Pair<Int?, WasteCalendarStreetDetailItem>(numberWithoutString, it)

                            } catch (exception: Exception) {
                                // A digit run too long for Int makes toInt throw. The item is then
                                // dropped here and removed by filterNotNull.
                                null
                            }

                        }
                    }.filterNotNull().sortedBy { it.first }.map { it.second }


                    // The sorted list replaces the placeholder adapter, so "Nr" is no longer
                    // offered once details arrive.
                    val adapter = StreetNrAdapter(
                        requireContext(), R.layout.spinner_text_item,
                        R.layout.support_simple_spinner_dropdown_item,
                        sortedList
                    )

                    requireView().findViewById<Spinner>(R.id.spinner)
                        .apply {
                            this.adapter = adapter
                        }
                }
                is Error -> Toast.makeText(
                    requireContext(),
                    "${it.exception}",
                    Toast.LENGTH_SHORT
                ).show()
                else -> {}
            }
        })

        viewModel.selectButtonState.observe(viewLifecycleOwner, Observer {
            // The button's enabled state simply mirrors the view model.
            requireView().findViewById<Button>(R.id.btn_select_address).isEnabled = it
        })

        // Called after all observers are attached, so the first street result reaches the streets
        // observer.
        viewModel.loadStreets()

    }
}

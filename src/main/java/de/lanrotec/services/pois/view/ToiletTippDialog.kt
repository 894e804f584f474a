/*
 * Shows a form for submitting a toilet tip and tries to prefill its street field from the device
 * location. The location lookup runs only when both location permissions are already granted. In
 * that case the first location from the dialog-scoped LocationViewModel is stored on the shared
 * ToilettTippViewModel, which then looks up street names by coordinates. Its locationLiveData
 * drives the progress bar and, on Success, fills the street field. On send, the form values are
 * passed to sendTipp and the dialog closes at once. Cancel only closes the dialog.
 */
package de.lanrotec.services.pois.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch

import androidx.core.app.ActivityCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import de.lanrotec.services.R
import de.lanrotec.services.common.handleState
import de.lanrotec.services.common.observeOnce
import de.lanrotec.services.common.setDebounceOnClickListener
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.pois.viewmodel.LocationViewModel
import de.lanrotec.services.pois.viewmodel.ToilettTippViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ToiletTippDialog : BaseDialog() {

    /**
     * Resolved from the host activity's ViewModelStore, so this instance outlives the dialog and
     * is shared with other fragments of the same activity. Being lazy, it is first created in
     * onViewCreated.
     */
    private val viewModel: ToilettTippViewModel by lazy {
        getSharedViewModel<ToilettTippViewModel>(from = {
            activity as ViewModelStoreOwner
        })

    }

    /**
     * Koin's fragment getViewModel scopes this one to the dialog itself, unlike the
     * activity-scoped tip model above.
     */
    private val locationViewModel: LocationViewModel by lazy {
        getViewModel<LocationViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.toilet_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before invokeLocationAction so the street lookup it may start is already
        // observed. Binding to viewLifecycleOwner drops the observer when the dialog's view is
        // destroyed. Every state reaches handleState, but only Success touches the street field.
        viewModel.locationLiveData.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgress)
                .handleState(it)
            if (it is Success) {
                setStreetName(it.data)
            }
        }
        )

        invokeLocationAction()

        // All form values are read at click time, so edits made after the prefill are what gets
        // sent.
        requireView().findViewById<Button>(R.id.bt_send).setDebounceOnClickListener {
            val street = requireView().findViewById<EditText>(R.id.et_street).text.toString()
            val changingTable = requireView().findViewById<Switch>(R.id.sw_wickeltisch).isChecked
            val accessible = requireView().findViewById<Switch>(R.id.sw_barrierefrei).isChecked
            val key = requireView().findViewById<Switch>(R.id.sw_euroschluessel).isChecked
            val free = requireView().findViewById<Switch>(R.id.sw_kostenlos).isChecked
            val info = requireView().findViewById<EditText>(R.id.et_additional_info).text.toString()
            val email = requireView().findViewById<EditText>(R.id.et_email).text.toString()
            // The house number is always sent empty; only the street is taken from the form or the
            // location lookup.
            viewModel.sendTipp(
                street = street,
                houseNumber = "",
                changingTable = changingTable,
                handicappedAccessible = accessible,
                euroKey = key,
                freeOfCharge = free,
                notes = info,
                emailAddress = email
            )
            // Closes right after sendTipp returns and does not wait for any result of the
            // submission.
            dismiss()
        }
        requireView().findViewById<Button>(R.id.bt_cancel).setDebounceOnClickListener {
            dismiss()
        }
    }

    /**
     * This never requests permissions. If either permission is missing, no location is read and
     * the street stays for manual entry. If there is no context, nothing happens.
     */
    private fun invokeLocationAction() {
        context?.let {
            if (isPermissionsGranted(it)) {
                observeLocation()
            }
            // result is currently not used
            shouldShowRequestPermissionRationale(it)
        }
    }

    /**
     * Returns true only when the rationale applies to both fine and coarse location.
     */
    private fun shouldShowRequestPermissionRationale(context: Context): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(
            activity!!,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) && ActivityCompat.shouldShowRequestPermissionRationale(
            activity!!,
            Manifest.permission.ACCESS_COARSE_LOCATION

        )

    /**
     * The tip location is set before the street lookup starts, so both refer to the same
     * coordinates.
     */
    private fun observeLocation() {
        locationViewModel.locationData.observeOnce(viewLifecycleOwner, Observer {
            viewModel.setTipLocation(it)
            viewModel.findStreetNameByLatLon(it.latitude, it.longitude)
        })
    }

    private fun setStreetName(streetNames: List<String>) {
        // Only the first suggestion is used, and it overwrites anything already typed. On an empty
        // list first() throws NoSuchElementException.
        requireView().findViewById<EditText>(R.id.et_street).setText(streetNames.first())

    }

    /**
     * Both checks must pass. Coarse permission alone, for example, yields false.
     */
    private fun isPermissionsGranted(context: Context) =
        ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
}

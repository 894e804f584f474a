package de.lanrotec.services.pois.viewmodel

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Base of fragments that follow the device position: asks for the location permissions when its
 * view is created and, once they are granted, keeps the fragment's LocationViewModel (and so the
 * DistanceTool) fed with positions.
 */
open class LocationFragment : Fragment() {

    private val locationPermissions =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Any value works as long as onRequestPermissionsResult compares against the same one.
     */
    private val locationRequestCode = 42

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (locationPermissions.any {
                ContextCompat.checkSelfPermission(view.context, it) != PackageManager.PERMISSION_GRANTED
            }) {
            // Both permissions are requested when either one is missing.
            requestPermissions(locationPermissions, locationRequestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // view is null when the result arrives after the view is gone; empty results mean the
        // request was cancelled.
        if (requestCode == locationRequestCode && view != null && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        ) {
            // The empty observer only keeps locationData active, which drives location updates; it
            // stops with the view's lifecycle.
            getViewModel<LocationViewModel>().locationData.observe(viewLifecycleOwner, Observer { })
        }
    }
}

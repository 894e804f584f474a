/*
 * Onboarding page for maps that loads a demo from the assets into a WebView on every resume. The
 * first time the page is paused, it asks for fine and coarse location. Whether it has already
 * asked is kept only in the fragment instance. A new instance built by the pager's getItem
 * therefore starts out not having asked.
 */
package de.lanrotec.services.onboarding

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import de.lanrotec.services.R

class OnBoardingFragmentMaps : BaseOnboardingFragment() {

    /**
     * Request code that tags the location request so its result can be told apart from other
     * permission results.
     */
    private val LOCATION_REQUEST_CODE = 101
    /**
     * Not saved in the instance state bundle, so it resets whenever the fragment is recreated.
     */
    private var permissionsRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_page_maps, container, false)
    }

    override fun onResume() {
        super.onResume()
        var webView = view?.findViewById<WebView>(R.id.animationView)
        webView?.settings!!.javaScriptEnabled = true
        // The page resumes only while it is current, so the maps demo restarts every time the user
        // comes back to it.
        view!!.findViewById<WebView>(R.id.animationView).loadUrl("file:///android_asset/Karten/demo/demo.html")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPause() {
        // Asks for location once, when the user first leaves this page, so the permission dialog
        // comes after the maps demo has been seen; the dialog's own pause does not ask again.
        super.onPause()
        if (!permissionsRequested) requestPermissions()
    }

    private fun requestPermissions() {
        permissionsRequested = true
        // Fragment.requestPermissions shows the system dialog and sends the result to this
        // fragment's onRequestPermissionsResult with the code above.
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            LOCATION_REQUEST_CODE
        )
    }

    override fun startAnimation() { }
}

/*
 * Onboarding page that shows a calendar demo from the app's assets in a WebView. The demo is
 * loaded again each time the page resumes, so it starts over whenever the user comes back to it.
 */
package de.lanrotec.services.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import de.lanrotec.services.R

class OnBoardingFragmentCalendar : BaseOnboardingFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_page_calendar, container, false)
    }

    override fun onResume() {
        super.onResume()
        var webView = view?.findViewById<WebView>(R.id.animationView)
        webView?.settings!!.javaScriptEnabled = true
        // The adapter uses BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so onResume runs only when this
        // page becomes the current one. The demo therefore restarts each time the page is shown.
        view!!.findViewById<WebView>(R.id.animationView).loadUrl("file:///android_asset/Abfallkalender/demo/demo.html")
    }

    /**
     * Does nothing here; the demo starts from the WebView load in onResume.
     */
    override fun startAnimation() { }
}

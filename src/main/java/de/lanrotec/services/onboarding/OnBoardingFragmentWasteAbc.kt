/*
 * Onboarding page that shows a demo of the waste ABC from the app's assets in a WebView. The demo
 * is reloaded on each resume, so it restarts whenever the page becomes current.
 */
package de.lanrotec.services.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import de.lanrotec.services.R

class OnBoardingFragmentWasteAbc : BaseOnboardingFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_page_abc, container, false)
    }

    override fun onResume() {
        super.onResume()
        var webView = view?.findViewById<WebView>(R.id.animationView)
        webView?.settings!!.javaScriptEnabled = true
        view!!.findViewById<WebView>(R.id.animationView).loadUrl("file:///android_asset/Abfall-ABC/demo/demo.html")
    }

    /**
     * Does nothing; the demo plays from the load in onResume.
     */
    override fun startAnimation() { }
}

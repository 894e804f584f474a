/*
 * Last onboarding page. It loads a news demo from the assets into a WebView on resume and sets up
 * the next button to end onboarding. The view model comes from Koin's sharedViewModel, so it is
 * scoped to the host activity and not to this fragment.
 */
package de.lanrotec.services.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button

import de.lanrotec.services.MainActivity
import de.lanrotec.services.R
import de.lanrotec.services.common.setDebounceOnClickListener

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OnBoardingFragmentNews : BaseOnboardingFragment() {

    private val onBoardingViewModel by sharedViewModel<OnBoardingViewModel>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_page_news, container, false)
    }


    override fun onResume() {
        super.onResume()
        var webView = view?.findViewById<WebView>(R.id.animationView)
        webView?.settings!!.javaScriptEnabled = true
        view!!.findViewById<WebView>(R.id.animationView).loadUrl("file:///android_asset/News/demo/demo.html")

        // The click handler is set again on every resume, because it is registered inside
        // onResume.
        view!!.findViewById<Button>(R.id.btn_next).setDebounceOnClickListener {

            // The flag is written first, in the view model's coroutine scope. This keeps the write
            // from depending on whether MainActivity can be started.
            onBoardingViewModel.dontShowOnBoardingAgain()
            // MainActivity starts only while the fragment has a context. The preference is set to
            // false in either case.
            context?.let {
                startActivity(Intent(activity, MainActivity::class.java))
            }
        }
    }


    override fun startAnimation() { }
}

/*
 * Shows the privacy statement in one of two modes chosen by an intent extra. In confirm mode the
 * close button is hidden, and the screen waits for the view model's stored acceptance state: if it
 * is true, the user is sent to onboarding and this activity finishes; if it is false, the layout
 * is revealed so the user can turn on the switch and press accept. Accepting goes through the view
 * model, and the observed LiveData then drives the same navigation. In read-only mode the layout
 * is shown at once, the accept controls are hidden and the close button finishes the activity.
 */
package de.lanrotec.services.privacy.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer

import de.lanrotec.services.R
import de.lanrotec.services.common.setDebounceOnClickListener
import de.lanrotec.services.onboarding.OnBoardingActivity
import de.lanrotec.services.privacy.viewmodel.UserViewModel

import kotlinx.android.synthetic.main.activity_privacy_statement.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class PrivacyStatementActivity : AppCompatActivity() {

    private val privacyStatementViewModel: UserViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra defaults to true, so a plain intent opens confirm mode.
        val showPrivacyConfirmTerms = intent.getBooleanExtra(showUserConfirmUI, true)

        setContentView(R.layout.activity_privacy_statement)

        setupUi()

        // In confirm mode the root layout is made visible only by the observer, once the stored
        // state has arrived.
        if (showPrivacyConfirmTerms) {
            ib_close.visibility = View.GONE
            observePrivacyStatementState()
        } else {
            activity_privacy_statement_root_layout.visibility = View.VISIBLE
            ib_close.visibility = View.VISIBLE
            ll_acceptPrivacyStatement.visibility = View.GONE
            button_accept_privacy_terms.visibility = View.GONE
            tv_additional_privacy_text.visibility = View.GONE
        }

        // The listener is attached in both modes, but the button is hidden in confirm mode.
        ib_close.setDebounceOnClickListener {
            finish()
        }
    }

    private fun observePrivacyStatementState() {
        // This observer fires for the initial load and again after acceptPrivacyTerms, and a true
        // value from either one leads to onboarding.
        privacyStatementViewModel.userHasAcceptedPrivacyTerms.observe(this, Observer { hasAcceptedPrivacyStatement ->
            if (hasAcceptedPrivacyStatement) {
                // users have accepted the privacy statement so we will be taking them to the onboarding flow and removing this activity off the stack
                startOnboardingActivity()
                finish()
            } else {
                // user has not accepted privacy statement so we show the activity to them
                activity_privacy_statement_root_layout.visibility = View.VISIBLE
            }
        })
    }

    private fun startOnboardingActivity() {
        val intent = Intent(this, OnBoardingActivity::class.java)
        startActivity(intent)
    }

    private fun setupUi() {
        // The string resource holds HTML markup, which is rendered in compact mode.
        val privacyStatementText = getText(R.string.privacy_statement).toString()
        tv_privacy_statement.text = HtmlCompat.fromHtml(privacyStatementText, HtmlCompat.FROM_HTML_MODE_COMPACT)

        setSupportActionBar(toolbar_privacy_activity)

        // The press itself does not navigate; the result comes back through the observed LiveData.
        button_accept_privacy_terms.setOnClickListener { privacyStatementViewModel.acceptPrivacyTerms() }
        switch_privacy_terms.setOnCheckedChangeListener { _, isChecked ->
            // the accept button is only enabled while the privacy switch is on
            button_accept_privacy_terms.isEnabled = isChecked
        }
    }

    companion object {
        /**
         * The same key is written by both launch helpers and read in onCreate.
         */
        private const val showUserConfirmUI = "show_user_confirm"

        fun launchWithoutAgreement(context: Context) {
            val intent = Intent(context, PrivacyStatementActivity::class.java)
            intent.putExtra(showUserConfirmUI, false)
            context.startActivity(intent)
        }

        fun launchShowingUserConfirm(context: Context) {
            val intent = Intent(context, PrivacyStatementActivity::class.java)
            intent.putExtra(showUserConfirmUI, true)
            context.startActivity(intent)
        }
    }
}

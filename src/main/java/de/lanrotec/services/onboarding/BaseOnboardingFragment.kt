/*
 * Abstract page type that the pager adapter stores and returns as the current page.
 */
package de.lanrotec.services.onboarding

import androidx.fragment.app.Fragment

abstract class BaseOnboardingFragment : Fragment() {
    abstract fun startAnimation()
}

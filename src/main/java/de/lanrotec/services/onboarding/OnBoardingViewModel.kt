/*
 * Records that onboarding should not be shown again. It writes false to the onboarding preference
 * on the dispatcher from iDispatcher.compute(), inside viewModelScope.
 */
package de.lanrotec.services.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.lanrotec.services.common.SharedPrefSuspended
import de.lanrotec.services.common.coroutines.IDispatcher

import kotlinx.coroutines.launch

class OnBoardingViewModel(
    private val sharedPrefSuspended: SharedPrefSuspended,
    private val iDispatcher: IDispatcher
) : ViewModel() {

    fun dontShowOnBoardingAgain() {
        // The write is cancelled if the view model is cleared before it finishes.
        viewModelScope.launch(iDispatcher.compute()) {
            sharedPrefSuspended.displayOnBoarding(false)
        }
    }
}

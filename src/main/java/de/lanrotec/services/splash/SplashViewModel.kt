/*
 * Decides where the splash screen leads. It reads a stored flag on the compute dispatcher, waits
 * the given delay, then posts PRIVACY_STATEMENT if the flag is true and MAIN otherwise. Only the
 * read-only nextScreen is exposed to the activity.
 */
package de.lanrotec.services.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.lanrotec.services.common.SharedPrefSuspended
import de.lanrotec.services.common.coroutines.IDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashViewModel(
    private val iDispatcher: IDispatcher,
    private val sharedPrefSuspended: SharedPrefSuspended
) : ViewModel() {

    private val _nextScreen = MutableLiveData<NextScreen>()
    internal val nextScreen: LiveData<NextScreen> = _nextScreen

    /**
     * Each call starts a new coroutine, and it is cancelled with viewModelScope when the view
     * model is cleared.
     */
    fun splashShown(delayMillis: Long) {
        viewModelScope.launch(iDispatcher.compute()) {
            val showPrivacy = sharedPrefSuspended.displayOnBoarding()
            delay(delayMillis)
            if (showPrivacy) {
                // postValue can be called from any thread, unlike setValue, which needs the main
                // thread.
                _nextScreen.postValue(PRIVACY_STATEMENT)
            } else {
                _nextScreen.postValue(MAIN)
            }
        }
    }
}

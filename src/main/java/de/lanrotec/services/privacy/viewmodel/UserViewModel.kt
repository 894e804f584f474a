/*
 * Holds the privacy acceptance state as LiveData, loaded from the repository when the view model
 * is built and replaced by the repository's result when the user accepts. Both run on
 * dispatcher.io(), so they use postValue. The other suspend functions pass repository reads
 * straight through.
 */
package de.lanrotec.services.privacy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.lanrotec.services.common.coroutines.IDispatcher
import de.lanrotec.services.common.model.UserSettingsRepository
import de.lanrotec.services.entity.user.Address

import kotlinx.coroutines.launch

class UserViewModel(
        private val userSettingsRepository: UserSettingsRepository,
        private val dispatcher: IDispatcher
) : ViewModel() {

    /**
     * This has no value until the initial load completes, so observers get nothing before then.
     */
    private val _userHasAcceptedPrivacyTerms = MutableLiveData<Boolean>()
    internal val userHasAcceptedPrivacyTerms: LiveData<Boolean>
        get() = _userHasAcceptedPrivacyTerms

    init {
        loadPrivacyTermsState()
    }

    suspend fun getAddress(): Address? {
        return userSettingsRepository.loadUser().address
    }

    suspend fun getRemindToday(): Boolean {
        return userSettingsRepository.getRemindToday()
    }

    fun acceptPrivacyTerms() {
        viewModelScope.launch(dispatcher.io()) {
            // Whatever the repository returns is posted, so a false result keeps the statement on
            // screen.
            _userHasAcceptedPrivacyTerms.postValue(userSettingsRepository.acceptPrivacyTerms())
        }
    }

    private fun loadPrivacyTermsState() {
        viewModelScope.launch(dispatcher.io()) {
            _userHasAcceptedPrivacyTerms.postValue(userSettingsRepository.userHasAcceptedPrivacyTerms())
        }
    }
}

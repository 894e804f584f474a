/*
 * Exposes the stored user as LiveData and forwards the remind-today setting to the repository,
 * each call launching a coroutine in viewModelScope.
 */
package de.lanrotec.services.waste_calendar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.lanrotec.services.common.model.UserSettingsRepository
import de.lanrotec.services.entity.user.User

import kotlinx.coroutines.launch

class UserViewModel(private val userRepo: UserSettingsRepository): ViewModel() {

    private val _user = MutableLiveData<User>()

    internal val user: LiveData<User> = _user

    fun loadUser(){
        viewModelScope.launch {
            // postValue publishes the loaded user from whatever thread the coroutine resumes on.
            _user.postValue(userRepo.loadUser())
        }
    }

    fun remindToday(shallRemindToday: Boolean){
        viewModelScope.launch {
            userRepo.remindToday(shallRemindToday)
        }
    }

}

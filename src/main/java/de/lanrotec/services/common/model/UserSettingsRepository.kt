/*
 * Stores and reads one user's settings and waste calendar routes through the DAO, treating the
 * first user row as the current user. The privacy, reminder and address methods all go through
 * getUser, which creates a default user when the table is empty, so they always have a row to
 * change and save back. loadUser instead requires an existing row. Routes are replaced as a whole
 * set, and waste types are stored as enum ordinals.
 */
package de.lanrotec.services.common.model

import androidx.lifecycle.LiveData
import de.lanrotec.services.domain.waste.FESWasteType
import de.lanrotec.services.domain.waste.WasteCalendarRouteItem
import de.lanrotec.services.entity.UserSettingsDao
import de.lanrotec.services.entity.user.Address
import de.lanrotec.services.entity.user.RouteEntity
import de.lanrotec.services.entity.user.User

class UserSettingsRepository(private val dao : UserSettingsDao) {

    /**
     * This is never reassigned here, so a user created by getUser always gets id 0.
     */
    private var userId: Long = 0

    suspend fun userHasAcceptedPrivacyTerms(): Boolean {
       return getUser().privacy.hasAcceptedPrivacyTerms
    }

    suspend fun getRemindToday(): Boolean {
        return getUser().localNotification.remindToday
    }

    suspend fun acceptPrivacyTerms(): Boolean {
        val user = getUser()
        user.privacy.hasAcceptedPrivacyTerms = true
        dao.updateUser(user)
        return dao.updateUser(user) != 0
    }

    suspend fun remindToday(shallRemindToday: Boolean): Boolean {
        val user = getUser()
        user.localNotification.remindToday = shallRemindToday
        dao.updateUser(user)
        return dao.updateUser(user) != 0
    }

    /**
     * Returns the first stored user, or inserts a default User and returns it when none exists.
     */
    private suspend fun getUser(): User {
        val user = dao.getUsers().firstOrNull()

        if(user == null){
            val newUser = User(id = userId)
            dao.insertUser(newUser)
            return newUser
        } else {
            return user
        }
    }

    suspend fun updateAddress(streetName: String, nr: String, district: String, zip: String, routes: List<String>) {
        val user = getUser()
        // The city is fixed; only the street, number, zip, district and routes come from the
        // caller.
        user.address = Address(streetName, nr, zip, "Frankfurt", district, routes)
        dao.updateUser(user)
    }

    suspend fun hasUserSelectedAddress(): Boolean {
        val user = getUser()
        // A street of only spaces passes this check, while a number of only spaces fails the next
        // one.
        if(user.address?.street.isNullOrEmpty()){
            return false
        }

        if(user.address?.streetNr.isNullOrBlank()){
            return false
        }

        return true
    }

    suspend fun loadUser() : User {
        // Unlike getUser, this creates no user: first() throws NoSuchElementException on an empty
        // table.
        return dao.getUsers().first()
    }

    suspend fun insertRoutes(entries: List<WasteCalendarRouteItem>) {
        // Deleting first makes this a full replacement, so routes from an earlier call do not
        // remain.
        dao.deleteRoutes()
        // Saved rows keep the ordinal, so reordering FESWasteType changes how existing rows are
        // read.
        val dbEntries = entries.map { RouteEntity(type = it.type.ordinal, dates = it.dates) }
        dao.insertRoutes(dbEntries)
    }

    suspend fun getRoutes(): List<WasteCalendarRouteItem>{
        val entries = dao.getRoutes()
        // The ordinal is used as an index into values(), so an ordinal outside the enum throws.
        return entries.map { WasteCalendarRouteItem(type = FESWasteType.values()[it.type], dates = it.dates) }
    }

    fun getAllRoutes(): LiveData<List<RouteEntity>> = dao.getRoutesAsLiveData()
}

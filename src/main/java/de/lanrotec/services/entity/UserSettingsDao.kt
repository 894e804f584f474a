/*
 * Gives Room access to the user and RouteEntity tables. The user calls and most route calls
 * suspend, while getRoutesAsLiveData returns LiveData that Room refreshes when RouteEntity
 * changes.
 */
package de.lanrotec.services.entity

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Update
import de.lanrotec.services.entity.user.RouteEntity
import de.lanrotec.services.entity.user.User

@Dao
interface UserSettingsDao {
    // User table
    @Insert(onConflict = REPLACE)
    suspend fun insertUser(user: User): Long

    /**
     * Returns the number of rows changed, which is 0 when no stored user has that id.
     */
    @Update
    suspend fun updateUser(user: User): Int

    @Query("SELECT * FROM user")
    suspend fun getUsers(): List<User>

    @Delete
    suspend fun deleteUser(user: User)

    // Route table
    @Insert(onConflict = REPLACE)
    suspend fun insertRoutes(routeEntity: List<RouteEntity>)

    @Query("SELECT * FROM RouteEntity")
    suspend fun getRoutes(): List<RouteEntity>

    /**
     * Removes every route row; followed by insertRoutes, it replaces the whole set.
     */
    @Query("DELETE FROM RouteEntity")
    suspend fun deleteRoutes()

    @Query("SELECT * FROM RouteEntity")
    fun getRoutesAsLiveData(): LiveData<List<RouteEntity>>

    @Update
    suspend fun updateRoutes(routeEntity: List<RouteEntity>)


}

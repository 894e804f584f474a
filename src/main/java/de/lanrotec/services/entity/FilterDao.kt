/*
 * Gives Room access to the PoiFilterEntity table: insert returns the row id and replaces on key
 * conflict, plus a full read and an update matched by primary key.
 */
package de.lanrotec.services.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Update
import de.lanrotec.services.entity.filter.PoiFilterEntity

@Dao
interface FilterDao {

    @Insert(onConflict = REPLACE)
    fun insert(filter: PoiFilterEntity): Long

    @Query("SELECT * FROM PoiFilterEntity")
    fun getAll(): List<PoiFilterEntity>

    @Update
    fun updateFilter(filter: PoiFilterEntity)

}

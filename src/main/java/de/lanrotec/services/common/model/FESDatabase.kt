/*
 * Room database that exposes filter and user-settings DAOs through one lazily built, process-wide
 * instance. getInstance builds it once under a lock with the 1-to-2 migration, then seeds default
 * POI filters in the background.
 */
package de.lanrotec.services.common.model

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import de.lanrotec.services.entity.FilterDao
import de.lanrotec.services.entity.UserSettingsDao
import de.lanrotec.services.entity.filter.PoiFilterEntity
import java.util.concurrent.Executors

abstract class FESDatabase : RoomDatabase() {
  abstract fun filterDao(): FilterDao
  abstract fun userSettingsDao(): UserSettingsDao

  private fun prePopulateData() {
    // Runs on a separate thread, so getInstance returns without waiting for the seed rows.
    Executors.newSingleThreadExecutor().submit {
      runInTransaction {
        // Populate initial filters if not already present
        val filterDao = filterDao()
        // Seeding only an empty table keeps restarts from duplicating the three default filters.
        if (filterDao.getAll().isEmpty()) {
          filterDao.insert(PoiFilterEntity(1, false, "toilet"))
          filterDao.insert(PoiFilterEntity(2, false, "waste"))
          filterDao.insert(PoiFilterEntity(3, false, "toxic"))
        }
      }
    }
  }

  companion object {
    private const val databaseName = "services.db"

    /**
     * Volatile makes the write in getInstance visible to threads on the unlocked fast path.
     */
    @Volatile
    private var instance: FESDatabase? = null

    val MIGRATION_1_2 = object : Migration(1, 2) {
      override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite needs a default to add a NOT NULL column, so existing rows read 0.
        database.execSQL("ALTER TABLE User ADD COLUMN remindToday INTEGER NOT NULL DEFAULT 0")
      }
    }

    /** Gets the FESDatabase instance, creating and pre-populating it on first use. */
    fun getInstance(context: Context): FESDatabase {
      return instance ?: synchronized(this) {
        // A second null check stops two threads that both missed the fast path from building
        // twice.
        instance ?: buildDatabase(context).also {
          instance = it
          it.prePopulateData()
        }
      }
    }

    /** Builds the Room database. */
    private fun buildDatabase(context: Context): FESDatabase {
      return Room.databaseBuilder(context.applicationContext, FESDatabase::class.java, databaseName)
        .addMigrations(MIGRATION_1_2)
        .build()
    }
  }
}

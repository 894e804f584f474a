/*
 * Room database implementation for three tables: User, PoiFilterEntity and RouteEntity.
 * createOpenHelper wraps a RoomOpenHelper whose anonymous delegate creates, drops and validates
 * these tables and forwards lifecycle events to registered callbacks. The invalidation tracker
 * watches the same three tables. clearAllTables empties all three in one transaction. The two DAO
 * accessors each lazily build a single shared DAO bound to this database.
 */
package de.lanrotec.services.common.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.lanrotec.services.entity.FilterDao;
import de.lanrotec.services.entity.FilterDao_Impl;
import de.lanrotec.services.entity.UserSettingsDao;
import de.lanrotec.services.entity.UserSettingsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class FESDatabase_Impl extends FESDatabase {
    /**
     * Both fields are volatile so that the unsynchronized first read in each accessor sees an
     * instance that was fully built inside the synchronized block.
     */
    private volatile FilterDao _filterDao;
    private volatile UserSettingsDao _userSettingsDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version this delegate describes; RoomOpenHelper compares it with the
        // stored version to decide whether to create, migrate or recreate the database.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column types and NOT NULL flags here must agree with onValidateSchema, or a
                // freshly created database fails its own validation. User.id has no AUTOINCREMENT,
                // so inserts must supply the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER NOT NULL, `street` TEXT, `streetNr` TEXT, `zip` TEXT, `city` TEXT, `district` TEXT, `routes` TEXT, `hasAcceptedPrivacyTerms` INTEGER NOT NULL, `remindToday` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PoiFilterEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `enabled` INTEGER NOT NULL, `type` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RouteEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `dates` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash. It must equal the first hash string passed to
                // RoomOpenHelper below, which Room checks on open to detect a schema that changed
                // without a version bump.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1155c2d9c9f35bfbe2f23a1aab0eba08')");
            }

            // Runs for destructive recreation. room_master_table is left in place because
            // createAllTables overwrites its row with INSERT OR REPLACE. Callbacks are told only
            // after the three tables are gone.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `User`");
                _db.execSQL("DROP TABLE IF EXISTS `PoiFilterEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `RouteEntity`");
                if (FESDatabase_Impl.this.mCallbacks != null) {
                    int _size = FESDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) FESDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            // Only notifies callbacks; the tables themselves are made in createAllTables.
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (FESDatabase_Impl.this.mCallbacks != null) {
                    int _size = FESDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) FESDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before the tracker is initialised and before callbacks run,
                // because both may issue queries through this database.
                FESDatabase_Impl.this.mDatabase = _db;
                FESDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (FESDatabase_Impl.this.mCallbacks != null) {
                    int _size = FESDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) FESDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's full-text-search sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the expected TableInfo for each table and compares it with what
            // TableInfo.read finds in the file. It returns at the first mismatch with a message
            // showing both forms, and reports valid only when all three tables match. In each
            // Column, the third argument is notNull and the fourth is the primary key position: 1
            // for id, 0 for the other columns.
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity of 9 equals the number of User columns put below.
                HashMap<String, TableInfo.Column> _columnsUser = new HashMap<>(9);
                _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUser.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, 1));
                _columnsUser.put("streetNr", new TableInfo.Column("streetNr", "TEXT", false, 0, null, 1));
                _columnsUser.put("zip", new TableInfo.Column("zip", "TEXT", false, 0, null, 1));
                _columnsUser.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
                _columnsUser.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, 1));
                _columnsUser.put("routes", new TableInfo.Column("routes", "TEXT", false, 0, null, 1));
                _columnsUser.put("hasAcceptedPrivacyTerms", new TableInfo.Column("hasAcceptedPrivacyTerms", "INTEGER", true, 0, null, 1));
                _columnsUser.put("remindToday", new TableInfo.Column("remindToday", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesUser = new HashSet<>(0);
                TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
                TableInfo _existingUser = TableInfo.read(_db, "User");
                if (!_infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "User(de.lanrotec.services.entity.user.User).\n Expected:\n" + _infoUser + "\n Found:\n" + _existingUser);
                }
                HashMap<String, TableInfo.Column> _columnsPoiFilterEntity = new HashMap<>(3);
                _columnsPoiFilterEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPoiFilterEntity.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
                _columnsPoiFilterEntity.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPoiFilterEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPoiFilterEntity = new HashSet<>(0);
                TableInfo _infoPoiFilterEntity = new TableInfo("PoiFilterEntity", _columnsPoiFilterEntity, _foreignKeysPoiFilterEntity, _indicesPoiFilterEntity);
                TableInfo _existingPoiFilterEntity = TableInfo.read(_db, "PoiFilterEntity");
                if (!_infoPoiFilterEntity.equals(_existingPoiFilterEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "PoiFilterEntity(de.lanrotec.services.entity.filter.PoiFilterEntity).\n Expected:\n" + _infoPoiFilterEntity + "\n Found:\n" + _existingPoiFilterEntity);
                }
                HashMap<String, TableInfo.Column> _columnsRouteEntity = new HashMap<>(3);
                _columnsRouteEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsRouteEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsRouteEntity.put("dates", new TableInfo.Column("dates", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysRouteEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesRouteEntity = new HashSet<>(0);
                TableInfo _infoRouteEntity = new TableInfo("RouteEntity", _columnsRouteEntity, _foreignKeysRouteEntity, _indicesRouteEntity);
                TableInfo _existingRouteEntity = TableInfo.read(_db, "RouteEntity");
                // The test is inverted compared with the two checks above, because this last
                // table's match is what makes the whole schema valid.
                if (_infoRouteEntity.equals(_existingRouteEntity)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "RouteEntity(de.lanrotec.services.entity.user.RouteEntity).\n Expected:\n" + _infoRouteEntity + "\n Found:\n" + _existingRouteEntity);
            }
        }, "1155c2d9c9f35bfbe2f23a1aab0eba08", "82176c79606fac2a5a5fc9e0c72879e4");
        // The helper gets the configured factory and file name, with roomOpenHelper as its
        // callback, so create, upgrade and open events all pass through the delegate above.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(roomOpenHelper).build());
    }

    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views, so only the three base tables are
        // observed.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "User", "PoiFilterEntity", "RouteEntity");
    }

    public void clearAllTables() {
        // Blocking deletes are rejected on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction, so either every table is emptied or none
            // is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `User`");
            _db.execSQL("DELETE FROM `PoiFilterEntity`");
            _db.execSQL("DELETE FROM `RouteEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the deletions back to the
            // main file, and VACUUM then shrinks it. VACUUM cannot run inside a transaction: if
            // this method is called within an outer transaction, endTransaction leaves that
            // transaction open and VACUUM is skipped.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    public UserSettingsDao userSettingsDao() {
        UserSettingsDao userSettingsDao;
        // This is double-checked locking. Once the DAO exists, callers return here without
        // locking, while the first callers serialize on this so that only one UserSettingsDao_Impl
        // is ever stored.
        if (this._userSettingsDao != null) {
            return this._userSettingsDao;
        }
        synchronized (this) {
            if (this._userSettingsDao == null) {
                this._userSettingsDao = new UserSettingsDao_Impl(this);
            }
            userSettingsDao = this._userSettingsDao;
        }
        return userSettingsDao;
    }

    public FilterDao filterDao() {
        FilterDao filterDao;
        // Same lazy, lock-guarded creation as userSettingsDao, producing one FilterDao_Impl per
        // database instance.
        if (this._filterDao != null) {
            return this._filterDao;
        }
        synchronized (this) {
            if (this._filterDao == null) {
                this._filterDao = new FilterDao_Impl(this);
            }
            filterDao = this._filterDao;
        }
        return filterDao;
    }
}
